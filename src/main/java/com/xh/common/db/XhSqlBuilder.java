/*
 * Builds SQLite statement text for afinal entity classes from their TableInfo: the table name, the
 * Id column and a map from column names to fields. Create and drop return plain strings. Insert,
 * replace, update, delete and select-by-id return a SqlInfo whose bound values are added in the
 * same order as the `?` placeholders they fill. Fields whose value is null are left out of insert
 * and update. When no column is left, those builders return null, so callers must check for it.
 * Where clauses are raw text, appended after " WHERE " only when non-empty.
 */
package com.xh.common.db;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Map;

import net.tsz.afinal.db.sqlite.SqlInfo;
import net.tsz.afinal.db.table.Id;
import net.tsz.afinal.db.table.TableInfo;

/**
 * SQL of the afinal entity classes (@Table/@Id), as afinal's SqlBuilder builds it.
 * Column names are the field names; null field values are left out of insert/update.
 */
public class XhSqlBuilder {

	public static String getCreatTableSQL(Class<?> clazz) {
		// Reuses the backup-table builder, passing the entity's own table name.
		return getCreatTableBakSQL(clazz, TableInfo.get(clazz).getTableName());
	}

	/**
	 * 按实体类的字段建一张指定名称的表（备份表）
	 */
	public static String getCreatTableBakSQL(Class<?> clazz, String tableName) {
		TableInfo table = TableInfo.get(clazz);
		Id id = table.getId();
		StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
		// An int/Integer/long/Long id becomes INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns
		// it. Any other id type becomes TEXT PRIMARY KEY, and the caller must supply the value.
		sql.append(id.getColumn()).append(isInteger(id.getDataType()) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
		// Columns appear in the order the TableInfo map iterates. Each column is typed from its
		// field's Java class.
		for (Map.Entry<String, Field> column : table.getColumns().entrySet()) {
			Class<?> type = column.getValue().getType();
			sql.append(", ").append(column.getKey());
			if (isInteger(type)) {
				sql.append(" INTEGER");
			} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
				sql.append(" REAL");
			} else if (type == boolean.class || type == Boolean.class) {
				sql.append(" NUMERIC");
			} else {
				sql.append(" TEXT");
			}
		}
		return sql.append(" )").toString();
	}

	public static String getDropTableSql(Class<?> clazz) {
		return "DROP TABLE IF EXISTS " + TableInfo.get(clazz).getTableName();
	}

	public static SqlInfo buildInsertSql(Object entity) {
		// The verb string must stay exactly "INSERT INTO " or "REPLACE INTO ", with the trailing
		// space. The id rule in the shared builder compares against it.
		return buildInsertSql("INSERT INTO ", entity);
	}

	public static SqlInfo getReplaceSqlInfo(Object entity) {
		return buildInsertSql("REPLACE INTO ", entity);
	}

	/**
	 * 数字主键自增长，INSERT 时不插入；REPLACE 或其它主键有值时插入
	 */
	private static SqlInfo buildInsertSql(String verb, Object entity) {
		TableInfo table = TableInfo.get(entity.getClass());
		SqlInfo sqlInfo = new SqlInfo();
		StringBuffer columns = new StringBuffer();
		StringBuffer values = new StringBuffer();
		// The id goes first, so its bound value precedes those of the other columns.
		Object idValue = table.getId().getValue(entity);
		// A null id is never written. A non-null int/long id is written only for REPLACE: with
		// INSERT the database assigns a new id, while REPLACE keeps 5 so the row with id 5 is
		// overwritten. A non-null non-numeric id, such as "a1", is written for both verbs.
		if (idValue != null && ("REPLACE INTO ".equals(verb) || !isInteger(table.getId().getDataType()))) {
			columns.append(table.getId().getColumn()).append(",");
			values.append("?,");
			sqlInfo.addValue(idValue);
		}
		for (Map.Entry<String, Field> column : table.getColumns().entrySet()) {
			// Primitive fields come back boxed (0, false), never null, so they are always written.
			// Only reference-typed fields can be skipped.
			Object value = getValue(column.getValue(), entity);
			if (value != null) {
				columns.append(column.getKey()).append(",");
				values.append("?,");
				sqlInfo.addValue(value);
			}
		}
		// Nothing to write, for example an INSERT with an autoincrement id and every reference
		// field null, yields null rather than an empty column list.
		if (columns.length() == 0) {
			return null;
		}
		// Each entry was appended with a trailing comma, so one is removed from each list. The two
		// lists always hold the same count.
		columns.deleteCharAt(columns.length() - 1);
		values.deleteCharAt(values.length() - 1);
		// For name="x", age=3 this gives "INSERT INTO T (name,age) VALUES (?,?)" with values [x,
		// 3].
		sqlInfo.setSql(verb + table.getTableName() + " (" + columns + ") VALUES (" + values + ")");
		return sqlInfo;
	}

