/*
 * Builds the request for the pictures of one message. It sends the account id and token from
 * GlobalValue plus the given messageId, and reads the response as MessagePicListResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.MessagePicListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询班级日志图片
 * 
 */
public class QueryMessagePicListTask extends BaseTask<MessagePicListResult> {

	private String messageId;
	public QueryMessagePicListTask(Activity context, LogoutListener logoutListener, String messageId) {
		super(context, logoutListener);
		// messageId must be set before init, which copies it into the parameters; no progress
		// message is passed to BaseTask.
		this.messageId=messageId;
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/queryMessagePicList";
		XhRequestParams params = new XhRequestParams(url, MessagePicListResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("messageId", messageId);
		setRequestParams(params);
	}

}
