/*
 * Carries one BaseSchoolResult in returnResult, as a single object rather than an array.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class UpdateSchoolResult extends XhResult {
	public BaseSchoolResult returnResult;
}
