/*
 * Calls the checkUpdate endpoint with fixed deviceType and type values and the caller's code,
 * without any account or token.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.CheckUpdateResult;

public class CheckUpdateTask extends BaseTask<CheckUpdateResult> {
	private String code;

	public CheckUpdateTask(Activity context, LogoutListener logoutListener, String code) {
		super(context, logoutListener);
		this.code = code;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/checkUpdate", CheckUpdateResult.class);
		params.addParams("deviceType", "1");
		params.addParams("type", "2");
		// A null code is replaced by an empty string, and the field keeps that value afterwards.
		if (code == null) {
			code = "";
		}
		params.addParams("code", code);
		setRequestParams(params);
	}
}
