/*
 * Builds a request that applies an operation to the friendship between the logged-in account and
 * another account. It sends the account id and token from GlobalValue plus the given friendId and
 * operate values.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.ManagerFriendShipResult;
import com.xh.teacher.util.GlobalValue;

public class ManagerFriendShipTask extends BaseTask<ManagerFriendShipResult> {

	private String friendId;
	private String operate;

	public ManagerFriendShipTask(Activity context, LogoutListener logoutListener, String progressMsg, String friendId,
			String operate) {
		super(context, logoutListener, progressMsg);
		this.friendId = friendId;
		this.operate = operate;
		// init reads friendId and operate, so it must run after both fields are assigned.
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/managerFriendShip";
		XhRequestParams params = new XhRequestParams(url, ManagerFriendShipResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("friendId", friendId);
		params.addParams("operate", operate);
		setRequestParams(params);
	}

}
