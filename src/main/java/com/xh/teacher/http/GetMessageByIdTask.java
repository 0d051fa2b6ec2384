package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetMessageByIdResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request for a single message by id, signed with the current user's id and token. It
 * uses the base constructor without a progress message, and the reply is parsed into
 * GetMessageByIdResult.
 */
public class GetMessageByIdTask extends BaseTask<GetMessageByIdResult> {
	
	private String messageId;

	public GetMessageByIdTask(Activity activity, LogoutListener logoutListener, String messageId) {
		super(activity, logoutListener);
		this.messageId = messageId;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/getMessageById", GetMessageByIdResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser().getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		// The message id is sent under the key "id".
		requestParams.addParams("id", messageId);
		setRequestParams(requestParams);
	}
}
