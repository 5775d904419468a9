/*
 * Enumerates revisit outcomes; toString returns each display label, while valueOf accepts only
 * identifiers such as noAnswer, not labels.
 */
package com.altarex.aspi.common.enums;

public enum RevisitResult {
	invalidTel {
		public String toString() {
			return "电话无效";
		}
	},
	noAnswer {
		public String toString() {
			return "无人接听（挂断）";
		}
	},
	noVisit {
		public String toString() {
			return "地推未上门";
		}
	},
	registeredUnused {
		public String toString() {
			return "已注册未使用";
		}
	},
	alreadyUsed {
		public String toString() {
			return "已使用";
		}
	}
}
