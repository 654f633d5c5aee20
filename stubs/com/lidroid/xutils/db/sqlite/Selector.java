// Stands in for xUtils 2 (com.lidroid.xutils) db.sqlite.Selector: SELECT <columns> FROM the entity's table.
package com.lidroid.xutils.db.sqlite;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Table;

public class Selector {
	private final String tableName;
	private String[] columnExpressions;

	private Selector(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * The table name comes from @Table(name), otherwise from the class name with dots as underscores.
	 */
	public static Selector from(Class<?> entityType) {
		Table table = entityType.getAnnotation(Table.class);
		String name = table != null && !TextUtils.isEmpty(table.name()) ? table.name() : entityType.getName().replace('.', '_');
		return new Selector(name);
	}

	public Selector select(String... columnExpressions) {
		this.columnExpressions = columnExpressions;
		return this;
	}

	@Override
	public String toString() {
		String columns = columnExpressions == null || columnExpressions.length == 0 ? "*" : TextUtils.join(",", columnExpressions);
		return "SELECT " + columns + " FROM " + tableName;
	}
}
