/*
 * Kinds of message content parameter: Arabic or Chinese numbers, dates and date ranges at
 * year-month-day or month-day precision, and times and time ranges at hour-minute or hour
 * precision. Each toString returns its Chinese label.
 */
package com.altarex.aspi.common.enums;

public enum MemberMsgContentParameterType {
	
	arabicNumber{
		public String toString() {
			return "阿拉伯数字";
		}
	},
	chineseNumber{
		public String toString() {
			return "中文数字";
		}
	},
	ymdRange{
		public String toString() {
			return "时间段（年月日）";
		}
	},
	mdRange{
		public String toString() {
			return "时间段（月日）";
		}
	},
	ymdDate{
		public String toString() {
			return "日期（年月日）";
		}
	},
	mdDate{
		public String toString() {
			return "日期（月日）";
		}
	},
	hmRange{
		public String toString() {
			return "时间段（时分）";
		}
	},
	hRange{
		public String toString() {
			return "时间段（时）";
		}
	},
	hmTime{
		public String toString() {
			return "时间点（时分）";
		}
	},
	hTime{
		public String toString() {
			return "时间点（时）";
		}
	};
	
}
