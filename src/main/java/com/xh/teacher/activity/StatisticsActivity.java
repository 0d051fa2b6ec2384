/*
 * Shows one class's weekly statistics: a seven-day strip with attendance icons, the selected day's
 * attendance and lesson state, a lesson timeline, and counts for binding, interaction and
 * enrolment. Data always reaches the screen through statisticsService.queryStatistics in initData.
 * Network results from QueryClassStatisticsTask are first handed to the service and then re-read
 * the same way. isRequesting gates every new request, the date picker and back navigation; it
 * starts true and is cleared at the end of each initData. The first initData renders what the
 * service already holds and then requests fresh data for today. Later requests come from tapping a
 * day, picking a date in StatisticDatePopup, or pull-to-refresh.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.Statistics;
import com.xh.teacher.bean.StatisticsAttendance;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.QueryClassStatisticsTask;
import com.xh.teacher.model.QueryClassStatisticsResult;
import com.xh.teacher.pop.StatisticDatePopup;
import com.xh.teacher.service.IStatisticsService;
import com.xh.teacher.service.impl.StatisticsServiceImpl;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.widget.CourseChartView;
import com.xh.teacher.widget.MyScrollView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 班级-统计详情
 */
public class StatisticsActivity extends AbstractActivity implements View.OnClickListener, MyScrollView.OnMyScrollListener {
	
	private Activity activity;

	private User user;

	private MyScrollView sv_statistic_main;//统计滚动容器

	private TextView tv_jingbind_count;//近日绑定人数
	private TextView tv_zongbind_count;//总绑定人数
	private TextView tv_bind_percent;//绑定率
	private TextView tv_comment_count;//评论数
	private TextView tv_ups_count;//点赞数
	private TextView tv_hudong_count;//互动数

	private ImageView iv_more_operate;//更多操作按钮

	private TextView tv_atte_account;//出勤总人数
	private RelativeLayout rl_selected_atte_status;
	private TextView tv_atte_status;//出勤状态（全勤/非全勤）
	private TextView tv_classes_status;//上课状态（已下课/已结课/上课中/未上课）

	private TextView tv_newin_count;//新入班人数
	private TextView tv_turnin_count;//转入班人数
	private TextView tv_turnout_count;//转出班人数
	private TextView tv_exit_count;//退学人数

	private Classes classes;//班级
	private Statistics statistics;//统计大对象
	/**
	 * Set inside initData from the week's entry whose date equals selectedDate; it keeps its
	 * previous value when no entry matches.
	 */
	private StatisticsAttendance selectedAtte;//当天的统计考勤信息
    private StatisticDatePopup statisticDatePopup;

	/**
	 * Lesson start and end as "HH:mm", or empty when the selected day has no lesson;
	 * initCourseChart reads them after initData sets them.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Both are "yyyy-MM-dd" strings. Because that format is zero-padded, String.compareTo orders
	 * them by date, and the past/future checks below rely on this.
	 */
	private String currentDate;//当前日期
	private String selectedDate;//选择的日期

	private CourseChartView tv_course_chart;//上课时间轴View

	private List<TextView> tv_week_list = new ArrayList<TextView>();//周X列表
	private List<ImageView> iv_atte_status_list = new ArrayList<ImageView>();//考勤状态列表
	private List<TextView> tv_date_list = new ArrayList<TextView>();//日期列表
	private List<LinearLayout> ll_date_list = new ArrayList<LinearLayout>();//日期列表

	private IStatisticsService statisticsService;

	/**
	 * Starts true, so taps and back are ignored until the first initData finishes.
	 */
	private boolean isRequesting = true;//是否正在请求网络
	private boolean isFirstGetData = true;//是否首次加载数据

	/**
	 * Captured once in initElement, so "today" and the current time used for lesson state stay at
	 * the moment the screen opened, even after refreshes.
	 */
	private Calendar calendarNow;

