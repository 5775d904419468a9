/*
 * Repeats ProfessionTypeEnum's three constants and labels after an extra allProfessionType, so
 * each shared constant's ordinal here is one higher.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>行业类别 for 后台管理</p>
 */
public enum ProfessionType4MgmtEnum {
	allProfessionType {
		public String toString() {
			return "全部";
		}
	},
	hairdressing {
		public String toString() {
			return "美容";
		}
	},
	hairStyle {
		public String toString() {
			return "美发";
		}
	},
	bodybuilding {
		public String toString() {
			return "美甲";
		}
	}
}
