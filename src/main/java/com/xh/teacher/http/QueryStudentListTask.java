/*
 * Builds the request for one class's student list. The constructor stores the caller's account id
 * and class id, then init combines them with the session token from GlobalValue into
 * XhRequestParams typed to StudentListResult and passes them to setRequestParams.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.StudentListResult;
import com.xh.teacher.util.GlobalValue;

public class QueryStudentListTask extends BaseTask<StudentListResult>{

	private String userId;
	private String classesId;

    public QueryStudentListTask(Activity context, LogoutListener listener, String userId, String classesId) {
        super(context, listener);
        this.userId = userId;
        this.classesId = classesId;
        // init reads both fields, so it has to run after they are assigned.
        init();
    }

    private void init() {
		String url = "http://school-api.example/jx/api/queryStudentList";
		XhRequestParams params = new XhRequestParams(url, StudentListResult.class);
		// The account id comes from the constructor argument rather than the GlobalValue user.
		params.addParams("accountId", userId);
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("classId", classesId);
    	setRequestParams(params);
    }
    
}
