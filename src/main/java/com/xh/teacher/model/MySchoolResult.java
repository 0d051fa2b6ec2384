/*
 * Groups BaseSchoolResult entries by province, as an array of entries that each hold a province
 * id, a province name and a schoolList.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class MySchoolResult extends XhResult {
	public static class ReturnResult implements JSONBean {
		public String provinceId, provinceName;
		public BaseSchoolResult[] schoolList;
	}

	public ReturnResult[] returnResult;
}
