/*
 * Lists the schools stored locally for the logged-in user and refreshes them from the server the
 * first time the window gains focus. Users with authority "0" fetch their own schools and may add
 * new ones. Other users fetch institution data instead and have the add button hidden. Each
 * refresh, and each OK return from the add or edit screens, clears schoolList in place and refills
 * it from the school service, then notifies the adapter. Tapping a row opens that school's info
 * screen with the School passed as an extra.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.MySchoolAdapter;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.MyInstitutionTask;
import com.xh.teacher.http.MySchoolTask;
import com.xh.teacher.model.MyInstitutionResult;
import com.xh.teacher.model.MySchoolResult;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.util.GlobalValue;

import java.util.List;

/**
 * Descr:
 * 我的学校
 *
 */
public class MySchoolActivity extends AbstractActivity {

    /** *************************************************************************************************
     *                                      常量
     ***************************************************************************************************/

    private static int REQ_ADD_SCHOOL = 1;
    /**
     * Separates the add-school result from the edit-school result in onActivityResult.
     */
    private static int REQ_MODIFY_SCHOOL = 2;
    /** *************************************************************************************************
     *                                      变量
     ***************************************************************************************************/
    @ViewInject(R.id.iv_add)
    private ImageView iv_add; // 添加我的学校
    /**
     * Empty-state placeholder, shown or hidden by isShowEmptyView.
     */
    @ViewInject(R.id.list_null)
    private LinearLayout list_null;
    //学校列表
    @ViewInject(R.id.lv_schools)
    private ListView lv_schools;

    // 学校列表适配器
    private MySchoolAdapter schoolAdapter;

    // 我的学校列表
    private List<School> schoolList;
    private ISchoolService schoolService;

    private User user;
    private boolean isGetData = false; // 是否已拉取数据
    /** *************************************************************************************************
     *                                      生命周期相关
     ***************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school);
        // Injection fills the @ViewInject fields and binds the @OnClick and @OnItemClick handlers.
        // It must run after setContentView and before initElement uses lv_schools and iv_add.
        ViewUtils.inject(mActivity);
        initElement();
    }

    /** *************************************************************************************************
     *                                      方法
     ***************************************************************************************************/
    private void initElement() {
        user = GlobalValue.ins().getUser();
        // With no logged-in user the screen finishes, and the service, list and adapter stay null.
        if (user == null) {
            finish(); // 未登陆
        }else {
            schoolService = new SchoolServiceImpl(mActivity);
            schoolList = schoolService.findAll(School.class);
            // The adapter is given schoolList itself, and later refreshes change this list in
            // place instead of assigning a new one.
            schoolAdapter = new MySchoolAdapter(mActivity, 1, schoolList);
            lv_schools.setAdapter(schoolAdapter);
            // 权限不为"0"时不能添加学校
            if (!"0".equals(user.getAuthority())) {
                iv_add.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Picks the request by authority. Both branches store the reply through dealWithResult, then
     * reload every School row from local storage before notifying the adapter.
     */
    private void initSchool() {
        // 权限不为"0"时查询我的机构，否则查询我的学校
        if (!"0".equals(user.getAuthority())) {
            MyInstitutionTask myInstitutionTask = new MyInstitutionTask(mActivity, mActivity, null);
            myInstitutionTask.setCallback(new RequestCallBack<MyInstitutionResult>() {
                @Override
                public void onSuccess(final MyInstitutionResult xhResult) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            schoolService.dealWithResult(xhResult);
                            schoolList.clear();
                            schoolList.addAll(schoolService.findAll(School.class));
                            schoolAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            myInstitutionTask.executeRequest();
        } else {
            // onFail and onNetworkTimeout have empty bodies. Since the list changes only in
            // onSuccess, a failed request leaves the cached schools on screen.
            MySchoolTask mySchoolTask = new MySchoolTask(mActivity, mActivity);
            mySchoolTask.setCallback(new RequestCallBack<MySchoolResult>() {
                @Override
                public void onSuccess(final MySchoolResult xhResult) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            schoolService.dealWithResult(xhResult);
                            schoolList.clear();
                            schoolList.addAll(schoolService.findAll(School.class));
                            // Shows the placeholder when the reloaded list has no schools.
                            isShowEmptyView(schoolList);
                            schoolAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFail(Context context, XhResult xhResult) {

                }

                @Override
                public void onNetworkTimeout(Context context) {

                }
            });
            mySchoolTask.executeRequest();
        }
    }


    /**
     * Shows list_null when the list size is below 1 and hides it otherwise: 0 schools makes it
     * visible, 1 school hides it.
     */
    private void isShowEmptyView(List<School> schoolList){
    	if(schoolList.size() < 1) {
    		list_null.setVisibility(View.VISIBLE);
    	} else {
    		list_null.setVisibility(View.GONE);
    	}
    }
    @OnClick(R.id.iv_add)
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            // The add screen's result returns under REQ_ADD_SCHOOL.
            XxsgUtil.gotoActivityForResult(mActivity, AddSchoolActivity.class, REQ_ADD_SCHOOL);
        }


    }

    @OnItemClick(R.id.lv_schools)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == lv_schools.getId()) {
            //学校基本信息
            Intent intent = new Intent(mActivity, SchoolInfoActivity.class);
            // The tapped School goes into the intent as an extra. putExtra needs it to be
            // Serializable or Parcelable.
            intent.putExtra("school", schoolList.get(position));
            mActivity.startActivityForResult(intent, REQ_MODIFY_SCHOOL);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results reload from local storage rather than the server.
        if (requestCode == REQ_ADD_SCHOOL) {
            if (resultCode == RESULT_OK) {
                schoolList.clear();
                schoolList.addAll(schoolService.findAll(School.class));
                isShowEmptyView(schoolList);
                schoolAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQ_MODIFY_SCHOOL) {
            if (resultCode == RESULT_OK) {
                schoolList.clear();
                schoolList.addAll(schoolService.findAll(School.class));
                schoolAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs initSchool only on the first focus gain.
            if (!isGetData) {
                isGetData = true;
                initSchool();
            }
        }
    }
}
