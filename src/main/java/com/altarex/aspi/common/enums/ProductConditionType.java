/*
 * Product condition kinds: purchase count, and registration time greater or less than a bound.
 * toString returns Chinese labels.
 */
package com.altarex.aspi.common.enums;

public enum ProductConditionType {
	/**
	 * 购买次数。
	 */
	buyTimes{
		public String toString() {
			return "购买次数";
		}	
	},
	/**
	 * 注册时间大于。
	 */
	registerTimeMore{
		public String toString() {
			return "注册时间大于";
		}	
	},
	/**
	 * 注册时间小于。
	 */
	registerTimeLess{
		public String toString() {
			return "注册时间小于";
		}	
	}
}
