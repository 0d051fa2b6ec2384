/*
 * Inherits all of AccountBaseResult and adds no fields.
 */
package com.xh.teacher.model;

public class ParentRegistResult extends AccountBaseResult {
}
