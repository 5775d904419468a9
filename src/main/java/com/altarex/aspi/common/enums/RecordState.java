/*
 * Record states normal, disabled and deleted, each with a display label.
 */
package com.altarex.aspi.common.enums;

public enum RecordState {
	normal {
		public String toString() {
			return "正常";
		}
	}, disabled {
		public String toString() {
			return "禁用";
		}
	},deleted{
		public String toString() {
			return "已删除";
		}
	};

	/**
	 * Groups normal and deleted, leaving out disabled.
	 */
	public static final RecordState[] NORMAL_DELETED = { RecordState.normal,RecordState.deleted };
}
