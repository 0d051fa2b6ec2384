/*
 * A distinct result type that inherits everything from InstitutionBaseResult and adds nothing.
 */
package com.xh.teacher.model;

public class JoinInstitutionResult extends InstitutionBaseResult {
}
