/*
 * Builds the mySchool request using only the account id and token held in GlobalValue; the
 * response is read as MySchoolResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.MySchoolResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 我所在的学校
 * 
 */
public class MySchoolTask extends BaseTask<MySchoolResult> {

	/**
	 * Uses the two-argument BaseTask constructor, so no progress message is passed.
	 */
	public MySchoolTask(Activity context, LogoutListener logoutListener) {
		super(context, logoutListener);
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/mySchool";
		XhRequestParams params = new XhRequestParams(url, MySchoolResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		setRequestParams(params);
	}

}
