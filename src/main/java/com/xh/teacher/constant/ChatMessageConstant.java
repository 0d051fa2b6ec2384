/*
 * Defines string codes for chat. It names six conversation types, the object names of four message
 * kinds, a send type ("0" text, "1" image, "2" voice), a send classification ("0" private, "1"
 * group), read and submit flags, and operation codes. TXT_MSG, IMG_MSG and VC_MSG appear both in
 * ObjectName, with "XH:" prefixed values, and in ChatMessageSendType, with digit values, so always
 * qualify them by the nested interface.
 */
package com.xh.teacher.constant;

/**
 * 聊天信息相关常量
 */
public interface ChatMessageConstant {

    /**
     * 会话类型
     */
    public interface ConversationType {
        /**
         * The values are lowercase words, with an underscore joining the words of the two-word
         * types.
         */
        String SYSTEM = "system";
        String PRIVATE = "private";
        String GROUP = "group";
        String DISCUSSION = "discussion";
        String CUSTOMER_SERVICE = "customer_service";
        String CHATROOM = "chatroom";
    }

    /**
     * 类型名称 , 聊天
     */
    public interface ObjectName {
        /**
         * 文本消息
         */
        String TXT_MSG = "XH:TxtMsg";
        /**
         * 图片消息
         */
        String IMG_MSG = "XH:ImgMsg";
        /**
         * 语音消息
         */
        String VC_MSG = "XH:VcMsg";
        /**
         * 好友邀请消息
         */
        String FRIEND_INVATION_MSG = "XH:FriendInvationMsg";
    }


    /**
     * 消息类型
     */
    public interface ChatMessageSendType {
        /**
         * 文本消息
         */
        String TXT_MSG = "0";
        /**
         * 图片消息
         */
        String IMG_MSG = "1";
        /**
         * 语音消息
         */
        String VC_MSG = "2";
    }

    /**
     * 消息发送分类
     */
    public interface ChatMessageSendClassify {
        /**
         * 私聊消息
         */
        String PRIVATE = "0";
        /**
         * 群聊消息
         */
        String GROUP = "1";
    }

    /**
     * 是否已读
     */
    public interface IsRead {
        /**
         * The read flag is a string, "0" for unread and "1" for read.
         */
        String NO = "0";
        String YES = "1";
    }

    /**
     * 是否已经提交(沟通后)
     */
    public interface IsSubmit {
        /**
         * Uses the same "0"/"1" string pattern as IsRead.
         */
        String NO = "0";
        String YES = "1";
    }

    /**
     * 操作码
     */
    public interface Operation {
        /**
         * These values are identical to FriendConstant.Operation: op1 apply, op2 agree and op3
         * refuse.
         */
        String APPLY = "op1";// 申请
        String AGREE = "op2";// 同意
        String REFUSE = "op3";// 拒绝
    }
}
