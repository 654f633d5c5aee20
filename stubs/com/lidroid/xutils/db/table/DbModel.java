// Stands in for xUtils 2 (com.lidroid.xutils) db.table.DbModel: one result row, column name to value.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, String> dataMap = new HashMap<String, String>();

	public String getString(String columnName) {
		return dataMap.get(columnName);
	}

	public void add(String columnName, String valueStr) {
		dataMap.put(columnName, valueStr);
	}
}
