/*
 * Builds the myInstitution request, which sends only the account id and token held in GlobalValue
 * and expects a MyInstitutionResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.MyInstitutionResult;
import com.xh.teacher.util.GlobalValue;

public class MyInstitutionTask extends BaseTask<MyInstitutionResult> {

	/**
	 * progMsg is passed on to BaseTask; the request itself depends only on the GlobalValue state
	 * at construction time.
	 */
	public MyInstitutionTask(Activity context, LogoutListener logoutListener, String progMsg) {
		super(context, logoutListener, progMsg);
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/myInstitution";
		XhRequestParams params = new XhRequestParams(url, MyInstitutionResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		setRequestParams(params);
	}

}
