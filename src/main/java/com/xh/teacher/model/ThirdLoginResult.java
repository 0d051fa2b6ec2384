/*
 * A distinct type that inherits AccountBaseResult unchanged.
 */
package com.xh.teacher.model;

public class ThirdLoginResult extends AccountBaseResult {
}
