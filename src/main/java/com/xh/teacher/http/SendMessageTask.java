/*
 * Converts a ChatMessage into the send-message request. The constructor maps the message's object
 * name and conversation type onto numeric codes, copies the text fields and picks a local file
 * path for voice or image messages. init then adds the account id and token from GlobalValue, a
 * fixed clientType, the target and the two codes. It adds each optional value, including the file
 * upload, only when that value is non-empty.
 */
package com.xh.teacher.http;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.bean.ChatMessage;
import com.xh.teacher.model.SendMessageResult;
import com.xh.teacher.util.GlobalValue;

import java.io.File;

/**
 * 发送聊天信息的Task
 */
public class SendMessageTask extends BaseTask<SendMessageResult>{

	private String targetId;
	private String msgType;
	private String classify;
	private String content;
	private String duration;
	private String extra;
	private String filePath;
	
    public SendMessageTask(Activity context, LogoutListener listener, ChatMessage chatMessage) {
        super(context, listener);
        targetId =chatMessage.getTargetId();
        // The object name sets msgType: "XH:TxtMsg" gives "0", "XH:ImgMsg" gives "1" and
        // "XH:VcMsg" gives "2". Any other name leaves msgType null, and init still adds it.
        if("XH:TxtMsg".equals(chatMessage.getObjectName())){
            msgType ="0";
        }else if("XH:ImgMsg".equals(chatMessage.getObjectName())){
            msgType ="1";
        }else if("XH:VcMsg".equals(chatMessage.getObjectName())){
            msgType ="2";
        }
        // "private" gives classify "0" and "group" gives "1"; any other conversation type leaves
        // classify null.
        if("private".equals(chatMessage.getConversationType())){
            classify ="0";
        }else if("group".equals(chatMessage.getConversationType())){
            classify ="1";
        }
		content = chatMessage.getContent();
		duration = chatMessage.getDuration();
		extra = chatMessage.getExtra();
		// Only voice and image messages get a file: the voice's local URL or the large image URI.
		// A text message keeps filePath null, so no files part is added.
		if ("XH:VcMsg".equals(chatMessage.getObjectName())) {
			filePath = chatMessage.getVoiceLocalUrl();
		} else if("XH:ImgMsg".equals(chatMessage.getObjectName())){
			filePath = chatMessage.getImageUriLarge();
		}
        init();
    }

    private void init() {
		String url = "http://school-api.example/jx/api/sendMessage";
		XhRequestParams params = new XhRequestParams(url, SendMessageResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("clientType", "2");
		params.addParams("targetId", targetId);
		params.addParams("msgType", msgType);
		params.addParams("classify", classify);
		// TextUtils.isEmpty skips both null and "" values, so an empty content, duration or extra
		// is never sent.
		if (!TextUtils.isEmpty(content)) {
			params.addParams("content", content);
		}
		if (!TextUtils.isEmpty(duration)) {
			params.addParams("duration", duration);
		}
		if (!TextUtils.isEmpty(extra)) {
			params.addParams("extra", extra);
		}
		if (!TextUtils.isEmpty(filePath)) {
			// The path is wrapped in a File without any check that the file exists.
			params.addParams("files", new File(filePath));
		}
    	setRequestParams(params);
    }
    
}
