/*
 * Serializable ID document record of id, holder name, number and default flag; every field except
 * the flag has a setter.
 */
package com.quaravel.haitao.models.manage;

import java.io.Serializable;

/**
 * 身份证件：一张证件，is_default 为 "1" 时是默认证件
 */
public class IDcardBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * cid is the record's id and idcard is the document number, so the two are distinct values.
	 */
	private String cid;
	private String cname;
	private String idcard;
	private String is_default;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIs_default() {
		return is_default;
	}
}
