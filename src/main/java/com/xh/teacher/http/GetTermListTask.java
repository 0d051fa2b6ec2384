package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetTermListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request for the term list of a province, city and district, signed with the current
 * user's id and token. The reply is parsed into GetTermListResult.
 */
public class GetTermListTask extends BaseTask<GetTermListResult> {
	private String provinceId;
	private String cityId;
	private String distinctId;

	/**
	 * The three location ids follow the progress message in the order province, city, district;
	 * all are Strings, so swapped arguments still compile.
	 */
	public GetTermListTask(Activity activity,
			LogoutListener logoutListener, String progressMessage, String provinceId,
			String cityId, String distinctId) {
		super(activity, logoutListener, progressMessage);
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.distinctId = distinctId;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getTermList", GetTermListResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("provinceId", provinceId);
		requestParams.addParams("cityId", cityId);
		// The district id is sent under the key "disId", not the field's name.
		requestParams.addParams("disId", distinctId);
		setRequestParams(requestParams);
	}
}
