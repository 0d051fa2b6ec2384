/*
 * Exposes chat message and conversation operations through the service interface by passing every
 * call unchanged to a ChatMsgDaoImpl built in the constructor. None of these methods adds logic of
 * its own, so message storage, unread-count clearing and conversation deletion are all done by
 * that DAO. The DBHelper wiring given to the base class is set up alongside it, but these methods
 * do not use it.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.ChatConversation;
import com.xh.teacher.bean.ChatMessage;
import com.xh.teacher.dao.IChatMsgDao;
import com.xh.teacher.dao.impl.ChatMsgDaoImpl;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.service.IChatMsgService;

import java.util.List;

public class ChatMsgServiceImpl extends BaseServiceImpl implements IChatMsgService {
	
	private IChatMsgDao chatMsgDao ;

	public ChatMsgServiceImpl(Context context) {
		super(context,DBHelper.ins(context));
		chatMsgDao = new ChatMsgDaoImpl(context);
	}



	@Override
	public void addChatMessage(String belongUserUnioncode,
			String conversationImgHead, ChatMessage chatMessage) {
		chatMsgDao.addChatMessage(belongUserUnioncode, conversationImgHead, chatMessage);
	}



	@Override
	public void deleteChatMessage(String belongUserUnioncode,
			ChatMessage chatMessage) {
		chatMsgDao.deleteChatMessage(belongUserUnioncode, chatMessage);
	}



	@Override
	public List<ChatMessage> queryChatMessageList(String conversationId) {
		return chatMsgDao.queryChatMessageList(conversationId);
	}



	@Override
	public List<ChatConversation> queryConversationList(
			String belongUserUnioncode,List<String> conversationTypeList) {
		// The conversation type list is forwarded as given, and any filtering by type happens in
		// the DAO.
		return chatMsgDao.queryConversationList(belongUserUnioncode,conversationTypeList);
	}



	@Override
	public void clearConversationUnreadCount(String conversationId) {
		chatMsgDao.clearConversationUnreadCount(conversationId);
	}



	@Override
	public void clearConversationData(String conversationId) {
		chatMsgDao.clearConversationData(conversationId);
	}



	@Override
	public void deleteConversation(String conversationId) {
		chatMsgDao.deleteConversation(conversationId);
	}

}
