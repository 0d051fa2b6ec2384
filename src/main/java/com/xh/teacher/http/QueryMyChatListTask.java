/*
 * Builds the queryMyChatList request, which sends only the account id and token held in
 * GlobalValue and reads the response as QueryMyChatListResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.QueryMyChatListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询和自己聊过天的人
 * 
 */
public class QueryMyChatListTask extends BaseTask<QueryMyChatListResult> {

	/**
	 * progressMsg goes to BaseTask. The account id and token are read once, in the constructor,
	 * not when the request runs.
	 */
	public QueryMyChatListTask(Activity context,LogoutListener logoutListener, String progressMsg) {
		 super(context,logoutListener, progressMsg);
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/queryMyChatList";
		XhRequestParams params = new XhRequestParams(url, QueryMyChatListResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		setRequestParams(params);
	}

}
