/*
 * Two clue stages, stage1 then stage2; toString gives each label.
 */
package com.altarex.aspi.common.enums;

public enum ClueStage {
	stage1 {
		public String toString() {
			return "注册使用营销";
		}
	}, stage2 {
		public String toString() {
			return "付费营销";
		}
	}
}
