/*
 * A distinct type inheriting all of AccountBaseResult and adding nothing.
 */
package com.xh.teacher.model;

public class MobileUnbindResult extends AccountBaseResult {
}
