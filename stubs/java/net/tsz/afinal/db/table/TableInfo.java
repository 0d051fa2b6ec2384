// Stand-in for afinal (net.tsz.afinal), not served by any registry: only what this app uses.
package net.tsz.afinal.db.table;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table of an entity class, read by reflection: name from @Table (else the class name), the id column
 * (@Id, else a field named id or _id) and the plain columns (the other non-static, non-@Transient fields
 * of simple types; column name = field name).
 */
public class TableInfo {
	private static final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
	private static final List<Class<?>> SIMPLE_TYPES = Arrays.<Class<?>>asList(String.class, Integer.class,
			int.class, Long.class, long.class, Float.class, float.class, Double.class, double.class,
			Boolean.class, boolean.class);

	private String tableName;
	private Id id;
	private Map<String, Field> columns = new LinkedHashMap<String, Field>();

	public static synchronized TableInfo get(Class<?> clazz) {
		TableInfo table = tables.get(clazz);
		if (table == null) {
			table = new TableInfo(clazz);
			tables.put(clazz, table);
		}
		return table;
	}

	private TableInfo(Class<?> clazz) {
		Table annotation = clazz.getAnnotation(Table.class);
		tableName = annotation != null ? annotation.name() : clazz.getName().replace('.', '_');
		for (Field field : clazz.getDeclaredFields()) {
			net.tsz.afinal.annotation.sqlite.Id idAnnotation = field.getAnnotation(net.tsz.afinal.annotation.sqlite.Id.class);
			if (idAnnotation != null) {
				field.setAccessible(true);
				id = new Id(idAnnotation.column().length() > 0 ? idAnnotation.column() : field.getName(), field);
			}
		}
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
					|| !SIMPLE_TYPES.contains(field.getType()) || (id != null && id.getField().equals(field))) {
				continue;
			}
			field.setAccessible(true);
			if (id == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
				id = new Id(field.getName(), field);
			} else {
				columns.put(field.getName(), field);
			}
		}
		if (id == null) {
			throw new IllegalStateException(clazz + " has no id field");
		}
	}

	public String getTableName() {
		return tableName;
	}

	public Id getId() {
		return id;
	}

	/** Column name to field, the id column left out. */
	public Map<String, Field> getColumns() {
		return columns;
	}
}
