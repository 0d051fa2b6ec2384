/*
 * Carries one BaseClassResult in returnResult, as a single object rather than an array.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class UpdateClassTeacherResult extends XhResult {
	public BaseClassResult returnResult;
}
