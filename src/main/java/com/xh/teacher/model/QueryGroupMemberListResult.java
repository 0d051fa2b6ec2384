/*
 * Carries an array whose element type is borrowed from FriendBaseResult.ReturnResult.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class QueryGroupMemberListResult extends XhResult {
	public FriendBaseResult.ReturnResult[] returnResult;
}
