/*
 * Holds a single message object, not an array, whose twelve fields are all strings, so anything
 * numeric or time-like must be parsed by the caller.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class SendMessageResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String imClassify, imContent, imCreateTime, imDuration, imFromUserId, imId, imImageSmallUri,
				imImageUri, imObjectName, imTargetId, imTargetUnionCode, imVoiceUrl;
	}
	
	public ReturnResult returnResult;
}
