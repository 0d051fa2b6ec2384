/*
 * Asks the server to undo an employee-to-teacher change for one teacher in one school, acting as
 * the logged-in user taken from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.CancelEmployeeToTeacherResult;
import com.xh.teacher.util.GlobalValue;

public class CancelEmployeeToTeacherTask extends BaseTask<CancelEmployeeToTeacherResult> {

	private String teaAccountId;
	private String schoolId;

	/**
	 * The argument order puts schoolId before teaAccountId, the reverse of the field declarations.
	 */
	public CancelEmployeeToTeacherTask(Activity context, LogoutListener logoutListener, String progMsg, String schoolId, String teaAccountId) {
		super(context, logoutListener, progMsg);
		this.schoolId = schoolId;
		this.teaAccountId = teaAccountId;
		init();
	}

	/**
	 * Builds the parameters once, during construction, so later changes to the fields would not
	 * reach the request.
	 */
	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/cancelEmployeeToTeacher", CancelEmployeeToTeacherResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("schoolId", schoolId);
		params.addParams("teacherAccountId", teaAccountId);
		setRequestParams(params);
	}
}
