/*
 * Caches banner columns as JSON rows tagged with viewpager_type, so one screen's banners can be
 * replaced by clearing its type and adding the new columns while other types stay.
 */
package com.quaravel.haitao.data.sql.dao.activitydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.data.sql.DBHelper;
import com.quaravel.haitao.models.juba.activity.ActivitySpecialColumn;

/**
 * Cached banner columns, tagged by the screen they belong to (viewpager_type).
 */
public class ActivityViewPagerDao {

	private DBHelper mHelper;

	public ActivityViewPagerDao(Context context) {
		mHelper = new DBHelper(context);
	}

	/**
	 * Deletes the rows of that viewpager_type only.
	 */
	public void clearAll(int viewpager_type) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Example: clearAll(2) deletes rows whose viewpager_type is 2 and keeps rows of every
		// other type.
		db.delete(DBHelper.TABLE_ACTIVITY_VIEWPAGER, "viewpager_type = ?", new String[]{String.valueOf(viewpager_type)});
		db.close();
	}

	public void add(ActivitySpecialColumn.Column column) {
		ContentValues values = new ContentValues();
		// The tag is read from the column itself.
		values.put("viewpager_type", column.getViewpager_type());
		values.put("json", new MyGsonBuilder().createGson().toJson(column));
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.insert(DBHelper.TABLE_ACTIVITY_VIEWPAGER, null, values);
		db.close();
	}
}
