/*
 * Opens the same default database file that afinal uses in order to check whether a table exists,
 * and logs each SQL statement at debug level.
 */
package com.xh.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.tsz.afinal.db.table.TableInfo;

/**
 * afinal FinalDb 的精简版：SQL 日志、表是否存在
 */
public class XhFinalDb {
	/** afinal 的默认数据库 */
	private static final String DB_NAME = "afinal.db";

	private Context context;

	private XhFinalDb(Context context) {
		// Holds the application context so that an Activity passed in is not retained.
		this.context = context.getApplicationContext();
	}

	public static XhFinalDb create(Context context) {
		return new XhFinalDb(context);
	}

	public void debugSql(String sql) {
		Log.d("Debug SQL", ">>>>>>  " + sql);
	}

	/**
	 * 表是否存在（如 afinal FinalDb.create(context) 一样查 afinal 的默认数据库）
	 */
	public boolean tableIsExist(TableInfo table) {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		try {
			String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?";
			debugSql(sql + ":" + table.getTableName());
			Cursor cursor = db.rawQuery(sql, new String[] { table.getTableName() });
			// An empty cursor and a count of 0 both mean the table is absent.
			boolean exist = cursor.moveToNext() && cursor.getInt(0) > 0;
			cursor.close();
			return exist;
		} finally {
			// The database is closed even if the query throws.
			db.close();
		}
	}

	/**
	 * 加载一对多的子表数据：本应用的实体没有一对多关联，无可加载
	 */
	public void loadOneToMany(Object entity, Class<?> ownerClazz, Class<?> listItemClazz) {
	}
}
