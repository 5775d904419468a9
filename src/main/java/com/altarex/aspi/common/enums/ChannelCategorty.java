/*
 * Channel categories from website to referrer, plus other; toString returns each display label.
 */
package com.altarex.aspi.common.enums;

public enum ChannelCategorty {
	website {
		public String toString() {
			return "网站";
		}
	}, wechatOfficialAccount {
		public String toString() {
			return "微信公众号";
		}
	}, weibo {
		public String toString() {
			return "微博";
		}
	}, customerServiceTelephone {
		public String toString() {
			return "客服电话";
		}
	}, referrer {
		public String toString() {
			return "推荐人";
		}
	}, other {
		public String toString() {
			return "其它";
		}
	}
}
