/*
 * Company headcount bands in ascending order, so ordinal order follows size; for example num20
 * prints the 11-20 band.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>企业规模</p>
 */
public enum CompanyScaleEnum {
	num5 {
		public String toString() {
			return "1-5人";
		}
	},
	num10 {
		public String toString() {
			return "6-10人";
		}
	},
	num20 {
		public String toString() {
			return "11-20人";
		}
	},
	num50 {
		public String toString() {
			return "21-50人";
		}
	},
	num50Above {
		public String toString() {
			return "50人以上";
		}
	}
}
