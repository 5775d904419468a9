/*
 * Callbacks for adding, updating and deleting a CustomerDiscountConfig. Deletion also passes a
 * MemberLevelEnum alongside the config.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;

public interface CustomerDiscountOperatorListener {
	
	public void onAddCustomerDiscount(CustomerDiscountConfig config);
	public void onUpdateCustomerDiscount(CustomerDiscountConfig config);
	public void onDelCustomerDiscount(CustomerDiscountConfig config,MemberLevelEnum levelEnum);

}
