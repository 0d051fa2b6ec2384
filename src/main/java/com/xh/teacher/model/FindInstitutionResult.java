/*
 * Institution search response; returnResult is an array of InstitutionBaseResult.ReturnResult
 * entries.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class FindInstitutionResult extends XhResult {
    
    public InstitutionBaseResult.ReturnResult[] returnResult;
}
