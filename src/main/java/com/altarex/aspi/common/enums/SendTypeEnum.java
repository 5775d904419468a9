/*
 * Delivery methods, express or piggyback, each printing its display label.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>发送类型</p>
 */
public enum SendTypeEnum {
	express {
		public String toString() {
			return "快递";
		}
	},
	piggyback {
		public String toString() {
			return "捎带";
		}
	}
}
