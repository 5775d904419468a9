/*
 * Callbacks for a customer count per discount: start, success with the count, and failure with a
 * code and message; each carries the CustomerDiscountWrap it concerns.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.common.model.CustomerDiscountWrap;

public interface StatCustomerCountByDiscountListener {
	public void onStart(CustomerDiscountWrap wrap);
	public void onSuccess(CustomerDiscountWrap wrap, int customerCount);
	public void onFailed(CustomerDiscountWrap wrap, int code, String message);
}
