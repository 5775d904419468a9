/*
 * Types of owner an application item can belong to; toString gives each label.
 */
package com.altarex.aspi.common.enums;

/**
 * <p>申请项所属对象类型</p>
 */
public enum OwnerTypeEnum {
	jksaler {
		public String toString() {
			return "云集客销售人员";
		}
	},
	shop {
		public String toString() {
			return "店铺";
		}
	},
	contact {
		public String toString() {
			return "个人";
		}
	}
}
