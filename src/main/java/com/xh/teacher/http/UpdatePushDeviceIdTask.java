/*
 * Sends an account's push device id. Unlike the other tasks, it takes no Activity or
 * LogoutListener and implicitly calls BaseTask's no-argument constructor. It also receives the
 * account id and token from the caller instead of reading GlobalValue.
 */
package com.xh.teacher.http;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.teacher.model.UpdatePushDeviceIdResult;

/**
 * 更新推送设备的ID的Task
 */
public class UpdatePushDeviceIdTask extends BaseTask<UpdatePushDeviceIdResult>{

	private String accountId;
	private String accountToken;
	private String deviceId;

    public UpdatePushDeviceIdTask(String accountId,
								  String accountToken, String deviceId) {
        this.accountId = accountId;
        this.accountToken = accountToken;
        this.deviceId = deviceId;
        init();
    }

    private void init() {
		String url = "http://school-api.example/jx/api/updatePushDeviceId";
		XhRequestParams params = new XhRequestParams(url, UpdatePushDeviceIdResult.class);
		params.addParams("accountId", accountId);
		params.addParams("accountToken", accountToken);
		// This task sends a fixed appType of "2", where the other tasks send a clientType key.
		params.addParams("appType", "2");
		params.addParams("deviceId", deviceId);
    	setRequestParams(params);
    }
    
}
