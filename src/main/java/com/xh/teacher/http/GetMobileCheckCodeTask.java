package com.xh.teacher.http;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetMobileCheckCodeResult;

/**
 * Builds a request asking the server to send a check code to a mobile number, without an account
 * id or token. The reply is parsed into GetMobileCheckCodeResult.
 */
public class GetMobileCheckCodeTask extends
		BaseTask<GetMobileCheckCodeResult> {
	private String mobile;
	private String expireMin;

	public GetMobileCheckCodeTask(Activity activity,
			LogoutListener logoutListener, String mobile, String expireMin) {
		super(activity, logoutListener);
		this.mobile = mobile;
		this.expireMin = expireMin;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getMobileCheckCode",
				GetMobileCheckCodeResult.class);
		requestParams.addParams("mobile", mobile);
		// A null or empty expireMin leaves the parameter out, rather than sending an empty value;
		// unlike the registration variant, no type is added.
		if (!TextUtils.isEmpty(expireMin))
			requestParams.addParams("expireMin", expireMin);
		setRequestParams(requestParams);
	}
}
