/*
 * Add-message response: returnResult combines the author's account fields with the message's
 * cm-prefixed fields and three nested lists. The nested lists reuse other results' ReturnResult
 * types. GetMessageByIdResult declares the same field set as a separate type, so a change here may
 * need mirroring there.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class AddMessageResult extends XhResult {

    public static class ReturnResult implements JSONBean {

        public String aCreateTime; // 注册时间

        public String aId; // 用户Id

        public String aNickname; // 昵称

        public String aUsername; // 手机号

        public String ahImgLarge; // 大头贴

        public String ahImgNormal; // 中头贴

        public String ahImgSmall; // 小头贴

        // 消息相关
        public String cmClassId;// 班级Id（0所有）

        public String cmCreateTime;// 创建时间

        public String cmCreatorId;// 创建者Id（系统0，其他用户为其UserId）

        public String cmId;// 留言Id

        public String cmIsPic;// 是否图片（0否，1是）

        public String cmRange;// 范围（1全校2班级）

        public String cmStatus;// 状态（0已删除，1未删除）

        public String cmTitle;// 标题

        public String cmType;// 代表什么消息（0一般，1代表家校互动）

        public String cmeContent;// 留言内容（如果是图片含义：内容，短描述,图片赋空）

        /**
         * These element types come from UpsMessageResult, ReplyMessageResult and
         * MessagePicListResult, so edits to those classes change the shape of this payload too.
         */
        public UpsMessageResult.ReturnResult[] upsList;

        public ReplyMessageResult.ReturnResult[] replyList;

        public MessagePicListResult.ReturnResult[] picList;

    }

    public AddMessageResult.ReturnResult returnResult;
}
