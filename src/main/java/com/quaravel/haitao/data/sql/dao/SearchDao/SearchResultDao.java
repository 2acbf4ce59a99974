/*
 * Appends search strings to the search_result table, one row per call, duplicates included.
 */
package com.quaravel.haitao.data.sql.dao.SearchDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaravel.haitao.data.sql.DBHelper;
import com.quaravel.haitao.models.search.SearchBean;

/**
 * The search history.
 */
public class SearchResultDao {

	private DBHelper mHelper;

	public SearchResultDao(Context context) {
		mHelper = new DBHelper(context);
	}

	public void add(SearchBean bean) {
		ContentValues values = new ContentValues();
		values.put("search_str", bean.getSearchStr());
		// Each add opens the database and closes it again.
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.insert(DBHelper.TABLE_SEARCH_RESULT, null, values);
		db.close();
	}
}
