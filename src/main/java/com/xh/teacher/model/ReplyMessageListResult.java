/*
 * Carries an array of ReplyMessageResult.ReturnResult, the same element type that
 * MessageListResult uses for replyList.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class ReplyMessageListResult extends XhResult {
	public ReplyMessageResult.ReturnResult[] returnResult;
}