	/**
	 * This screen uses a black status bar.
	 */
	@Override
	protected void setStatusBarColor() {
		int statusColor = getResources().getColor(R.color.black);
		setStatusBarColor(statusColor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		initElement();
		// initElement may already have called logout() or finish(); listeners are attached only
		// when both the user and the class are present.
		if (user != null && classes != null) {
			initListener();
		}
	}

	/**
	 * 加载元素
	 */
	public void initElement(){
		activity = this;
		user = GlobalValue.ins().getUser();
		classes = GlobalValue.ins().getClasses();
		// Without a user the screen logs out, and without a class it closes; otherwise the views
		// are bound and initData renders the data the service already has.
		if (user == null) {
			logout();
		}else if (classes == null) {
			finish();
		}else{
			calendarNow = Calendar.getInstance();
			currentDate = XhDateUtil.formatTime("yyyy-MM-dd", calendarNow.getTime());
			selectedDate = currentDate;

			statisticsService = new StatisticsServiceImpl(this);

			iv_more_operate = (ImageView) findViewById(R.id.iv_more_operate);
			sv_statistic_main = (MyScrollView) findViewById(R.id.sv_statistic_main);
			
			// The four seven-item lists are filled in the same slot order, so index i in each
			// refers to the same day slot used by initData.
			ll_date_list.add((LinearLayout) findViewById(R.id.ll_date_item1));
			ll_date_list.add((LinearLayout) findViewById(R.id.ll_date_item2));
			ll_date_list.add((LinearLayout) findViewById(R.id.ll_date_item3));
			ll_date_list.add((LinearLayout) findViewById(R.id.ll_date_item4));
			ll_date_list.add((LinearLayout) findViewById(R.id.ll_date_item5));
			ll_date_list.add((LinearLayout) findViewById(R.id.ll_date_item6));
			ll_date_list.add((LinearLayout) findViewById(R.id.ll_date_item7));

			tv_week_list.add((TextView) findViewById(R.id.tv_week1));
			tv_week_list.add((TextView) findViewById(R.id.tv_week2));
			tv_week_list.add((TextView) findViewById(R.id.tv_week3));
			tv_week_list.add((TextView) findViewById(R.id.tv_week4));
			tv_week_list.add((TextView) findViewById(R.id.tv_week5));
			tv_week_list.add((TextView) findViewById(R.id.tv_week6));
			tv_week_list.add((TextView) findViewById(R.id.tv_week7));
			
			iv_atte_status_list.add((ImageView) findViewById(R.id.iv_atte_status1));
			iv_atte_status_list.add((ImageView) findViewById(R.id.iv_atte_status2));
			iv_atte_status_list.add((ImageView) findViewById(R.id.iv_atte_status3));
			iv_atte_status_list.add((ImageView) findViewById(R.id.iv_atte_status4));
			iv_atte_status_list.add((ImageView) findViewById(R.id.iv_atte_status5));
			iv_atte_status_list.add((ImageView) findViewById(R.id.iv_atte_status6));
			iv_atte_status_list.add((ImageView) findViewById(R.id.iv_atte_status7));
			
			tv_date_list.add((TextView) findViewById(R.id.tv_date1));
			tv_date_list.add((TextView) findViewById(R.id.tv_date2));
			tv_date_list.add((TextView) findViewById(R.id.tv_date3));
			tv_date_list.add((TextView) findViewById(R.id.tv_date4));
			tv_date_list.add((TextView) findViewById(R.id.tv_date5));
			tv_date_list.add((TextView) findViewById(R.id.tv_date6));
			tv_date_list.add((TextView) findViewById(R.id.tv_date7));

			tv_atte_account = (TextView) findViewById(R.id.tv_atte_account);
			rl_selected_atte_status = (RelativeLayout) findViewById(R.id.rl_selected_atte_status);
			tv_atte_status = (TextView) findViewById(R.id.tv_atte_status);
			tv_classes_status = (TextView) findViewById(R.id.tv_classes_status);
			tv_jingbind_count = (TextView) findViewById(R.id.tv_jingbind_count);
			tv_zongbind_count = (TextView) findViewById(R.id.tv_zongbind_count);
			tv_bind_percent = (TextView) findViewById(R.id.tv_bind_percent);
			tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
			tv_ups_count = (TextView) findViewById(R.id.tv_ups_count);
			tv_hudong_count = (TextView) findViewById(R.id.tv_hudong_count);

			tv_newin_count= (TextView) findViewById(R.id.tv_newin_count);
			tv_turnin_count = (TextView) findViewById(R.id.tv_turnin_count);
			tv_turnout_count = (TextView) findViewById(R.id.tv_turnout_count);
			tv_exit_count = (TextView) findViewById(R.id.tv_exit_count);

			tv_course_chart = (CourseChartView) findViewById(R.id.tv_course_chart);
            // Must run after all views are found, since it writes into them and may start the
            // first network request.
            initData();
		}
	}

    /**
     * 初始化选择日期弹窗
     */
    public void showDate(){
        // The popup is built once and reused; its callback closes over this activity and the
        // current selectedDate field.
        if (statisticDatePopup == null) {
            statisticDatePopup = new StatisticDatePopup(activity);
            statisticDatePopup.setCallBack(new StatisticDatePopup.CallBack() {
                @Override public void onDateSure(int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.set takes a zero-based month, so the popup's month is used as
                    // given; the time-of-day fields keep the current time, which the date format
                    // drops.
                    calendar.set(year, month, day);
                    String date = XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTime());
                    // Choosing the date that is already selected only closes the popup.
                    if (!date.equals(selectedDate)) {
                        getStatisticsForWeek(date);
                    }
                    statisticDatePopup.dismiss();
                }
            });
        }
        statisticDatePopup.showAtLocation((View) findViewById(R.id.ll_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

	/**
	 * 查询一周记录.
	 */
	public void getStatisticsForWeek(String date){
		// While a request or an initial render is in progress the call is ignored, so selectedDate
		// changes only when a request is actually sent.
		if (!isRequesting) {
			this.selectedDate = date;
			isRequesting = true;
			QueryClassStatisticsTask task = new QueryClassStatisticsTask(this, this, selectedDate, classes.getId());
			task.setCallback(new RequestCallBack<QueryClassStatisticsResult>(){
				public void onStart() {
					sv_statistic_main.refreshing();
				};
				public void onSuccess(final QueryClassStatisticsResult result) {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							// The service stores the result first, so initData, which reads only
							// from the service, shows the new week.
							statisticsService.dealWidthStatisticResult(result, classes.getId(), selectedDate);
							initData();
                            sv_statistic_main.stopRefresh();
						}
					});
				};
				public void onFail(Context context, XhResult result) {
					super.onFail(context, result);
					runOnUiThread(new Runnable() {
						@Override public void run() {
                            // On failure or timeout initData still runs to re-render the stored
                            // data and to reset isRequesting; without it the screen would stay
                            // locked against further requests and back.
                            initData();
							sv_statistic_main.stopRefresh();
						}
					});
				};
				@Override
				public void onNetworkTimeout(Context context) {
					super.onNetworkTimeout(context);
					runOnUiThread(new Runnable() {
						@Override public void run() {
                            initData();
							sv_statistic_main.stopRefresh();
						}
					});
				}
			});
			task.executeRequest();
		}
	}

