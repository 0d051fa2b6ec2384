/*
 * Builds a password-recovery request from a mobile number and a code, parsed into
 * FindPasswordResult. No account id or token is sent and GlobalValue is never read, so this task
 * can be built without a signed-in user.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.FindPasswordResult;

public class FindPasswordTask extends BaseTask<FindPasswordResult> {
	private String mobile;
	private String code;

	public FindPasswordTask(Activity activity,
			LogoutListener logoutListener, String progMsg, String mobile, String code) {
		super(activity, logoutListener, progMsg);
		this.mobile = mobile;
		this.code = code;
		// Both fields are set before init reads them; otherwise null values would be added.
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/findPassword", FindPasswordResult.class);
		requestParams.addParams("mobile", mobile);
		requestParams.addParams("code", code);
		setRequestParams(requestParams);
	}
}
