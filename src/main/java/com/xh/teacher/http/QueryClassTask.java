/*
 * Builds the class-list query, sending the account id and token from GlobalValue together with the
 * given student, teacher and school ids.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.ClassesListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询班级 
 * 
 */
public class QueryClassTask extends BaseTask<ClassesListResult>{

	public QueryClassTask(Activity context, LogoutListener logoutListener, String studentId,String teacherId,String schoolId) {
		super(context, logoutListener);
		// The three ids go straight to init instead of into fields. Each one is passed to
		// addParams unconditionally, unlike the null checks in QueryReplyMessageListTask.
		init( studentId, teacherId, schoolId);
	}
	
	private void init(String studentId,String teacherId,String schoolId) {
		String url = "http://teacher-api.example/jx/api/queryClassList";
		XhRequestParams params = new XhRequestParams(url, ClassesListResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("studentId", studentId);
		params.addParams("teacherId", teacherId);
		params.addParams("schoolId", schoolId);
		setRequestParams(params);
		
	}

}
