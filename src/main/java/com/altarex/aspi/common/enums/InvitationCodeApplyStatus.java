/*
 * Invitation code application states in order create, processing, done; toString gives each label.
 */
package com.altarex.aspi.common.enums;

/**
 * 邀请码申请状态
 *
 */
public enum InvitationCodeApplyStatus {
	create {
		public String toString() {
			return "未申请";
		}
	},
	processing {
		public String toString() {
			return "已申请";
		}
	},
	done {
		public String toString() {
			return "已激活";
		}
	}
}
