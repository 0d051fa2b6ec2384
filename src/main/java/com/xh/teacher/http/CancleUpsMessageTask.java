/*
 * Calls the cancleUpsMessage endpoint for one message. The constructor stores the account and
 * message ids, and init sends them with the token from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.CancleUpsMessageResult;
import com.xh.teacher.util.GlobalValue;

public class CancleUpsMessageTask extends BaseTask<CancleUpsMessageResult> {

	private String userId;
	private String messageId;

	public CancleUpsMessageTask(Activity context, LogoutListener logoutListener, String userId, String messageId) {
		super(context, logoutListener);
		this.userId = userId;
		this.messageId = messageId;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/cancleUpsMessage", CancleUpsMessageResult.class);
		// The account id comes from the caller, and there is no fallback to the global user when
		// userId is null.
		params.addParams("accountId", userId);
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("messageId", messageId);
		setRequestParams(params);
	}

}
