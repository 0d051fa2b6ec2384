/*
 * Bundles a comment, the replier's account fields, a class message and an opType string into one
 * bean that implements JSONBean directly rather than extending XhResult.
 */
package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

public class NoticeReplyMessageResult implements JSONBean {
	/**
	 * Has the same string fields as ReplyMessageResult.ReturnResult except cmcType, yet it is a
	 * separate type, so neither can stand in for the other.
	 */
	public static class Comment implements JSONBean {
		public String cmcContent, cmcCreateTime, cmcCreatorHeadImgLarge, cmcCreatorHeadImgNormal,
				cmcCreatorHeadImgSmall, cmcCreatorId, cmcCreatorNickname, cmcCreatorUsername, cmcId,
				cmcMessageId, cmcParentId, cmcRootId, cmcStatus, cmcTargetAccountId, cmcTargetHeadImgLarge,
				cmcTargetHeadImgNormal, cmcTargetHeadImgSmall, cmcTargetNickname, cmcTargetUsername;
	}
	public static class Replier implements JSONBean {
		public String aCreateTime, aId, aNickname, aUsername, ahImgLarge, ahImgNormal, ahImgSmall;
	}
	/**
	 * Unlike the class message in NoticeAddMessageResult, this one has no cmeContent field.
	 */
	public static class ClassMessage implements JSONBean {
		public String cmClassId, cmCreateTime, cmCreatorId, cmId, cmIsPic, cmRange, cmStatus, cmTitle,
				cmType;
	}
	public Comment comment;
	public Replier replier;
	public ClassMessage classMessage;
	public String opType;
}
