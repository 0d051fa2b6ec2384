/*
 * Declares nothing beyond what AccountBaseResult already provides.
 */
package com.xh.teacher.model;

public class ModifyPasswordResult extends AccountBaseResult {
}
