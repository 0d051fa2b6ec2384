package com.xh.common.dao;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.SqlInfo;

/**
 * Data access for the local SQLite database; the implementation opens and closes the database on
 * every call.
 */
public interface IBaseDao {
	/**
	 * sqlInfo 保存
	 * @param sqlInfo
	 */
	public void exeSqlInfo(SqlInfo sqlInfo) ;

	/**
	 * 批量sqlInfo 保存
	 * @param sqlInfoList
	 */
	public void exeSqlInfo(List<SqlInfo> sqlInfoList);

	/**
	 * 执行sql
	 * @param sql
	 */
	public void exeSqlInfo(String sql);

	/**
	 * 删除表
	 * @param table
	 */
	public void dropTable(Class<?> table);



	/**
	 * columnType is used as the table name. Returns the new row id, or -1 when the insert fails.
	 */
	public long addObject(String columnType,ContentValues values);
	/**
	 * True only when at least one row was deleted; errors also give false.
	 */
	public boolean deleteObject(String columnType,String selection,String[] selectionArgs);
	public boolean updateObject (String columnType,ContentValues values, String whereClause, String[] whereArgs);
	/**
	 * All matching rows write into one map, so with several matches it ends up holding the last
	 * row; NULL columns become "".
	 */
	public Map<String, String> viewObject(String columnType,String selection,String[] selectionArgs);
	public List<Map<String, String>> listObjectMaps(String columnType,String selection,String[] selectionArgs,String orderBy);
	/**
	 * 保存（insert）
	 * @param entity
	 */
	public void save(Object entity);
	/**
	 * 批量保存（insert）
	 * @param dataList
	 */
	public void saveList(List dataList) ;

	public void saveOrUpdate(Object entity);

	/**
	 * A null or empty list runs nothing.
	 */
	public void saveOrUpdateList(List dataList);

	// 更新
	public void update(Object entity);
	/**
	 * eg: where _id = ?  selection; Strings.valueOf(1) selectionArgs
	 * @param entity
	 * @param selection
	 */
	public void update(Object entity, String selection);
	/**
	 * update `tablename` set name = ? where age = ?
	 * @param table
	 * @param strSet
	 * @param whereClause
	 * @param whereArgs
	 */
	public void update(Class<?> table, String strSet, String whereClause, String[] whereArgs);


	/**
	 * @param id
	 * @param clazz
	 * @return 如果有表中有值， 按照id取object
	 */
	public <T> T findById(Object id,Class<T> clazz);

	public <T> List<T> findAll(Class<T> clazz);

	/**
	 * 如果有表中有值，删除
	 * @param clazz
	 * @param id
	 */
	public void deleteById(Class<?> clazz,Object id);
	public void deleteAll(Class<?> clazz);
	public void deleteAllByWhere(Class<?> clazz,String whereClause, String[] whereArgs);
	public void deleteObject(Object entity);

	public <T> List<T> findAllByWhere(Class<T> clazz, String selection, String[] selectionArgs);

	public <T> List<T> findAllByWhere(Class<T> clazz, String selection, String[] selectionArgs, String orderby);

	/**
	 * Ids come back as strings whatever their declared type, e.g. a long id 42 becomes "42".
	 */
	public <T> List<String> findAllId(Class<T> clazz);

	public <T> List<String> findAllIdByWhere(Class<T> clazz, String selection, String[] selectionArgs);

	public <T> List<String> findAllIdByWhere(Class<T> clazz, String selection, String[] selectionArgs, String orderby);

}
