/*
 * Models a paged group listing in three nested levels. An outer object holds code, desc and data;
 * a GroupShuoDatas holds the total count, the page number and a list; and each GroupShuoList entry
 * describes one group. Both nested classes are non-static, so an entry needs a GroupShuoDatas,
 * which in turn needs a GroupListViewBean. It implements neither BaseModel nor Serializable.
 */
package com.quaravel.haitao.models;

import java.util.List;

public class GroupListViewBean {

	private String code;
	private String desc;

	private GroupShuoDatas data;

	public class GroupShuoDatas {
		private int group_all_count;

		private int group_page_num;

		private List<GroupShuoList> group_list;

		/**
		 * Prints the list through List.toString, so each GroupShuoList's own toString appears
		 * inside the brackets; a null list prints as "null".
		 */
		@Override
		public String toString() {
			return "GroupShuoDatas [group_all_count=" + group_all_count
					+ ", group_page_num=" + group_page_num + ", group_list="
					+ group_list + "]";
		}

		public int getGroup_all_count() {
			return group_all_count;
		}

		public void setGroup_all_count(int group_all_count) {
			this.group_all_count = group_all_count;
		}

		public int getGroup_page_num() {
			return group_page_num;
		}

		public void setGroup_page_num(int group_page_num) {
			this.group_page_num = group_page_num;
		}

		public List<GroupShuoList> getGroup_list() {
			return group_list;
		}

		public void setGroup_list(List<GroupShuoList> group_list) {
			this.group_list = group_list;
		}

		public class GroupShuoList {

			/**
			 * act_count is an int while max_count and mer_count are strings, so act_count defaults
			 * to 0 and the other two start as null.
			 */
			private int act_count;
			private String address;
			private String cover;
			private String group_id;
			private String group_name;
			private String intro;
			private String is_join;
			private String max_count;

			public String getMax_count() {
				return max_count;
			}

			public void setMax_count(String max_count) {
				this.max_count = max_count;
			}

			public int getAct_count() {
				return act_count;
			}

			public void setAct_count(int act_count) {
				this.act_count = act_count;
			}

			@Override
			public String toString() {
				return "GroupShuoList [act_count=" + act_count + ", address="
						+ address + ", cover=" + cover + ", group_id="
						+ group_id + ", group_name=" + group_name + ", intro="
						+ intro + ", is_join=" + is_join + ", mer_count="
						+ mer_count + ", max_count=" + max_count + "]";
			}

			/**
			 * Declared after toString, which still reads it: where a field sits in a class body
			 * does not affect its use from methods.
			 */
			private String mer_count;

			public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public String getGroup_id() {
				return group_id;
			}

			public void setGroup_id(String group_id) {
				this.group_id = group_id;
			}

			public String getGroup_name() {
				return group_name;
			}

			public void setGroup_name(String group_name) {
				this.group_name = group_name;
			}

			public String getIntro() {
				return intro;
			}

			public void setIntro(String intro) {
				this.intro = intro;
			}

			public String getIs_join() {
				return is_join;
			}

			public void setIs_join(String is_join) {
				this.is_join = is_join;
			}

			public String getMer_count() {
				return mer_count;
			}

			public void setMer_count(String mer_count) {
				this.mer_count = mer_count;
			}
		}

	}
}
