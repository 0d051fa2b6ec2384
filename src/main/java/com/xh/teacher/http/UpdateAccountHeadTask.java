/*
 * Uploads a new head picture for the current account. The constructor keeps the local path, then
 * init adds the account id and token from GlobalValue, a fixed clientType and the picture file,
 * and registers the params typed to UpdateAccountHeadResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.UpdateAccountHeadResult;
import com.xh.teacher.util.GlobalValue;

import java.io.File;

/**
 * 更新头像的Task
 */
public class UpdateAccountHeadTask extends BaseTask<UpdateAccountHeadResult>{

	private String path;

    public UpdateAccountHeadTask(Activity context, LogoutListener listener, String path) {
        super(context, listener);
        this.path = path;
        init();
    }

    private void init() {
		String url = "http://school-api.example/jx/api/updateAccountHead";
		XhRequestParams params = new XhRequestParams(url, UpdateAccountHeadResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("clientType", "2");
		// The path becomes a File for the headPic part; a null path makes the File constructor
		// throw a NullPointerException while the task is being built.
		params.addParams("headPic", new File(path));
    	setRequestParams(params);
    }
    
}
