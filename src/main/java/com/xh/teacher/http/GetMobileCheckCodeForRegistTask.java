package com.xh.teacher.http;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetMobileCheckCodeForRegistResult;

/**
 * Builds the request that asks the server to send a check code to a mobile number during
 * registration. No account id or token is sent, and the reply is parsed into
 * GetMobileCheckCodeForRegistResult.
 */
public class GetMobileCheckCodeForRegistTask extends
		BaseTask<GetMobileCheckCodeForRegistResult> {
	private String mobile;
	private String expireMin;

	public GetMobileCheckCodeForRegistTask(Activity activity,
			LogoutListener logoutListener, String mobile, String expireMin) {
		super(activity, logoutListener);
		this.mobile = mobile;
		this.expireMin = expireMin;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getMobileCheckCodeForRegist",
				GetMobileCheckCodeForRegistResult.class);
		requestParams.addParams("mobile", mobile);
		// TextUtils.isEmpty is true for both null and "", so either value leaves expireMin out of
		// the request entirely.
		if (!TextUtils.isEmpty(expireMin))
			requestParams.addParams("expireMin", expireMin);
		// Fixed at "1" on every call; the caller cannot change it.
		requestParams.addParams("type", "1");
		setRequestParams(requestParams);
	}
}
