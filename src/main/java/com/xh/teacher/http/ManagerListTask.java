/*
 * Builds the managerList request, which identifies the caller only by the account id and token
 * held in GlobalValue and expects a ManagerListResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.ManagerListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 我管理的学校
 * 
 */
public class ManagerListTask extends BaseTask<ManagerListResult> {

	public ManagerListTask(Activity context, LogoutListener logoutListener, String progMsg) {
		super(context, logoutListener, progMsg);
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/managerList";
		XhRequestParams params = new XhRequestParams(url, ManagerListResult.class);
		// GlobalValue must already hold a user; if getUser returns null, this line throws
		// NullPointerException during construction.
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		setRequestParams(params);
	}

}
