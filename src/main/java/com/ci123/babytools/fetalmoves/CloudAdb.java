/*
 * Keeps rows of three text values, DZ, SECONDCOUNT and NUMCOUNT, in table CLOUD_TABLE of the
 * "Cloud" database, keyed by an auto-increment _ID. Each method opens the database through the
 * helper and stores it in db, then reads all rows or inserts, updates or deletes one row by _ID.
 */
package com.ci123.babytools.fetalmoves;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CloudAdb extends SQLiteOpenHelper {
	/**
	 * Holds the database opened by the latest call; getDatabase returns null until one of the read
	 * or write methods has run.
	 */
	SQLiteDatabase db;

	public CloudAdb(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public CloudAdb(Context context) {
		super(context, "Cloud", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE CLOUD_TABLE (_ID INTEGER PRIMARY KEY AUTOINCREMENT,"+
	             "DZ TEXT," +
	             "SECONDCOUNT TEXT," +
	             "NUMCOUNT TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with all its rows and recreates it empty.
		String sql = "DROP TABLE IF EXISTS CLOUD_TABLE";
		db.execSQL(sql);
		onCreate(db);
	}

	public Cursor getFileSet() {

		db = getReadableDatabase();
		// Every column is TEXT, so the rows sort as strings: in descending order "9" comes before
		// "10". The caller must close the returned cursor.
		Cursor cursor = db.rawQuery("SELECT * FROM CLOUD_TABLE order by DZ desc", null);
		return cursor;
	}

	public long insertFileSet(String dz,String secondcount,String numcount) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("DZ", dz);
		cv.put("SECONDCOUNT", secondcount);
		cv.put("NUMCOUNT", numcount);

		// Returns the new row's _ID, or -1 when the insert fails.
		long row = db.insert("CLOUD_TABLE", null, cv);
		return row;
	}

	public long updateFileSet(int id, String dz,String secondcount,String numcount) {
		db = getWritableDatabase();
		String where = "_ID = ?";
		String[] whereValue = { Integer.toString(id) };

		ContentValues cv = new ContentValues();
		cv.put("DZ", dz);
		cv.put("SECONDCOUNT", secondcount);
		cv.put("NUMCOUNT", numcount);

		long row = db.update("CLOUD_TABLE", cv, where, whereValue);
		return row; //returns the number of affected rows
	}
	public int DELECTFileSet(int id) {
		db = getWritableDatabase();
		String where = "_ID = ?";
		String[] whereValue = { Integer.toString(id) };
		int  row = db.delete("CLOUD_TABLE", where, whereValue);
		return row;
	}
	public SQLiteDatabase getDatabase() {
		return db;}		


}
