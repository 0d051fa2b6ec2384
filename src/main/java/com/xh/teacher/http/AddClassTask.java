/*
 * Creates a class on the server. The constructor keeps the Classes bean, the list of lesson dates
 * and unionCheck, then init copies the bean's fields plus the logged-in user's id and token from
 * GlobalValue into one request.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.model.AddClassResult;
import com.xh.teacher.util.GlobalValue;

import java.util.List;

public class AddClassTask extends BaseTask<AddClassResult> {
	private Classes classes;
	/**
	 * Must be non-null, since init iterates over it; an empty list adds no curriculum entries.
	 */
	private List<String> dateList;
	private String unionCheck;

	public AddClassTask(Activity context, LogoutListener logoutListener, String progMsg, Classes classes, List<String> dateList, String unionCheck) {
		super(context, logoutListener, progMsg);
		this.classes = classes;
		this.dateList = dateList;
		this.unionCheck = unionCheck;

		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/addClass", AddClassResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("schoolId", classes.getSchoolId());
		params.addParams("className", classes.getName());
		params.addParams("startDate", classes.getStartDate());
		params.addParams("endDate", classes.getEndDate());
		params.addParams("termId", classes.getTermId());
		params.addParams("gradeId", classes.getGradeId());
		params.addParams("teacherAccountId", classes.getMainTeaId());
		params.addParams("personCount", classes.getMaxCount());
		params.addParams("unionCheck", unionCheck);

		// Each date gets an indexed key in list order, so a list of two dates yields
		// curriculum[0].currDate and curriculum[1].currDate.
		int i = 0;
		for (String date : dateList) {
			params.addParams("curriculum[" + i + "].currDate", date);
			i++;
		}
		setRequestParams(params);
	}
}
