/*
 * Defines plain int codes for a background message service: HTTP request type (add or reply
 * message), HTTP result and client screen. Every group starts at 1, so a default int of 0 matches
 * none of them.
 */
package com.xh.teacher.constant;

/**
 * 消息后台服务常量
 */
public interface MessageServiceConstant {

	public interface HttpType {
		int ADD_MESSAGE = 1;// 添加消息
		int REPLY_MESSAGE = 2;// 回复消息
	}

	public interface HttpResult {
		int SUCCESS = 1;// 成功
		int FAIL = 2;// 失败
	}

	public interface ClientType {
		int MESSAGE_LIST_ACTIVITY = 1;
		int MESSAGE_INFO_ACTIVITY = 2;
	}
}
