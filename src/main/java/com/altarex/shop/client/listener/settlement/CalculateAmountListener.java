package com.altarex.shop.client.listener.settlement;

/**
 * 计算金额回调类
 * 
 * 
 */
public interface CalculateAmountListener {

	/**
	 * 当计算金额时调用
	 * 
	 * @param amount
	 *            指定计算的金额
	 */
	public void onCalculated(double amount);

	/**
	 * Called when the calculation is cancelled rather than completed.
	 */
	public void onCancel();
}
