/*
 * Response whose returnResult is an array of BaseTeacherResult records.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class DeleteSchoolTeacherResult extends XhResult {
    
    public BaseTeacherResult[] returnResult;
}
