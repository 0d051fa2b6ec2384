/*
 * Builds the request that binds a mobile number to the logged-in account. It sends the account id
 * and token from GlobalValue, the fixed Android client type, and the mobile number with its code.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.MobileBindResult;
import com.xh.teacher.util.GlobalValue;

public class MobileBindTask extends BaseTask<MobileBindResult> {

	private String mobile;
	private String code;

	public MobileBindTask(Activity context, LogoutListener logoutListener, String progressMsg, String mobile, String code) {
		super(context, logoutListener, progressMsg);
		this.mobile = mobile;
		this.code = code;
		// Called after mobile and code are set, because init copies both into the parameters.
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/mobileBind";
		XhRequestParams params = new XhRequestParams(url, MobileBindResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("clientType", "2");// 客户端类型1:ios 2:Android 3:PC
		params.addParams("mobile", mobile);
		params.addParams("code", code);
		setRequestParams(params);
	}

}
