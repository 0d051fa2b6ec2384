/*
 * Entity for tb_chat_message holding one chat message, incoming or outgoing, in a form shared by
 * the local database and the chat screens. Incoming messages come from a Rong IM Message through
 * the three-argument constructor and then get their body from the initMessageContent overload that
 * matches the message class. Outgoing messages are built from the current user and the typed
 * content with isSubmit "0", and updateChatMessage later marks them sent and stores the ids and
 * file addresses the server returns. Both paths derive conversationId the same way
 * ChatConversation derives its id, which links each message to its conversation row.
 */
package com.xh.teacher.bean;

import android.content.Context;

import com.xh.common.util.StringUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.message.XhFriendInvationMessage;
import com.xh.teacher.message.XhImageMessage;
import com.xh.teacher.message.XhTextMessage;
import com.xh.teacher.message.XhVoiceMessage;
import com.xh.teacher.model.SendMessageResult;
import com.xh.teacher.util.RongyunUtil;

import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 聊天信息 实体类
 */
@Table(name = "tb_chat_message")
public class ChatMessage implements Serializable {
   // 主键id，本地生成的唯一标识
   @Id(column = "id")
   private String id;
   // 消息所属 会话主键ID，由 belongUserUnioncode + conversationType + targetId 生成
   private String conversationId;
   // 消息ID，接收的消息以 r_ 开头，发送成功的消息以 s_ 开头
   private String msgId;
   // 会话号类型：private(单聊)，group(群组)，system(系统消息) 等
   private String conversationType;
   // 消息类型：XH:ImgMsg，XH:VcMsg 等
   private String objectName;
   // 消息所属用户的用户名
   private String belongUserUnioncode;
   // 消息 发送者的UserID
   private String senderId;
   // 消息 接收者的TargetID
   private String targetId;
   // 消息 接收时间
   private String receiveTime;
   // 消息 发送时间
   private String sentTime;
   // 消息 显示时间
   private String orderTime;
   // 是否已为该消息 是否为已读 状态 0 未读，1 已读
   private String isRead;
   // 消息是否有被提交到融云服务器：0 未提交，1 已提交
   private String isSubmit;
   // 消息 附加信息
   private String extra;
   // 消息 来源用户昵称
   private String userNickname;
   // 来源用户头像 大图
   private String userImgLarge;
   // 来源用户头像 中图
   private String userImgNormal;
   // 来源用户头像 小图
   private String userImgSmall;
   // 消息 标题名称
   private String titleName;
   // 消息 文本信息内容
   private String content;
   // 本地语音信息地址
   private String voiceLocalUrl;
   // 语音信息 服务器返回的文件名
   private String voiceRemoteUrl;
   // 语音信息 时长
   private String duration;
   // 图片信息 大图地址
   private String imageUriLarge;
   // 图片信息 小图地址
   private String imageUriSmall;
   /**
    * Set only by the friend-invitation overload of initMessageContent; every other path leaves it
    * null.
    */
   private String operation;

   public ChatMessage() {}

