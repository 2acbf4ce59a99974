/*
 * Row of the user's activity list with id, type, name and cover, plus a nested record of a user
 * who signed up for an activity.
 */
package com.quaravel.haitao.models;

import java.io.Serializable;

/**
 * 我的活动（收藏）列表的一行：f_name 是活动名称，cpic 是封面
 */
public class MyActivity {

	private String activity_id;
	private String type_id;
	private String f_name;
	private String cpic;

	public String getActivity_id() {
		return activity_id;
	}

	public String getType_id() {
		return type_id;
	}

	public String getF_name() {
		return f_name;
	}

	public String getCpic() {
		return cpic;
	}

	/**
	 * 活动的报名用户
	 */
	public static class ApplyUser implements Serializable {

		/**
		 * ApplyUser is Serializable while the outer MyActivity is not, so only ApplyUser can
		 * travel as a Serializable extra.
		 */
		private static final long serialVersionUID = 1L;

		private String uid;
		private String uname;
		private String avatar;

		public String getUid() {
			return uid;
		}

		public String getUname() {
			return uname;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
