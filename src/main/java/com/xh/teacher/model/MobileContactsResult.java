/*
 * Holds an array of entries with four strings each; isFriend and isRegist are strings, not
 * booleans.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class MobileContactsResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String isFriend, isRegist, number, numberAccountId;
	}

	public ReturnResult[] returnResult;
}
