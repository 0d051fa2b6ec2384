/*
 * Defines seven distinct lowercase string constants. They name refresh and update events for
 * conversation items and lists, unread clearing, submitted chat messages, the friend list (one
 * event for a network reload, one for a database reload) and friend applications.
 */
package com.xh.teacher.constant;

/**
 * 广播动作
 */
public class ActionConstant {

	public static final String REFRESH_CONVERSATION = "refresh_conversation";// 刷新指定会话列表item
	public static final String REFRESH_CONVERSATION_LIST = "refresh_conversation_list";// 刷新指定会话列表
	public static final String CLEAR_CONVERSATION_UNREAD = "clear_conversation_unread";// 清除指定未读消息
	public static final String CHAT_MESSAGE_SUBMITED = "chat_message_submited"; // 服务提交聊天信息成功，通知聊天界面更新状态
	public static final String REFRESH_FRIEND_LIST_FROMNETWORK = "refresh_friend_list_from_network";// 从网络刷新好友列表，保存到库并让好友列表获取刷新最新
	public static final String REFRESH_FRIEND_LIST_FROMDATABASE = "refresh_friend_list_from_database";// 从库刷新好友列表并让好友列表获取刷新最新
	public static final String REFRESH_FRIEND_APPLY_LIST = "refresh_friend_apply_list";// 刷新新朋友申请列表
}
