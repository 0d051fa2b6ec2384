/*
 * Builds a request for the grade list of one province, signed with the current user's id and
 * token. The reply is parsed into GetGradeListResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetGradeListResult;
import com.xh.teacher.util.GlobalValue;

public class GetGradeListTask extends BaseTask<GetGradeListResult> {
	private String provinceId;

	public GetGradeListTask(Activity activity,
			LogoutListener logoutListener, String progressMessage, String provinceId) {
		super(activity, logoutListener, progressMessage);
		this.provinceId = provinceId;
		// Runs after provinceId is set so that the value sent is the caller's and not null.
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getGradeList", GetGradeListResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		// The token is read once here at construction; later changes in GlobalValue do not affect
		// this instance.
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("provinceId", provinceId);
		setRequestParams(requestParams);
	}
}
