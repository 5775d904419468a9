/*
 * Listener interface whose single callback takes no arguments and returns nothing.
 */
package com.altarex.shop.client.listener;

public interface EmptyCustomerAddDiscountListener {
	
	/**
	 * 当点击添加优惠卡或套餐操作且没有消费者时调用
	 */
	public void onEmptyCustomerAddDiscount();

}
