/*
 * Creates a school from a name, a province/city/district chosen in AreaSelectorPop, and a type of
 * "1" or "2". It stores the server's answer through ISchoolService and returns RESULT_OK. Views
 * and clicks are bound by xUtils annotations, so ViewUtils.inject must run after setContentView
 * and before any view is touched. Area data comes from the local area service. LocationListTask
 * runs only when that service has no provinces, and the selector opens whether the request
 * succeeds, fails or times out. Touches outside the name row's vertical band hide the keyboard.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.bean.City;
import com.xh.teacher.bean.Distinct;
import com.xh.teacher.bean.Province;
import com.xh.teacher.http.AddSchoolTask;
import com.xh.teacher.http.LocationListTask;
import com.xh.teacher.listener.AreaListener;
import com.xh.teacher.model.AddSchoolResult;
import com.xh.teacher.model.LocationListResult;
import com.xh.teacher.pop.AreaSelectorPop;
import com.xh.teacher.service.IAreaService;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.AreaServiceImpl;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.util.Config;

import java.util.List;

/**
 * 添加学校
 */
public class AddSchoolActivity extends AbstractActivity {

    /**
     * Filled by ViewUtils.inject from the matching ids, and null until that call.
     */
    @ViewInject(R.id.ll_school_name)
    private LinearLayout ll_school_name;
    @ViewInject(R.id.et_school_name)
    private EditText et_school_name;

    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;
    @ViewInject(R.id.tv_school_address)
    private TextView tv_school_address;

    @ViewInject(R.id.ll_school_type1)
    private LinearLayout ll_school_type1;
    @ViewInject(R.id.ll_school_type2)
    private LinearLayout ll_school_type2;

    @ViewInject(R.id.tv_school_type1)
    private TextView tv_school_type1;
    @ViewInject(R.id.tv_school_type2)
    private TextView tv_school_type2;

    @ViewInject(R.id.btn_add)
    private Button btn_add;

    private IAreaService areaService;
    private ISchoolService schoolService;

    private AreaSelectorPop areaSelectorPop;
    /**
     * Set together by the area listener, and addSchool requires all three to be non-empty.
     */
    private String provinceId;
    private String cityId;
    private String distinctId;
    /**
     * Type "1" applies when the user never taps a type.
     */
    private String schType = "1";

