/*
 * Single-click and double-click callbacks for a DiscountCoupon, each carrying a selection flag.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.DiscountCoupon;

/**
 * 优惠卷的鼠标响应
 *
 */
public interface MouseClickOfDiscountCouponListener {
	public abstract void onMouseClick(DiscountCoupon discountCoupon,boolean isSelected);
	public abstract void onMouseDoubleClick(DiscountCoupon discountCoupon,boolean isSelected);
}
