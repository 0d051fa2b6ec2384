/*
 * Shows today's attendance list for the current class and posts notices for students whose
 * attendance status has changed. On creation it reads the global user and class, logs out or
 * finishes if either is missing, purges stored attendance not from today, binds the adapter to a
 * shared list and then loads data through QueryAtteTask. The service turns the server result into
 * the list the adapter renders, and sendMessage later scans that same list for changes and posts
 * them as comma-joined id and status strings with a check token. The isCanFinishAtte flag keeps
 * sends from overlapping, and each completed send reloads the list through initData.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.StringUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.AttendanceAdapter;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.StudentAttendance;
import com.xh.teacher.bean.User;
import com.xh.teacher.dao.IStudentAttendanceDao;
import com.xh.teacher.dao.impl.StudentAttendanceDaoImpl;
import com.xh.teacher.http.AtteNoticeTask;
import com.xh.teacher.http.QueryAtteTask;
import com.xh.teacher.model.AtteListResult;
import com.xh.teacher.model.AtteNoticeResult;
import com.xh.teacher.service.IStudentAttendanceService;
import com.xh.teacher.service.impl.StudentAttendanceServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.DialogUtil;
import com.xh.teacher.util.GlobalValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceActivity extends AbstractActivity {

	@ViewInject(R.id.btn_send_message)
	private Button btn_send_message;

	@ViewInject(R.id.tv_sendcount)
	private TextView tv_sendcount;

	@ViewInject(R.id.lv_student_attendance)
	private ListView lv_student_attendance;

	@ViewInject(R.id.list_null)
	private LinearLayout list_null;

	/**
	 * Kept so the anonymous callbacks can reach the activity, where this would mean the callback
	 * itself.
	 */
	private Activity activity;

	private User user;

	private Classes classes;

	private AttendanceAdapter attendanceAdapter;

	private IStudentAttendanceDao studentAttendanceDao;

	private IStudentAttendanceService studentAttendanceService;

	/**
	 * Captured once, so the purge, the query and the service's processing all use the same date
	 * even if the screen stays open past midnight.
	 */
	private Date now;

	/**
	 * The one list instance the adapter holds; it is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing the current data.
	 */
	private List<StudentAttendance> saList;

	/**
	 * Token sent with each notice request and regenerated after every successful response.
	 */
	private String unionCheck;

	/**
	 * True while no send is in flight; sendMessage clears it and every outcome (success, failure,
	 * timeout, nothing to send) sets it back.
	 */
	private boolean isCanFinishAtte = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance);
		ViewUtils.inject(mActivity);
		initElement();
	}

	private void initElement() {
		activity = this;
		now = new Date();
		user = GlobalValue.ins().getUser();
		classes = GlobalValue.ins().getClasses();
		// Without a user the session ends; without a class the screen just closes; in both cases
		// no business objects are built and no data is requested.
		if (user == null) {
			logout();
		} else if (classes == null) {
			finish();
		} else {
			// 初始化业务对象
			studentAttendanceDao = new StudentAttendanceDaoImpl(this);
			studentAttendanceService = new StudentAttendanceServiceImpl(this);

			// 清除以往非今天数据
			studentAttendanceDao.deleteNotDayAttentdance(now);

			// 初始化List
			saList = new ArrayList<StudentAttendance>();

			attendanceAdapter = new AttendanceAdapter(this, 1, saList);

			unionCheck = StringUtil.getUnicodeCheck(activity);

			lv_student_attendance.setAdapter(attendanceAdapter);
			// The ListView shows list_null whenever the adapter has no rows.
			lv_student_attendance.setEmptyView(list_null);

			// Called last because its callback uses the service, saList and the adapter set up
			// above.
			initData();
		}
	}

	private void initData() {
		QueryAtteTask atteTask = new QueryAtteTask(this, this, "数据获取中...", now);
		atteTask.setCallback(new RequestCallBack<AtteListResult>() {
			@Override
			public void onSuccess(AtteListResult atteListResult) {
				List<StudentAttendance> list = studentAttendanceService.dealWithAtteListResult(atteListResult, now,
						classes.getId());
				// Clear and addAll keep the list instance the adapter was given.
				saList.clear();
				saList.addAll(list);
				attendanceAdapter.notifyDataSetChanged();

				// Every record whose status is not "0" counts as sent; for example 10 records with
				// 3 at "0" show "已发送:7/10".
				int count = 0;

				for (StudentAttendance sa : saList) {
					if (sa.getAtteStatus().equals("0")) {

					} else {
						count++;
					}
				}

				tv_sendcount.setText("已发送:" + count + "/" + saList.size());
			}
		});

		atteTask.executeRequest();
	}

	@OnClick({ R.id.btn_send_message })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_message:
			sendMessage();
			break;
		default:
			break;
		}
	}

	public void sendMessage() {
		// Taps while a request is in flight are ignored.
		if (isCanFinishAtte) {
			isCanFinishAtte = false;
			// 初始化需发送通知的考勤集合
			List<StudentAttendance> noticeList = new ArrayList<StudentAttendance>();

			// 初始化编号集（从头加到尾）
			StringBuffer atteIds = new StringBuffer("");

			// 初始化考勤结果集（从头加到尾）
			StringBuffer atteResults = new StringBuffer("");

			for (StudentAttendance sa : saList) {
				// 获取所有出勤状态与以往有变化的考勤记录的编号
				if (!sa.getOldAtteStatus().equals(sa.getAtteStatus())
						&& (sa.getAtteStatus().equals("2") || sa.getAtteStatus().equals("1"))) {
					noticeList.add(sa);
					// Ids and statuses are appended in the same order so positions match; ids A
					// and C with statuses 1 and 2 give "A,C," and "1,2,".
					atteIds.append(sa.getAtteId() + ",");
					atteResults.append(sa.getAtteStatus() + ",");
				}
			}
			// Each appended entry ends in a comma, so with at least one entry removing the last
			// character is always valid, giving "A,C" and "1,2".
			if (noticeList.size() > 0) {

				// 去除集合最后一个","号
				atteIds.deleteCharAt(atteIds.length() - 1);
				atteResults.deleteCharAt(atteResults.length() - 1);
				// 发送任务
				AtteNoticeTask task = new AtteNoticeTask(this, this, "考勤中...", atteIds.toString(),
						atteResults.toString(), unionCheck);
				task.setCallback(new RequestCallBack<AtteNoticeResult>() {
					@Override
					public void onSuccess(AtteNoticeResult atteNoticeResult) {
						unionCheck = StringUtil.getUnicodeCheck(activity);
						AtteNoticeResult.ReturnResult[] returnResults = atteNoticeResult.returnResult;
						// A non-empty returnResult is shown as one line per entry, "name:message";
						// the list reloads only after the dialog is closed, while an empty result
						// toasts and reloads at once.
						if (returnResults != null && returnResults.length > 0) {
							String errorMsg = "";
							for (AtteNoticeResult.ReturnResult returnResult : returnResults) {
								errorMsg += returnResult.stuName + ":" + returnResult.errorMsg + "\n";
							}
							DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									initData();
								}
							};
							DialogUtil.showDialog(activity, "提示", errorMsg, "确定", closeListener);
						} else {
							Config.toast(activity, "考勤成功");
							initData();
						}
						isCanFinishAtte = true;
					}

					@Override
					public void onFail(Context context, XhResult xhResult) {
						// The base handler reports the failure; resetting the flag lets the
						// teacher try again.
						super.onFail(context, xhResult);
						isCanFinishAtte = true;
					}

					@Override
					public void onNetworkTimeout(Context context) {
						super.onNetworkTimeout(context);
						isCanFinishAtte = true;
					}
				});
				task.executeRequest();
			} else {
				// Nothing changed, so no request is made and the flag is reset immediately.
				Config.toast(activity, "未对任何学员进行考勤，无需发送通知！！");
				isCanFinishAtte = true;
			}
		}
	}
}
