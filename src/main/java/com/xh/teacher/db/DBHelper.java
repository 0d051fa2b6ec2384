/*
 * Provides a process-wide singleton database helper that passes a fixed file name, schema version
 * 15 and DBProperties to BaseDBHelper.
 */
package com.xh.teacher.db;

import android.content.Context;

import com.xh.common.db.BaseDBHelper;

/**
 * 数据库帮助类（表结构与升级见DBProperties）
 */
public class DBHelper extends BaseDBHelper {
	private static final String DB_NAME = "xh_homeschool_teacher.db";
	private static final int DB_VERSION = 15;

	private static DBHelper mIns;

	private DBHelper(Context context) {
		super(context, DB_NAME, DB_VERSION, DBProperties.ins(context));
	}

	public static synchronized DBHelper ins(Context context) {
		if (mIns == null) {
			// Keeps the application context rather than the caller's, so the singleton never holds
			// on to an Activity.
			mIns = new DBHelper(context.getApplicationContext());
		}
		return mIns;
	}
}
