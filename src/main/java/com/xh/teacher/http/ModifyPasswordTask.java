/*
 * Builds the change-password request for the logged-in account. It sends the account id and token
 * from GlobalValue, the fixed Android client type, the old password, the new password and its
 * repeat, all as given.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.ModifyPasswordResult;
import com.xh.teacher.util.GlobalValue;

public class ModifyPasswordTask extends BaseTask<ModifyPasswordResult> {
	
	private String oldPassword;
	private String password;
	private String passwordCheck;

	public ModifyPasswordTask(Activity context, LogoutListener logoutListener, String progressMsg, String oldPassword, String password,
			String passwordCheck) {
		super(context, logoutListener, progressMsg);
		this.oldPassword = oldPassword;
		this.password = password;
		this.passwordCheck = passwordCheck;
		// The three password fields are set first because init copies them into the parameters.
		// Nothing here compares password with passwordCheck; both are sent unchanged.
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/modifyPassword";
		XhRequestParams params = new XhRequestParams(url, ModifyPasswordResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("clientType", "2");// 客户端类型1:ios 2:Android 3:PC
		params.addParams("oldPassword", oldPassword);
		params.addParams("password", password);
		params.addParams("passwordCheck", passwordCheck);
		setRequestParams(params);
	}

}