    /**
     * Turns true on the first address tap, before any data loads, so later taps open the selector
     * directly.
     */
    private boolean isInitData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school);
        ViewUtils.inject(mActivity);
        initElement();
    }

    private void initElement() {
        areaService = new AreaServiceImpl(mActivity);
        schoolService = new SchoolServiceImpl(mActivity);
    }

    /**
     * Every handled click first hides the keyboard for the name field.
     */
    @OnClick({ R.id.ll_address, R.id.ll_school_type1, R.id.ll_school_type2, R.id.btn_add })
    public void onClick(View v) {
        hideSoftInput(et_school_name.getWindowToken());
        if (v.getId() == R.id.ll_address) {
            if (!isInitData) {
                isInitData = true;
                getAreaList();
            } else {
                showAreaSelectorPop();
            }
        } else if (v.getId() == R.id.ll_school_type1) {
            setSchType("1");
        } else if (v.getId() == R.id.ll_school_type2) {
            setSchType("2");
        } else if (v.getId() == R.id.btn_add) {
            addSchool();
        }
    }

    /**
     * 添加学校
     */
    private void addSchool() {
        // The name is not trimmed, so a name made only of spaces passes the empty check.
        String schName = et_school_name.getText().toString();

        if (TextUtils.isEmpty(schName)) {
            Config.toast(mActivity, "园所名称不能为空");
        } else if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(distinctId)) {
            // The task receives schType + "", which is the type string unchanged.
            AddSchoolTask task = new AddSchoolTask(mActivity, mActivity, "提交中...", schName, provinceId, cityId,
                    distinctId, schType + "");
            task.setCallback(new RequestCallBack<AddSchoolResult>() {
                @Override
                public void onSuccess(final AddSchoolResult xhResult) {
                    // Saving and finishing run on the UI thread. Only onSuccess is overridden for
                    // this task.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            schoolService.addSchool(xhResult);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                }
            });
            task.executeRequest();
        } else {
            Config.toast(mActivity, "地址必须选择");
        }
    }

    /**
     * 设置园所的类型
     * 
     * @param type
     */
    private void setSchType(String type) {
        // Compares references, which works because the default and both callers use string
        // literals, and Java interns those. A tap on the already selected type changes nothing.
        if (schType != type) {
            // "1" marks the first label selected and the second unselected. Any other value does
            // the reverse.
            if ("1".equals(type)) {
                tv_school_type1.setBackground(getResources().getDrawable(R.drawable.blue_selected_right));
                tv_school_type2.setBackground(getResources().getDrawable(R.drawable.blue_noselected));
            } else {
                tv_school_type1.setBackground(getResources().getDrawable(R.drawable.blue_noselected));
                tv_school_type2.setBackground(getResources().getDrawable(R.drawable.blue_selected_right));
            }
            schType = type;
        }
    }

    /**
     * 获取地区列表
     */
    private void getAreaList() {
        // An empty local province list is the only case that downloads area data.
        List<Province> provinceList = areaService.findAllProvince();
        if (provinceList.size() <= 0) {
            LocationListTask task = new LocationListTask(mActivity, mActivity, "数据加载中...");
            task.setCallback(new RequestCallBack<LocationListResult>() {
                @Override
                public void onSuccess(final LocationListResult xhResult) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The response is stored locally first, and then the selector is
                            // shown.
                            areaService.dealWithArea(xhResult);
                            showAreaSelectorPop();
                        }
                    });
                }

                @Override
                public void onFail(Context context, XhResult xhResult) {
                    // On failure, and likewise on timeout, the selector still opens with whatever
                    // data is stored locally.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showAreaSelectorPop();
                        }
                    });
                }

                @Override
                public void onNetworkTimeout(Context context) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showAreaSelectorPop();
                        }
                    });
                }
            });
            task.executeRequest();
        } else {
            // 本地已有地区数据，直接显示
            showAreaSelectorPop();
        }
    }

    /**
     * 显示地区选择框
     */
    private void showAreaSelectorPop() {
        // Created on first use and reused. On each selection the listener overwrites all three ids
        // and the address label.
        if (areaSelectorPop == null) {
            areaSelectorPop = new AreaSelectorPop(mActivity, null, null, null);
            areaSelectorPop.setAreaListener(new AreaListener() {
                @Override
                public void onAreaSelected(Province p, City c, Distinct d) {
                    super.onAreaSelected(p, c, d);
                    // p, c and d are used directly, so the popup must deliver all three.
                    provinceId = p.getId();
                    cityId = c.getId();
                    distinctId = d.getId();
                    tv_school_address.setText(p.getName() + c.getName() + d.getName());
                }
            });
        }
        areaSelectorPop.showAtLocation((View) findViewById(R.id.pop_container), Gravity.CENTER, 0, 0);
    }

    /**
     * 返回设置输入法不可见
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch counts as inside only by its y position. For a row at top 200 with height 100, y
        // from 200 to 300 is inside at any x. Outside touches return true without calling super.
        boolean ret = true;
        int left = 0, top = 0, right, bottom;
        int[] l = { 0, 0 };// 获取组件当前位置的坐标
        ll_school_name.getLocationInWindow(l);
        left = l[0];
        top = l[1];
        right = left + ll_school_name.getWidth();
        bottom = top + ll_school_name.getHeight();

        if (event.getY() < top || event.getY() > bottom) {// 点击的区域非EditText的区域
            hideSoftInput(et_school_name.getWindowToken());
        } else {
            ret = super.onTouchEvent(event);
        }
        return ret;
    }
}
