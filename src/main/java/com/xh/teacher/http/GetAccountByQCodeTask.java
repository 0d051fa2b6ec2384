/*
 * Builds a request that resolves an account from a union code, signed with the current user's id
 * and token. The reply is parsed into GetAccountByQCodeResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetAccountByQCodeResult;
import com.xh.teacher.util.GlobalValue;

public class GetAccountByQCodeTask extends
		BaseTask<GetAccountByQCodeResult> {
	private String accountUnionCode;

	public GetAccountByQCodeTask(Activity activity,
			LogoutListener logoutListener, String progMsg,
			String accountUnionCode) {
		super(activity, logoutListener, progMsg);
		this.accountUnionCode = accountUnionCode;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getAccountInfoByQCode", GetAccountByQCodeResult.class);
		// Id and token are read from GlobalValue when the task is built, so a token that changes
		// afterwards is not picked up by this instance.
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		// The code is passed through unchanged; it is not checked for null or empty here.
		requestParams.addParams("accountUnionCode", accountUnionCode);
		setRequestParams(requestParams);
	}
}
