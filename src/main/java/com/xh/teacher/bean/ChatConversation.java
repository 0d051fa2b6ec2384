/*
 * Entity for tb_chat_conversation holding one row per chat as the local conversation list shows
 * it: who owns it, the kind and partner of the chat, an unread count and a copy of the latest
 * message. The constructor fixes the identity fields and derives the primary key from them.
 * initLastMessage then copies a summary from a ChatMessage, and setters adjust the rest, such as
 * the unread count and the last received message id.
 */
package com.xh.teacher.bean;

import com.xh.teacher.util.RongyunUtil;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 我的聊天 实体类
 */
@Table(name = "tb_chat_conversation")
public class ChatConversation {
   // 主键id，由belongUserUnioncode + conversationType + targetId 生成
   @Id(column = "id")
   private String id;
   /**
    * Owner of the row. Together with conversationType and targetId it forms the primary key, so
    * the same partner yields a separate row for each owning user.
    */
   private String belongUserUnioncode;
   // 会话类型：private(单聊)，group(群组)，system(系统消息) 等
   private String conversationType;
   // 聊天对象的ID
   private String targetId;
   // 会话标题，取自最新一条消息的标题名称
   private String conversationTitle;
   // 会话头像
   private String conversationImgHead;
   // 未读消息的总数
   private int unreadMessageCount;
   // 最新一条收信息的id，用来比较是否收到服务器的新消息用
   private String lastReceiveMsgId;
   // 会话 最新一条信息的id
   private String lastMessageId;
   // 最新一条信息 发送者昵称
   private String lastNickname;
   // 最新一条信息 发送者ID
   private String lastSenderId;
   // 消息 类型：XH:ImgMsg，XH:VcMsg 等
   private String lastObjectName;
   // 消息 的内容
   private String lastContent;
   // 最新一条信息 发送者头像
   private String lastSenderImgLarge;
   // 消息时间
   private String lastTime;

   public ChatConversation() {}

   /**
    * Derives the key with RongyunUtil.getConversationId from the same three values, in the same
    * order, that ChatMessage uses for its conversationId, so a conversation and its messages match
    * by that key. The unread count starts at zero, and the last-message fields, the title and
    * lastReceiveMsgId stay null until set.
    */
   public ChatConversation(String unionCode, String conversationType, String targetId, String conversationImgHead) {
      this.id = RongyunUtil.getConversationId(unionCode, conversationType, targetId);
      this.belongUserUnioncode = unionCode;
      this.targetId = targetId;
      this.conversationType = conversationType;
      this.unreadMessageCount = 0;
      this.conversationImgHead = conversationImgHead;
   }

   /**
    * Copies the summary of the given message into the last-message fields and replaces the title
    * with the message's title name; a null message leaves everything unchanged. lastTime takes the
    * message's orderTime, which ChatMessage sets to the receive time for incoming messages and the
    * send time for outgoing ones. unreadMessageCount and lastReceiveMsgId are not touched here, so
    * the caller must update them separately.
    */
   public void initLastMessage(ChatMessage message) {
      if (message != null) {
         this.lastMessageId = message.getId();
         this.lastObjectName = message.getObjectName();
         this.lastSenderId = message.getSenderId();
         this.lastNickname = message.getUserNickname();
         this.lastContent = message.getContent();
         this.lastSenderImgLarge = message.getUserImgLarge();
         this.lastTime = message.getOrderTime();
         this.conversationTitle = message.getTitleName();
      }
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getConversationType() {
      return conversationType;
   }

   public void setConversationType(String conversationType) {
      this.conversationType = conversationType;
   }

   public String getTargetId() {
      return targetId;
   }

   public void setTargetId(String targetId) {
      this.targetId = targetId;
   }

   public String getBelongUserUnioncode() {
      return belongUserUnioncode;
   }

   public void setBelongUserUnioncode(String belongUserUnioncode) {
      this.belongUserUnioncode = belongUserUnioncode;
   }

   public String getConversationTitle() {
      return conversationTitle;
   }

   public void setConversationTitle(String conversationTitle) {
      this.conversationTitle = conversationTitle;
   }

   public String getConversationImgHead() {
      return conversationImgHead;
   }

   public void setConversationImgHead(String conversationImgHead) {
      this.conversationImgHead = conversationImgHead;
   }

   public String getLastReceiveMsgId() {
      return lastReceiveMsgId;
   }

   public void setLastReceiveMsgId(String lastReceiveMsgId) {
      this.lastReceiveMsgId = lastReceiveMsgId;
   }

   public int getUnreadMessageCount() {
      return unreadMessageCount;
   }

   public void setUnreadMessageCount(int unreadMessageCount) {
      this.unreadMessageCount = unreadMessageCount;
   }

   public String getLastMessageId() {
      return lastMessageId;
   }

   public void setLastMessageId(String lastMessageId) {
      this.lastMessageId = lastMessageId;
   }

   public String getLastNickname() {
      return lastNickname;
   }

   public void setLastNickname(String lastNickname) {
      this.lastNickname = lastNickname;
   }

   public String getLastSenderId() {
      return lastSenderId;
   }

   public void setLastSenderId(String lastSenderId) {
      this.lastSenderId = lastSenderId;
   }

   public String getLastObjectName() {
      return lastObjectName;
   }

   public void setLastObjectName(String lastObjectName) {
      this.lastObjectName = lastObjectName;
   }

   public String getLastContent() {
      return lastContent;
   }

   public void setLastContent(String lastContent) {
      this.lastContent = lastContent;
   }

   public String getLastSenderImgLarge() {
      return lastSenderImgLarge;
   }

   public void setLastSenderImgLarge(String lastSenderImgLarge) {
      this.lastSenderImgLarge = lastSenderImgLarge;
   }

   public String getLastTime() {
      return lastTime;
   }

   public void setLastTime(String lastTime) {
      this.lastTime = lastTime;
   }

}
