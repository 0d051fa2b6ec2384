/*
 * Builds a request that looks up an account by username, signed with the current user's id and
 * token from GlobalValue. The reply is parsed into FindAccountResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.FindAccountResult;
import com.xh.teacher.util.GlobalValue;

public class FindAccountTask extends BaseTask<FindAccountResult> {
	private String username;

	public FindAccountTask(Activity activity, LogoutListener logoutListener,
			String progMsg, String username) {
		super(activity, logoutListener, progMsg);
		this.username = username;
		// init must stay after the field assignment because it reads username; called earlier it
		// would add a null value.
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/findAccount", FindAccountResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("username", username);
		setRequestParams(requestParams);
	}
}
