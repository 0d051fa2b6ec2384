/*
 * Builds the login request: the username, password and a device id go into request parameters for
 * the teacherLogin endpoint, and the response is read as LoginResult. Unlike the other tasks here,
 * it sends no account id or token.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.common.util.StringUtil;
import com.xh.teacher.model.LoginResult;

public class LoginTask extends BaseTask<LoginResult> {

	public LoginTask(Activity activity, LogoutListener logoutListener, String progressMessage, String username, String password) {
		super(activity, logoutListener, progressMessage);
		init(username, password);
	}

	private void init(String username, String password) {
		String url = "http://teacher-api.example/jx/api/teacherLogin";
		XhRequestParams params = new XhRequestParams(url, LoginResult.class);
		params.addParams("username", username);
		params.addParams("password", password);
		// This uses the context field inherited from BaseTask, which is why init is called only
		// after super.
		String deviceId = StringUtil.getAndroidId(context);
		params.addParams("deviceId", deviceId);
		setRequestParams(params);
	}
	

}
