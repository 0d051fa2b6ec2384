/*
 * Builds the queryMyFollowList request, which sends only the account id and token held in
 * GlobalValue and reads the response as QueryMyFollowListResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.QueryMyFollowListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询我关注的人
 * 
 */
public class QueryMyFollowListTask extends BaseTask<QueryMyFollowListResult> {

	public QueryMyFollowListTask(Activity context,LogoutListener logoutListener, String progressMsg) {
		 super(context,logoutListener, progressMsg);
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/queryMyFollowList";
		XhRequestParams params = new XhRequestParams(url, QueryMyFollowListResult.class);
		// Both values are read at construction, so GlobalValue must hold a user and a token before
		// this task is created.
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		setRequestParams(params);
	}

}
