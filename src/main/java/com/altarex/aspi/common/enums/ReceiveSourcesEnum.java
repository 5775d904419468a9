/*
 * Receive source kinds weibo, weChat, search and other; toString returns each display label.
 */
package com.altarex.aspi.common.enums;

public enum ReceiveSourcesEnum {
	weibo {
		public String toString() {
			return "微博";
		}
	},
	weChat {
		public String toString() {
			return "微信";
		}
	},
	search {
		public String toString() {
			return "检索";
		}
	},
	other {
		public String toString() {
			return "其他";
		}
	}
}
