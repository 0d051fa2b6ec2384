/*
 * Data access over SQLite through a BaseDBHelper, in two families of methods. The ContentValues
 * and map methods open a database, run one insert, delete, update or query, close it, and on any
 * exception return -1, false or an empty collection. The entity and SqlInfo methods get SQL from
 * XhSqlBuilder and run it under the helper's isExecuting flag. They poll until the flag clears,
 * set it, work, and clear it again in finally. Each method opens and closes its own database
 * handle, and list saves run all their statements in one transaction.
 */
package com.xh.common.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xh.common.dao.IBaseDao;
import com.xh.common.db.BaseDBHelper;
import com.xh.common.db.CursorUtils;
import com.xh.common.db.XhFinalDb;
import com.xh.common.db.XhSqlBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.SqlInfo;
import net.tsz.afinal.db.table.Id;
import net.tsz.afinal.db.table.TableInfo;

public class BaseDaoImpl implements IBaseDao {

	/**
	 * Supplies database handles and holds the isExecuting flag shared by every guarded method.
	 */
	protected BaseDBHelper helper = null;
	/**
	 * Taken from the helper. It logs SQL, checks whether a table exists and maps cursor rows to
	 * entities.
	 */
	protected XhFinalDb finalDb;
	public BaseDaoImpl(Context context, BaseDBHelper helper){
		this.helper = helper;
		finalDb = helper.finalDb;
	}

