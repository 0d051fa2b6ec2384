package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.GetInstitutionByQCodeResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request that looks up an institution by its scanned code, signed with the current
 * user's id and token. The reply is parsed into GetInstitutionByQCodeResult.
 */
public class GetInstitutionByQCodeTask extends
		BaseTask<GetInstitutionByQCodeResult> {
	/**
	 * Holds the caller's code unchanged until init sends it.
	 */
	private String InstitutionQCode;

	public GetInstitutionByQCodeTask(Activity activity,
			LogoutListener logoutListener, String progMsg,
			String InstitutionQCode) {
		super(activity, logoutListener, progMsg);
		this.InstitutionQCode = InstitutionQCode;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/jx/api/findInstitutionByQcode",
				GetInstitutionByQCodeResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		// The code is sent under the key "qCode", not under the field's name.
		requestParams.addParams("qCode", InstitutionQCode);
		setRequestParams(requestParams);
	}
}
