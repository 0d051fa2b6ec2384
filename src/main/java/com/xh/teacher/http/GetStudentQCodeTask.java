package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetStudentQCodeResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request for one student's code by studentId, signed with the current user's id and
 * token. It uses the base constructor without a progress message, and the reply is parsed into
 * GetStudentQCodeResult.
 */
public class GetStudentQCodeTask extends BaseTask<GetStudentQCodeResult> {
	private String studentId;

	public GetStudentQCodeTask(Activity activity,
			LogoutListener logoutListener, String studentId) {
		super(activity, logoutListener);
		this.studentId = studentId;
		// init reads studentId and GlobalValue, so the user must be set and the field assigned
		// before this call.
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getStudentQCode", GetStudentQCodeResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("studentId", studentId);
		setRequestParams(requestParams);
	}
}
