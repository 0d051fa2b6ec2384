/*
 * Posts a single message id to the upsMessage endpoint through BaseTask, with the parameters built
 * in the constructor.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.UpsMessageResult;
import com.xh.teacher.util.GlobalValue;

public class UpsMessageTask extends BaseTask<UpsMessageResult> {
	private String userId;
	private String messageId;

	public UpsMessageTask(Activity context, LogoutListener listener,
			String userId, String messageId) {
		super(context, listener);
		this.userId = userId;
		this.messageId = messageId;
		init();
	}

	private void init() {
		XhRequestParams p = new XhRequestParams(
				"http://kgtms.example/jx/api/upsMessage",
				UpsMessageResult.class);
		// The account id is the userId the caller passes in, not the GlobalValue user that the
		// other tasks read. Only the token comes from GlobalValue.
		p.addParams("accountId", userId);
		p.addParams("accountToken", GlobalValue.ins().getToken());
		p.addParams("messageId", messageId);
		setRequestParams(p);
	}
}
