/*
 * ProgressDialog subclass whose constructor sets the message shown while waiting.
 */
package com.xh.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载等待框
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
	}
}
