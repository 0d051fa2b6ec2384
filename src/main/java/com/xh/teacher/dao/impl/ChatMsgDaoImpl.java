/*
 * Keeps the local store of instant-messaging conversations and their messages in step: each
 * message row belongs to a conversation row that caches an unread count and the latest message.
 * Adding a message creates or updates its conversation before saving the message. Deleting one
 * moves the conversation's latest-message fields to the newest remaining message, or removes the
 * conversation when none remain. The clear and delete methods act on both tables by conversation
 * id, and the two query methods read them back.
 */
package com.xh.teacher.dao.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.common.dao.impl.BaseDaoImpl;
import com.xh.common.db.Condition;
import com.xh.common.db.XhSqlBuilder;
import com.xh.common.util.StringUtil;
import com.xh.teacher.bean.ChatConversation;
import com.xh.teacher.bean.ChatMessage;
import com.xh.teacher.dao.IChatMsgDao;
import com.xh.teacher.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.sqlite.SqlInfo;

/**
 * Description:即时通讯消息DAO接口实现
 */

public class ChatMsgDaoImpl extends BaseDaoImpl implements IChatMsgDao {

    /**
     * All four DAOs here open the database through DBHelper.ins(context), so these tables share
     * one store with the others.
     */
    public ChatMsgDaoImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public void addChatMessage(String belongUserUnioncode, String conversationImgHead, ChatMessage message) {
        // The conversation is rebuilt from the owner, the message's type and target and the head
        // image, and its id is used to look up any stored copy.
        ChatConversation chatConversation = new ChatConversation(belongUserUnioncode, message.getConversationType(),
                message.getTargetId(), conversationImgHead);
        // Only the unread count is carried over from the stored row; the other fields come from
        // the new object and the message. Example: a stored count of 2 plus an unread message
        // gives 3.
        ChatConversation existConversation = findById(chatConversation.getId(), ChatConversation.class);
        if (existConversation != null) {
            chatConversation.setUnreadMessageCount(existConversation.getUnreadMessageCount());
        }
        // isRead "0" marks an unread message; any other value leaves the count unchanged.
        if ("0".equals(message.getIsRead())) {
            chatConversation.setUnreadMessageCount(chatConversation.getUnreadMessageCount() + 1);
        }
        chatConversation.initLastMessage(message);
        // saveOrUpdate covers both the first message of a conversation and later ones, while the
        // message itself is inserted with save.
        saveOrUpdate(chatConversation);
        save(message);
    }

    @Override
    public void deleteChatMessage(String belongUserUnioncode, ChatMessage message) {
        // The message is removed before the list is read below, so the list holds only the
        // remaining messages and its last entry is the new latest one.
        deleteById(ChatMessage.class, message.getId());
        ChatConversation chatConversation = findById(message.getConversationId(), ChatConversation.class);
        // Only deleting the conversation's current latest message changes the conversation;
        // deleting an older message leaves its summary and unread count as they are.
        if (chatConversation != null && chatConversation.getLastMessageId().equals(message.getId())) {
            //如果删除的数据是对话列中最后一条新消息，则更新成新的最后一条消息
            List<ChatMessage> messageList = queryChatMessageList(message.getConversationId());
            if (messageList.size() > 0) {
                // The list is sorted by orderTime ascending, so the last index is the newest
                // remaining message.
                chatConversation.initLastMessage(messageList.get(messageList.size() - 1));
                update(chatConversation);
            } else {//如果没有更多数据，则把当前的对话清空
                deleteById(ChatConversation.class, chatConversation.getId());
            }
        }
    }

    @Override
    public List<ChatMessage> queryChatMessageList(String conversationId) {
        // An empty or null id returns an empty list without querying.
        if (TextUtils.isEmpty(conversationId)) {
            return new ArrayList<>();
        }
        return findAllByWhere(ChatMessage.class, "conversationId=?", new String[]{conversationId}, "orderTime asc");
    }

