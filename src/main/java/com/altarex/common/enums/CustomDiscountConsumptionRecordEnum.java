/*
 * Three kinds of record for a custom discount, each labelled through toString. serverProject and
 * sellInventory share their labels with server and product in PositionScaleTypeEnum.
 */
package com.altarex.common.enums;

public enum CustomDiscountConsumptionRecordEnum {
	
	serverProject{
		public String toString()
		{
		    return "服务项目";
		}
	},
	sellInventory{
		public String toString()
		{
			return "外卖产品";
		}
	},
	consumptionRecord{
		public String toString()
		{
			return "消费单";
		}
	};
	
	private CustomDiscountConsumptionRecordEnum() {}
}
