/*
 * A separate type that takes everything from AccountBaseResult and declares nothing of its own.
 */
package com.xh.teacher.model;

public class LoginResult extends AccountBaseResult {
}
