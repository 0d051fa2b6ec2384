/*
 * Builds the reply-list query for one message. It sends the account id and token from GlobalValue
 * and the messageId, and adds rootId and parentId only when they are given.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.ReplyMessageListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询班级回复
 * 
 */
public class QueryReplyMessageListTask extends BaseTask<ReplyMessageListResult> {

	private String messageId;
	private String rootId;
	private String parentId;
	
	public QueryReplyMessageListTask(Activity context, LogoutListener logoutListener, String messageId,String rootId,String parentId) {
		super(context, logoutListener);
		this.messageId=messageId;
		this.rootId=rootId;
		this.parentId=parentId;
		
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/queryReplyMessageList";
		XhRequestParams params = new XhRequestParams(url, ReplyMessageListResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("messageId", messageId);
		// rootId and parentId are sent only when non-null, so passing null for both leaves
		// messageId as the only filter; messageId itself is always added.
		if (rootId!=null) params.addParams("rootId", rootId);
		if (parentId!=null) params.addParams("parentId", parentId);
		setRequestParams(params);
	}

}
