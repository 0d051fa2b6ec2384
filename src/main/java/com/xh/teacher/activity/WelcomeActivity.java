/*
 * Runs the splash screen. When the window first gains focus it reads the stored token and guide
 * version, restores the saved user and refreshes account and class data if a token exists, and
 * starts a grow-in animation. Two flags, isAnimalFinish and isGeData, gate navigation: gotoNext is
 * called as each finishes and only moves on once both are set, spinning a progress icon if the
 * animation ends first. The destination is login or main depending on whether a token was stored,
 * or the welcome guide when the saved guide version differs from WELCOME_VERSION.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.GetAccountInfoTask;
import com.xh.teacher.http.QueryClassTask;
import com.xh.teacher.model.AccountInfoResult;
import com.xh.teacher.model.ClassesListResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.service.impl.ClassesServiceImpl;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;

public class WelcomeActivity extends AbstractActivity { 

    /**
     * Compared with the stored "show_welcomeguide_version"; the guide opens when they differ and
     * then saves this value, so raising it shows the guide once more.
     */
    public static final int WELCOME_VERSION = 26;

    private ImageView iv_progress;
    private Animation mRotateAnimation;
    private IUserService userService;
    private IClassesService classesService;
    protected SharedPreferenceService preferenceService = new SharedPreferenceService(this);

    private int showWelcomeguideVersion;
    private LinearLayout ll_anim;
    private boolean isHaveGetData = false;
    private boolean isAnimalFinish = false;
    private boolean isGeData = false;
    private User user;
    private String token;

    @Override
    protected void setStatusBarColor() {
        setStatusBarColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initElement();
    }

    private void initElement() {
        userService = new UserServiceImpl(mActivity);
        classesService = new ClassesServiceImpl(mActivity);
        // The spinner turns two full circles about its centre every 1200 ms, linear and repeating
        // without end, so it moves at 600 degrees per second.
        mRotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration( 1200);
        mRotateAnimation.setRepeatCount(-1);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        ll_anim = (LinearLayout) findViewById(R.id.ll_anim);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Work starts on focus rather than in onCreate, and the isHaveGetData guard keeps it to
        // the first focus.
        if (hasFocus && !isHaveGetData) {
            isHaveGetData = true;
            showWelcomeguideVersion = preferenceService.getIntMessage("xh_homeschool_teacher", "show_welcomeguide_version", 0);
            token = preferenceService.getStringMessage("xh_homeschool_teacher", "token", "");
            if (!token.equals("")) {
                // A stored token restores the saved user and global session before the account
                // refresh.
                String userId = preferenceService.getStringMessage("xh_homeschool_teacher", "userId", "");
                user = userService.findById(userId, User.class);
                Config.initGlobalData(mActivity, user, token);
                getAccountTask();
            } else {
                // With no token there is nothing to fetch, so the data flag is set at once and
                // only the animation gates navigation.
                isGeData = true;
            }
            Config.initBaseData(this);
            startAnimation();
        }
    }

    public void getAccountTask() {
        GetAccountInfoTask infoTask = new GetAccountInfoTask(mActivity, mActivity, "账号获取中...");
        infoTask.setCallback(new RequestCallBack<AccountInfoResult>() {
            @Override
            public void onSuccess(AccountInfoResult result) {
                // A fresh account result replaces the user, then the class list is fetched.
                // Failure or timeout skips straight to the data-done step with the stored user.
                user = userService.dealWith(result.returnResult);
                getClassList();
            }

            @Override
            public void onFail(Context context, XhResult xhResult) {
                afterGetDataFromNet();
            }

            @Override
            public void onNetworkTimeout(Context context) {
                afterGetDataFromNet();
            }
        });
        infoTask.executeRequest();
    }

    public void getClassList() {
        // Users whose authority is "2" skip the class query; every outcome of the query, whether
        // success, failure or timeout, ends in afterGetDataFromNet.
        if (!"2".equals(user.getAuthority())) {
            QueryClassTask queryClassTask = new QueryClassTask(mActivity, mActivity, null, user.getTeacherId(), "");
            queryClassTask.setCallback(new RequestCallBack<ClassesListResult>() {
                @Override
                public void onSuccess(ClassesListResult classesResult) {
                    classesService.dealWithClassesListResult("", user.getTeacherId(), classesResult);
                    afterGetDataFromNet();
                }

                @Override
                public void onFail(Context context, XhResult classesResult) {
                    afterGetDataFromNet();
                }

                @Override
                public void onNetworkTimeout(Context context) {
                    afterGetDataFromNet();
                }
            });
            queryClassTask.executeRequest();
        } else {
            afterGetDataFromNet();
        }
    }

    public void startAnimation() {
        // Grows the content from nothing to full size about its centre over 1500 ms and keeps the
        // final frame.
        ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        sa.setDuration(1500);
        sa.setFillAfter(true);
        sa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Pauses the calling thread for 500 ms before marking the animation done.
                    Thread.sleep(500);
                } catch (Exception e) {

                }
                isAnimalFinish = true;
                gotoNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_anim.startAnimation(sa);
    }

    public void afterGetDataFromNet() {
        isGeData = true;
        gotoNext();
    }

    public synchronized void gotoNext() {
        // Animation done but data pending: start the spinner; a later afterGetDataFromNet call
        // re-enters and takes the second branch.
        if (isAnimalFinish && !isGeData) {
            iv_progress.startAnimation(mRotateAnimation);
        }
        if (isAnimalFinish && isGeData) {
            // Example: an empty token with stored version 26 clears session data and goes to
            // login; a present token with version 26 goes to main; any other version goes to the
            // guide.
            if (token.equals("")) {
                if (showWelcomeguideVersion == WELCOME_VERSION) {
                    Config.dealBeforeLogout(mActivity, preferenceService);
                    Config.gotoLogin(mActivity);
                } else {
                    gotoWelcomeGuideActivity();
                }
            } else {
                if (showWelcomeguideVersion == WELCOME_VERSION) {
                    Config.gotoMain(mActivity, "from_welcome");
                } else {
                    gotoWelcomeGuideActivity();
                }
            }
        }
    }

    @Override
    public void logout() {
        // Mirrors the no-token branch of gotoNext.
        if (showWelcomeguideVersion == WELCOME_VERSION) {
            Config.dealBeforeLogout(mActivity,preferenceService);
            Config.gotoLogin(mActivity);
        } else {
            gotoWelcomeGuideActivity();
        }
    }

    public void gotoWelcomeGuideActivity() {
        // Saves the version first so the next launch skips the guide, then clears the task so back
        // does not return here.
        preferenceService.saveIntMessage("xh_homeschool_teacher", "show_welcomeguide_version", WELCOME_VERSION);
        Intent welcomeIntent = new Intent(this, WelcomeGuideActivity.class);
        welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(welcomeIntent);
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts without the base transition, then applies a fade in and out.
        super.startActivityWithNoAnimal(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        // Stops the spinner's endless animation before closing.
        if (iv_progress.getVisibility() == View.VISIBLE) {
            iv_progress.clearAnimation();
        }
        super.finishWithNoAnimal();
    }

}
