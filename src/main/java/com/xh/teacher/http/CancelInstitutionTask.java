/*
 * Withdraws the logged-in user from an institution. The constructor stores the institution id, and
 * init sends it to the cancelJoinInstitution endpoint with the user's id and token from
 * GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.CancelInstitutionResult;
import com.xh.teacher.util.GlobalValue;

public class CancelInstitutionTask extends BaseTask<CancelInstitutionResult> {

	private String institutionId;

	/**
	 * progMsg is passed straight to BaseTask; the only task-specific input is institutionId.
	 */
	public CancelInstitutionTask(Activity context, LogoutListener logoutListener, String progMsg, String institutionId) {
		super(context, logoutListener, progMsg);
		this.institutionId = institutionId;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/cancelJoinInstitution", CancelInstitutionResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("institutionId", institutionId);
		setRequestParams(params);
	}
}
