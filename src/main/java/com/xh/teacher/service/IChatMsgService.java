package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.ChatConversation;
import com.xh.teacher.bean.ChatMessage;

import java.util.List;

/**
 * 聊天信息
 * 
 * @ClassName: IChatMsgService
 */
public interface IChatMsgService extends IBaseService {

    /**
     * 获取聊天消息会话列表
     * @param userId 聊天用户ID
     * @return 聊天消息会话列表
     */
    List<ChatConversation> queryConversationList(String userId, List<String> friendIdList);

    /**
     * 添加聊天消息
     * @param userId 聊天用户ID
     * @param receiver 接收者
     * @param chatMessage 聊天消息Bean
     */
    void addChatMessage(String userId, String receiver, ChatMessage chatMessage);

    /**
     * 查询聊天消息列表
     * @param conversationId
     * @return
     */
    List<ChatMessage> queryChatMessageList(String conversationId);
    
    /**
     * 删除聊天消息
     * @param conversationId
     * @param message
     */
    void deleteChatMessage(String conversationId, ChatMessage message);

    /**
     * 删除聊天会话
     * @param conversationId
     */
    void deleteConversation(String conversationId);
    
    /**
     * 清除会话未读数
     * @param conversationId
     */
    void clearConversationUnreadCount (String conversationId);

    /**
     * 清除会话数据
     * @param conversationId
     */
    void clearConversationData (String conversationId);
}
