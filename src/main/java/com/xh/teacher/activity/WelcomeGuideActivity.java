/*
 * Shows a three-page swipe guide of asset images with a dot indicator, revealing the start button
 * only on the last page. The button's size and bottom margin are scaled from a 900 by 1500
 * reference to Config.width and Config.height. gotoNext picks the next screen: login when no
 * global user is set, otherwise main.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xh.teacher.R;
import com.xh.teacher.adapter.WelcomeGuideAdapter;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.widget.PageControl;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends AbstractActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private LinearLayout ll_bottom;
    private ViewPager vp_picture;

    private WelcomeGuideAdapter guideAdapter;

    private PageControl pc;
    private List<String> pathList = new ArrayList<String>();

    private Button btn_start;

    /**
     * Reference size of the guide artwork; the button constants below are scaled against it.
     */
    private int img_pre_width = 900;
    private int img_pre_height = 1500;

    private int btn_pre_width = 340;
    private int btn_pre_height = 94;
    private int btn_pre_bottom = 55;

    @Override
    protected void setStatusBarColor() {
        setStatusBarColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);

        gotoNext();

        vp_picture = (ViewPager) findViewById(R.id.vp_picture);
        vp_picture.setOnPageChangeListener(this);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);

        // Page order follows list order, and the last entry is the page that shows the start
        // button.
        pathList.add("assets/img/welcome4.png");
        pathList.add("assets/img/welcome5.png");
        pathList.add("assets/img/welcome6.png");

        guideAdapter = new WelcomeGuideAdapter(this, vp_picture, pathList);
        vp_picture.setAdapter(guideAdapter);

        // 适应屏幕大小
        RelativeLayout.LayoutParams lp_start = (RelativeLayout.LayoutParams) btn_start.getLayoutParams();
        // Adding 0f makes the division floating-point, and the cast truncates. Example:
        // Config.width 1080 gives a width of 340 * 1080 / 900 = 408. Config.height 1920 gives a
        // height of 94 * 1920 / 1500 = 120.32, so 120, and a margin of 55 * 1920 / 1500 = 70.4, so
        // 70.
        lp_start.width = (int) (btn_pre_width * Config.width / (img_pre_width + 0f));
        lp_start.height = (int) (btn_pre_height * Config.height / (img_pre_height + 0f));
        lp_start.bottomMargin = (int) (btn_pre_bottom * Config.height / (img_pre_height + 0f));
        btn_start.setLayoutParams(lp_start);
        
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // One dot per page, using the focused and normal drawables; inserting at index 0 puts the
        // indicator before the bottom bar's other children.
        pc = new PageControl(this, pathList.size(), R.drawable.dot_focus1, R.drawable.dot_normal1);
        pc.setLayoutParams(lp);
        ll_bottom.addView(pc, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_start.getId()) {
            gotoNext();
        }
    }
    
    
    /**
     * Called from onCreate and from the start button; the main screen gets the "from_welcome"
     * marker.
     */
    public void gotoNext(){
        if (GlobalValue.ins().getUser() == null) {
            gotoLoginActivity();
        } else {
            Config.gotoMain(mActivity,"from_welcome");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With three pages only position 2 shows the button, and swiping back hides it again.
        if (position == pathList.size() - 1) {
            btn_start.setVisibility(View.VISIBLE);
        } else {
            btn_start.setVisibility(View.GONE);
        }
        pc.changeToPage(position);
    }

    public void gotoLoginActivity() {
        Intent loginIntent = new Intent(mActivity, LoginActivity.class);
        // Clears the task so back cannot return to the guide.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        // Navigation and closing here all skip transition animations.
        super.startActivityWithNoAnimal(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityResultNoAnimal(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finishWithNoAnimal();
    }

}
