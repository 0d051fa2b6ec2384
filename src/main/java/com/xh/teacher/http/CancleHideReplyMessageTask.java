/*
 * Reverses the hiding of one reply. Init pairs the caller's userId and replyId with the token from
 * GlobalValue and hands the parameters to setRequestParams.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.CancleHideReplyMessageResult;
import com.xh.teacher.util.GlobalValue;

public class CancleHideReplyMessageTask extends BaseTask<CancleHideReplyMessageResult> {

	private String userId;
	private String replyId;

	public CancleHideReplyMessageTask(Activity context, LogoutListener logoutListener, String userId, String replyId) {
		super(context, logoutListener);
		this.userId = userId;
		this.replyId = replyId;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/cancleHideReplyMessage", CancleHideReplyMessageResult.class);
		// accountId is the caller's userId, not GlobalValue's current user, while the token is
		// still the global one.
		params.addParams("accountId", userId);
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("replyId", replyId);
		setRequestParams(params);
	}
}
