/*
 * Creates and migrates an SQLite database from statements supplied by a properties object, logging
 * each statement through the XhFinalDb debug hook. On creation it runs the create list. On a
 * version change it replays the update lists whose keys fall between the old and new versions. A
 * synchronized flag gives callers an exclusive "executing" slot and makes them wait while another
 * holder has it.
 */
package com.xh.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.db.sqlite.SqlInfo;

public class BaseDBHelper extends SQLiteOpenHelper {
	private boolean isExecuting=false;
	
	private BaseDbProperties dbProperties;
	
	public XhFinalDb finalDb;
	
	public BaseDBHelper(Context context, String name, int version, BaseDbProperties dbProperties) {
		super(context, name, null, version);
		
		this.dbProperties = dbProperties;
		
		finalDb = XhFinalDb.create(context);
	}

	public synchronized boolean isExecuting() {
		return isExecuting;
	}

	public synchronized void setIsExecuting(boolean isExecuting) {
		// Only a request to set true blocks, and only while the flag is already true. Setting
		// false never waits, and notifyAll wakes the blocked setters. An interrupt is printed and
		// the wait continues.
		while (isExecuting && this.isExecuting) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.isExecuting = isExecuting;
		notifyAll();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			List<Object> createSqls = dbProperties.getCreateSqls();
			if (createSqls != null) {
				// Entries that are neither String nor SqlInfo are skipped without notice.
				for (Object sql : createSqls) {
					if (sql instanceof String) {
						finalDb.debugSql(sql.toString());
						db.execSQL(sql.toString());
					} else if (sql instanceof SqlInfo){
						SqlInfo sqlInfo = (SqlInfo) sql;
						finalDb.debugSql(sqlInfo.getSql());
						db.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgsAsArray());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing aborts onCreate, so SQLiteOpenHelper does not record the version.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			LinkedHashMap<Integer, List<String>> updateSqls = dbProperties.getUpdateSqls();
			finalDb.debugSql("onUpgrade"+updateSqls.size()+":"+oldVersion + "-" + newVersion);
			Set<Map.Entry<Integer, List<String>>> entries = updateSqls.entrySet();
			for (Map.Entry<Integer, List<String>> entry : entries) {
				Integer key = entry.getKey();
				// With old 2 and new 4, keys 3 and 4 run in the map's insertion order, not sorted
				// by key.
				if (key > oldVersion && key <= newVersion) {
					List<String> sqls = entry.getValue();
					for (String sql : sqls) {
						finalDb.debugSql(key + ":" + sql.toString());
						db.execSQL(sql.toString());
					}
				}
			}
		}
	}

	public BaseDbProperties getDbProperties() {
		return dbProperties;
	}
}
