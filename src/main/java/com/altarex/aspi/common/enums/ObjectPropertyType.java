/*
 * Labels the data types an object property can take, from strings and numbers to codes, dates,
 * text and enums.
 */
package com.altarex.aspi.common.enums;

/**
 * 对象的数据属性
 *
 *
 */
public enum ObjectPropertyType {
	/**
	 * 字符串类型
	 */
	String {
		// Constants named String, Integer, Long, Double, Date and Boolean share names with library
		// types; in a type position such as this return type String still means java.lang.String.
		public String toString() {
			return "字符串类型";
		}
	},
	/**
	 * 单个基础代码类型
	 */
	SingleCode {
		public String toString() {
			return "基础代码类型";
		}
	},
	/**
	 * 多个基础代码类型
	 */
	MultiCodes {
		public String toString() {
			return "多重代码类型";
		}
	},
	/**
	 * 整数类型
	 */
	Integer {
		public String toString() {
			return "整数类型";
		}
	},
	/**
	 * 长整型
	 */
	Long {
		public String toString() {
			return "长整数类型";
		}
	},
	/**
	 * 浮点类型
	 */
	Double {
		public String toString() {
			return "浮点类型";
		}
	},
	/**
	 * 日期类型
	 */
	Date {
		public String toString() {
			return "日期类型";
		}
	},
	Boolean {
		public String toString() {
			return "布尔";
		}
	},
	/**
	 * 文本
	 */
	Text {
		public String toString() {
			return "长文本";
		}
	},
	/**
	 * 枚举，不是系统代码
	 */
	Enum {
		public String toString() {
			return "枚举";
		}
	};
	
	/**
	 * Declaring toString abstract forces every constant to supply its own body; a new constant
	 * without one fails to compile.
	 */
	public abstract String toString();

}
