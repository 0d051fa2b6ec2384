/*
 * Builds the message-list query for a class, optionally narrowed to one student, with a message
 * type, a hidden-message flag and a start time. The account id comes from the userId argument
 * rather than from GlobalValue, while the token still comes from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.MessageListResult;
import com.xh.teacher.util.GlobalValue;

public class QueryMessageListTask extends BaseTask<MessageListResult> {

	private String userId;
	/**
	 * 班级id
	 */
	private String classesId;
	/**
	 * 幼儿id
	 */
	private String studentId;

	private String statTime;

	private String type;//0班级日志，1家校通，2我的动态
	private String IsShowHiden;//是否显示隐藏的消息

	public QueryMessageListTask(Activity context, LogoutListener logoutListener, String userId, String classesId, String studentId,
			String statTime,String type,String IsShowHiden) {
		super(context, logoutListener);
		this.userId = userId;
		this.classesId = classesId;
		this.studentId = studentId;
		this.statTime = statTime;
		this.type = type;
		this.IsShowHiden = IsShowHiden;
		init();
	}

	private void init() {
		String url = "http://teacher-api.example/jx/api/queryMessageList";
		XhRequestParams params = new XhRequestParams(url, MessageListResult.class);
		params.addParams("accountId", userId);
		params.addParams("accountToken", GlobalValue.ins().getToken());

		params.addParams("classId", classesId);
		params.addParams("type", type);
		params.addParams("isShowHiden", IsShowHiden);
		// A null statTime is replaced with an empty string, so startTime is always sent.
		if (statTime == null)
			statTime = "";

		// studentId is added only when it is non-null; isGetMyself is always sent as 0.
		if (studentId != null) {
			params.addParams("studentId", studentId);
		}
		params.addParams("isGetMyself", "0");
		params.addParams("startTime", statTime);
		setRequestParams(params);
	}

}
