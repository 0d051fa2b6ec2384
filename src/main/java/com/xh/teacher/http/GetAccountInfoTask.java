package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.AccountInfoResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request for the current account's details using only the id and token held in
 * GlobalValue plus a fixed client type. The reply is parsed into AccountInfoResult.
 */
public class GetAccountInfoTask extends BaseTask<AccountInfoResult> {

	public GetAccountInfoTask(Activity activity,
			LogoutListener logoutListener, String progMsg) {
		super(activity, logoutListener, progMsg);
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getAccountInfo", AccountInfoResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		// Always sent as the literal "2", whereas GetCookBookTask takes its clientType from the
		// caller.
		requestParams.addParams("clientType", "2");
		setRequestParams(requestParams);
	}
}
