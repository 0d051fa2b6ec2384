package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.InviteManagerResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request that invites managers by phone number, signed with the current user's id and
 * token. The reply is parsed into InviteManagerResult.
 */
public class InviteManagerTask extends BaseTask<InviteManagerResult> {
	/**
	 * Holds all numbers as a single String, which init passes on unchanged under one key, with no
	 * splitting or validation here.
	 */
	private String phoneNumbers;

	public InviteManagerTask(Activity activity,
			LogoutListener logoutListener, String progressMessage,
			String phoneNumbers) {
		super(activity, logoutListener, progressMessage);
		this.phoneNumbers = phoneNumbers;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/inviteManager", InviteManagerResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		requestParams.addParams("phoneNumbers", phoneNumbers);
		setRequestParams(requestParams);
	}
}
