/*
 * Company states; toString yields each label, and valueOf needs identifiers like deactivating, not
 * labels.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>企业状态</p>
 */
public enum CompanyState {
	normal {
		public String toString() {
			return "正常";
		}
	},
	disabled {
		public String toString() {
			return "已禁用";
		}
	},
	deactivating {
		public String toString() {
			return "钝化中";
		}
	},
	deactivated {
		public String toString() {
			return "已钝化";
		}
	}
}
