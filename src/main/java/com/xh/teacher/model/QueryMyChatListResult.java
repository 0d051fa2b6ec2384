/*
 * Holds one object that combines three arrays, with element types taken from
 * QueryMyFriendApplyResult, QueryMyFollowListResult and QueryGroupListResult.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class QueryMyChatListResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public QueryMyFriendApplyResult.ReturnResult[] applyList;
		public QueryMyFollowListResult.ReturnResult[] friendFollowList;
		public QueryGroupListResult.ReturnResult[] groupList;
	}

	public ReturnResult returnResult;
}
