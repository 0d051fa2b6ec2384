/*
 * Turns a ReplyMessage bean into a reply request. The constructor keeps the bean, then init copies
 * its fields into XhRequestParams next to the current account id, the token and a fixed
 * clientType. Optional fields are added only when they are non-null.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.model.ReplyMessageResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 回复一个留言的Task
 */
public class ReplyMessageTask extends BaseTask<ReplyMessageResult>{

	private ReplyMessage replyMessage;

    public ReplyMessageTask(Activity context, LogoutListener listener, ReplyMessage replyMessage) {
        super(context, listener);
        // The bean is read only in init, which runs at the end of this constructor, so later
        // changes to it do not reach the request.
        this.replyMessage = replyMessage;
        init();
    }

    private void init() {
		String url = "http://school-api.example/jx/api/replyMessage";
		XhRequestParams params = new XhRequestParams(url, ReplyMessageResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("clientType", "2");
		params.addParams("messageId", replyMessage.getMessageId());
		// rootId is left out when null. For example, a bean with only messageId, content and
		// unionCheck set sends just those three plus the account fields.
		if(replyMessage.getRootId()!=null){
			params.addParams("rootId", replyMessage.getRootId());
		}
		// targetAccountId depends on parentId: it is sent only when parentId is non-null, and in
		// that case it is added even if it is itself null.
		if(replyMessage.getParentId()!=null){
			params.addParams("parentId", replyMessage.getParentId());
			params.addParams("targetAccountId", replyMessage.getTargetAccountId());
		}
		if(replyMessage.getContent()!=null){
			params.addParams("content", replyMessage.getContent());
		}
		// unionCheck is added in every case, whatever its value.
		params.addParams("unionCheck", replyMessage.getUnionCheck());
    	setRequestParams(params);
    }
    
}
