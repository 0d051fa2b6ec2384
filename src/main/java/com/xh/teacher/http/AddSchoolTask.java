/*
 * Registers a new school. The constructor keeps the name, province, city, district and school
 * type, and init sends them with the current user's id and token from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.AddSchoolResult;
import com.xh.teacher.util.GlobalValue;

public class AddSchoolTask extends BaseTask<AddSchoolResult> {
	private String schName;
	private String provinceId;
	private String cityId;
	private String distinctId;
	private String schType;

	public AddSchoolTask(Activity context, LogoutListener logoutListener, String progMsg, String schName, String provinceId, String cityId, String distinctId, String schType) {
		super(context, logoutListener, progMsg);
		this.schName = schName;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.distinctId = distinctId;
		this.schType = schType;

		init();
	}

	/**
	 * Called from the constructor after every field is set. The field names differ from the keys;
	 * for example, schName goes out as schoolName and schType as schoolType.
	 */
	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/addSchool", AddSchoolResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("schoolName", schName);
		params.addParams("provinceId", provinceId);
		params.addParams("cityId", cityId);
		params.addParams("distinctId", distinctId);
		params.addParams("schoolType", schType);

		setRequestParams(params);
	}
}
