/*
 * Builds a friend-application request from a friend id, an operation value and optional content.
 * init is declared before the constructor but runs only at its end, after all three fields are
 * set. It adds the current account id and token from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.SendFriendApplyResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 发送好友申请的Task
 */
public class SendFriendApplyTask extends BaseTask<SendFriendApplyResult>{

	private String friendId;
	private String operation;
	private String content;

	private void init(){
		String url = "http://school-api.example/jx/api/sendFriendApply";
		XhRequestParams params = new XhRequestParams(url, SendFriendApplyResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("friendId", friendId);
		params.addParams("operation", operation);
		params.addParams("content", content);
		setRequestParams(params);
	}

    public SendFriendApplyTask(Activity context, LogoutListener listener,
                               String progressMessage, String friendId,
                               String operation, String content) {
        super(context, listener, progressMessage);
        this.friendId = friendId;
        this.operation = operation;
        // A null content becomes the empty string, so the content key always carries a non-null
        // value; friendId and operation are passed on without such a default.
        this.content = content==null?"":content;
        // init reads all three fields, so this call must stay after the assignments above.
        init();
    }
    
}