	@Override
	public long addObject(String tableName, ContentValues cv) {
		// Stays -1 when the insert throws; SQLiteDatabase.insert also returns -1 on failure.
		long result = -1;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			result = db.insert(tableName, null, cv);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	@Override
	public boolean deleteObject(String tableName, String selection, String[] selectionArgs) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			int rowCount = db.delete(tableName, selection, selectionArgs);
			// true only when at least one row was deleted; zero matches and exceptions both give
			// false.
			if (rowCount > 0) {
				flag = true;
			}
		} catch (Exception e) {
		} finally{
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	@Override
	public boolean updateObject(String tableName, ContentValues cv, String selection, String[] selectionArgs) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			int rowCount = db.update(tableName, cv, selection, selectionArgs);
			// true only when at least one row changed.
			if (rowCount > 0) {
				flag = true;
			}
		} catch (Exception e) {
		} finally{
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	@Override
	public Map<String, String> viewObject(String tableName, String selection, String[] selectionArgs) {
		Map<String, String> map = new HashMap<String, String>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// Selects every column of all matching rows.
			Cursor cursor = db.query(false, tableName, null, selection, selectionArgs, null, null, null, null);
			int count = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				for (int i = 0; i < count; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					if (cols_value == null) {
						cols_value = "";
					}
					// Every row writes into the same map, so a later row overwrites an earlier one
					// with the same keys. With several matches the map holds the last row, and a
					// null column becomes "".
					map.put(cols_name, cols_value);
				}
			}
			cursor.close();
		} catch (Exception e) {
		} finally{
			if (db != null) {
				db.close();
			}
		}
		return map;
	}

	@Override
	public List<Map<String, String>> listObjectMaps(String tableName, String selection, String[] selectionArgs, String order) {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// order is passed as the ORDER BY clause, and null leaves the order to SQLite.
			Cursor cursor = db.query(false, tableName, null, selection, selectionArgs, null, null, order, null);
			int count = cursor.getColumnCount();

			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < count; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					if (cols_value == null) {
						cols_value = "";
					}
					map.put(cols_name, cols_value);
				}
				// One map per row, in cursor order. Null values are stored as "" as in viewObject.
				mapList.add(map);
			}
			cursor.close();
		} catch (Exception e) {
		} finally{
			if (db != null) {
				db.close();
			}
		}
		return mapList;
	}

	/**
	 * sqlInfo 保存
	 * @param sqlInfo
	 */
	public void exeSqlInfo(SqlInfo sqlInfo) {
		if (sqlInfo != null) {
			SQLiteDatabase db = null;
			
			// Waits in 500 ms steps while another guarded call holds the flag.
			while(helper.isExecuting()){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				// The flag is set before the handle opens and is cleared in finally, so a failed
				// statement still releases it.
				helper.setIsExecuting(true);
				db = helper.getWritableDatabase();
				finalDb.debugSql(sqlInfo.getSql()+":"+Arrays.toString(sqlInfo.getBindArgsAsArray()));
				// Bind arguments fill the ? placeholders of the built SQL.
				db.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgsAsArray());
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if (db != null) {
					db.close();
				}
				helper.setIsExecuting(false);
			}
		} else {
			// A null SqlInfo is only logged; nothing is executed.
			finalDb.debugSql("sava error:sqlInfo is null");
		}
	}

	/**
	 * 批量sqlInfo 保存
	 * @param sqlInfoList
	 */
	public void exeSqlInfo(List<SqlInfo> sqlInfoList) {
		// A null or empty list only logs and touches no data.
		if (sqlInfoList != null && sqlInfoList.size() > 0) {
			SQLiteDatabase db = null;
			while(helper.isExecuting()){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				helper.setIsExecuting(true);
				db = helper.getWritableDatabase();
				// All statements commit together. If any one throws, setTransactionSuccessful is
				// skipped and endTransaction rolls the whole batch back.
				db.beginTransaction();
				for (SqlInfo item : sqlInfoList) {
					finalDb.debugSql(item.getSql()+":"+Arrays.toString(item.getBindArgsAsArray()));
					db.execSQL(item.getSql(), item.getBindArgsAsArray());
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if (db != null) {
					// The transaction has to be ended before the handle is closed.
					db.endTransaction();
					db.close();
				}
				helper.setIsExecuting(false);
			}
		} else {
			finalDb.debugSql("sava error:sqlInfo is null");
		}
	}

	@Override
	public void exeSqlInfo(String sql) {
		// Null or empty SQL is only logged.
		if(!TextUtils.isEmpty(sql)){
			SQLiteDatabase db = null;
			while(helper.isExecuting()){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				helper.setIsExecuting(true);
				db = helper.getWritableDatabase();
				finalDb.debugSql(sql);
				db.execSQL(sql);
			} catch (Exception e) {
			} finally{
				if (db != null) {
					db.close();
				}
				helper.setIsExecuting(false);
			}
		} else {
			finalDb.debugSql("sava error:sqlInfo is null");
		}
	}

	@Override
	public void dropTable(Class<?> table) {
		TableInfo tableInfo = TableInfo.get(table);
		// Drops only tables that exist, so a missing table raises nothing.
		if (finalDb.tableIsExist(tableInfo)) {
			String dropSql = XhSqlBuilder.getDropTableSql(table);
			exeSqlInfo(dropSql);
		}
	}

	@Override
	public void save(Object entity) {
		exeSqlInfo(XhSqlBuilder.buildInsertSql(entity));
	}

	@Override
	public void saveList(List dataList) {
		List<SqlInfo> sqlInfoList = new ArrayList<SqlInfo>();
		if (dataList != null) {
			for (Object obj : dataList) {
				// Builds one insert per element so that the batch overload runs them all in one
				// transaction; a null or empty list does nothing.
				sqlInfoList.add(XhSqlBuilder.buildInsertSql(obj));
			}
		}
		if(sqlInfoList.size()>0){
			exeSqlInfo(sqlInfoList);
		}
	}

	@Override
	public void saveOrUpdate(Object entity) {
		// Uses the builder's replace statement, which inserts a new row or overwrites one with the
		// same key.
		exeSqlInfo(XhSqlBuilder.getReplaceSqlInfo(entity));
	}

	@Override
	public void saveOrUpdateList(List dataList) {
		List<SqlInfo> sqlInfoList = new ArrayList<SqlInfo>();
		if (dataList != null) {
			for (Object obj : dataList) {
				sqlInfoList.add(XhSqlBuilder.getReplaceSqlInfo(obj));
			}
		}
		if(sqlInfoList.size()>0){
			exeSqlInfo(sqlInfoList);
		}
	}

	@Override
	public <T> T findById(Object id, Class<T> clazz) {
		T t = null;
        SqlInfo sqlInfo = XhSqlBuilder.getSelectSqlAsSqlInfo(clazz,id);
        // When the builder gives null, no query runs and null is returned.
        if (sqlInfo != null) {
        	SQLiteDatabase db = null;
        	while(helper.isExecuting()){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
        	try {
        		helper.setIsExecuting(true);
        		db = helper.getReadableDatabase();
        		finalDb.debugSql(sqlInfo.getSql()+":"+Arrays.toString(sqlInfo.getBindArgsAsArray()));
        		Cursor cursor = db.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStringArray());
        		cursor.getColumnCount();
        		// Only the first matching row is mapped; t stays null when there is no match or
        		// the query fails.
        		if (cursor.moveToNext()) {
        			t = CursorUtils.getEntity(cursor, clazz,finalDb);
        		}
        		cursor.close();
        	} catch (Exception e) {
        		e.printStackTrace();	
        	} finally{
        		if (db != null) {
        			db.close();
        		}
        		helper.setIsExecuting(false);	
        	}
        }
		return t;
	}

	@Override
	public void deleteAll(Class<?> clazz) {
		// Passes an empty where string, so the builder's delete covers the whole table.
		String sql = XhSqlBuilder.buildDeleteSql(clazz,"");
		SQLiteDatabase db = null;
		while(helper.isExecuting()){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			helper.setIsExecuting(true);
			db = helper.getWritableDatabase();
			finalDb.debugSql(sql);
			db.execSQL(sql);
		} catch (Exception e) {
		} finally{
			if (db != null) {
				db.close();
			}
			helper.setIsExecuting(false);	
		}
	}

	@Override
	public void deleteObject(Object entity) {
		exeSqlInfo(XhSqlBuilder.buildDeleteSql(entity));
	}

	@Override
	public void deleteById(Class<?> clazz, Object id) {
		exeSqlInfo(XhSqlBuilder.buildDeleteSql(clazz, id));
	}

	@Override
	public void deleteAllByWhere(Class<?> clazz, String selection, String[] whereArgs) {
		String sql = XhSqlBuilder.buildDeleteSql(clazz, selection);
		SQLiteDatabase db = null;
		while(helper.isExecuting()){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			helper.setIsExecuting(true);
			db = helper.getWritableDatabase();
			finalDb.debugSql(sql+":"+Arrays.toString(whereArgs));
			// whereArgs bind the ? placeholders in selection.
			db.execSQL(sql,whereArgs);
		} catch (Exception e) {
		} finally{
			if (db != null) {
				db.close();
			}
			helper.setIsExecuting(false);	
		}
	}

	@Override
	public void update(Object entity) {
		exeSqlInfo(XhSqlBuilder.getUpdateSqlAsSqlInfo(entity));
	}

	@Override
	public void update(Object entity, String whereString) {
		exeSqlInfo(XhSqlBuilder.getUpdateSqlAsSqlInfo(entity, whereString));
	}

	@Override
	public void update(Class<?> table, String setString, String whereClause, String[] whereArgs) {
		exeSqlInfo(XhSqlBuilder.getUpdateSql(table, setString, whereClause, whereArgs));
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		String strSQL = XhSqlBuilder.getSelectSQL(clazz);
		SQLiteDatabase db = null;
		while(helper.isExecuting()){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			helper.setIsExecuting(true);
			db = helper.getReadableDatabase();
			finalDb.debugSql(strSQL);
			// Every row of the table is mapped to an entity in cursor order; on failure the rows
			// mapped so far are returned.
			Cursor cursor = db.rawQuery(strSQL, null);
			while (cursor.moveToNext()) {
				T item1 = CursorUtils.getEntity(cursor, clazz, finalDb);
				list.add(item1);
		    }
		    cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null) {
				db.close();
			}
			helper.setIsExecuting(false);	
		}
		return list;
	}

	@Override
	public <T> List<T> findAllByWhere(Class<T> clazz, String selection, String[] selectionArgs) {
		// Delegates with a null orderby, so no ORDER BY is added.
		return findAllByWhere(clazz, selection, selectionArgs, null);
	}
	
	@Override
	public <T> List<T> findAllByWhere(Class<T> clazz, String selection,	String[] selectionArgs, String orderby) {
		List<T> list = new ArrayList<T>();
		String strSQL = XhSqlBuilder.getSelectSQLByWhere(clazz, selection);
		if(!TextUtils.isEmpty(orderby)){
			// orderby is appended as raw SQL text after the built statement.
			strSQL = strSQL + " order by " + orderby;
		}
		SQLiteDatabase db = null;
		while(helper.isExecuting()){
			try {
				// Polls every 200 ms, unlike the 500 ms of the other guarded methods.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			helper.setIsExecuting(true);
			db = helper.getReadableDatabase();
			finalDb.debugSql(strSQL+":"+Arrays.toString(selectionArgs));
			Cursor cursor = db.rawQuery(strSQL, selectionArgs);
			while (cursor.moveToNext()) {
				T item1 = CursorUtils.getEntity(cursor, clazz, finalDb);
				list.add(item1);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null) {
				db.close();
			}
			helper.setIsExecuting(false);	
		}
		return list;
	}

	@Override
	public <T> List<String> findAllId(Class<T> clazz) {
		// Null selection, arguments and order give every id in the table.
		return findAllIdByWhere(clazz,null,null,null);
	}

	@Override
	public <T> List<String> findAllIdByWhere(Class<T> clazz, String selection, String[] selectionArgs) {
		return findAllIdByWhere(clazz,selection,selectionArgs,null);
	}

	@Override
	public <T> List<String> findAllIdByWhere(Class<T> clazz, String selection, String[] selectionArgs, String orderby) {
		TableInfo tableInfo = TableInfo.get(clazz);
		Id tableId = tableInfo.getId();
		// The Java type of the entity's id field decides how column 0 is read below.
		Class<?> idType = tableId.getDataType();
		List<String> list = new ArrayList<String>();
		// Selects only the column named "id", which the cursor exposes as column 0.
		String strSQL = XhSqlBuilder.getSelectSQLByWhere(clazz, new String[]{"id"},selection);
		if(!TextUtils.isEmpty(orderby)){
			strSQL = strSQL + " order by " + orderby;
		}
		SQLiteDatabase db = null;
		while(helper.isExecuting()){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			helper.setIsExecuting(true);
			db = helper.getReadableDatabase();
			finalDb.debugSql(strSQL+":"+Arrays.toString(selectionArgs));
			Cursor cursor = db.rawQuery(strSQL, selectionArgs);
			while (cursor.moveToNext()) {
				String id = "";
				// int and long ids are read numerically and turned into text. A Long id of 42
				// becomes "42", and any other type is read as a string as stored.
				if(idType==int.class||idType==Integer.class){
					id = cursor.getInt(0)+"";
				}else if(idType==long.class||idType==Long.class){
					id = cursor.getLong(0)+"";
				}else{
					id = cursor.getString(0);
				}
				list.add(id);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null) {
				db.close();
			}
			helper.setIsExecuting(false);	
		}
		return list;
	}


}
