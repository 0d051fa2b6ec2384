package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetAuditStudentResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request for one class's pending student list, identified by classId and signed with the
 * current user's id and token. The reply is parsed into GetAuditStudentResult.
 */
public class GetAuditStudentTask extends BaseTask<GetAuditStudentResult> {
	private String classId;

	public GetAuditStudentTask(Activity activity,
			LogoutListener logoutListener, String progressMessage, String classId) {
		super(activity, logoutListener, progressMessage);
		this.classId = classId;
		// init reads classId, so it must run after the assignment above.
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getApplyClassList", GetAuditStudentResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("classId", classId);
		setRequestParams(requestParams);
	}
}
