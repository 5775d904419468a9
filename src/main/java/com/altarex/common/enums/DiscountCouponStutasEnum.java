/*
 * Coupon states, valid or voided, each labelled in Chinese through toString.
 */
package com.altarex.common.enums;

/**
 * 折扣卷状态
 */
public enum DiscountCouponStutasEnum {

	normal{
		public String toString()
		{
			return "有效";
		}
	},
	invalid{
		public String toString()
		{
			return "作废";
		}
	};
	private DiscountCouponStutasEnum(){}
}
