/*
 * Invoice progress states in order wait, invoiced, sended, each printing its display label.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>发票状态</p>
 */
public enum InvoiceStateEnum {
	wait {
		public String toString() {
			return "待开发票";
		}
	},
	invoiced {
		public String toString() {
			return "已开发票";
		}
	},
	sended {
		public String toString() {
			return "发票已寄出";
		}
	}
}
