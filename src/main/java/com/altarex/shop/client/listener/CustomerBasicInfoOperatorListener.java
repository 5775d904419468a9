/*
 * Single callback that passes a Customer to its listener, with no return value.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Customer;

public interface CustomerBasicInfoOperatorListener {
	
	public void onOperatorCustomerBasicInfo(Customer customer);

}
