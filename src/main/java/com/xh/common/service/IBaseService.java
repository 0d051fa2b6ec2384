/*
 * Declares generic local-database operations on entity objects and classes; BaseServiceImpl
 * implements each of them by delegating to a BaseDaoImpl.
 */
package com.xh.common.service;

import java.util.List;

/**
 * 本地数据库通用增删改查
 */
public interface IBaseService {

	public void save(Object entity);

	public void saveList(List<?> dataList);

	public void update(Object entity);

	/**
	 * update `tablename` set strSet where whereClause
	 */
	public void update(Class<?> clazz, String strSet, String whereClause, String[] whereArgs);

	public void deleteById(Class<?> clazz, String id);

	public void deleteAll(Class<?> clazz);

	public void deleteAllByWhere(Class<?> clazz, String whereClause, String[] whereArgs);

	public void deleteObject(Object entity);

	/**
	 * Note the argument order: id comes before class here, while deleteById takes the class first.
	 */
	public <T> T findById(String id, Class<T> clazz);

	public <T> List<T> findAll(Class<T> clazz);

	public <T> List<T> findAllByWhere(Class<T> clazz, String selection, String[] selectionArgs);

	public <T> List<T> findAllByWhere(Class<T> clazz, String selection, String[] selectionArgs, String orderBy);
}
