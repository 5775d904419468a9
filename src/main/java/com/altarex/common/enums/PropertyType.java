/*
 * Kinds of data a property can hold. The Customer property enums compare getPropertyType against
 * Date, Boolean, Enum and Transient to choose header suffixes.
 */
package com.altarex.common.enums;

public enum PropertyType {
	/**
	 * Neither childEntry constant overrides toString, so both print their identifiers. Every
	 * constant after them prints a Chinese label.
	 */
	childEntry_integer,//存的是id，但显示的是子表的name   单选集合
	childEntry_string,//存的是String，但显示的是子表的name  多选集合
	String{
		public String toString()
		{
			return "字符串类型";
		}
	},
	SingleCode{
		public String toString()
		{
			return "基础代码类型";
		}
	},
	MultiCodes{
		public String toString()
		{
			return "多重代码类型";
		}
	},
	Integer{
		public String toString()
		{
			return "整数类型";
		}
	},
	Double{
		public String toString()
		{
			return "浮点类型";
		}
	},
	Date{
		public String toString()
		{
			return "日期类型";
		}
	},
	Boolean{
		public String toString()
		{
			return "布尔";
		}
	},
	Enum{
		public String toString()
		{
			return "枚举";
		}
	},
	Transient{
		public String toString()
		{
			return "临时属性";
		}
	};
	private PropertyType() {}
}
