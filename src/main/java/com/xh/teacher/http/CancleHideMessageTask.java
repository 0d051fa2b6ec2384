/*
 * Reverses the hiding of one message. The constructor stores the account and message ids, and init
 * sends them with the token from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.CancleHideMessageResult;
import com.xh.teacher.util.GlobalValue;

public class CancleHideMessageTask extends BaseTask<CancleHideMessageResult> {

	private String userId;
	private String messageId;

	public CancleHideMessageTask(Activity context, LogoutListener logoutListener, String userId, String messageId) {
		super(context, logoutListener);
		this.userId = userId;
		this.messageId = messageId;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/cancleHideMessage", CancleHideMessageResult.class);
		// The account id comes from the caller while the token comes from GlobalValue, unlike the
		// tasks that read both from GlobalValue.
		params.addParams("accountId", userId);
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("messageId", messageId);
		setRequestParams(params);
	}
}
