/*
 * i goes through BaseLogUtil; d and e log through Android's Log under one tag, and String.valueOf
 * turns null into "null".
 */
package com.xh.teacher.util;

import android.util.Log;

import com.xh.common.util.BaseLogUtil;

/**
 * 日志工具
 */
public class LogUtil {
	private static final String TAG = "xh_teacher";

	public static void i(String msg) {
		BaseLogUtil.i(msg);
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
