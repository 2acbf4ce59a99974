/*
 * Holds only a balance string and has an empty parse.
 */
package com.quaravel.haitao.models;

/**
 * 用户 (the user part of an order reply: the balance)
 */
public class User implements BaseModel {

	private static final long serialVersionUID = 1L;

	private String money;

	public String getMoney() {
		return money;
	}

	@Override
	public void parse(String jsonString) {

	}
}
