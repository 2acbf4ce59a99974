/*
 * Keeps place items as Gson JSON rows in point_list_item; clearAll empties the table and add
 * appends one row, so a refresh means clearing first and then adding each item.
 */
package com.quaravel.haitao.data.sql.dao.pointdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.data.sql.DBHelper;
import com.quaravel.haitao.models.juba.point.PointListItem;

/**
 * The cached first page of places.
 */
public class PointListItemDao {

	private DBHelper mHelper;

	public PointListItemDao(Context context) {
		mHelper = new DBHelper(context);
	}

	public void clearAll() {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.delete(DBHelper.TABLE_POINT_LIST_ITEM, null, null);
		db.close();
	}

	public void add(PointListItem item) {
		ContentValues values = new ContentValues();
		// Each call builds a fresh Gson and opens and closes the database, so bulk adds repeat
		// that work per item.
		values.put("json", new MyGsonBuilder().createGson().toJson(item));
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.insert(DBHelper.TABLE_POINT_LIST_ITEM, null, values);
		db.close();
	}
}
