/*
 * Member levels. toString gives a Chinese label, and name() and valueOf still use the identifiers.
 */
package com.altarex.common.enums;

/**
 * 会员等级
 */
public enum MemberLevelEnum {
	all{
		public String toString()
		{
			return "全部";
		}
	},
	preparation{
		public String toString()
		{
			return "普通会员";
		}
	},
	normal{
		public String toString()
		{
			return "常会员";
		}
	};
	
	/**
	 * The all constant sits beside the two levels as a label for "all".
	 */
	private MemberLevelEnum(){}
}
