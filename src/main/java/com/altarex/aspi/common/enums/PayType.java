/*
 * A single payment method, alipay, whose toString returns its display label.
 */
package com.altarex.aspi.common.enums;

public enum PayType {
	alipay {
		public String toString() {
			return "支付宝";
		}
	}
}
