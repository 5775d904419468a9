/*
 * Revisit outcomes: invalid number, no answer, no field visit, registered but unused, already
 * used, and suspected fake. Each toString returns its Chinese label, so valueOf(toString())
 * throws.
 */
package com.altarex.aspi.common.enums;

public enum RevisitResult {

	/** 电话无效。 */
	invalidTel {
		public String toString() {
			return "电话无效";
		}		
	},
	/** 无人接听（挂断）。 */
	noAnswer {
		public String toString() {
			return "无人接听（挂断）";
		}		
	},
	/** 地推未上门。 */
	noVisit {
		public String toString() {
			return "地推未上门";
		}		
	},
	/** 已注册未使用。 */
	registeredUnused {
		public String toString() {
			return "已注册未使用";
		}		
	},
	/** 已使用。 */
	alreadyUsed {
		public String toString() {
			return "已使用";
		}		
	},
	/** 涉嫌虚假。 */
	fakeInfo {
		public String toString() {
			return "涉嫌虚假";
		}		
	}
}
