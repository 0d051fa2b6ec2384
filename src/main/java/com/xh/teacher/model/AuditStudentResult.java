/*
 * Student-audit response; returnResult holds one BaseAuditStudentResult record.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class AuditStudentResult extends XhResult {

    public BaseAuditStudentResult returnResult;
}
