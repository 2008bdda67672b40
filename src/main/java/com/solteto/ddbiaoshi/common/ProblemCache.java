/*
 * SQLite cache of code/value pairs in a single problem table. saveMessage replaces the whole
 * table, and query reads one string from any table.
 */
package com.solteto.ddbiaoshi.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solteto.ddbiaoshi.data.Reason;

import java.util.ArrayList;

/**
 * 车辆问题码表的本地缓存：表 problem(code, value)
 */
public class ProblemCache extends SQLiteOpenHelper {

	public ProblemCache(Context context) {
		super(context, "problem.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when problem.db is first created.
		db.execSQL("CREATE TABLE problem (code TEXT, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 用新码表替换旧的 */
	public void saveMessage(ArrayList<Reason> list) {
		SQLiteDatabase db = getWritableDatabase();
		// Inside the transaction, an exception while deleting or inserting rolls back and the old
		// rows stay. An empty list leaves the table empty.
		db.beginTransaction();
		try {
			db.delete("problem", null, null);
			for (Reason reason : list) {
				ContentValues values = new ContentValues();
				values.put("code", reason.code);
				values.put("value", reason.value);
				db.insert("problem", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The database is closed at the end of each call, and every method opens it again.
			db.close();
		}
	}

	/** 第一条匹配记录的第一列，没有时返回 "" */
	public String query(Context context, String table, String[] columns, String selection, String[] selectionArgs) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		try {
			// Only column 0 of the first row is read, so the wanted column must come first in
			// columns.
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
			db.close();
		}
	}
}
