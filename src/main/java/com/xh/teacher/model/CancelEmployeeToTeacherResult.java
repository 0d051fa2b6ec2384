/*
 * Response whose returnResult is an array of BaseTeacherResult records.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class CancelEmployeeToTeacherResult extends XhResult {
    
    public BaseTeacherResult[] returnResult;
}
