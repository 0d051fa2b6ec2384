/*
 * Builds the request for one school's teacher list. The constructor stores the school id and calls
 * init, which adds the current account id and token from GlobalValue and registers XhRequestParams
 * typed to SchoolTeacherListResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.SchoolTeacherListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询学校教师列表的Task
 */
public class SchoolTeacherListTask extends BaseTask<SchoolTeacherListResult>{

	private String schId;

    public SchoolTeacherListTask(Activity context, LogoutListener listener, String progressMessage, String schId) {
        super(context, listener, progressMessage);
        this.schId = schId;
        init();
    }

    private void init() {
    	String url = "http://school-api.example/jx/api/schoolTeacherList";
    	XhRequestParams params = new XhRequestParams(url, SchoolTeacherListResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		// The constructor argument schId is sent under the key schoolId, unchecked.
		params.addParams("schoolId", schId);
    	setRequestParams(params);
    }
    
}
