/*
 * Wraps a list of banner Column entries; each Column keeps only an int screen marker, which can be
 * read and written.
 */
package com.quaravel.haitao.models.juba.activity;

import java.util.List;

/**
 * Banner columns (Point/special_column "data": {"list":[...]}).
 */
public class ActivitySpecialColumn {

	private List<Column> list;

	public List<Column> getList() {
		return list;
	}

	public static class Column {
		/* which screen the cached row belongs to */
		private int viewpager_type;

		public int getViewpager_type() {
			return viewpager_type;
		}

		/**
		 * Writable, so the marker can be set on a row after parsing.
		 */
		public void setViewpager_type(int viewpager_type) {
			this.viewpager_type = viewpager_type;
		}
	}
}
