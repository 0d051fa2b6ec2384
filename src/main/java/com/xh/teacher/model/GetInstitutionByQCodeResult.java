/*
 * Institution lookup by QCode; reuses InstitutionBaseResult's payload unchanged.
 */
package com.xh.teacher.model;

public class GetInstitutionByQCodeResult extends InstitutionBaseResult {
    
 
}
