// Stand-in for afinal (net.tsz.afinal), not served by any registry: only what this app uses.
package net.tsz.afinal.db.table;

import java.lang.reflect.Field;

/** The primary-key column of an entity and the field that holds it. */
public class Id {
	private String column;
	private Field field;

	public Id(String column, Field field) {
		this.column = column;
		this.field = field;
	}

	public String getColumn() {
		return column;
	}

	public Field getField() {
		return field;
	}

	public Class<?> getDataType() {
		return field.getType();
	}

	public Object getValue(Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
