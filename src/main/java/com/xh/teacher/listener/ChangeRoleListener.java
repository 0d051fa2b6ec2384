/*
 * Receives the chosen role string. Subclasses override the empty body.
 */
package com.xh.teacher.listener;

public class ChangeRoleListener {
	public void onRoleSelected(String role) {
	}
}