	public static SqlInfo getUpdateSqlAsSqlInfo(Object entity) {
		TableInfo table = TableInfo.get(entity.getClass());
		// The id value is added after the SET values because "id=?" comes after the SET
		// placeholders. Example: "UPDATE T SET name=?,age=? WHERE id=?" binds [x, 3, id]. When no
		// column is non-null, the null result skips this.
		SqlInfo sqlInfo = getUpdateSqlAsSqlInfo(entity, table.getId().getColumn() + "=?");
		if (sqlInfo != null) {
			sqlInfo.addValue(table.getId().getValue(entity));
		}
		return sqlInfo;
	}

	/**
	 * 更新实体中不为空的字段，whereString 为条件（不带where关键字）
	 */
	public static SqlInfo getUpdateSqlAsSqlInfo(Object entity, String whereString) {
		TableInfo table = TableInfo.get(entity.getClass());
		SqlInfo sqlInfo = new SqlInfo();
		StringBuffer sets = new StringBuffer();
		for (Map.Entry<String, Field> column : table.getColumns().entrySet()) {
			Object value = getValue(column.getValue(), entity);
			if (value != null) {
				// A comma goes only before the second and later assignments, so no trailing comma
				// needs trimming.
				sets.append(sets.length() > 0 ? "," : "").append(column.getKey()).append("=?");
				sqlInfo.addValue(value);
			}
		}
		if (sets.length() == 0) {
			return null;
		}
		// This variant binds only the SET values. Any `?` in whereString needs values added to the
		// returned SqlInfo afterwards, as the id overload does.
		sqlInfo.setSql("UPDATE " + table.getTableName() + " SET " + sets + where(whereString));
		return sqlInfo;
	}

	/**
	 * update `tablename` set strSet where whereClause，whereArgs 依次对应 strSet 和 whereClause 中的 ?
	 */
	public static SqlInfo getUpdateSql(Class<?> clazz, String strSet, String whereClause, String[] whereArgs) {
		SqlInfo sqlInfo = new SqlInfo();
		// strSet and whereClause are inserted verbatim. whereArgs bind in order, so they fill the
		// `?` in strSet first, then those in whereClause. A null array binds nothing.
		sqlInfo.setSql("UPDATE " + TableInfo.get(clazz).getTableName() + " SET " + strSet + where(whereClause));
		if (whereArgs != null) {
			for (String arg : whereArgs) {
				sqlInfo.addValue(arg);
			}
		}
		return sqlInfo;
	}

	public static SqlInfo buildDeleteSql(Object entity) {
		TableInfo table = TableInfo.get(entity.getClass());
		// Deletes by the entity's current id. A null id is still bound, as the value for "id=?".
		return buildDeleteSql(entity.getClass(), table.getId().getValue(entity));
	}

	public static SqlInfo buildDeleteSql(Class<?> clazz, Object idValue) {
		return byId("DELETE FROM ", clazz, idValue);
	}

	public static String buildDeleteSql(Class<?> clazz, String strWhere) {
		// A null or empty strWhere adds no WHERE, so the statement deletes every row of the table.
		return "DELETE FROM " + TableInfo.get(clazz).getTableName() + where(strWhere);
	}

	public static String getSelectSQL(Class<?> clazz) {
		// A null condition means the whole table.
		return getSelectSQLByWhere(clazz, null);
	}

	public static SqlInfo getSelectSqlAsSqlInfo(Class<?> clazz, Object idValue) {
		return byId("SELECT * FROM ", clazz, idValue);
	}

	public static String getSelectSQLByWhere(Class<?> clazz, String strWhere) {
		return "SELECT * FROM " + TableInfo.get(clazz).getTableName() + where(strWhere);
	}

	public static String getSelectSQLByWhere(Class<?> clazz, String[] columns, String strWhere) {
		// The column names are joined with commas, as given, into the select list.
		return "SELECT " + TextUtils.join(",", columns) + " FROM " + TableInfo.get(clazz).getTableName() + where(strWhere);
	}

	private static SqlInfo byId(String verb, Class<?> clazz, Object idValue) {
		TableInfo table = TableInfo.get(clazz);
		SqlInfo sqlInfo = new SqlInfo();
		// Example: "DELETE FROM T WHERE id=?" or "SELECT * FROM T WHERE id=?", with the single id
		// value bound.
		sqlInfo.setSql(verb + table.getTableName() + " WHERE " + table.getId().getColumn() + "=?");
		sqlInfo.addValue(idValue);
		return sqlInfo;
	}

	private static String where(String strWhere) {
		// Null and "" both count as empty. The leading space lets the result be appended straight
		// after a table name or SET list.
		return TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere;
	}

	private static boolean isInteger(Class<?> type) {
		// Only int and long, boxed or not, count as integer. Short and byte do not.
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	/**
	 * Reads the field reflectively. IllegalAccessException becomes an unchecked RuntimeException,
	 * so no builder has to declare it.
	 */
	private static Object getValue(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
