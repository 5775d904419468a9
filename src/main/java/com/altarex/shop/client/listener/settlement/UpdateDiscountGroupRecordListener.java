package com.altarex.shop.client.listener.settlement;

/**
 * 组折扣修改价格回调类
 * 
 */
public interface UpdateDiscountGroupRecordListener {

	/**
	 * 取消操作时回调
	 */
	public void onCancel();

	/**
	 * 调价操作
	 * 
	 * @param amount
	 *            指定计算的金额
	 */
	public void onUpdated(double amount);
}
