/*
 * Payment methods, each labelled in Chinese through toString.
 */
package com.altarex.common.enums;

/**
 * 支付方式枚举类
 */
public enum PayTypeEnum {

	wallet{
		public String toString()
		{
			return "钱包";
		}
	},
	cash{
		public String toString()
		{
			return "现金";
		}
	},
	bankCard{
		public String toString()
		{
			return "银行卡";
		}
	},
	onlinPay{
		public String toString()
		{
			return "线上支付";
		}
	};
	/**
	 * Holds every payment method except wallet, in declaration order: cash, bankCard, onlinPay.
	 */
	public static final PayTypeEnum[] OTHER_PAY_TYPE_ENUM = new PayTypeEnum[]{cash,bankCard,onlinPay};
	private PayTypeEnum(){}
}
