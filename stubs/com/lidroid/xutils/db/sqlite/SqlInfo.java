// Stands in for xUtils 2 (com.lidroid.xutils) db.sqlite.SqlInfo: an SQL statement with its bound arguments.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	private String sql;
	private Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	public String getSql() {
		return sql;
	}

	public String[] getBindArgsAsStrArray() {
		if (bindArgs == null) {
			return null;
		}
		String[] args = new String[bindArgs.length];
		for (int i = 0; i < bindArgs.length; i++) {
			args[i] = bindArgs[i] == null ? null : bindArgs[i].toString();
		}
		return args;
	}
}
