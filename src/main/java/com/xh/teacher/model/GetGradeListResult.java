/*
 * Grade-list response; returnResult is an array of BaseGradeResult pairs.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class GetGradeListResult extends XhResult {

    public BaseGradeResult[] returnResult;
}
