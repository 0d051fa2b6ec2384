/*
 * Defines three camelCase operation-type strings for notifications about added, replied-to and
 * liked messages.
 */
package com.xh.teacher.constant;

/**
 * 通知常量
 */
public interface NotificationConstant {
	public interface OpType {
		public static final String ADD_MESSAGE = "addMessage";
		public static final String REPLY_MESSAGE = "replyMessage";
		public static final String UPS_MESSAGE = "upsMessage";
	}
}
