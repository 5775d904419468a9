/*
 * Two invoice states; toString returns a Chinese display label, not the constant name.
 */
package com.altarex.aspi.common.enums;

public enum InvoiceStateEnum {
	wait {
		public String toString() {
			return "待开发票";
		}		
	},
	invoiced {
		public String toString() {
			return "已开且寄出";
		}		
	}
}
