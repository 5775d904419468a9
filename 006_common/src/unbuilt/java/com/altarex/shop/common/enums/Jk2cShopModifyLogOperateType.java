/*
 * Enumerates the operation types for log entries; each constant overrides toString with a Chinese
 * display label, so printing or concatenating a constant shows that label, while name() and
 * valueOf() still use the identifier, such as upd.
 */
package com.altarex.shop.common.enums;

public enum Jk2cShopModifyLogOperateType {
	
	add {
		public String toString() {
			return "增加";
		}
	},
	// 修改
	upd {
		public String toString() {
			return "修改";
		}
	},
	// 删除
	del {
		public String toString() {
			return "删除";
		}
	},
	els {
		public String toString() {
			return "其他";
		}
	},
	referrerSendMsg {
		public String toString() {
			return "推荐人短信";
		}
	},
	cashierSendMsg {
		public String toString() {
			return "消费短信";
		}
	},
	audit {
		public String toString() {
			return "审核";
		}
	},
	shareShopInviteCodeMsg {
		public String toString() {
			return "短信分享店铺邀请码"; 
		}
	},
	sendJk2cloudCardMsg {
		public String toString() {
			return "发送云集卡拓客短信";
		}
	},
	;
	
}
