/*
 * Checked exception raised when JSON parsing fails; it carries only the underlying cause.
 */
package com.xh.common.exception;

/**
 * JSON 解析失败
 */
public class JSONParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONParseException(Throwable cause) {
		super(cause);
	}
}
