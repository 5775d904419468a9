/*
 * Distinguishes verification-code purposes, each printing its display label via toString.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>验证码类型</p>
 */
public enum VerificationTypeEnum {
	register {
		public String toString() {
			return "注册";
		}
	},
	resetPwd {
		public String toString() {
			return "忘记密码";
		}
	}
}
