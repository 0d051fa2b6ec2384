/*
 * Holds a single entry of nine strings; UpsMessageListResult and MessageListResult reuse its
 * nested type as their element type.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class UpsMessageResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String aId, aNickname, aUsername, ahImgLarge, ahImgNormal, ahImgSmall, cmuCreateTime,
				cmuId, cmuMessageId;
	}
	
	public ReturnResult returnResult;
}
