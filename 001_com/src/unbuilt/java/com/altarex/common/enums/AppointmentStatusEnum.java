/*
 * Lists the appointment states. Each constant overrides toString to give its Chinese display
 * label, while name() and valueOf keep identifiers such as waitConfirm.
 */
package com.altarex.common.enums;

/**
 * 预约状态枚举类
 */
public enum AppointmentStatusEnum {
	
	waitConfirm{
		public String toString()
		{
			return "待确认";
		}
	},
	schedule{
		public String toString()
		{
			return "已接单";
		}
	},
	canceled{
		public String toString()
		{
			return "店铺取消";
		}
	},
	customerCanceled{
		public String toString()
		{
			return "顾客取消";
		}
	},
	done{
		public String toString()
		{
			return "已完成";
		}
	},
	dated{
		public String toString()
		{
			return "已过期";
		}
	};
	
	private AppointmentStatusEnum() {}
}
