// Stands in for xUtils 2 (com.lidroid.xutils) DbUtils: opens an SQLite file and runs queries on it
// (android.database.sqlite); only the calls the app makes.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbUtils {
	private static final String TAG = "DbUtils";
	/** One instance per database file, as in xUtils. */
	private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private boolean debug = false;
	private boolean allowTransaction = false;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context, String dbDir, String dbName) {
		File dir = new File(dbDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String path = new File(dir, dbName).getAbsolutePath();
		DbUtils dao = daoMap.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(SQLiteDatabase.openOrCreateDatabase(path, null));
			daoMap.put(path, dao);
		}
		return dao;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public List<DbModel> findDbModelAll(Selector selector) throws DbException {
		List<DbModel> dbModelList = new ArrayList<DbModel>();
		Cursor cursor = execQuery(new SqlInfo(selector.toString()));
		try {
			while (cursor.moveToNext()) {
				DbModel dbModel = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					dbModel.add(cursor.getColumnName(i), cursor.getString(i));
				}
				dbModelList.add(dbModel);
			}
		} finally {
			cursor.close();
		}
		return dbModelList;
	}

	public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
		if (debug) {
			Log.d(TAG, sqlInfo.getSql());
		}
		try {
			return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}
}
