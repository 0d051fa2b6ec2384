/*
 * Builds the member query for one group, sending the account id and token from GlobalValue plus
 * the given groupId.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.QueryGroupMemberListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 查询群组成员
 * 
 */
public class QueryGroupMemberListTask extends BaseTask<QueryGroupMemberListResult> {

	private String groupId;
	
	public QueryGroupMemberListTask(Activity context, LogoutListener logoutListener,String groupId) {
		super(context, logoutListener);
		this.groupId=groupId;
		// groupId is stored before init so it is present when init adds it; this constructor
		// passes no progress message to BaseTask.
		init();
	}

	private void init() {
		
		String url = "http://teacher-api.example/jx/api/queryGroupMemberList";
		XhRequestParams params = new XhRequestParams(url, QueryGroupMemberListResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("groupId", groupId);
		setRequestParams(params);
	}

}
