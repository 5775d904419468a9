/*
 * Salary types, guaranteed minimum or base pay, each labelled in Chinese through toString.
 */
package com.altarex.common.enums;

/**
 * 薪金类型
 */
public enum SalaryTypeEnum {

	guaranteeMinimum{
		public String toString()
		{
			return "保底";
		}
	},
	basicSalary{
		public String toString()
		{
			return "底薪";
		}
	};
	
	private SalaryTypeEnum(){}
}
