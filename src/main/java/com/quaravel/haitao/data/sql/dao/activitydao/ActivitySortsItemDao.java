/*
 * Caches ConditionType entries as JSON rows tagged with their sort_type, so one screen's sorts can
 * be replaced without touching others: clear that sort_type, then add the new entries.
 */
package com.quaravel.haitao.data.sql.dao.activitydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.data.sql.DBHelper;
import com.quaravel.haitao.models.juba.activity.ConditionType;

/**
 * Cached sort entries, tagged by the screen they belong to (sort_type).
 */
public class ActivitySortsItemDao {

	private DBHelper mHelper;

	public ActivitySortsItemDao(Context context) {
		mHelper = new DBHelper(context);
	}

	/**
	 * Deletes the rows of that sort_type only.
	 */
	public void clearAll(int sort_type) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.delete(DBHelper.TABLE_ACTIVITY_SORT, "sort_type = ?", new String[]{String.valueOf(sort_type)});
		db.close();
	}

	public void add(ConditionType item) {
		ContentValues values = new ContentValues();
		// The tag comes from the item itself, so an item is filed under its own sort_type, not one
		// chosen by the caller.
		values.put("sort_type", item.getSort_type());
		values.put("json", new MyGsonBuilder().createGson().toJson(item));
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.insert(DBHelper.TABLE_ACTIVITY_SORT, null, values);
		db.close();
	}
}
