/*
 * Maps one cursor row onto a new entity by reflection, using afinal's TableInfo to pair column
 * names with entity fields.
 */
package com.xh.common.db;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import net.tsz.afinal.db.table.TableInfo;

public class CursorUtils {

	/**
	 * 把游标当前行按列名映射成实体对象（列名 = 字段名，主键列为 @Id 的列）
	 */
	public static <T> T getEntity(Cursor cursor, Class<T> clazz, XhFinalDb db) {
		TableInfo table = TableInfo.get(clazz);
		try {
			// The entity needs a no-argument constructor; setAccessible lets a private one be
			// used.
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			T entity = constructor.newInstance();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String column = cursor.getColumnName(i);
				// The id column is checked first; a column with no matching field gives null and
				// is skipped.
				Field field = column.equals(table.getId().getColumn()) ? table.getId().getField() : table.getColumns().get(column);
				// SQL NULL cells leave the field at its default value.
				if (field != null && !cursor.isNull(i)) {
					field.set(entity, toValue(field.getType(), cursor.getString(i)));
				}
			}
			return entity;
		} catch (Exception e) {
			// Any failure, including a cell that cannot be parsed or a value that cannot be set,
			// is rethrown unchecked.
			throw new RuntimeException("cannot read " + clazz.getName() + " from the cursor", e);
		}
	}

	/**
	 * Every cell arrives as text; for example "1" or "TRUE" becomes true for a boolean field, and
	 * any unlisted type receives the raw string.
	 */
	private static Object toValue(Class<?> type, String value) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(value);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(value);
		} else if (type == boolean.class || type == Boolean.class) {
			return "1".equals(value) || "true".equalsIgnoreCase(value);
		}
		return value;
	}
}
