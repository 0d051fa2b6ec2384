/*
 * Builds the class-log statistics request for a given class and date. It sends the account id and
 * token from GlobalValue, with classId and date taken unchanged from the caller.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.QueryClassStatisticsResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询班级日志统计
 * 
 */
public class QueryClassStatisticsTask extends BaseTask<QueryClassStatisticsResult> {

	private String date;
	private String classesId;
	/**
	 * date is a string that is sent as-is, so the caller must supply it already in the endpoint's
	 * format; both fields are set before init reads them.
	 */
	public QueryClassStatisticsTask(Activity context, LogoutListener logoutListener, String date,String classesId) {
		super(context, logoutListener);
		this.date=date;
		this.classesId=classesId;
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/queryClassStatistics";
		XhRequestParams params = new XhRequestParams(url, QueryClassStatisticsResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("classId", classesId);
		params.addParams("date", date);
		setRequestParams(params);
	}

}
