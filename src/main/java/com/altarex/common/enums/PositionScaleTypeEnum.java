/*
 * Scopes a position can apply to, such as services, take-away products, member offers, top-ups,
 * packages and added visit counts. Each scope is labelled through toString.
 */
package com.altarex.common.enums;

public enum PositionScaleTypeEnum {
	
	server{
		public String toString()
		{
			return "服务项目";
		}
	},
	product{
		public String toString()
		{
			return "外卖产品";
		}
	},
    openActivateCard{
		public String toString()
		{
			return "会员优惠";
		}
	},
	supplement{
		public String toString()
		{
			return "会员充值";
		}
	},
	discountGroup{
		public String toString()
		{
			return "套餐";
		}
	},
	appendTimes{
		public String toString()
		{
			return "充次";
		}
	};
	
	private PositionScaleTypeEnum(){}
}