    @Override
    public List<ChatConversation> queryConversationList(String belongUserUnioncode, List<String> conversationTypeList) {
        Condition condition = new Condition();
        condition.addWheres("belongUserUnioncode=?");
        condition.addParams(belongUserUnioncode);
        // The owner filter and the type filter from StringUtil.getOrCondition are joined into one
        // where clause, with parameters appended in the same order as their placeholders.
        Condition orCondition = StringUtil.getOrCondition("conversationType", conversationTypeList);
        condition.addWheres(orCondition.getWhereSql());
        condition.addParams(orCondition.getParamList());
        // Newest conversations come first by lastTime.
        List<ChatConversation> conversationList = findAllByWhere(ChatConversation.class, condition.getWhereSql(),
                condition.getParams(), "lastTime desc");
        return conversationList;
    }

    @Override
    public void clearConversationUnreadCount(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        //把未读消息数设置成0
        Condition chatConversationCondition = new Condition();
        // Parameters are added in placeholder order for both statements: the set value first, then
        // the id in the where clause.
        chatConversationCondition.addSets("unreadMessageCount=?");
        chatConversationCondition.addParams("0");

        //把消息对话中的消息状态设置成已读
        Condition chatMessageCondition = new Condition();
        chatMessageCondition.addSets("isRead=?");
        chatMessageCondition.addParams("1");

        chatConversationCondition.addWheres("id=?");
        chatConversationCondition.addParams(conversationId);
        chatMessageCondition.addWheres("conversationId=?");
        chatMessageCondition.addParams(conversationId);

        //把SQL语句执行
        List<SqlInfo> sqlInfoList = new ArrayList<SqlInfo>();
        // Both updates go into one list for exeSqlInfo, so the conversation's count and its
        // messages' read flags change together.
        sqlInfoList.add(XhSqlBuilder.getUpdateSql(ChatConversation.class, chatConversationCondition.getSetSql(),
                chatConversationCondition.getWhereSql(), chatConversationCondition.getParams()));
        sqlInfoList.add(XhSqlBuilder.getUpdateSql(ChatMessage.class, chatMessageCondition.getSetSql(),
                chatMessageCondition.getWhereSql(), chatMessageCondition.getParams()));
        exeSqlInfo(sqlInfoList);//执行事务SQL
    }

    @Override
    public void clearConversationData(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        //清空回话列表最后一条消息信息
        Condition chatConversationCondition = new Condition();
        // The conversation row is kept with its last-message fields blanked, lastTime included,
        // and only its messages are deleted, unlike deleteConversation, which removes the row.
        chatConversationCondition.addSets("lastMessageId=?");
        chatConversationCondition.addParams("");

        chatConversationCondition.addSets("lastObjectName=?");
        chatConversationCondition.addParams("");

        chatConversationCondition.addSets("lastSenderId=?");
        chatConversationCondition.addParams("");

        chatConversationCondition.addSets("lastNickname=?");
        chatConversationCondition.addParams("");

        chatConversationCondition.addSets("lastContent=?");
        chatConversationCondition.addParams("");

        chatConversationCondition.addSets("lastSenderImgLarge=?");
        chatConversationCondition.addParams("");

        chatConversationCondition.addSets("lastTime=?");
        chatConversationCondition.addParams("");

        Condition chatMessageCondition = new Condition();

        chatConversationCondition.addWheres("id=?");
        chatConversationCondition.addParams(conversationId);
        chatMessageCondition.addWheres("conversationId=?");
        chatMessageCondition.addParams(conversationId);

        // These two statements run as separate calls, not as one list through exeSqlInfo.
        update(ChatConversation.class, chatConversationCondition.getSetSql(),
                chatConversationCondition.getWhereSql(), chatConversationCondition.getParams());
        deleteAllByWhere(ChatMessage.class, chatMessageCondition.getWhereSql(), chatMessageCondition.getParams());
    }

    @Override
    public void deleteConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        Condition chatConversationCondition = new Condition();
        Condition chatMessageCondition = new Condition();

        //删除对话列表
        chatConversationCondition.addWheres("id=?");
        chatConversationCondition.addParams(conversationId);
        chatMessageCondition.addWheres("conversationId=?");
        chatMessageCondition.addParams(conversationId);

        // The conversation row and all its messages are deleted by the same id.
        deleteAllByWhere(ChatConversation.class, chatConversationCondition.getWhereSql(),
                chatConversationCondition.getParams());
        deleteAllByWhere(ChatMessage.class, chatMessageCondition.getWhereSql(), chatMessageCondition.getParams());
    }
}
