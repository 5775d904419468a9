/*
 * Stock document types: purchase, return, damage report and outbound. Each is labelled in Chinese
 * through toString.
 */
package com.altarex.common.enums;

public enum ReceiptsTypeEnum {
	
	purchase{	//采购单
		public String toString()
		{
			return "采购单";
		}
	},
	rtPurchase{	//退货单
		public String toString()
		{
			return "退货单";
		}
	},damaged{	//报损单
		public String toString()
		{
			return "报损单";
		}
	},outbound{
		public String toString()
		{
			return "出库单";
		}
	};
	
	private ReceiptsTypeEnum(){}

}
