/*
 * Holds an array of entries, each with ten strings; QueryMyChatListResult reuses this nested type
 * for applyList.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class QueryMyFriendApplyResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String aCreateTime, aNickname, aUsername, afaApplyUserId, afaExtra, afaId, afaStatus,
				ahImgLarge, ahImgNormal, ahImgSmall;
	}

	public ReturnResult[] returnResult;
}
