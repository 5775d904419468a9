/*
 * Review states, declared from notSubmitted through examining to pass or no-pass; toString returns
 * each label.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>审核状态</p>
 */
public enum ExamineStateEnum {
	notSubmitted {
		public String toString() {
			return "未提交";
		}
	},
	examining {
		public String toString() {
			return "待审核";
		}
	},
	examingPass {
		public String toString() {
			return "通过";
		}
	}, examineNoPass {
		public String toString() {
			return "不通过";
		}
	}
}
