/*
 * Serializable summary of one activity with enough to show and share it; only the collect flag and
 * count can change after parsing.
 */
package com.quaravel.haitao.models.juba.activity;

import java.io.Serializable;

/**
 * One activity of a list reply (Activity/nicechooice "data" array).
 */
public class ActivityListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String activity_id;
	private String f_name;
	private String cpic;
	private String share_url;
	private String share_title;
	private String type_id;
	private String uid;
	/**
	 * A string flag, not a boolean, so toggling it means setting the text value.
	 */
	private String is_collect;
	/**
	 * Also a string, so a change has to parse, adjust and write back, for example "12" becomes
	 * "13".
	 */
	private String collect_count;

	public String getActivity_id() {
		return activity_id;
	}

	public String getF_name() {
		return f_name;
	}

	public String getCpic() {
		return cpic;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getType_id() {
		return type_id;
	}

	public String getUid() {
		return uid;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}
}
