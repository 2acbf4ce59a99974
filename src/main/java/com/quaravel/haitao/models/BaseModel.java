package com.quaravel.haitao.models;

import java.io.Serializable;

/**
 * Every implementer becomes Serializable, so each non-transient field must be serializable too.
 */
public interface BaseModel extends Serializable {
	
	abstract void parse(String jsonString);

}
