/*
 * Holds a buyer's answers as a key-to-value map under one field, which gives Gson output a fixed
 * wrapper shape.
 */
package com.quaravel.haitao.models;

import java.util.HashMap;

/**
 * Wraps one buyer's form answers. Gson writes it as {"signUpUserInfoMap":{...}}; the form step cuts
 * the 21-character prefix off, so this must stay the only instance field.
 */
public class UploadUserInfomation {
	private HashMap<String, String> signUpUserInfoMap;

	public UploadUserInfomation() {
	}

	/**
	 * The map is stored as passed, not copied, so later changes to it show in the output.
	 */
	public void setSignUpUserInfoMap(HashMap<String, String> signUpUserInfoMap) {
		this.signUpUserInfoMap = signUpUserInfoMap;
	}
}
