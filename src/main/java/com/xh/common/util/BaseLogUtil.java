/*
 * Writes info-level logcat messages under one fixed tag shared by all callers.
 */
package com.xh.common.util;

import android.util.Log;

public class BaseLogUtil {
	private static final String TAG = "HOMESCHOOL";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
