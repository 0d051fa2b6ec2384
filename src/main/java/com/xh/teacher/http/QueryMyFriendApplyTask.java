/*
 * Builds the friend-application query for the logged-in account, filtered by the given status,
 * with the account id and token taken from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.QueryMyFriendApplyResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询我的好友申请
 * 
 */
public class QueryMyFriendApplyTask extends BaseTask<QueryMyFriendApplyResult> {

	private String status;

	public QueryMyFriendApplyTask(Activity context, LogoutListener logoutListener, String status) {
		super(context, logoutListener);
		// status is stored before init adds it to the parameters; nothing here checks which values
		// it may take.
		this.status = status;
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/queryMyFriendApply";
		XhRequestParams params = new XhRequestParams(url, QueryMyFriendApplyResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("status", status);
		setRequestParams(params);
	}

}
