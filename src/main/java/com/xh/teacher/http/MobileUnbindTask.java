/*
 * Builds the request that unbinds the mobile number from the logged-in account. It sends the
 * account id and token from GlobalValue, the fixed Android client type and the given code.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.MobileUnbindResult;
import com.xh.teacher.util.GlobalValue;

public class MobileUnbindTask extends BaseTask<MobileUnbindResult> {

	private String code;

	public MobileUnbindTask(Activity context, LogoutListener logoutListener, String progressMsg, String code) {
		super(context, logoutListener, progressMsg);
		this.code = code;
		// init reads code, so the field is assigned before init runs.
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/mobileUnbind";
		XhRequestParams params = new XhRequestParams(url, MobileUnbindResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("clientType", "2");// 客户端类型1:ios 2:Android 3:PC
		params.addParams("code", code);
		setRequestParams(params);
	}

}
