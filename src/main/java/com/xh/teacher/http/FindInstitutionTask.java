/*
 * Builds a search request for institutions matching a keyword, sending the current user's id and
 * token with it. The reply is parsed into FindInstitutionResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.FindInstitutionResult;
import com.xh.teacher.util.GlobalValue;

public class FindInstitutionTask extends BaseTask<FindInstitutionResult> {
	private String keyWord;

	public FindInstitutionTask(Activity activity,
			LogoutListener logoutListener, String progMsg, String keyWord) {
		super(activity, logoutListener, progMsg);
		this.keyWord = keyWord;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/findInstitution", FindInstitutionResult.class);
		// getUser() must return a user when the task is built; otherwise the chained getId()
		// throws NullPointerException inside the constructor.
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("keyWord", keyWord);
		setRequestParams(requestParams);
	}
}
