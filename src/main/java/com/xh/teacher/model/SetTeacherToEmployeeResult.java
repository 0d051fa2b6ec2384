/*
 * Carries an array of BaseTeacherResult, the same shape as SchoolTeacherListResult.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class SetTeacherToEmployeeResult extends XhResult {
	public BaseTeacherResult[] returnResult;
}
