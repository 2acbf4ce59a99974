/*
 * Serializable delivery address with an id, recipient, phone, four region parts, street address
 * and a default flag.
 */
package com.quaravel.haitao.models.manage;

import java.io.Serializable;

/**
 * 收货地址：一条地址，is_default 为 "1" 时是默认地址
 */
public class AdressBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String aid;
	private String sname;
	private String phone;
	/**
	 * The four region parts start as empty strings, so joining them never yields "null" when the
	 * reply omits one; the other fields start as null.
	 */
	private String province = "";
	private String city = "";
	private String area = "";
	private String street = "";
	private String address;
	/**
	 * No setter, so is_default stays as parsed.
	 */
	private String is_default;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_default() {
		return is_default;
	}
}
