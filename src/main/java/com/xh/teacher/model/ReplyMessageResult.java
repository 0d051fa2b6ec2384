/*
 * Holds a single reply entry made only of string fields, one of them cmcType;
 * ReplyMessageListResult and the replyList in MessageListResult reuse its nested ReturnResult as
 * their element type.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class ReplyMessageResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String cmcContent, cmcCreateTime, cmcCreatorHeadImgLarge, cmcCreatorHeadImgNormal, cmcCreatorHeadImgSmall, cmcCreatorId, cmcCreatorNickname, cmcCreatorUsername, cmcId, cmcMessageId, cmcParentId, cmcRootId, cmcStatus, cmcTargetAccountId, cmcTargetHeadImgLarge, cmcTargetHeadImgNormal, cmcTargetHeadImgSmall, cmcTargetNickname, cmcTargetUsername, cmcType;
	}
	
	public ReturnResult returnResult;
}
