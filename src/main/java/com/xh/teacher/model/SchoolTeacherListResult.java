/*
 * Carries an array of BaseTeacherResult entries in returnResult and adds no logic.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class SchoolTeacherListResult extends XhResult {
	public BaseTeacherResult[] returnResult;
}
