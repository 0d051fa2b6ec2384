/*
 * Abstract holder for database setup. Its constructor creates empty collections and then calls the
 * three init hooks, in which a subclass registers create statements, classes to clear and
 * per-version update statements through the add methods. Because the hooks run inside this
 * constructor, subclass field initializers have not yet run when they execute.
 */
package com.xh.common.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * sqlite配置
 */
public abstract class BaseDbProperties {
	protected Context mContext;

	private List<Object> createSqls;

	private List<Class> clearClass;

	private LinkedHashMap<Integer, List<String>> updateSqls;

	public BaseDbProperties(Context context) {
		mContext = context;

		createSqls = new ArrayList<Object>();

		clearClass = new ArrayList<Class>();

		updateSqls = new LinkedHashMap<Integer, List<String>>();

		initCreateSqls();
		initClearClass();
		initUpdateSqls();
	}

	public abstract void initCreateSqls();

	public abstract void initClearClass();

	public abstract void initUpdateSqls();

	public void addCreateSql(String sql) {
		createSqls.add(sql);
	}

	public void addClearClass(Class<?> clazz) {
		clearClass.add(clazz);
	}

	public void addUpdateSql(Integer version, String sql) {
		// Statements for the same version are appended in call order; the first call for a version
		// fixes its position in the map's iteration order.
		if (updateSqls.containsKey(version)) {
			updateSqls.get(version).add(sql);
		} else {
			List<String> list = new ArrayList<String>();
			list.add(sql);
			updateSqls.put(version, list);
		}
	}

	public List<Object> getCreateSqls() {
		return createSqls;
	}

	public List<Class> getClearClass() {
		return clearClass;
	}

	public LinkedHashMap<Integer, List<String>> getUpdateSqls() {
		return updateSqls;
	}
}
