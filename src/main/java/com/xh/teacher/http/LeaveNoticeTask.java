package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.LeaveNoticeResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a leave notice for a set of students. The class is taken from GlobalValue's current
 * class, not from the caller, and the request is signed with the user's id and token.
 */
public class LeaveNoticeTask extends BaseTask<LeaveNoticeResult> {
	private String studentIds;

	public LeaveNoticeTask(Activity activity, LogoutListener logoutListener,
			String studentIds) {
		super(activity, logoutListener);
		this.studentIds = studentIds;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/leaveNotice", LeaveNoticeResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		// getClasses() must return a class when the task is built; otherwise the chained getId()
		// throws NullPointerException in the constructor.
		requestParams.addParams("classId", GlobalValue.ins().getClasses()
				.getId());
		// The student ids arrive as a single String and are sent unchanged.
		requestParams.addParams("studentIds", studentIds);
		setRequestParams(requestParams);
	}
}
