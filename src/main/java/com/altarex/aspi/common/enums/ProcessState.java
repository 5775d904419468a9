/*
 * Registration and payment progress, ordered unbind, nonpayment, alreadyPaid, each with a label.
 */
package com.altarex.aspi.common.enums;

public enum ProcessState {
	unbind {
		public String toString() {
			return "未注册";
		}
	},
	nonpayment {
		public String toString() {
			return "已注册未打款";
		}
	},
	alreadyPaid {
		public String toString() {
			return "已注册已打款";
		}
	}
}
