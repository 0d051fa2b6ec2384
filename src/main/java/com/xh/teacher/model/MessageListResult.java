/*
 * Holds an array of message entries; each mixes creator and message fields as strings with
 * picture, reply and ups arrays whose element types come from MessagePicListResult,
 * ReplyMessageResult and UpsMessageResult.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class MessageListResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String aCreateTime, aId, aNickname, aUsername, ahImgLarge,
				ahImgNormal, ahImgSmall, cmClassId, cmCreateTime, cmCreatorId,
				cmId, cmIsPic, cmRange, cmStatus, cmTitle, cmType, cmeContent;
		public MessagePicListResult.ReturnResult[] picList;
		public ReplyMessageResult.ReturnResult[] replyList;
		public UpsMessageResult.ReturnResult[] upsList;
	}

	public ReturnResult[] returnResult;
}
