/*
 * Shows the task screen, whose check-in label depends on whether the global user's last check-in
 * date string equals today's date in yyyy-MM-dd form. The first time the window gains focus, it
 * asks the server whether today is already checked in; if so, it stores today's date on the user
 * through the user service and refreshes the label. Tapping the check-in tile sends a check-in
 * request and opens CheckInActivity with the response. The other tiles open the message list,
 * attendance or a help page, or finish with a result that asks the caller to go to chat.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.CheckDate;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.CheckInResultTask;
import com.xh.teacher.http.CheckInTask;
import com.xh.teacher.model.CheckInResult;
import com.xh.teacher.model.CheckInResultResult;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

import java.util.Calendar;

/**
 * 任务（签到）页面
 *
 */
public class TaskActivity extends AbstractActivity {

	/**
	 * These fields stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.rl_checkin)
	private RelativeLayout rl_checkin;
	@ViewInject(R.id.rl_album)
	private RelativeLayout rl_album;
	@ViewInject(R.id.rl_atte)
	private RelativeLayout rl_atte;
	@ViewInject(R.id.rl_message)
	private RelativeLayout rl_message;
	@ViewInject(R.id.tv_checkin)
	private TextView tv_checkin;
	@ViewInject(R.id.iv_question_mark)
	private ImageView iv_question_mark;
	
	private IUserService userService;
	
	private User user;
	/**
	 * Both date fields are yyyy-MM-dd strings, compared only by string equality; lastCheckInDate
	 * may be null if the user never checked in.
	 */
	private String lastCheckInDate;
	private String todayDate;
	/**
	 * Makes sure the server check runs only once per activity instance, even though window focus
	 * can change many times.
	 */
	private boolean isGetData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		// Must follow setContentView so the views exist, and must precede initElement, which
		// writes to tv_checkin.
		ViewUtils.inject(mActivity);
		initElement();
	}
	
	private void initElement() {
		userService = new UserServiceImpl(mActivity);
		// Reads the user held in GlobalValue; the lines below use it without a null check.
		user = GlobalValue.ins().getUser();
		lastCheckInDate = user.getLastCheckInDate();
		todayDate = XhDateUtil.formatTime("yyyy-MM-dd", Calendar.getInstance().getTime());
		initCheckInUi();
	}
	
	private void initCheckInUi() {
		// Calling equals on todayDate keeps a null lastCheckInDate safe: it compares false and
		// shows the check-in-now label.
		if (todayDate.equals(lastCheckInDate)) {
			tv_checkin.setText("已签到");
		} else {
			tv_checkin.setText("立即签到");
		}
	}
	
	private void checkInResult() {
		CheckInResultTask task = new CheckInResultTask(mActivity, mActivity, "");
		task.setCallback(new RequestCallBack<CheckInResultResult>() {
			@Override
			public void onSuccess(final CheckInResultResult xhResult) {
				// The label is a view, so the update is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 1 表示今日已签到
						if ("1".equals(xhResult.returnResult.isTodayCheckIn)) {
							lastCheckInDate = todayDate;
							user.setLastCheckInDate(lastCheckInDate);
							// Persists the date so the next time this screen opens, initElement
							// reads today's date and shows checked-in without waiting for the
							// server.
							userService.update(user);
							initCheckInUi();
						}
					}
				});
			}
		});
		task.executeRequest();
	}
	
	private void checkIn() {
		CheckInTask task = new CheckInTask(mActivity, mActivity, "加载中......");
		task.setCallback(new RequestCallBack<CheckInResult>() {
			@Override
			public void onSuccess(final CheckInResult xhResult) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only the label changes here; lastCheckInDate and the stored user are not
						// updated by this path.
						tv_checkin.setText("已签到");
						// The response is wrapped in CheckDate and passed as the "bean" extra for
						// CheckInActivity to read.
						CheckDate checkDate = new CheckDate(xhResult);
						Intent intent = new Intent(mActivity, CheckInActivity.class);
						intent.putExtra("bean", checkDate);
						mActivity.startActivity(intent);
					}
				});
			}
		});
		task.executeRequest();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Defers the network request until the window is actually shown, and the flag keeps it to
		// a single request.
		if (hasFocus && !isGetData) {
			isGetData = true;
			checkInResult();
		}
	}

	/**
	 * One handler serves all five views and dispatches on the view id.
	 */
	@OnClick({R.id.rl_checkin, R.id.rl_album,R.id.rl_atte, R.id.rl_message, R.id.iv_question_mark })
	public void onClick(View v) {
		if (v.getId() == rl_checkin.getId()) {
			checkIn();
		} else if (v.getId() == rl_album.getId()) {
			// With no class selected in GlobalValue, it shows a toast and stays on this screen.
			if (GlobalValue.ins().getClasses() == null) {
				Config.toast(mActivity, "请选择班级");
				return;
			}
			Intent intent = new Intent(mActivity, MessageListActivity.class);
			// Passes string extras that MessageListActivity reads.
			intent.putExtra("type", "2");
			intent.putExtra("isShowHiden", "1");
			mActivity.startActivity(intent);
		} else if (v.getId() == rl_atte.getId()) {
			if (GlobalValue.ins().getClasses() == null) {
				Config.toast(mActivity, "请选择班级");
				return;
			}
			Intent intent = new Intent(mActivity, AttendanceActivity.class);
			mActivity.startActivity(intent);
		} else if (v.getId() == rl_message.getId()) {
			// Finishes with GO_TO_CHAT so the calling screen performs the chat navigation.
			setResult(Config.Result.GO_TO_CHAT);
			finish();
		} else if (v.getId() == iv_question_mark.getId()) {
			// Opens WebActivity with a title and a fixed help-page address.
			Intent intent = new Intent(mActivity, WebActivity.class);
			intent.putExtra("title_top", "任务说明");
			intent.putExtra("web_url", "http://app.example/upload/beansNotice/appTeacher.html");
			mActivity.startActivity(intent);
		} 
	}

}
