/*
 * Kinds of order, product or coupon, each printing its label.
 */
package com.altarex.aspi.common.enums;

/**
 * 订单类型
 *
 */
public enum OrderType {
	/**
	 * 产品
	 */
	product {
		public String toString() {
			return "产品";
		}
	},
	/**
	 * 优惠码
	 */
	coupon {
		public String toString() {
			return "优惠码";
		}
	}
}
