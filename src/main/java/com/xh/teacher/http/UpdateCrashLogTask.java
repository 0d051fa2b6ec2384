/*
 * Uploads a crash log file as the single crash part, sending no account id, token or clientType,
 * so it does not read GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.UpdateCrashLogResult;

import java.io.File;

public class UpdateCrashLogTask extends BaseTask<UpdateCrashLogResult>{

	private File file;

    public UpdateCrashLogTask(Activity context, LogoutListener listener, File file) {
        super(context, listener);
        this.file = file;
        init();
    }

    private void init() {
		String url = "http://school-api.example/jx/api/updateCrashLog";
		XhRequestParams params = new XhRequestParams(url, UpdateCrashLogResult.class);
		// The file is added as given, with no null or existence check.
		params.addParams("crash", file);
    	setRequestParams(params);
    }
    
}
