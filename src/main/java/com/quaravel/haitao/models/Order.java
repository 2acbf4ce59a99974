/*
 * Serializable order record mixing string and int fields from the reply; allow_cancel is the only
 * field that can change after parsing.
 */
package com.quaravel.haitao.models;

import java.io.Serializable;

/**
 * 订单
 * is_pay: "0" 未付款, "1" 已付款; is_received: 0 未发货, 1 已发货, 2 已收货;
 * allow_cancel: "0" 不允许退款, "1" 可退款, "2" 退款中, "3" 已退款;
 * price 是单价, money 是用户余额
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String activity_name;
	private String cpic;
	/**
	 * count and price are strings, so a total has to parse both first.
	 */
	private String count;
	private String price;
	private String is_pay;
	/**
	 * is_received is an int while is_pay and allow_cancel are strings, so checks use == here and
	 * string comparison there.
	 */
	private int is_received;
	private String allow_cancel;
	private String coupon_id;
	private String location;
	private String seTime_desc;
	/**
	 * This balance is separate from the one inside user, and either can be filled independently.
	 */
	private String money;
	private User user;

	public String getOrder_id() {
		return order_id;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public String getCpic() {
		return cpic;
	}

	public String getCount() {
		return count;
	}

	public String getPrice() {
		return price;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public int getIs_received() {
		return is_received;
	}

	public String getAllow_cancel() {
		return allow_cancel;
	}

	/**
	 * The only setter in the class.
	 */
	public void setAllow_cancel(String allow_cancel) {
		this.allow_cancel = allow_cancel;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getLocation() {
		return location;
	}

	public String getSeTime_desc() {
		return seTime_desc;
	}

	public String getMoney() {
		return money;
	}

	public User getUser() {
		return user;
	}
}
