/*
 * Wraps the RongIM client held in the shared RongyunContext singleton. connect() creates and
 * stores the client; on success it records the logged-in user's id and registers the receive
 * listener. disconnect() and logout() tear the client down. dealWithReceiveMessage() turns each
 * incoming message into a ChatMessage and uses its object name and operation to decide whether to
 * save it, send refresh broadcasts and vibrate. gotoConversation() opens the chat screen with the
 * same extra keys the refresh broadcasts use, and getConversationId() derives a stable id for an
 * owner, type and target.
 */
package com.xh.teacher.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.common.util.MD5;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.activity.ConversationActivity;
import com.xh.teacher.bean.ChatMessage;
import com.xh.teacher.dao.IChatMsgDao;
import com.xh.teacher.message.XhFriendInvationMessage;
import com.xh.teacher.message.XhImageMessage;
import com.xh.teacher.message.XhTextMessage;
import com.xh.teacher.message.XhVoiceMessage;
import com.xh.teacher.service.SharedPreferenceService;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongyunUtil {
	// 连接融云
	public static void connect(String rongyunToken) {
		// Empty or null tokens are ignored, and an existing client blocks a second connect, so the
		// client must be cleared by disconnect or logout before reconnecting.
		if (!TextUtils.isEmpty(rongyunToken)) {
			if (RongyunContext.getInstance().mRongIMClient == null) {
				try {
					// The client is stored as soon as connect returns, before any callback fires,
					// so a bad token or a connection error still leaves a non-null client in the
					// context.
					RongyunContext.getInstance().mRongIMClient = RongIMClient
							.connect(rongyunToken,
									new RongIMClient.ConnectCallback() {
										@Override
										public void onTokenIncorrect() {
											LogUtil.i("融云 链接失败:token错误");
										}

										// Only this path sets userUnionCode and registers the
										// receive listener; the token and error callbacks just
										// log.
										@Override
										public void onSuccess(String userID) {
											// 融云连接后，设置当前登陆用户的唯一编号
											RongyunContext.getInstance().userUnionCode = userID;
											// 注册接收消息监听
											RongyunContext.getInstance()
													.registerReceiveMessageListener();

											LogUtil.i("融云 链接成功");
										}

										@Override
										public void onError(RongIMClient.ErrorCode errorCode) {
											LogUtil.i("融云 链接失败:"
													+ errorCode.toString());
										}
									});
				} catch (Exception e) {
					// An exception from connect is printed and swallowed, and the client field
					// keeps whatever it held before the call.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes the owner id from the context's userUnionCode, which is set only by a successful
	 * connect. Content of the four handled custom types is copied into the ChatMessage. For any
	 * other content the ChatMessage keeps what it was built with from the raw message, and its
	 * object name still drives the actions below.
	 */
	public static void dealWithReceiveMessage(Context context,
			SharedPreferenceService service, Message message,
			IChatMsgDao chatMsgDao) {
		String belongUserUnioncode = RongyunContext.getInstance().userUnionCode;
		MessageContent messageContent = message.getContent();
		new NotificationUtil(context);

		LogUtil.d("typename:" + message.getConversationType().getName()
				+ ",typevalue: " + message.getConversationType().getValue());
		LogUtil.d("onReceived senderID: " + message.getSenderUserId()
				+ ",targetId:" + message.getTargetId());
		LogUtil.d("onReceived belongUserUnionCode: " + belongUserUnioncode);

		ChatMessage chatMessage = new ChatMessage(context, message,
				belongUserUnioncode);
		// 处理消息内容
		if (messageContent instanceof XhTextMessage) {
			XhTextMessage rcMessage = (XhTextMessage) messageContent;
			// 初始化消息内容
			chatMessage.initMessageContent(rcMessage);
			LogUtil.i("onReceived XhTextMessage:" + rcMessage);
		} else if (messageContent instanceof XhImageMessage) {
			XhImageMessage rcMessage = (XhImageMessage) messageContent;
			// 初始化消息内容
			chatMessage.initMessageContent(rcMessage);
			LogUtil.i("onReceived XhImageMessage:" + rcMessage);
		} else if (messageContent instanceof XhVoiceMessage) {
			XhVoiceMessage rcMessage = (XhVoiceMessage) messageContent;
			// 初始化消息内容
			chatMessage.initMessageContent(rcMessage);
			LogUtil.i("onReceived XhVoiceMessage:" + rcMessage);
		} else if (messageContent instanceof XhFriendInvationMessage) {
			XhFriendInvationMessage rcMessage = (XhFriendInvationMessage) messageContent;
			// 初始化消息内容
			chatMessage.initMessageContent(rcMessage);
			LogUtil.i("onReceived XhFriendInvationMessage:" + rcMessage);
		}

		// 处理消息通知方式
        boolean isOpenVibrator = service.getBooleanMessage("xh_homeschool_teacher",
                "is_agree_message_nitification", true);

        // Each flag selects one follow-up action. isVibrator starts from the notification
        // preference, which defaults to true, so any message vibrates while that setting is on.
        // That includes an op1 invitation and a message whose object name matches no branch.
        boolean dealWithSaveMessage = false;
        boolean dealWithConversationPageRefresh = false;
        boolean dealWithFriendListRefresh = false;
        boolean dealWithFriendApplyListRefresh = false;
        boolean isVibrator = isOpenVibrator;

        // 判断消息类型
        if ("XH:TxtMsg".equals(chatMessage.getObjectName())) {// 文字消息
            dealWithSaveMessage = true;
            dealWithConversationPageRefresh = true;
            isVibrator = isOpenVibrator;
        } else if ("XH:ImgMsg".equals(chatMessage
                .getObjectName())) {
            dealWithSaveMessage = true;
            dealWithConversationPageRefresh = true;
            isVibrator = isOpenVibrator;
        } else if ("XH:VcMsg".equals(chatMessage
                .getObjectName())) {
            dealWithSaveMessage = true;
            dealWithConversationPageRefresh = true;
            isVibrator = isOpenVibrator;
        } else if ("XH:FriendInvationMsg"
                .equals(chatMessage.getObjectName())) {
            // 好友邀请消息
            if ("op1".equals(chatMessage.getOperation())) {
                // 收到好友添加请求
                dealWithFriendApplyListRefresh = true;
            } else if ("op2".equals(chatMessage.getOperation())) {
                // 收到好友添加请求被接受

                dealWithSaveMessage = true;
                // An accepted friend request (op2) is saved and refreshes the chat screens, and it
                // also triggers a friend list reload from the server. op1 only sets the apply-list
                // flag, and any other operation sets nothing.
                dealWithConversationPageRefresh = true;
                isVibrator = isOpenVibrator;
                dealWithFriendListRefresh = true;
            }
        }

        if (dealWithSaveMessage) {// 保存新消息到本地数据库
            // For any conversation type other than "private" the avatar is saved as an empty
            // string rather than null.
            String userImgLarge = "";
            if ("private".equals(chatMessage
                    .getConversationType())) {
                // 若为单聊消息，则取对方的头像
                userImgLarge = chatMessage.getUserImgLarge();
            }

            chatMsgDao.addChatMessage(belongUserUnioncode, userImgLarge,
                    chatMessage);
        }

        if (dealWithConversationPageRefresh) {// 发送聊天界面及会话列表刷新广播
            // Two broadcasts carry identical extras: refresh_conversation and
            // refresh_conversation_list. Both are tagged with the conversation type and target id
            // so a listener can match the conversation.
            Intent refreshIntent = new Intent();
            refreshIntent
                    .setAction("refresh_conversation");
            refreshIntent.putExtra("conversation_type_name",
                    chatMessage.getConversationType());
            refreshIntent.putExtra("conversation_target_id",
                    chatMessage.getTargetId());
            context.sendBroadcast(refreshIntent);

            Intent refreshListIntent = new Intent();
            refreshListIntent
                    .setAction("refresh_conversation_list");
            refreshListIntent.putExtra("conversation_type_name",
                    chatMessage.getConversationType());
            refreshListIntent.putExtra("conversation_target_id",
                    chatMessage.getTargetId());
            context.sendBroadcast(refreshListIntent);
        }

        if (dealWithFriendListRefresh) {
            // 更新好友列表
            Intent intent = new Intent();
            intent.setAction("refresh_friend_list_from_network");// 从服务器获取好友列表
            context.sendBroadcast(intent);
        }

        if (dealWithFriendApplyListRefresh) {
            // 设置有新的好友添加请求
            service.saveBooleanMessage("xh_homeschool_teacher",
                    "is_has_new_friend_apply", true);

            Intent refreshIntent = new Intent();
            refreshIntent.setAction("refresh_friend_apply_list");
            context.sendBroadcast(refreshIntent);
        }

        if (isVibrator) {// 接收到新消息后，手机震动
            XxsgUtil.phoneVibrator(RongyunContext.getInstance().getVibrator());
        }
	}

	// 断开融云连接
	public static void disconnect() {
		// The client is disconnected and cleared only when its status is CONNECTED. In any other
		// status the reference is kept, so connect() still sees a client and does nothing.
		if (RongyunContext.getInstance().mRongIMClient != null) {
			// 查看连接状态
			RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongyunContext.getInstance().mRongIMClient
					.getCurrentConnectionStatus();
			if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
				RongyunContext.getInstance().mRongIMClient.disconnect();
				RongyunContext.getInstance().mRongIMClient = null;
			}
		}
	}

	// 注销融云
	public static void logout() {
		// Same guard as disconnect(), but calls logout on the client; the reference is again kept
		// unless the status is CONNECTED.
		if (RongyunContext.getInstance().mRongIMClient != null) {
			// 查看连接状态
			RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongyunContext.getInstance().mRongIMClient
					.getCurrentConnectionStatus();
			if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
				RongyunContext.getInstance().mRongIMClient.logout();
				RongyunContext.getInstance().mRongIMClient = null;
			}
		}
	}

	/**
	 * 进入聊天会话界面
	 * 
	 * @param conversationTitle
	 *            会话标题
	 * @param constrationTypeName
	 *            会话类型
	 * @param constrationTartgetId
	 *            会话目标id
	 */
	public static void gotoConversation(Context context,
			String conversationTitle, String constrationTypeName,
			String constrationTartgetId) {
		// Uses the same extra keys for type and target id as the refresh broadcasts, plus a title.
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.putExtra("conversation_title", conversationTitle);
		intent.putExtra("conversation_type_name", constrationTypeName);
		intent.putExtra("conversation_target_id", constrationTartgetId);
		context.startActivity(intent);
	}

	/**
	 * 根据会话获取会话id
	 * 
	 * @param belongUserUnioncode
	 *            当前用户的unioncode
	 */
	public static String getConversationId(String belongUserUnioncode,
			String conversationType, String targetId) {
		// Joins the three parts with underscores and hashes the result, so the same owner, type
		// and target always give the same id. For example, ("u1", "private", "t9") hashes
		// "u1_private_t9". A null part becomes the text "null" in the joined string.
		return MD5.getMD5(belongUserUnioncode + "_"
				+ conversationType + "_" + targetId);
	}
}
