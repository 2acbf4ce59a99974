/*
 * Immutable pair of an id and its display text, both fixed in the constructor.
 */
package com.quaravel.haitao.models;

/**
 * 选择列表的一行：key 是编号，value 是显示的名称
 */
public class CommonKeyValue {

	private String key;
	private String value;

	/**
	 * Values are stored as given, including null.
	 */
	public CommonKeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
