/*
 * Names system editions; toString gives each label, and declaration order sets ordinals and
 * values() order.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>系统版本</p>
 */
public enum SystemEditionEnum {
	popularEdition {
		public String toString() {
			return "普及版";
		}
		
	},
	enterpriseEdition {
		public String toString() {
			return "企业版";
		}
	},
	chainEdition {
		public String toString() {
			return "连锁版";
		}
	}
}
