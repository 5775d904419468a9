/*
 * Employee ranks from junior to senior, declared in that order, each labelled through toString.
 */
package com.altarex.common.enums;

/**
 * 员工级别
 */
public enum EmployeeLevelEnum {

	basicRank{
		public String toString()
		{
			return "初级";
		}
	},
	middleRank{
		public String toString()
		{
			return "中级";
		}
	},
	tallRank{
		public String toString()
		{
			return "高级";
		}
	};
	
	private EmployeeLevelEnum(){}
}
