// Stand-in for afinal (net.tsz.afinal), not served by any registry: only what this app uses.
package net.tsz.afinal.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class SqlInfo {
	private String sql;
	private List<Object> bindArgs = new ArrayList<Object>();

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void addValue(Object value) {
		bindArgs.add(value);
	}

	public Object[] getBindArgsAsArray() {
		return bindArgs.toArray();
	}

	public String[] getBindArgsAsStringArray() {
		String[] args = new String[bindArgs.size()];
		for (int i = 0; i < args.length; i++) {
			Object value = bindArgs.get(i);
			args[i] = value == null ? null : value.toString();
		}
		return args;
	}
}
