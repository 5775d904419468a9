/*
 * A single click callback receiving a Customer and an isMore flag.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Customer;

/**
 * 会员管理的鼠标响应
 *
 */
public interface MouseClickOfCustomerListener {
	public abstract void onMouseClick(Customer customer, boolean isMore);
}
