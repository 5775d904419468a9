/*
 * Employee workload states, ordered from free to very busy, each labelled through toString.
 */
package com.altarex.common.enums;

/**
 * 员工工作状态
 */
public enum EmployeeWorkState {

	free{
		public String toString()
		{
			return "空闲";
		}
	},
	busy{
		public String toString()
		{
			return "较忙碌";
		}
	},
	veryBusy{
		public String toString()
		{
			return "忙碌";
		}
	};
	
	private EmployeeWorkState(){}
}
