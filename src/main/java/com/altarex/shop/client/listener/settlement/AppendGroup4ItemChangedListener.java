package com.altarex.shop.client.listener.settlement;

/**
 * 
 *项目优惠券，项目打折券，兑换券，套餐券回调类
 */
public interface AppendGroup4ItemChangedListener {

	/**
	 * 当分组项目金额总数变化时调用
	 * 
	 * @param totalPrice
	 *            金额
	 */
	public void totalPriceChanged(double totalPrice);
}
