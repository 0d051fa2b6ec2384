/*
 * Sends an update of one school's details to the server. The constructor stores the School and at
 * once builds the request parameters, which BaseTask then runs while showing the given loading
 * message. The account id and token are read from GlobalValue, so a user must already be logged in
 * before construction.
 */
package com.xh.teacher.http;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.bean.School;
import com.xh.teacher.model.UpdateSchoolResult;
import com.xh.teacher.util.GlobalValue;

public class UpdateSchoolTask extends BaseTask<UpdateSchoolResult> {

	private School school;

	public UpdateSchoolTask(Activity context, LogoutListener listener,
			String loadingMsg, School school) {
		super(context, listener, loadingMsg);
		this.school = school;
		init();
	}

	private void init() {
		XhRequestParams p = new XhRequestParams(
				"http://kgtms.example/jx/api/updateSchool",
				UpdateSchoolResult.class);
		p.addParams("accountId", GlobalValue.ins().getUser().getId());
		p.addParams("accountToken", GlobalValue.ins().getToken());
		// schoolId is always sent, while the name, area and type below are added only when
		// non-empty. Unset fields are therefore left out of the request rather than sent blank.
		p.addParams("schoolId", school.getId());
		if (!TextUtils.isEmpty(school.getName())) {
			p.addParams("schoolName", school.getName());
		}
		// A non-empty province id alone decides whether the area is sent. The city and district
		// ids go along with it without a check of their own.
		if (!TextUtils.isEmpty(school.getProvinceId())) {
			p.addParams("provinceId", school.getProvinceId());
			p.addParams("cityId", school.getCityId());
			p.addParams("distinctId", school.getDistinctId());
		}
		if (!TextUtils.isEmpty(school.getSchType())) {
			p.addParams("schoolType", school.getSchType());
		}
		setRequestParams(p);
	}

}
