/*
 * Builds the registration request from a mobile number, a code and a password entered twice. The
 * constructor stores the four values and then calls init. Unlike most tasks here, init adds no
 * account id or token, only the given fields and a fixed clientType.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.ParentRegistResult;

/**
 * 注册的Task
 */
public class RegistTask extends BaseTask<ParentRegistResult>{

	private String mobile;
	private String code;
	private String password;
	private String passwordCheck;
	
    public RegistTask(Activity context, LogoutListener listener,
                      String progressMessage, String mobile, String code,
                      String password, String passwordCheck) {
		super(context, listener, progressMessage);
		this.mobile = mobile;
		this.code = code;
		this.password = password;
		this.passwordCheck = passwordCheck;
        init();
    }

    private void init() {
    	String url = "http://school-api.example/jx/api/regist";
    	XhRequestParams params = new XhRequestParams(url, ParentRegistResult.class);
		params.addParams("mobile", mobile);
		params.addParams("code", code);
		params.addParams("password", password);
		// Both password values are forwarded as given; this task does not compare them itself.
		params.addParams("passwordCheck", passwordCheck);
		// clientType is fixed at "2", the same value that several other tasks in this package
		// send.
		params.addParams("clientType", "2");
    	setRequestParams(params);
    }
    
}
