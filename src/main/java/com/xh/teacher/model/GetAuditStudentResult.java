/*
 * Audit-list response; returnResult is an array of BaseAuditStudentResult records.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class GetAuditStudentResult extends XhResult {
    
    public BaseAuditStudentResult[] returnResult;
}
