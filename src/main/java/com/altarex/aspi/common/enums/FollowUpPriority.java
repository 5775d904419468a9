/*
 * Priority levels declared from level50 down to level10, so ordinal rises as the level number
 * falls: level50 is 0, level10 is 4.
 */
package com.altarex.aspi.common.enums;

public enum FollowUpPriority {
	level50 {
		public String toString() {
			return "意向确认（确认注册云集客）";
		}
	},
	level40 {
		public String toString() {
			return "意向强烈（想装，在犹豫中）";
		}
	},
	level30 {
		public String toString() {
			return "意向一般（其他）";
		}
	},
	level20 {
		public String toString() {
			return "暂无意向";
		}
	},
	level10 {
		public String toString() {
			return "无效线索（号码有误、店铺已转、店铺倒闭）";
		}
	},
}
