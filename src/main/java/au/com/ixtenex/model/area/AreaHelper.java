/*
 * Reads Australian suburb, state and postcode data from a SQLite database shipped in the app
 * assets. Every query first copies the asset into a db folder under the app's external pictures
 * directory, opens it through xUtils DbUtils and runs SQL on the AuPostCode table. The three list
 * getters fill static lists with DISTINCT column values once and return those same lists
 * afterwards, and init fills all three. queryAuPostCode does a LIKE search over suburb and
 * postcode for a free-text query.
 */
package au.com.ixtenex.model.area;

import android.database.Cursor;
import android.os.Environment;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.seldatix.framework.application.SCBaseFrameworkApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AreaHelper {
	/**
	 * Once one of these static lists is non-empty it is never reloaded, and callers get the list
	 * itself, so their changes are seen by later calls.
	 */
	public static ArrayList<PostCode> postCodes = new ArrayList<>();
	public static ArrayList<State> states = new ArrayList<>();
	public static ArrayList<Suburb> suburbs = new ArrayList<>();

	private static String TAG = "AreaHelper";

	private static AreaHelper sInstance = null;

	private AreaHelper() {
	}

	public static AreaHelper getInstance() {
		if (sInstance == null) {
			synchronized (AreaHelper.class) {
				if (sInstance == null)
					sInstance = new AreaHelper();
			}
		}
		return sInstance;
	}

	public void init(){
		getStateList();
		getSuburbList();
		getPostCodeList();
	}

	final String databaseDir = SCBaseFrameworkApp.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
			+ File.separator + "/cache/db" + File.separator;

	/**
	 * Copies in 1 KB chunks; FileOutputStream truncates, so each call overwrites the file on disk
	 * with the asset's contents.
	 */
	public void createDatabase() throws IOException {
		InputStream inputStream = PPostApp.getApp().getAssets().open("db/Australian_Post_Codes.db");
		String targetPath = databaseDir + "Australian_Post_Codes.db";
		FileUtils.createFileDir(targetPath);
		OutputStream outputStream = new FileOutputStream(targetPath);
		byte[] buf = new byte[1024];
		int len;
		while ((len = inputStream.read(buf)) > 0) {
			outputStream.write(buf, 0, len);
		}
		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}

	/**
	 * If the query fails the list stays empty, so the next call tries again.
	 */
	public ArrayList<PostCode> getPostCodeList() {
		if (postCodes.size() <= 0) {
			List<DbModel> dbModels = queryData("PostCode");
			for (DbModel dbModel : dbModels) {
				PostCode postcode = new PostCode(dbModel.getString("PostCode"));
				postCodes.add(postcode);
			}

		}
		L.d(TAG, "getPostCodeList", postCodes.size());
		return postCodes;
	}

	public ArrayList<State> getStateList() {
		if (states.size() <= 0) {
			List<DbModel> dbModels = queryData("State");
			for (DbModel dbModel : dbModels) {
				State state = new State(dbModel.getString("State"));
				states.add(state);
			}

		}
		L.d(TAG, "getStatesList", states.size());
		return states;
	}

	public ArrayList<Suburb> getSuburbList() {
		if (suburbs.size() <= 0) {
			List<DbModel> dbModels = queryData("Suburb");
			for (DbModel dbModel : dbModels) {
				Suburb suburb = new Suburb(dbModel.getString("Suburb"));
				suburbs.add(suburb);
			}

		}
		L.d(TAG, "getSuburbList", suburbs.size());
		return suburbs;
	}

	private List<DbModel> queryData(String columnName) {
		List<DbModel> dataList = new ArrayList<>();
		try {
			createDatabase();
			DbUtils utils = DbUtils.create(PPostApp.getApp(), databaseDir, "Australian_Post_Codes.db");
			utils.configAllowTransaction(true);
			utils.configDebug(true);

			List<DbModel> listDbModel = utils.findDbModelAll(Selector.from(State.class).select("DISTINCT " + columnName));
			dataList.addAll(listDbModel);
			L.d(TAG, "加载数据", columnName, "size=", listDbModel.size());
		} catch (IOException e) {
			e.printStackTrace();
			L.d(TAG, "打开数据库异常", e);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 通过名称和邮编查询地址信息
     */
	public List<SuburbPostCodeSearchModel> queryAuPostCode(String query){
		// Holds one model per matching row, with duplicates kept; it stays empty if anything
		// throws.
		List<SuburbPostCodeSearchModel> list=new ArrayList<SuburbPostCodeSearchModel>();
		SuburbPostCodeSearchModel mSuburbPostCode;
		try {
			createDatabase();
			DbUtils utils = DbUtils.create(PPostApp.getApp(), databaseDir, "Australian_Post_Codes.db");
			utils.configAllowTransaction(true);
			utils.configDebug(true);
			Cursor cursor;
			//SQL语句搜索邮编
			String sql;
			Object[] args;
			// With no space the text may match anywhere in either column: "300" matches postcode
			// 3000 and any suburb containing "300".
			if (!query.contains(" ")){
				//如果不包含空格
				sql="select Suburb,PostCode from AuPostCode where Suburb like ? or PostCode like ?";
				args=new Object[]{"%"+query+"%", "%"+query+"%"};
			}else {
				// "Carlton 30" becomes suburbText "Carlton" and lastToken "30", and both must
				// match; "North Carlton" ends in a non-number, so the whole string is matched
				// against either column.
				String[] strings=query.split(" ");
				int i=strings.length;
				// split drops trailing empty strings, so a trailing space is ignored; a query of
				// only spaces gives an empty array, and the resulting index exception is caught
				// below.
				String lastToken=strings[i-1];
				//最后一组的数据，如果是数字，查询Postcode, 如果不是数字，整个字符串查Suburb
				if (StringUtils.matcherIsNumber(lastToken)) {
					//搜的是邮编
					String suburbText=query.substring(0,query.indexOf(lastToken)).trim();
					sql="select Suburb,PostCode from AuPostCode where Suburb like ? and PostCode like ?";
					args=new Object[]{"%"+suburbText+"%", "%"+lastToken+"%"};
				}else {
					//搜的是Suburb
					sql="select Suburb,PostCode from AuPostCode where Suburb like ? or PostCode like ?";
					args=new Object[]{"%"+query+"%", "%"+query+"%"};
				}
			}
			// The user text is bound as arguments, not concatenated into the SQL.
			cursor=utils.execQuery(new SqlInfo(sql, args));
			if(cursor != null){
				while(cursor.moveToNext()){
					mSuburbPostCode=new SuburbPostCodeSearchModel();
					String suburb=cursor.getString(cursor.getColumnIndex("Suburb"));
					String postCode=cursor.getString(cursor.getColumnIndex("PostCode"));
					mSuburbPostCode.setSuburb(suburb);
					mSuburbPostCode.setPostCode(postCode);
					list.add(mSuburbPostCode);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.d(TAG, "打开数据库异常", e);
		}
		return list;
	}

}
