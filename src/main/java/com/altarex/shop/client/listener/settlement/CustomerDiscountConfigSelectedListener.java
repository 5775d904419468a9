package com.altarex.shop.client.listener.settlement;

import com.altarex.common.pojo.CustomerDiscountConfig;

/**
 * 
 * 当前选中的会员优惠方案发生变动时回调
 */
public interface CustomerDiscountConfigSelectedListener {

	/**
	 * 当前选中的会员优惠方案发生变动时回调
	 * 
	 * @param customerDiscountConfig
	 *            指定的CustomerDiscountConfig
	 */
	public void onCustomerDiscountSelected(CustomerDiscountConfig customerDiscountConfig);
}
