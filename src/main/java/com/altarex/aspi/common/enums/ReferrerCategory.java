/*
 * Referrer kinds insider, customer and partner; toString returns each display label.
 */
package com.altarex.aspi.common.enums;

public enum ReferrerCategory {
	insider {
		public String toString() {
			return "内部人员";
		}
	}, customer {
		public String toString() {
			return "客户";
		}
	}, partner {
		public String toString() {
			return "合作伙伴";
		}
	}
}
