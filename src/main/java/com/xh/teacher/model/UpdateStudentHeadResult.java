/*
 * Holds a single object of four strings: shId plus the large, normal and small shImg fields.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class UpdateStudentHeadResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String shId, shImgLarge, shImgNormal, shImgSmall;
	}
	
	public ReturnResult returnResult;
}
