/*
 * Payment states of an order, succeed, wait and cancel; toString returns each display label.
 */
package com.altarex.aspi.common.enums;

/**
 * 订单状态
 *
 */
public enum OrderState {
	/**
	 * 支付成功
	 */
	succeed {
		public String toString() {
			return "支付成功";
		}
	},
	/**
	 * 待支付
	 */
	wait {
		public String toString() {
			return "待支付";
		}
	},
	/**
	 * 已取消
	 */
	cancel {
		public String toString() {
			return "已取消";
		}
	}
}
