/*
 * Reasons a company review can fail, with other last; each constant's toString returns the same
 * text as its doc comment.
 */
package com.altarex.aspi.common.enums;

public enum CompanyExamineNoPassReasonEnum {
	/**
	 * 企业信息与执照信息不符
	 */
	infoNotMatched {
		public String toString() {
			return "企业信息与执照信息不符";
		}
	}, 
	/**
	 * 执照过期
	 */
	licenseExpired {
		public String toString() {
			return "执照过期";
		}
	},
	/**
	 * 照片模糊
	 */
	blurryPhoto {
		public String toString() {
			return "照片模糊";
		}
	}, 
	/**
	 * 其他
	 */
	other {
		public String toString() {
			return "其他";
		}
	}
}
