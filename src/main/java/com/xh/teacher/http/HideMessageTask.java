package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.HideMessageResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request that hides one message. The account id comes from the caller instead of
 * GlobalValue, while the token still comes from GlobalValue. The reply is parsed into
 * HideMessageResult.
 */
public class HideMessageTask extends BaseTask<HideMessageResult> {
	private String userId;
	private String messageId;

	public HideMessageTask(Activity activity, LogoutListener logoutListener,
			String useId, String messageId) {
		super(activity, logoutListener);
		this.userId = useId;
		this.messageId = messageId;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/hideMessage", HideMessageResult.class);
		// Uses the id passed to the constructor, so the caller decides which account is sent; it
		// is paired with the token from GlobalValue.
		requestParams.addParams("accountId", userId);
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("messageId", messageId);
		setRequestParams(requestParams);
	}
}