   /**
    * Builds the envelope of a received message: a fresh local id, a msgId made by prefixing the IM
    * message id with "r_" (for example 42 gives "r_42"), the mapped conversation type, sender,
    * target and times. Body fields such as content, images and the sender profile stay null until
    * the caller applies the matching initMessageContent.
    */
   public ChatMessage(Context context, io.rong.imlib.model.Message msg, String unioncode) {
      this.id = StringUtil.getUnicodeCheck(context);
      this.msgId = "r_" + msg.getMessageId();
      // Maps the SDK's type names onto the lower-case strings stored locally. A type that none of
      // the six branches matches leaves conversationType null, and that null then goes into
      // conversationId.
      String msgConversationType = msg.getConversationType().getName();
      if (msgConversationType.equals(Conversation.ConversationType.PRIVATE.getName())) {
         this.conversationType = "private";
      } else if (msgConversationType.equals(Conversation.ConversationType.GROUP.getName())) {
         this.conversationType = "group";
      } else if (msgConversationType.equals(Conversation.ConversationType.SYSTEM.getName())) {
         this.conversationType = "system";
      } else if (msgConversationType.equals(Conversation.ConversationType.DISCUSSION.getName())) {
         this.conversationType = "discussion";
      } else if (msgConversationType.equals(Conversation.ConversationType.CHATROOM.getName())) {
         this.conversationType = "chatroom";
      } else if (msgConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE.getName())) {
         this.conversationType = "customer_service";
      }
      this.objectName = msg.getObjectName();
      this.belongUserUnioncode = unioncode;
      this.senderId = msg.getSenderUserId();
      this.targetId = msg.getTargetId();
      this.receiveTime = XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", msg.getReceivedTime());
      this.sentTime = XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", msg.getReceivedTime());
      // Incoming messages are ordered by their arrival time.
      this.orderTime = receiveTime;
      // A received message starts unread but counts as submitted, because it already came from the
      // server.
      this.isRead = "0";
      this.isSubmit = "1";
      // Must stay after conversationType, targetId and belongUserUnioncode are assigned; if placed
      // earlier, it would read nulls.
      this.conversationId = RongyunUtil.getConversationId(belongUserUnioncode, conversationType, targetId);
   }

   /**
    * Builds a message the current user is about to send, with the caller supplying the local id in
    * unicode. user must be non-null, since its id, nickname and three avatar paths are copied. A
    * single Date feeds both times, so receiveTime, sentTime and orderTime are equal. The message
    * starts read and not submitted, and voiceRemoteUrl stays empty until updateChatMessage stores
    * the server's value.
    */
   public ChatMessage(User user, String unioncode, String unicode, String type, String targetId, String titleName,
         String objectName, String content, String extra, String filePath, String duration) {
      Date date = new Date();
      this.id = unicode;
      this.conversationType = type;
      this.objectName = objectName;
      this.belongUserUnioncode = unioncode;
      this.senderId = user.getId();
      this.targetId = targetId;
      this.titleName = titleName;
      this.receiveTime = XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", date);
      this.sentTime = XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", date);
      this.orderTime = sentTime;
      this.isRead = "1";
      this.isSubmit = "0";
      this.extra = extra;
      this.userNickname = user.getNickName();
      this.userImgLarge = user.getImageLargePath();
      this.userImgNormal = user.getImageNormalPath();
      this.userImgSmall = user.getImageSmallPath();
      this.content = content;
      this.voiceRemoteUrl = "";
      // filePath and duration are kept only for voice ("XH:VcMsg") and image ("XH:ImgMsg")
      // messages; any other objectName ignores both.
      if ("XH:VcMsg".equals(objectName)) {
         this.voiceLocalUrl = filePath;
         this.duration = duration;
      }
      if ("XH:ImgMsg".equals(objectName)) {
         // Until the upload returns, the one local file serves as both the large and the small
         // image.
         this.imageUriLarge = filePath;
         this.imageUriSmall = filePath;
      }
      this.conversationId = RongyunUtil.getConversationId(belongUserUnioncode, conversationType, targetId);
   }

   /**
    * Called once the server has accepted the message. msgId becomes "s_" plus the returned imId
    * (for example imId 42 gives "s_42"), and isSubmit turns to "1". The voice URL and both image
    * URIs are overwritten with the result's values, replacing the local path set by the
    * constructor.
    */
   public void updateChatMessage(SendMessageResult.ReturnResult result) {
      this.msgId = "s_" + result.imId;// 消息提交成功返回的
      this.isSubmit = "1";
      this.voiceRemoteUrl = result.imVoiceUrl;
      this.imageUriLarge = result.imImageUri;
      this.imageUriSmall = result.imImageSmallUri;
   }

   /**
    * Fills the body of a received text message: the text, extra data, the sender's nickname and
    * avatars, and the title that ChatConversation later takes as its title.
    */
   public void initMessageContent(XhTextMessage tm) {
      this.content = tm.getContent();// 消息文本内容
      this.extra = tm.getExtra();
      this.userNickname = tm.getUserNickname();
      this.userImgLarge = tm.getUserImgLarge();
      this.userImgNormal = tm.getUserImgNormal();
      this.userImgSmall = tm.getUserImgSmall();
      this.titleName = tm.getTitlename();
   }

   /**
    * Image variant: stores the two image URIs instead of text, so content keeps whatever value it
    * had.
    */
   public void initMessageContent(XhImageMessage im) {
      this.imageUriLarge = im.getImageUriLarge();
      this.imageUriSmall = im.getImageUriSmall();
      this.extra = im.getExtra();
      this.userNickname = im.getUserNickname();
      this.userImgLarge = im.getUserImgLarge();
      this.userImgNormal = im.getUserImgNormal();
      this.userImgSmall = im.getUserImgSmall();
      this.titleName = im.getTitlename();
   }

   /**
    * Voice variant: keeps both the local file and the remote URL plus the duration, along with the
    * text and the sender profile.
    */
   public void initMessageContent(XhVoiceMessage vm) {
      this.content = vm.getContent();
      this.voiceLocalUrl = vm.getLocalUrl();
      this.voiceRemoteUrl = vm.getVoiceUrl();
      this.duration = vm.getDuration();
      this.extra = vm.getExtra();
      this.userNickname = vm.getUserNickname();
      this.userImgLarge = vm.getUserImgLarge();
      this.userImgNormal = vm.getUserImgNormal();
      this.userImgSmall = vm.getUserImgSmall();
      this.titleName = vm.getTitlename();
   }

   /**
    * Friend-invitation variant, and the only path that sets operation.
    */
   public void initMessageContent(XhFriendInvationMessage vm) {
      this.content = vm.getContent();
      this.operation = vm.getOperation();
      this.extra = vm.getExtra();
      this.userNickname = vm.getUserNickname();
      this.userImgLarge = vm.getUserImgLarge();
      this.userImgNormal = vm.getUserImgNormal();
      this.userImgSmall = vm.getUserImgSmall();
      this.titleName = vm.getTitlename();
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getConversationId() {
      return conversationId;
   }

   public void setConversationId(String conversationId) {
      this.conversationId = conversationId;
   }

   public String getMsgId() {
      return msgId;
   }

   public void setMsgId(String msgId) {
      this.msgId = msgId;
   }

   public String getConversationType() {
      return conversationType;
   }

   public void setConversationType(String conversationType) {
      this.conversationType = conversationType;
   }

   public String getObjectName() {
      return objectName;
   }

   public void setObjectName(String objectName) {
      this.objectName = objectName;
   }

   public String getBelongUserUnioncode() {
      return belongUserUnioncode;
   }

   public void setBelongUserUnioncode(String belongUserUnioncode) {
      this.belongUserUnioncode = belongUserUnioncode;
   }

   public String getSenderId() {
      return senderId;
   }

   public void setSenderId(String senderId) {
      this.senderId = senderId;
   }

   public String getTargetId() {
      return targetId;
   }

   public void setTargetId(String targetId) {
      this.targetId = targetId;
   }

   public String getExtra() {
      return extra;
   }

   public void setExtra(String extra) {
      this.extra = extra;
   }

   public String getUserNickname() {
      return userNickname;
   }

   public void setUserNickname(String userNickname) {
      this.userNickname = userNickname;
   }

   public String getUserImgLarge() {
      return userImgLarge;
   }

   public void setUserImgLarge(String userImgLarge) {
      this.userImgLarge = userImgLarge;
   }

   public String getUserImgNormal() {
      return userImgNormal;
   }

   public void setUserImgNormal(String userImgNormal) {
      this.userImgNormal = userImgNormal;
   }

   public String getUserImgSmall() {
      return userImgSmall;
   }

   public void setUserImgSmall(String userImgSmall) {
      this.userImgSmall = userImgSmall;
   }

   public String getTitleName() {
      return titleName;
   }

   public void setTitleName(String titleName) {
      this.titleName = titleName;
   }

   public String getReceiveTime() {
      return receiveTime;
   }

   public void setReceiveTime(String receiveTime) {
      this.receiveTime = receiveTime;
   }

   public String getSentTime() {
      return sentTime;
   }

   public void setSentTime(String sentTime) {
      this.sentTime = sentTime;
   }

   public String getOrderTime() {
      return orderTime;
   }

   public void setOrderTime(String orderTime) {
      this.orderTime = orderTime;
   }

   public String getIsRead() {
      return isRead;
   }

   public void setIsRead(String isRead) {
      this.isRead = isRead;
   }

   public String getIsSubmit() {
      return isSubmit;
   }

   public void setIsSubmit(String isSubmit) {
      this.isSubmit = isSubmit;
   }

   public String getContent() {
      return content;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public String getVoiceLocalUrl() {
      return voiceLocalUrl;
   }

   public void setVoiceLocalUrl(String voiceLocalUrl) {
      this.voiceLocalUrl = voiceLocalUrl;
   }

   public String getVoiceRemoteUrl() {
      return voiceRemoteUrl;
   }

   public void setVoiceRemoteUrl(String voiceRemoteUrl) {
      this.voiceRemoteUrl = voiceRemoteUrl;
   }

   public String getDuration() {
      return duration;
   }

   public void setDuration(String duration) {
      this.duration = duration;
   }

   public String getImageUriLarge() {
      return imageUriLarge;
   }

   public void setImageUriLarge(String imageUriLarge) {
      this.imageUriLarge = imageUriLarge;
   }

   public String getImageUriSmall() {
      return imageUriSmall;
   }

   public void setImageUriSmall(String imageUriSmall) {
      this.imageUriSmall = imageUriSmall;
   }

   public String getOperation() {
      return operation;
   }

   public void setOperation(String operation) {
      this.operation = operation;
   }
}
