/*
 * Carries an array of UpsMessageResult.ReturnResult, the element type that MessageListResult uses
 * for upsList.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class UpsMessageListResult extends XhResult {
	public UpsMessageResult.ReturnResult[] returnResult;
}
