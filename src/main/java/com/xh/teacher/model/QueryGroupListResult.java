/*
 * Holds an array of group entries, each with exactly two strings, gId and gGroupName.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class QueryGroupListResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String gGroupName, gId;
	}

	public ReturnResult[] returnResult;
}
