/*
 * Opens the app's SQLite file and creates five tables, each an autoincrement _id plus either a
 * JSON text column (with an integer tag column for the sort and banner tables) or a search_str
 * column. The DAOs refer to the table names defined here.
 */
package com.quaravel.haitao.data.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local cache database. Each model row is kept as its Gson JSON text.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "haitao.db";
	/**
	 * Raising this runs onUpgrade on existing installs, which drops every table and its cached
	 * rows before recreating them.
	 */
	private static final int DB_VERSION = 1;

	public static final String TABLE_ACTIVITY_LIST_ITEM = "activity_list_item";
	public static final String TABLE_ACTIVITY_SORT = "activity_sort";
	public static final String TABLE_ACTIVITY_VIEWPAGER = "activity_viewpager";
	public static final String TABLE_POINT_LIST_ITEM = "point_list_item";
	public static final String TABLE_SEARCH_RESULT = "search_result";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps _id rising with each insert, so ordering by _id returns rows in the
		// order they were added.
		db.execSQL("CREATE TABLE " + TABLE_ACTIVITY_LIST_ITEM + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_ACTIVITY_SORT + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, sort_type INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_ACTIVITY_VIEWPAGER + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, viewpager_type INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_POINT_LIST_ITEM + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_SEARCH_RESULT + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, search_str TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY_LIST_ITEM);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY_SORT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY_VIEWPAGER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POINT_LIST_ITEM);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_RESULT);
		onCreate(db);
	}
}
