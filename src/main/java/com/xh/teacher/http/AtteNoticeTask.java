/*
 * Sends attendance results for the current class. The caller supplies the attendance ids, their
 * results and unionCheck, while the account, token and class come from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.AtteNoticeResult;
import com.xh.teacher.util.GlobalValue;

public class AtteNoticeTask extends BaseTask<AtteNoticeResult> {

	private String atteIds;
	private String atteResults;
	private String unionCheck;

	public AtteNoticeTask(Activity context, LogoutListener logoutListener, String progressMessage, String atteIds, String atteResults, String unionCheck) {
		super(context, logoutListener, progressMessage);
		this.atteIds = atteIds;
		this.atteResults = atteResults;
		this.unionCheck = unionCheck;

		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/atteNotice", AtteNoticeResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		// Reads the class selected in GlobalValue at construction time, so a class must be
		// selected before this task is created.
		params.addParams("classId", GlobalValue.ins().getClasses().getId());
		params.addParams("atteIds", atteIds);
		params.addParams("atteResults", atteResults);
		params.addParams("unionCheck", unionCheck);

		setRequestParams(params);
	}
}
