package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.JoinInstitutionResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request for the current user to join an institution, sending the institution id and a
 * reason along with the user's id and token. The reply is parsed into JoinInstitutionResult.
 */
public class JoinInstitutionTask extends BaseTask<JoinInstitutionResult> {
	private String institutionId;
	private String reason;

	public JoinInstitutionTask(Activity activity,
			LogoutListener logoutListener, String progMsg,
			String institutionId, String reason) {
		super(activity, logoutListener, progMsg);
		this.institutionId = institutionId;
		this.reason = reason;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/joinInstitution", JoinInstitutionResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("institutionId", institutionId);
		// The reason is sent as given, including null or empty, since nothing here checks it.
		requestParams.addParams("reason", reason);
		setRequestParams(requestParams);
	}
}
