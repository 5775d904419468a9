/*
 * Three system editions: popular, advanced and chain. toString returns the Chinese label, and
 * ordinal follows declaration order.
 */
package com.altarex.aspi.common.enums;

public enum SystemEditionEnum {
	
	/**
	 * 普及版
	 */
	popularEdition{
		public String toString() {
			return "普及版";
		}	
	},
	/**
	 * 高级版
	 */
	enterpriseEdition{
		public String toString() {
			return "高级版";
		}	
	},
	/**
	 * 连锁版
	 */
	chainEdition{
		public String toString() {
			return "连锁版";
		}	
	}
}
