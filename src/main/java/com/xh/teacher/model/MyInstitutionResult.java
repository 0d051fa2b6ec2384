/*
 * Declares nothing beyond what InstitutionBaseResult already provides.
 */
package com.xh.teacher.model;

public class MyInstitutionResult extends InstitutionBaseResult {
}
