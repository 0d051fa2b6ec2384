/*
 * Posts a message to a class. Init reads the Message bean's class, type, title, content, range,
 * readers and unionCheck, and attaches each of its pictures as a separate file parameter, using
 * the current user from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.bean.Message;
import com.xh.teacher.model.AddMessageResult;
import com.xh.teacher.util.GlobalValue;

import java.io.File;

public class AddMessageTask extends BaseTask<AddMessageResult> {

	private Message message;

	public AddMessageTask(Activity context, LogoutListener logoutListener, Message message) {
		super(context, logoutListener);
		this.message = message;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/addMessage", AddMessageResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("classId", message.getClassesId());
		params.addParams("type", message.getType());
		params.addParams("title", message.getTitle());
		params.addParams("content", message.getContent());

		// Holds comma-separated local paths; an empty or null string skips the attachments
		// entirely.
		String pitcures = message.getTempPictures();
		if (!TextUtils.isEmpty(pitcures)) {
			String[] picturess = pitcures.split(",");
			int i = 0;
			if (picturess != null) {
				// Paths are numbered in order, so "a.jpg,b.jpg" becomes picture_0 and picture_1.
				for (String picturepath : picturess) {
					File f = new File(picturepath);
					params.addParams("picture_" + i, f);
					i++;
				}
			}
		}
		params.addParams("range", message.getRange());
		params.addParams("readerIds", message.getReadersId());
		params.addParams("unionCheck", message.getUnionCheck());
		setRequestParams(params);
	}

}
