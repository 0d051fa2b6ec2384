package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.InviteTeacherResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request that invites teachers by phone number into the given school, signed with the
 * current user's id and token. The reply is parsed into InviteTeacherResult.
 */
public class InviteTeacherTask extends BaseTask<InviteTeacherResult> {
	private String phoneNumbers;
	private String schoolId;

	public InviteTeacherTask(Activity activity,
			LogoutListener logoutListener, String progressMessage,
			String phoneNumbers, String schoolId) {
		// Both fields are assigned before init because it reads them; moving init earlier would
		// send nulls.
		super(activity, logoutListener, progressMessage);
		this.phoneNumbers = phoneNumbers;
		this.schoolId = schoolId;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/inviteTeacher", InviteTeacherResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		// The numbers string is forwarded exactly as the caller supplied it.
		requestParams.addParams("phoneNumbers", phoneNumbers);
		requestParams.addParams("schoolId", schoolId);
		setRequestParams(requestParams);
	}
}
