package com.evroza.shantiniketanbuildcon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evroza.database.DatabaseMethod;

/**
 * The upload queue: images that ShantiService sends to the server. A row is
 * path, name, status ("0" unsent, "1" sent), user id, type, receiver id, row id.
 */
public class DBAdapter {

	public static final String DATABASE_NAME = "db012", uploadTable = "Up01";
	private static final String upload = "CREATE TABLE IF NOT EXISTS " + uploadTable
			+ "(Up01001,Up01002,Up01003,Up01004,Up01005,Up01006,Up01df1 INTEGER PRIMARY KEY AUTOINCREMENT)";
	private static SQLiteOpenHelper DBHelper = null;

	public DBAdapter(Context context) {
		// The context may not be ready yet: init or initialize opens the database.
	}

	public void init(Context context) {
		initialize(context);
	}

	public synchronized void initialize(Context context) {
		if (DBHelper == null) {
			DBHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL(upload);
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
	}

	public long insertImageDetails(String path, String fileName, String userId,
			String resType, String toId) {
		ContentValues values = new ContentValues();
		values.put("Up01001", path);
		values.put("Up01002", fileName);
		values.put("Up01003", "0");
		values.put("Up01004", userId);
		values.put("Up01005", resType);
		values.put("Up01006", toId);
		return DBHelper.getWritableDatabase().insert(uploadTable, null, values);
	}

	/** Queues the image at imgPath for download into the Shantiniketan folder. */
	public long insertsaveImageDetails(String imgPath, String userId, String type) {
		return DatabaseMethod.insertImgData(imgPath,
				imgPath.substring(imgPath.lastIndexOf('/') + 1), userId, type);
	}

	/** The ids of the unsent rows joined by "~", or "-1" when there are none. */
	public static String getAllTextID() {
		return join(DBHelper.getWritableDatabase().rawQuery(
				"select Up01df1 from Up01 where Up01003=?", new String[] { "0" }), "~");
	}

	/** The unsent row with this id as path~name~status~userId~type~toId~id, or "-1". */
	public static String getFileDetailsById(String id) {
		return join(DBHelper.getWritableDatabase().rawQuery(
				"select * from Up01 where Up01df1=? and Up01003=?", new String[] { id, "0" }), "`");
	}

	public static int updateImageStatus(String id) {
		ContentValues values = new ContentValues();
		values.put("Up01003", "1");
		return DBHelper.getWritableDatabase().update(uploadTable, values, "Up01df1 = ?",
				new String[] { id });
	}

	/** Fields joined by "~", rows by rowSeparator; "-1" when there is no row. */
	private static String join(Cursor c, String rowSeparator) {
		StringBuilder out = new StringBuilder();
		while (c.moveToNext()) {
			if (out.length() > 0) {
				out.append(rowSeparator);
			}
			for (int i = 0; i < c.getColumnCount(); i++) {
				out.append(i == 0 ? "" : "~").append(c.getString(i));
			}
		}
		c.close();
		return out.length() == 0 ? "-1" : out.toString();
	}
}
