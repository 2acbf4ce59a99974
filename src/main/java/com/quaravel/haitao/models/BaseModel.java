/*
 * Makes every model Serializable and requires a parse(String) implementation.
 */
package com.quaravel.haitao.models;

import java.io.Serializable;

public interface BaseModel extends Serializable {
	
	abstract void parse(String jsonString);

}
