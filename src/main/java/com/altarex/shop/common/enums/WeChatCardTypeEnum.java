/*
 * Lists three ways of telling members about the card (text message, sharing articles, in-store QR
 * material); each constant overrides toString with a short Chinese label and getDesc with a longer
 * explanation.
 */
package com.altarex.shop.common.enums;

public enum WeChatCardTypeEnum {
	
	message {
		public String toString() {
			return "用短消息通知";
		}
		
		public String getDesc() {
			return "向您的会员发送短信，通知他们了解并加入“云集卡”。云集客会为您承担短信费用。";
		}
	},
	article {
		public String toString() {
			return "通过微信、微博分享";
		}
		
		public String getDesc() {
			return "我们准备了一些介绍云集卡的文章，您可以扫码并发送给会员（群），也可以分享到朋友圈，让您的会员知晓。";
		}
	},
	qrCodePlacart {
		public String toString() {
			return "在店内展示";
		}
		
		public String getDesc() {
			return "我们将免费向您邮寄“云集卡”二维码相关物料，您可以在店面摆放和粘贴，让会员扫码加入“云集卡”。";
		}
	},
	
	;
	
	/**
	 * The default empty string is reached only by a constant that doesn't override getDesc; every
	 * constant shown here overrides it.
	 */
	public String getDesc() {
		return "";
	}
}