    /**
     * 初始化数据
     */
	public void initData(){
		statistics = statisticsService.queryStatistics(selectedDate, classes.getId());
		List<StatisticsAttendance> mAtteList = statistics.getAtteList();
		// atteList must hold at most seven entries, because each index picks a day slot from the
		// seven-element view lists.
		for (int i = 0; i < mAtteList.size(); i++) {
			StatisticsAttendance atte = mAtteList.get(i);
			if(atte.getRegcCurrDate().equals(selectedDate)){
				selectedAtte = atte;
			}
			initDateContent(i, ll_date_list.get(i), tv_week_list.get(i), 
					iv_atte_status_list.get(i), tv_date_list.get(i), atte);
		}
		// "0" from getIsExistCourse means no lesson: the panel shows the no-lesson text, hides the
		// status row and clears the times so the chart is drawn empty.
		if ("0".equals(selectedAtte.getIsExistCourse())) {//无课
			tv_atte_account.setText(" 今日无课 ");
			rl_selected_atte_status.setVisibility(View.GONE);
			startTime="";
			endTime="";
		}else{ 
			try {
				// Times are parsed and reformatted to normalise them to "HH:mm"; on a parse error
				// the previous startTime/endTime remain.
				startTime = XhDateUtil.formatTime("HH:mm", XhDateUtil.parseTime(selectedAtte.getStartTime(), "HH:mm"));
				endTime = XhDateUtil.formatTime("HH:mm", XhDateUtil.parseTime(selectedAtte.getEndTime(), "HH:mm"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (selectedAtte.getRegcCurrDate().compareTo(currentDate) > 0) {//今天之后的日期
				tv_atte_account.setText(" 还未上课 ");
				rl_selected_atte_status.setVisibility(View.GONE);
			}else if (selectedAtte.getRegcCurrDate().compareTo(currentDate) < 0){//今天之前的日期
				tv_atte_account.setText(""+selectedAtte.getPunctualAttendCount());
				rl_selected_atte_status.setVisibility(View.VISIBLE);
				// Full attendance means the registered count equals the punctual attendance count,
				// compared with equals on the returned values.
				if (selectedAtte.getRegPersonCount().equals(selectedAtte.getPunctualAttendCount())) {
                    tv_atte_status.setText("全勤");
                }else{
                    tv_atte_status.setText("非全勤");
				}
				tv_classes_status.setText("已结课");
			}else {
				tv_atte_account.setText(""+selectedAtte.getPunctualAttendCount());
				rl_selected_atte_status.setVisibility(View.VISIBLE);
                if (selectedAtte.getRegPersonCount().equals(selectedAtte.getPunctualAttendCount())) {
                    tv_atte_status.setText("全勤");
                }else{
                    tv_atte_status.setText("非全勤");
                }
                // For today, an empty raw start time is treated as not started, without the minute
                // comparison.
                if (TextUtils.isEmpty(selectedAtte.getStartTime())) {
                    tv_classes_status.setText("未上课");
                }else{
                    // Example: a start of 08:30 is 510 minutes, an end of 10:00 is 600, and now at
                    // 09:15 is 555, so 510 ≤ 555 ≤ 600 gives 上课中; at 10:01 (601) it becomes 已下课.
                    // Both bounds count as in class.
                    String nowTime = XhDateUtil.formatTime("HH:mm", calendarNow.getTime());
                    String[] startArr = startTime.split(":");
                    String[] endArr = endTime.split(":");
                    String[] nowArr = nowTime.split(":");
                    int startHour = Integer.parseInt(startArr[0]);
					int startMinute = Integer.parseInt(startArr[1]);
					int endHour = Integer.parseInt(endArr[0]);
					int endMinute = Integer.parseInt(endArr[1]);
					int nowHour = Integer.parseInt(nowArr[0]);
					int nowMinute = Integer.parseInt(nowArr[1]);
					int startM = startHour * 60 + startMinute;
					int endM = endHour * 60 + endMinute;
					int nowM = nowHour * 60 + nowMinute;
					if(nowM < startM){
						tv_classes_status.setText("未上课");
					}else if(nowM>=startM && nowM<=endM){
                        tv_classes_status.setText("上课中");;
					}else if (nowM > endM){
                        tv_classes_status.setText("已下课");
                    }
                }
			}
		}

		tv_jingbind_count.setText(""+statistics.getDistinctBind());
		tv_zongbind_count.setText(""+statistics.getTotalBind());
		tv_bind_percent.setText(""+statistics.getBindRate());
		tv_comment_count.setText(""+statistics.getReplyNum());
		tv_ups_count.setText(""+statistics.getUpsNumer());
		tv_hudong_count.setText(""+statistics.getInteraction());

		tv_newin_count.setText(""+statistics.getNewRegClassCount());
		tv_turnin_count.setText(""+statistics.getTurnInClassPersonNum());
		tv_turnout_count.setText(""+statistics.getTurnOutClassPersonNum());
		tv_exit_count.setText(""+statistics.getExitSchoolNum());
		initCourseChart();

		// Clearing the flag here ends every request cycle, since every callback path routes
		// through initData.
		isRequesting = false;
		// Only the first render triggers a fetch, and at that point selectedDate still equals
		// currentDate.
		if (isFirstGetData) {
			isFirstGetData = false;
			getStatisticsForWeek(currentDate);
		}
	}

    /**
     * 设置监听
     */
	public void initListener(){
		iv_more_operate.setOnClickListener(this);
		sv_statistic_main.setScrollListener(this);
	}

    /**
     * 设置日期显示内容
     * @param iv_atte_status
     * @param tv_date
     * @param atte
     */
	public void initDateContent(int position, LinearLayout ll_date_item, TextView tv_week, ImageView iv_atte_status, TextView tv_date, final StatisticsAttendance atte){
		// The selected day gets no new click handler, so tapping it does not send a request for
		// the week already shown.
		if (!atte.getRegcCurrDate().equals(selectedDate)) {
			ll_date_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getStatisticsForWeek(atte.getRegcCurrDate());
				}
			});
		}

		// The selected slot uses green drawables and text and the others use gray; the icon is
		// picked by checking no lesson, then a future day, then full or partial attendance.
		boolean isSelectedDate = selectedDate.equals(atte.getRegcCurrDate());
        int atte_status_wu = isSelectedDate?R.drawable.green_circle_wu:R.drawable.gray_circle_wu;
        int atte_status_null = isSelectedDate?R.drawable.green_circle_null:R.drawable.gray_circle_null;
        int atte_status_full = isSelectedDate?R.drawable.green_circle_full:R.drawable.gray_circle_full;
        int atte_status_half = isSelectedDate?R.drawable.green_circle_half:R.drawable.gray_circle_half;
        int atte_status_color = isSelectedDate?R.color.statistic_green:R.color.m_gray_4;

		if ("0".equals(atte.getIsExistCourse())){
			iv_atte_status.setImageDrawable(getResources().getDrawable(atte_status_wu));//无课
		}else {
			if (atte.getRegcCurrDate().compareTo(currentDate) > 0) {
				iv_atte_status.setImageDrawable(getResources().getDrawable(atte_status_null));//未到日期
			}else{
				if (atte.getPunctualAttendCount().equals(atte.getRegPersonCount())){
					iv_atte_status.setImageDrawable(getResources().getDrawable(atte_status_full));//全勤
				}else{
					iv_atte_status.setImageDrawable(getResources().getDrawable(atte_status_half));//非全勤
				}
			}
		}
		tv_week.setTextColor(getResources().getColor(atte_status_color));
		tv_date.setTextColor(getResources().getColor(atte_status_color));

		try {
			// Today's slot shows 今天; other days show MM/dd, or blank if the date cannot be parsed.
			if (currentDate.equals(atte.getRegcCurrDate())){
				tv_date.setText("今天");
			}else {
				tv_date.setText(XhDateUtil.formatTime("MM/dd", XhDateUtil.parseTime(atte.getRegcCurrDate(), "yyyy-MM-dd")));
			}

		} catch (ParseException e) {
			tv_date.setText("");
		}
	}

