/*
 * Builds the queryAccountGroupList request, which sends only the account id and token held in
 * GlobalValue and expects a QueryGroupListResult.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.QueryGroupListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询自己所在的通信群组
 * 
 */
public class QueryGroupListTask extends BaseTask<QueryGroupListResult> {

	public QueryGroupListTask(Activity context,LogoutListener logoutListener, String progressMsg) {
		 super(context,logoutListener, progressMsg);
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/queryAccountGroupList";
		XhRequestParams params = new XhRequestParams(url, QueryGroupListResult.class);
		// GlobalValue is read during construction, so if getUser returns null, for example before
		// login, this line throws NullPointerException.
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		setRequestParams(params);
	}

}
