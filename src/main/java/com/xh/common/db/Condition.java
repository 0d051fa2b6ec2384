/*
 * Collects WHERE clauses, SET fragments and positional parameters for building SQL. getWhereSql
 * joins clauses with " and ", getSetSql joins fragments with commas, and getParams returns the
 * parameters as an array in the order they were added.
 */
package com.xh.common.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * where语句（用sqlite语法进行编写）
 * @className Condition
 */
public class Condition
{
	private List<String> wheres;
	private List<String> sets;
	private List<String> params;

	public Condition() {
		wheres = new ArrayList<String>();
		sets = new ArrayList<String>();
		params = new ArrayList<String>();
	}

	public void addWheres(String where) {
		// Null or empty clauses are dropped here, unlike in addSets and addParams, so they never
		// produce a dangling " and ".
		if (!TextUtils.isEmpty(where)) {
			wheres.add(where);
		}
	}

	public void addSets(String set) {
		sets.add(set);
	}

	public void addParams(String param) {
		params.add(param);
	}

	public void addParams(List<String> params) {
		if (params != null && params.size() > 0)
			this.params.addAll(params);
	}

	public String getWhereSql() {
		StringBuffer buf = new StringBuffer("");
		boolean isNeedAdd = false;
		// Example: clauses "a=?" and "b=?" give "a=? and b=?"; with no clauses the result is an
		// empty string.
		for (String where : wheres) {
			if (isNeedAdd) {
				buf.append(" and ");
			} else {
				isNeedAdd = true;
			}
			buf.append(where);
		}
		return buf.toString();
	}

	public String getSetSql() {
		StringBuffer buf = new StringBuffer("");
		boolean isNeedDot = false;
		for (String set : sets) {
			if (isNeedDot) {
				buf.append(",");
			} else {
				isNeedDot = true;
			}
			buf.append(set);
		}
		return buf.toString();
	}

	public List<String> getParamList() {

		// Returns the live list, so changes made by the caller show up in later getParams results.
		return params;
	}

	public String[] getParams() {
		String[] par = new String[params.size()];
		params.toArray(par);
		return par;
	}
}
