/*
 * Calls the checkInResult endpoint for the logged-in user. The constructor takes only the UI
 * arguments, and init fills every parameter from GlobalValue plus a fixed clientType.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.CheckInResultResult;
import com.xh.teacher.util.GlobalValue;

public class CheckInResultTask extends BaseTask<CheckInResultResult> {
	public CheckInResultTask(Activity context, LogoutListener logoutListener, String progMsg) {
		super(context, logoutListener, progMsg);
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/checkInResult", CheckInResultResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		// Fixed at "2", the same value that CheckInTask sends.
		params.addParams("clientType", "2");
		setRequestParams(params);
	}
}
