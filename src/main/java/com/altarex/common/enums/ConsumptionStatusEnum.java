/*
 * Consumption states, each giving a Chinese label from toString. Code that stores or parses these
 * values must use name(), because toString returns the label.
 */
package com.altarex.common.enums;

/**
 * 消费状态
 */
public enum ConsumptionStatusEnum {
	temporaryStorage{
		public String toString()
		{
			return "等待";
		}
	},
	processing{
		public String toString()
		{
			return "进行中";
		}
	},debt{
		public String toString()
		{
			return "挂账";
		}
	},totalpayamount{
		public String toString()
		{
			return "已结算";
		}
	};
	
	private ConsumptionStatusEnum() {}
}
