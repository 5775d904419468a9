/*
 * Reports a titled count's start, resulting quantity, or failure code and message.
 */
package com.altarex.shop.client.listener.settlement;

public interface StatDiscountCouponCountListener {

	public void onStart(String title);

	public void onSuccess(String title, int quantity);

	public void onFailed(String title, int code, String message);
}
