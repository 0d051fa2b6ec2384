package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.HideReplyMessageResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request that hides one reply by replyId. The account id comes from the caller and the
 * token from GlobalValue, and the reply is parsed into HideReplyMessageResult.
 */
public class HideReplyMessageTask extends BaseTask<HideReplyMessageResult> {
	private String userId;
	private String replyId;

	public HideReplyMessageTask(Activity activity,
			LogoutListener logoutListener, String useId, String replyId) {
		super(activity, logoutListener);
		this.userId = useId;
		this.replyId = replyId;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/hideReplyMessage", HideReplyMessageResult.class);
		// The caller-supplied id is sent here in place of GlobalValue's user id, which means this
		// task does not require getUser() to be set.
		requestParams.addParams("accountId", userId);
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("replyId", replyId);
		setRequestParams(requestParams);
	}
}
