/*
 * Prepares the ups-message-list request for a single message id. The constructor keeps the id,
 * then init adds the current account id and token from GlobalValue and hands the XhRequestParams,
 * typed to UpsMessageListResult, to setRequestParams.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.UpsMessageListResult;
import com.xh.teacher.util.GlobalValue;

public class QueryUpsMessageListTask extends BaseTask<UpsMessageListResult>{

	private String messageId;

    public QueryUpsMessageListTask(Activity context, LogoutListener listener, String messageId) {
        super(context, listener);
        this.messageId = messageId;
        init();
    }

    private void init() {
		String url = "http://school-api.example/jx/api/queryUpsMessageList";
		XhRequestParams params = new XhRequestParams(url, UpsMessageListResult.class);
		// The user is read from GlobalValue while the task is being constructed, so a user must
		// already be stored there; if getUser() returns null, this line throws a
		// NullPointerException.
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("messageId", messageId);
    	setRequestParams(params);
    }
    
}
