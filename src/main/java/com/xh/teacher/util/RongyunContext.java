/*
 * Lazily created singleton holding the IM client, the logged-in user's IM id, the application and
 * its vibrator. init must run before registerReceiveMessageListener, because the preference
 * service and chat DAO built there take the stored application. The listener hands each received
 * message to RongyunUtil.dealWithReceiveMessage.
 */
package com.xh.teacher.util;

import android.content.Context;
import android.os.Vibrator;

import com.xh.teacher.XhApplication;
import com.xh.teacher.dao.IChatMsgDao;
import com.xh.teacher.dao.impl.ChatMsgDaoImpl;
import com.xh.teacher.service.SharedPreferenceService;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云上下文：连接、当前用户唯一编号、接收消息监听
 */
public class RongyunContext {
	private static RongyunContext mIns;

	public RongIMClient mRongIMClient;
	public String userUnionCode;// 当前登陆用户的唯一编号（融云userId）

	private XhApplication context;
	private Vibrator vibrator;

	private RongyunContext() {
	}

	public static RongyunContext getInstance() {
		if (mIns == null) {
			mIns = new RongyunContext();
		}
		return mIns;
	}

	public void init(XhApplication context) {
		this.context = context;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 注册接收消息监听：收到的消息存为聊天记录并发出刷新广播
	 */
	public void registerReceiveMessageListener() {
		// Created once and captured by the listener, so every received message shares this one
		// service and DAO.
		final SharedPreferenceService preferenceService = new SharedPreferenceService(context);
		final IChatMsgDao chatMsgDao = new ChatMsgDaoImpl(context);
		RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				RongyunUtil.dealWithReceiveMessage(context, preferenceService, message, chatMsgDao);
				return false;
			}
		});
	}

	public Vibrator getVibrator() {
		return vibrator;
	}
}
