/*
 * Shows a monthly ranking list for a school, first from locally stored data for the current month
 * and then from a network request made once, when the window first gains focus. Users whose
 * isManager is not "1" are tied to their own school and teacher id and get no dropdown arrow.
 * Managers start from the school of the class id kept in preferences, send no teacher id, and can
 * tap the title to pick another school, which triggers a new request. Each successful response is
 * stored through the rank service, keyed by school and month, and replaces the adapter's list.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.RankListAdapter;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.Rank;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.RankingListTask;
import com.xh.teacher.model.RankingListResult;
import com.xh.teacher.service.IRankService;
import com.xh.teacher.service.impl.RankServiceImpl;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LogUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 功能：排行榜
 *
 */
public class RankActivity extends AbstractActivity {

    /**
     * Request code for SchoolSelectorActivity; onActivityResult only reacts to this code together
     * with RESULT_OK.
     */
    private static final int SELECT_SCHOOL = 1;

    @ViewInject(R.id.ll_title)
    private LinearLayout ll_title;
    @ViewInject(R.id.iv_down)
    private ImageView iv_down;
    @ViewInject(R.id.tv_top_title)
    private TextView tv_top_title;
    @ViewInject(R.id.lv_rank)
    private ListView lv_rank;

    private String schoolId;
    private String teacherId;
    private String yearMonth;

    /**
     * Set on the first window focus so the network fetch runs once per instance, not every time
     * focus returns.
     */
    private boolean isGetData = false;

    private User user;

    private List<Rank> rankList;
    private RankListAdapter rankListAdapter;

    // 排行榜服务
    private IRankService rankService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ViewUtils.inject(mActivity);

        initElement();
    }

    private void initElement() {
        user = GlobalValue.ins().getUser();
        rankService = new RankServiceImpl(mActivity);

        // Month key in "yyyy-MM" form; the local query and the stored response are both keyed by
        // school id plus this value.
        yearMonth = XhDateUtil.formatTime("yyyy-MM", Calendar.getInstance().getTime());
        if (!"1".equals(user.getIsManager())) {
            schoolId = user.getSchoolId();
            teacherId = user.getTeacherId();
            iv_down.setVisibility(View.GONE);
        } else {
            // Managers get the school from the saved class id; if that class isn't found locally,
            // schoolId and teacherId both stay null and getRankList sends nothing.
            String classesId = preferenceService.getStringMessage("xh_hs_tea_login_sch_cla", "classes_id", "");
            Classes classes = rankService.findById(classesId, Classes.class);
            teacherId = null;
            if (classes != null) {
                schoolId = classes.getSchoolId();
                LogUtil.i("schoolId 1:" + schoolId);
            }
        }
        rankList = rankService.queryRankList(schoolId, yearMonth);
        rankListAdapter = new RankListAdapter(mActivity, rankList);
        lv_rank.setAdapter(rankListAdapter);
    }

    private void getRankList() {
        if (schoolId == null && teacherId == null) {
            return;
        }
        RankingListTask task = new RankingListTask(mActivity, mActivity, "加载中......", schoolId, teacherId);
        task.setCallback(new RequestCallBack<RankingListResult>() {

            @Override
            public void onSuccess(final RankingListResult xhResult) {
                // The result is applied inside runOnUiThread because the list, title and adapter
                // are view state.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Stores the response under the current school and month, then shows the
                        // response's school name as the title.
                        rankList = rankService.dealWithRankResult(schoolId, yearMonth, xhResult.returnResult);
                        tv_top_title.setText(xhResult.returnResult.schoolName);
                        rankListAdapter.dataChanged(rankList);
                    }
                });
            }
        });
        task.executeRequest();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isGetData) {
            isGetData = true;
            getRankList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_SCHOOL && resultCode == RESULT_OK) {
            // Only schoolId changes; yearMonth stays as set in initElement, and the list refreshes
            // when the new request succeeds.
            schoolId = data.getStringExtra("school_id");
            getRankList();
        }
    }

    @OnClick({R.id.ll_title})
    public void onClick(View v) {
        // Non-managers tap with no effect; managers open the selector, passing the current school
        // id.
        if (v.getId() == ll_title.getId()) {
            //只有管理人员可以进行点击
            if ("1".equals(user.getIsManager())) {
                Intent intent = new Intent(mActivity, SchoolSelectorActivity.class);
                intent.putExtra("school_id", schoolId);
                startActivityForResult(intent, SELECT_SCHOOL);
            }
        }
    }
}
