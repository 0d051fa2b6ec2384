/*
 * Holds an array of picture entries; every field is a string except cmpOrder, which is a boxed
 * Integer.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class MessagePicListResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String cmpCreateTime, cmpId, cmpMessageId, cmpStatus,
				cmpUrlNormal, cmpUrlOriginal, cmpUrlSmall;
		/**
		 * A boxed Integer, so it can be null; unboxing a null throws a NullPointerException.
		 */
		public Integer cmpOrder;
	}

	public ReturnResult[] returnResult;
}
