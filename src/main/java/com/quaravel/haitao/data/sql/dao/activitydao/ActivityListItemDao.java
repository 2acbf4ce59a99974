/*
 * Stores activities as Gson JSON rows and reads them back: ActivityRequest clears the table and
 * adds each item of a fresh first page, and queryAll rebuilds the objects in insertion order. Each
 * method opens and closes the database itself, so calls need no setup.
 */
package com.quaravel.haitao.data.sql.dao.activitydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.data.sql.DBHelper;
import com.quaravel.haitao.models.juba.activity.ActivityListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached first page of the recommended activities.
 */
public class ActivityListItemDao {

	private DBHelper mHelper;

	public ActivityListItemDao(Context context) {
		mHelper = new DBHelper(context);
	}

	/**
	 * The cached rows in the order they were added; an empty list when there are none.
	 */
	public List<ActivityListItem> queryAll() {
		List<ActivityListItem> list = new ArrayList<ActivityListItem>();
		Gson gson = new MyGsonBuilder().createGson();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// Ordering by _id returns rows in the order add was called.
		Cursor cursor = db.query(DBHelper.TABLE_ACTIVITY_LIST_ITEM, new String[]{"json"}, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			// Rows are read with the same MyGsonBuilder settings they were written with.
			list.add(gson.fromJson(cursor.getString(0), ActivityListItem.class));
		}
		cursor.close();
		db.close();
		return list;
	}

	public void clearAll() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.delete(DBHelper.TABLE_ACTIVITY_LIST_ITEM, null, null);
		db.close();
	}

	public void add(ActivityListItem item) {
		ContentValues values = new ContentValues();
		values.put("json", new MyGsonBuilder().createGson().toJson(item));
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.insert(DBHelper.TABLE_ACTIVITY_LIST_ITEM, null, values);
		db.close();
	}
}
