package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.LocationListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a parameterless request for the location list, signed only with the current user's id and
 * token from GlobalValue. The reply is parsed into LocationListResult.
 */
public class LocationListTask extends BaseTask<LocationListResult> {

	public LocationListTask(Activity activity, LogoutListener logoutListener,
			String progressMessage) {
		super(activity, logoutListener, progressMessage);
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/locationList", LocationListResult.class);
		// Both values are read at construction, so a user must already be set in GlobalValue.
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		setRequestParams(requestParams);
	}
}
