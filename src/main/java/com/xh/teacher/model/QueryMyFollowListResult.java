/*
 * Holds an array of entries, each with ten account and relation strings; QueryMyChatListResult
 * reuses this nested type for friendFollowList.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class QueryMyFollowListResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String aCreateTime, aId, aNickname, aUnionCode, aUsername, ahImgLarge, ahImgNormal,
				ahImgSmall, asIsGetMessage, asRelation;
	}

	public ReturnResult[] returnResult;
}
