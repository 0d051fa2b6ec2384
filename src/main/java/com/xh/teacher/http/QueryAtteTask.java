/*
 * Builds the attendance query for the class currently held in GlobalValue. It sends the account
 * id, token and class id, and uses the given date as both the start and the end of the range.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.model.AtteListResult;
import com.xh.teacher.util.GlobalValue;

import java.util.Date;

/**
 * 查询时间段内的考勤
 * classId 班级id
 * startDate 开始日期
 * endDate 结束日期  yyyy-MM-dd
 * 
 *
 */
public class QueryAtteTask extends BaseTask<AtteListResult>{
	
	private Date date;

	public QueryAtteTask(Activity context, LogoutListener logoutListener, String progressMessage, Date date) {
		super(context, logoutListener, progressMessage);
		this.date=date;
		init();
	}

	private void init() {
		 
		String url = "http://teacher-api.example/jx/api/queryAtteList";
		XhRequestParams params = new XhRequestParams(url, AtteListResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("classId", GlobalValue.ins().getClasses().getId());
		// Both bounds come from the same Date with the yyyy-MM-dd pattern, so the range covers
		// exactly that one day; any time of day in date is left out of the formatted value.
		params.addParams("startDate", XhDateUtil.formatTime("yyyy-MM-dd", date));
		params.addParams("endDate", XhDateUtil.formatTime("yyyy-MM-dd", date));
		setRequestParams(params);
	}
	

}
