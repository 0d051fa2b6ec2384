/*
 * Declares nothing and relies entirely on AccountBaseResult.
 */
package com.xh.teacher.model;

public class UpdateAccountResult extends AccountBaseResult {
}
