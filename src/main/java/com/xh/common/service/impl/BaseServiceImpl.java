/*
 * Implements IBaseService as a thin pass-through layer. The constructor builds a BaseDaoImpl from
 * the given context and dbHelper. Every method then forwards its arguments unchanged to that dao
 * and returns its result. No checks, caching or transaction handling happen at this layer, so all
 * behavior on null input or missing rows is the dao's.
 */
package com.xh.common.service.impl;

import android.content.Context;

import com.xh.common.dao.IBaseDao;
import com.xh.common.dao.impl.BaseDaoImpl;
import com.xh.common.db.BaseDBHelper;
import com.xh.common.service.IBaseService;

import java.util.List;

/**
 * 本地数据库通用增删改查，交给 BaseDaoImpl 执行
 */
public class BaseServiceImpl implements IBaseService {
	/**
	 * Protected so that subclasses can use the context, helper and dao directly.
	 */
	protected Context context;
	protected BaseDBHelper dbHelper;
	protected IBaseDao baseDao;

	public BaseServiceImpl(Context context, BaseDBHelper dbHelper) {
		this.context = context;
		this.dbHelper = dbHelper;
		// One dao is created per service instance and shares this service's dbHelper.
		this.baseDao = new BaseDaoImpl(context, dbHelper);
	}

	@Override
	public void save(Object entity) {
		baseDao.save(entity);
	}

	@Override
	public void saveList(List<?> dataList) {
		baseDao.saveList(dataList);
	}

	@Override
	public void update(Object entity) {
		baseDao.update(entity);
	}

	@Override
	public void update(Class<?> clazz, String strSet, String whereClause, String[] whereArgs) {
		baseDao.update(clazz, strSet, whereClause, whereArgs);
	}

	@Override
	public void deleteById(Class<?> clazz, String id) {
		baseDao.deleteById(clazz, id);
	}

	@Override
	public void deleteAll(Class<?> clazz) {
		baseDao.deleteAll(clazz);
	}

	@Override
	public void deleteAllByWhere(Class<?> clazz, String whereClause, String[] whereArgs) {
		baseDao.deleteAllByWhere(clazz, whereClause, whereArgs);
	}

	@Override
	public void deleteObject(Object entity) {
		baseDao.deleteObject(entity);
	}

	@Override
	public <T> T findById(String id, Class<T> clazz) {
		return baseDao.findById(id, clazz);
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz) {
		return baseDao.findAll(clazz);
	}

	@Override
	public <T> List<T> findAllByWhere(Class<T> clazz, String selection, String[] selectionArgs) {
		return baseDao.findAllByWhere(clazz, selection, selectionArgs);
	}

	@Override
	public <T> List<T> findAllByWhere(Class<T> clazz, String selection, String[] selectionArgs, String orderBy) {
		return baseDao.findAllByWhere(clazz, selection, selectionArgs, orderBy);
	}
}
