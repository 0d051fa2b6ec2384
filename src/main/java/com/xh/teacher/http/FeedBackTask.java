/*
 * Sends feedback text to the accountReward endpoint, along with the logged-in user's id and token
 * from GlobalValue, the caller's clientType and a fixed OSType.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.FeedBackResult;
import com.xh.teacher.util.GlobalValue;

public class FeedBackTask extends BaseTask<FeedBackResult> {
	private String content;
	private String clientType;

	public FeedBackTask(Activity context, LogoutListener logoutListener, String content, String clientType) {
		super(context, logoutListener);
		this.content = content;
		this.clientType = clientType;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/accountReward", FeedBackResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("content", content);
		// Supplied by the caller, whereas the check-in tasks hard-code clientType to "2".
		params.addParams("clientType", clientType);
		// Always "1" for this task, whatever the caller passes.
		params.addParams("OSType", "1");
		setRequestParams(params);
	}
}
