/*
 * Holds two lists for the home header, each made of nested read-only records of a title and an
 * image; only the hot items also carry a type_id.
 */
package com.quaravel.haitao.models.juba.activity;

import java.util.ArrayList;

/**
 * The 首页 header: special columns and hot items (Activity/special_column "data").
 */
public class ActivityHeaderDatas {

	private ArrayList<NewSpecialColumn> newspecialcolumnlist;
	private ArrayList<SessionAndHot> listsessionandhotcolumnlist;

	public ArrayList<NewSpecialColumn> getNewspecialcolumnlist() {
		return newspecialcolumnlist;
	}

	public ArrayList<SessionAndHot> getListsessionandhotcolumnlist() {
		return listsessionandhotcolumnlist;
	}

	/**
	 * A title and image pair only, with no id or target field, so a tap on it has nothing here to
	 * open.
	 */
	public static class NewSpecialColumn {
		private String title;
		private String img;

		public String getTitle() {
			return title;
		}

		public String getImg() {
			return img;
		}
	}

	/**
	 * Same shape as NewSpecialColumn plus type_id, which is what makes a hot item lead somewhere.
	 */
	public static class SessionAndHot {
		private String title;
		private String img;
		/* the activity type a tap on the hot item lists */
		private String type_id;

		public String getTitle() {
			return title;
		}

		public String getImg() {
			return img;
		}

		public String getType_id() {
			return type_id;
		}
	}
}
