/*
 * Cancel-institution response; reuses InstitutionBaseResult's single institution payload
 * unchanged.
 */
package com.xh.teacher.model;

public class CancelInstitutionResult extends InstitutionBaseResult {
    
 
}
