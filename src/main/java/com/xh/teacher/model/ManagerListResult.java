/*
 * Carries an array of BaseManagerResult entries in returnResult and adds no logic.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class ManagerListResult extends XhResult {
	public BaseManagerResult[] returnResult;
}
