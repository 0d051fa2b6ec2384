/*
 * Builds the request that sets a teacher to employee status in a school. The constructor stores
 * the school id and the teacher's account id, then init adds the current account id and token from
 * GlobalValue and registers XhRequestParams typed to SetTeacherToEmployeeResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.SetTeacherToEmployeeResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 设置教师为普通教师的Task
 */
public class SetTeacherToEmployeeTask extends BaseTask<SetTeacherToEmployeeResult>{

	private String schoolId;
	private String teaAccountId;
	
    public SetTeacherToEmployeeTask(Activity context, LogoutListener listener,
                                    String progressMessage, String schoolId, String teaAccountId) {
        super(context, listener, progressMessage);
        this.schoolId = schoolId;
        this.teaAccountId = teaAccountId;
        init();
    }

    private void init() {
    	String url = "http://school-api.example/jx/api/setTeacherToEmployee";
    	XhRequestParams params = new XhRequestParams(url, SetTeacherToEmployeeResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("schoolId", schoolId);
		// The field teaAccountId is sent under the key teacherAccountId, while schoolId keeps its
		// own name; neither is checked.
		params.addParams("teacherAccountId", teaAccountId);
    	setRequestParams(params);
    }
    
}
