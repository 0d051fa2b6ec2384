/*
 * Shows a teacher's check-in summary from a CheckDate passed in the launching Intent. Check-in
 * days are coloured on a month calendar, and the bean totals and streak are written to text views.
 * The first time the window gains focus, a congratulation tip is shown if the bean's today flag is
 * "0". A background thread then waits five seconds and posts message 1 to the handler, which hides
 * the tip on the UI thread. Tapping the task instructions opens a web page.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.widget.MonthView;
import com.xh.teacher.R;
import com.xh.teacher.bean.CheckDate;

public class CheckInActivity extends AbstractActivity {

    @ViewInject(R.id.tv_time_bean)
    private TextView tv_time_bean;

    @ViewInject(R.id.tv_checkin_days)
    private TextView tv_checkin_days;

    @ViewInject(R.id.tv_tomorrow_beans)
    private TextView tv_tomorrow_beans;

    @ViewInject(R.id.tv_task_instructions)
    private TextView tv_task_instructions;

    @ViewInject(R.id.tv_tip)
    private TextView tv_tip;

    @ViewInject(R.id.mv_calendar)
    private MonthView mv_calendar;

    private CheckDate checkDate;

    /**
     * Guards the one-time tip logic, because onWindowFocusChanged fires again whenever the window
     * regains focus, for example after returning from WebActivity.
     */
    private boolean isGetData = false;

    private Thread thread;
    /**
     * Created on the UI thread when the activity is constructed, so handleMessage runs on that
     * thread and may touch tv_tip; any what other than 1 is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                tv_tip.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        ViewUtils.inject(mActivity);
        initElement();
    }

    private void initElement(){
        // getParcelableExtra gives null if the "bean" extra is missing, and the loop below would
        // then throw.
        checkDate = getIntent().getParcelableExtra("bean");
        for (String checkTime : checkDate.getCheckInDateList()) {
           // Each check-in time is cut to its first ten characters to form the calendar's day key;
           // a string shorter than ten characters throws StringIndexOutOfBoundsException.
           mv_calendar.setColor(checkTime.substring(0,10), getResources().getColor(R.color.checkin_bg_1), getResources().getColor(R.color.checkin_text_1));
        }
        tv_time_bean.setText(checkDate.getAllBeans());
        tv_checkin_days.setText("已连续签到" + checkDate.getContinuousNumber() + "天");
        tv_tomorrow_beans.setText(checkDate.getTomorrowCanGet());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isGetData){
            isGetData = true;
            if ("0".equals(checkDate.getIsTodayCheckIn())){
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("恭喜您，成功领取" + checkDate.getTodayGetBeans() + "个时光豆，\n明天继续签到，可领取" + checkDate.getTomorrowCanGet() + "个");
                thread = new Thread(new MyRunnable());
                thread.start();
            }
        }
    }

    @OnClick({
            R.id.tv_task_instructions
    })
    public void onClick(View v) {
        if (v.getId() == tv_task_instructions.getId()){
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("title_top", "任务说明");
            intent.putExtra("web_url","http://teacher-app.example/upload/beansNotice/appTeacher.html");
            mActivity.startActivity(intent);
        }
    }

    public class MyRunnable implements Runnable{

        @Override
        public void run() {
            try {
                // Sleeps off the UI thread so the tip stays visible for five seconds without
                // blocking; if interrupted, no message is sent and the tip stays shown.
                Thread.sleep(5000);
                handler.sendEmptyMessage(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
