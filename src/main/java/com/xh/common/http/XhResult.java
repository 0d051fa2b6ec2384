/*
 * JSON envelope fields shared by every reply: status, message and error code.
 */
package com.xh.common.http;

import com.xh.common.json.JSONBean;

public class XhResult implements JSONBean{
	public int result;
	public String msg;
	public int errorCode;
}
