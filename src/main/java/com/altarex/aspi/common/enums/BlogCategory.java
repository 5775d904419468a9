/*
 * Blog post categories, with other declared last; toString supplies each display label.
 */
package com.altarex.aspi.common.enums;

public enum BlogCategory {
	productUpdate {
		public String toString() {
			return "产品更新";
		}
	}, shopManage {
		public String toString() {
			return "店面管理";
		}
	}, other {
		public String toString() {
			return "其他";
		}
	}
}
