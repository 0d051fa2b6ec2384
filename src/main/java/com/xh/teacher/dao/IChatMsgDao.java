package com.xh.teacher.dao;

import com.xh.common.dao.IBaseDao;
import com.xh.teacher.bean.ChatConversation;
import com.xh.teacher.bean.ChatMessage;

import java.util.List;

/**
 * Description:即时通讯消息回话DAO接口定义
 */
public interface IChatMsgDao extends IBaseDao {
    /**
     * 保存即时通讯消息
     * @param belongUserUnioncode 所属用户
     * @param conversationImgHead 回话图片
     * @param message 消息对象
     */
    public void addChatMessage(String belongUserUnioncode, String conversationImgHead, ChatMessage message);

    /**
     * 删除保存的即时通讯消息
     * @param belongUserUnioncode 所属用户
     * @param message 消息对象
     */
    public void deleteChatMessage(String belongUserUnioncode, ChatMessage message);

    /**
     * 查询数据本地保存的即时即时通讯消息列表
     * @param conversationId 回话ID
     * @return 数据库中指定对话消息列表
     */
    public List<ChatMessage> queryChatMessageList(String conversationId);

    /**
     * 查询本地保存的即时通讯会话消息列表
     * @param belongUserUnioncode 所属用户
     * @param conversationTypeList 回话类型列表
     * @return 数据库中保存的对话列表
     */
    public List<ChatConversation> queryConversationList(String belongUserUnioncode, List<String> conversationTypeList);

    /**
     * 清除对话数据的未读消息数
     * @param conversationId 回话id
     */
    public void clearConversationUnreadCount(String conversationId);

    /**
     * 清空回话数据
     * @param conversationId 回话id
     */
    public void clearConversationData(String conversationId);

    /**
     * 删除回话数据
     * @param conversationId 回话id
     */
    public void deleteConversation(String conversationId);
}
