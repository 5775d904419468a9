package com.altarex.shop.client.listener.settlement;

/**
 * 
 *关闭修改金额面板
 */
public interface DiscountAndSupplementListener {

	/**
	 * 
	  * 面板关闭时回调
	 * @param object 传递的修改金额
	 */
	public void onClosed(Object object);
}
