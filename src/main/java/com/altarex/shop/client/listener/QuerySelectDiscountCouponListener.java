/*
 * Selection callbacks for discount coupons: one method for multi-select and one for single-select,
 * each with a boolean flag, plus closePanel.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.DiscountCoupon;

public interface QuerySelectDiscountCouponListener {
	/**多选调用的方法*/
	public abstract void getSelectDiscountCoupon(DiscountCoupon discountCoupon,boolean flag);
	public abstract void closePanel();
	/**单选调用的方法*/
	public abstract void getSelectDiscountCoupon4Radio(DiscountCoupon discountCoupon, boolean flag);
}