	public void initCourseChart(){
		// The third argument to initTime is the time-of-day mark: the current time for today,
		// "24:00" for past days, "00:00" for future days, and all empty strings when there is no
		// lesson.
		if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
			if(selectedDate.equals(currentDate)){//今天（上课时间轴）
				String nowTime = XhDateUtil.formatTime("HH:mm", calendarNow.getTime());
				tv_course_chart.initTime(startTime, endTime, nowTime);
			}else if (selectedDate.compareTo(currentDate) < 0) {//以前天（0点到24点时间轴）
				tv_course_chart.initTime(startTime, endTime, "24:00");
			}else if (selectedDate.compareTo(currentDate) > 0){//之后天（0点到0点时间轴）
				tv_course_chart.initTime(startTime, endTime, "00:00");
			}
		}else{//无课0点到0点时间轴
			tv_course_chart.initTime("", "", "");
		}
	}

	//	==================================监听事件===================================
	@Override
	public void back(View view) {
		// Leaving is ignored while a request is outstanding.
		if (!isRequesting) {
			super.back(view);
		}
	}

	@Override
	public void onClick(View v) {
		if (!isRequesting) {
			switch (v.getId()) {
				case R.id.iv_more_operate:
                    showDate();
					break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh from MyScrollView reloads the currently selected week;
		// getStatisticsForWeek drops it if a request is already running.
		getStatisticsForWeek(selectedDate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
