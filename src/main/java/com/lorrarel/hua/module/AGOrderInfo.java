/*
 * Holds one agent order as four text fields (order time, place, order number and amount), each
 * starting as null and changed only through its own setter, with no parsing or checks.
 */
package com.lorrarel.hua.module;

/**
 * 代理商的订单
 */
public class AGOrderInfo extends NObject {
	private String orderTime = null;// 下单时间
	private String place = null;// 地点
	private String orderSN = null;// 订单编号
	/**
	 * Kept as text, so callers must parse it before doing any arithmetic.
	 */
	private String money = null;// 金额

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getOrderSN() {
		return orderSN;
	}

	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}


}
