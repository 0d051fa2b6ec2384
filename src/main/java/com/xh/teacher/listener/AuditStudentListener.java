/*
 * Two callbacks keyed by an id. Both bodies are empty, so subclasses override only what they need.
 */
package com.xh.teacher.listener;

public class AuditStudentListener {
	public void sure(String id) {

	}

	public void result(String id) {

	}
}
