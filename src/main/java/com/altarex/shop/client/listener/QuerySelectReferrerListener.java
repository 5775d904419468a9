/*
 * Delivers the chosen referrer as a Customer; closePanel is a separate callback with no arguments.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Customer;

/**
 * 查询推荐人选中的会员
 *
 */
public interface QuerySelectReferrerListener {

	public abstract void getSelectReferrer(Customer customer);

	public abstract void closePanel();
	
}
