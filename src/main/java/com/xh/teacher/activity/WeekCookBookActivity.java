/*
 * Shows the cookbook image for a chosen day and lets the user preview, download or delete it. The
 * signed-in user's role decides whether requests carry a school id (roles "0" and "1", taken from
 * the "school" intent extra) or the teacher id (role "2"), and which button panel is visible. A
 * fetch runs when the screen opens and again whenever a date is picked. Each response stores
 * imgUrl and arId, which the preview, download and delete handlers read later.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.xh.common.http.RequestCallBack;
import com.xh.common.listener.DateSelectorListener;
import com.xh.common.pop.DateSelectorPop;
import com.xh.common.util.ImageCache;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.DeleteCookbookTask;
import com.xh.teacher.http.GetCookBookTask;
import com.xh.teacher.model.AddCookBookResult;
import com.xh.teacher.model.DeleteCookBookResult;
import com.xh.teacher.pop.DeletePop;
import com.xh.teacher.pop.PreViewPicPop;
import com.xh.teacher.service.IFileDataService;
import com.xh.teacher.service.impl.FileDataServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;

import java.util.Calendar;

/**
 * 周食谱
 */
public class WeekCookBookActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Panel codes for judgePermissions; initPermissionsView maps the role strings "0", "1" and "2"
     * to these three in that order.
     */
    private static final int MANAGER = 0;
    private static final int SCHOOL = 1;
    private static final int TEACHER = 2;

    private ImageView iv_select_date;
    private ImageView iv_add_cook;
    private ImageView iv_teacher_downlode;
    private ImageView iv_delete_cook;
    private ImageView iv_cookbook;
    private ImageView iv_downlode;
    private LinearLayout ll_teacher;
    private LinearLayout ll_director;
    private LinearLayout ll_when_null;
    private TextView tv_title;
    private BitmapUtils bitmapUtils;

    /**
     * Holds the picked day; the date selector writes into it and initDate formats it into
     * choiceDate.
     */
    private Calendar currentDate;
    private School school;
    private User user;
    private DateSelectorPop dateSelectorPop = null;

    /**
     * Sent as the date parameter of every fetch; it starts as today in yyyy-MM-dd form.
     */
    private String choiceDate;// 当前选择的日期
    /**
     * URL and record id of the image last returned; both become empty strings when a fetch finds
     * nothing, and are null before the first response.
     */
    private String imgUrl;
    private String arId;
    private IFileDataService fileDataService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_week_cookbook);
        initElement();
    }

    /**
     * 初始化化组件
     */
    private void initElement() {
        user = GlobalValue.ins().getUser();
        // Roles "0" and "1" need the school extra; without it the method returns before views are
        // bound and no fetch runs. Role "2" needs nothing extra, and other roles fall through with
        // school left null.
        if ("0".equals(user.getRole())) {
            school = getIntent().getParcelableExtra("school");
            if (school == null) {
                return;
            }
        } else if ("2".equals(user.getRole())) {

        } else if ("1".equals(user.getRole())) {
            school = getIntent().getParcelableExtra("school");
            if (school == null) {
                return;
            }
        }
        fileDataService = new FileDataServiceImpl(this);
        ll_when_null = (LinearLayout) findViewById(R.id.ll_when_null);
        ll_director = (LinearLayout) findViewById(R.id.ll_director);
        ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
        iv_select_date = (ImageView) findViewById(R.id.iv_select_date);
        iv_cookbook = (ImageView) findViewById(R.id.iv_cookbook);
        iv_add_cook = (ImageView) findViewById(R.id.iv_add_cook);
        iv_teacher_downlode = (ImageView) findViewById(R.id.iv_teacher_downlode);
        iv_downlode = (ImageView) findViewById(R.id.iv_downlode);
        iv_delete_cook = (ImageView) findViewById(R.id.iv_delete_cook);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The starting date is the current moment, so the first fetch asks for today's cookbook.
        currentDate = Calendar.getInstance();
        choiceDate = XhDateUtil.formatTime("yyyy-MM-dd", currentDate.getTimeInMillis());
        bitmapUtils = new BitmapUtils(mActivity);
        // All views must be bound before these three calls, since each one touches the fields
        // found above.
        initListener();
        getCookBookFromNet();
        initPermissionsView();
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        iv_select_date.setOnClickListener(this);
        iv_cookbook.setOnClickListener(this);
        iv_add_cook.setOnClickListener(this);
        iv_delete_cook.setOnClickListener(this);
        iv_teacher_downlode.setOnClickListener(this);
        iv_downlode.setOnClickListener(this);
    }

    private void initPermissionsView() {
        if ("0".equals(user.getRole())) {
            judgePermissions(MANAGER);
        } else if ("2".equals(user.getRole())) {
            judgePermissions(TEACHER);
        } else if ("1".equals(user.getRole())) {
            judgePermissions(SCHOOL);
        }
    }

    /**
     * MANAGER and TEACHER both show ll_teacher and hide ll_director, while SCHOOL does the
     * reverse; an unknown code changes nothing and leaves the layout's own visibility.
     */
    private void judgePermissions(int manager) {
        switch (manager) {
            case MANAGER:
                ll_director.setVisibility(View.GONE);
                ll_teacher.setVisibility(View.VISIBLE);
                break;
            case SCHOOL:
                ll_director.setVisibility(View.VISIBLE);
                ll_teacher.setVisibility(View.GONE);
                break;
            case TEACHER:
                ll_director.setVisibility(View.GONE);
                ll_teacher.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 从网络获取食谱数据
     */
    private void getCookBookFromNet() {
        // At most one of the two ids is filled: the school id for roles "0" and "1", the teacher
        // id for role "2"; any other role sends both empty.
        String mTeacherId = "";
        String mSchoolId = "";
        if ("0".equals(user.getRole())) {
            mSchoolId = school.getId();
            mTeacherId = "";
        } else if ("2".equals(user.getRole())) {
            mSchoolId = "";
            mTeacherId = user.getTeacherId();
        } else if ("1".equals(user.getRole())) {
            mSchoolId = school.getId();
            mTeacherId = "";
        }
        GetCookBookTask task = new GetCookBookTask(mActivity, mActivity, "数据加载中...", choiceDate, "2", mSchoolId, mTeacherId);
        task.setCallback(new RequestCallBack<AddCookBookResult>() {
            @Override
            public void onSuccess(final AddCookBookResult xhResult) {
                super.onSuccess(xhResult);
                // A null returnResult means there is no cookbook for that date, which the else
                // branch handles.
                if (xhResult.returnResult != null) {
                    // The image loads asynchronously, but imgUrl and arId below are stored right
                    // away, so preview, download and delete can use them before the bitmap
                    // arrives.
                    bitmapUtils.display(iv_cookbook, xhResult.returnResult.img, new BitmapLoadCallBack<ImageView>() {
                        @Override
                        public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
                            super.onPreLoad(container, uri, config);
                        }

                        @Override
                        public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                            // On load the bitmap is also cached under its URL in ImageCache. The
                            // placeholder is made INVISIBLE rather than GONE, so it keeps its
                            // space.
                            iv_cookbook.setVisibility(View.VISIBLE);
                            iv_cookbook.setImageBitmap(bitmap);
                            ImageCache.getInstance().put(xhResult.returnResult.img, bitmap);
                            ll_when_null.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                           // Shows a toast with the string the loader passes as its second
                           // argument.
                           Config.toast(mActivity, s);
                        }
                    });
                    imgUrl = xhResult.returnResult.img;
                    arId = xhResult.returnResult.arId;
                    // The title shows the range as start and end joined by a hyphen.
                    tv_title.setText(xhResult.returnResult.start_date + "-" + xhResult.returnResult.end_date);
                } else {
                    // Empty result: show the placeholder, hide the image, reset the header to the
                    // generic caption and clear the stored URL and id so the download buttons do
                    // nothing.
                    ll_when_null.setVisibility(View.VISIBLE);
                    iv_cookbook.setVisibility(View.INVISIBLE);
                    tv_title.setText("食谱");
                    imgUrl = "";
                    arId = "";
                }
            }
        });
        task.executeRequest();
    }

    @Override
    public void onClick(View v) {
        // The two download icons run the same code; both skip when no image URL is stored, which
        // includes the null value before the first response.
        if (v.getId() == R.id.iv_select_date) {
            showDateSelector();
        } else if (v.getId() == R.id.iv_add_cook) {
            // Passes the current school, which is null for role "2" and for unlisted roles.
            Intent intent = new Intent(mActivity, AddCookBookActivity.class);
            intent.putExtra("school", school);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_cookbook) {
            // Previews whatever imgUrl holds now, which may be empty or null if no cookbook was
            // loaded.
            PreViewPicPop picPop = new PreViewPicPop(mActivity, imgUrl);
            picPop.showAtLocation((View) findViewById(R.id.pop_container), Gravity.CENTER, 0, 0);
        } else if (v.getId() == R.id.iv_delete_cook) {
            showDeletePop();
        } else if (v.getId() == R.id.iv_downlode) {
            if (!TextUtils.isEmpty(imgUrl)) {
                fileDataService.savePictureDownLoad(imgUrl, FileUtil.getCameraPath());
            }
        } else if (v.getId() == R.id.iv_teacher_downlode) {
            if (!TextUtils.isEmpty(imgUrl)) {
                fileDataService.savePictureDownLoad(imgUrl, FileUtil.getCameraPath());
            }
        }
    }

    /**
     * 删除确认框
     */
    private void showDeletePop() {
        DeletePop pop = new DeletePop(mActivity, new DeletePop.OnButtonClickListener() {
            @Override
            public void onButtonClick(String which) {
                // Only the "0" answer from the pop deletes; any other value does nothing here.
                if (which.equals("0")) {
                    deleteCookbook();
                }
            }
        });
        pop.showAtLocation((View) findViewById(R.id.pop_container), Gravity.CENTER, 0, 0);
    }

    /**
     * 删除当前显示的食谱
     */
    private void deleteCookbook() {
        // Deletes the record whose id came from the latest fetch.
        DeleteCookbookTask task = new DeleteCookbookTask(mActivity, mActivity, arId);
        task.setCallback(new RequestCallBack<DeleteCookBookResult>() {
            @Override
            public void onSuccess(DeleteCookBookResult xhResult) {
                super.onSuccess(xhResult);
                // Success only swaps the views to the empty state; imgUrl, arId and the title keep
                // their values until the next fetch.
                ll_when_null.setVisibility(View.VISIBLE);
                iv_cookbook.setVisibility(View.INVISIBLE);
            }
        });
        task.executeRequest();
    }

    /**
     * 打开日期选择对话框
     */
    public void showDateSelector() {
        // The pop and its listener are built once and reused on later opens.
        if (dateSelectorPop == null) {
            dateSelectorPop = new DateSelectorPop(mActivity);
            dateSelectorPop.setSelectorListener(new DateSelectorListener() {
                @Override
                public void onChange(int year, int month, int dayOfMonth) {
                    // Calendar.set leaves the time of day unchanged, and the month value is passed
                    // straight through from the selector.
                    currentDate.set(year, month, dayOfMonth);
                    initDate();
                }
            });
        }
        dateSelectorPop.showAtLocation((View) findViewById(R.id.pop_container), Gravity.TOP, 0, 0);
    }

    private void initDate() {
        // Formats the picked day the same way as the initial value, then refetches, so every date
        // change replaces the shown image or clears it.
        String thisChoiceDate = XhDateUtil.formatTime("yyyy-MM-dd", currentDate.getTimeInMillis());
        choiceDate = thisChoiceDate;
        getCookBookFromNet();
    }
}
