/*
 * Industry categories hairdressing, hairStyle and bodybuilding, ordinals 0 to 2, each printing its
 * label.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>行业类别</p>
 */
public enum ProfessionTypeEnum {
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
