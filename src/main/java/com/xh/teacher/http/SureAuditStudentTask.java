/*
 * Builds the request that accepts a class application. The constructor keeps the application id,
 * and init sends it to the agreeApplyClass endpoint with the current account id and token from
 * GlobalValue, expecting an AuditStudentResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.AuditStudentResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 同意审核学生的Task
 */
public class SureAuditStudentTask extends BaseTask<AuditStudentResult>{

	private String ascId;
	
    public SureAuditStudentTask(Activity context, LogoutListener listener,
                                String progressMessage, String ascId) {
		super(context, listener, progressMessage);
		this.ascId = ascId;
        init();
    }

    private void init() {
    	String url = "http://school-api.example/jx/api/agreeApplyClass";
    	XhRequestParams params = new XhRequestParams(url, AuditStudentResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		// ascId is sent as applyId, the same key that RefuseAuditStudentTask uses.
		params.addParams("applyId", ascId);
    	setRequestParams(params);
    }
    
}
