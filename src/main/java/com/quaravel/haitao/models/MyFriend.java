/*
 * Serializable friend record with no fields beyond its fixed serialization version.
 */
package com.quaravel.haitao.models;

import java.io.Serializable;

/**
 * 好友
 */
public class MyFriend implements Serializable {

	private static final long serialVersionUID = 1L;
}
