/*
 * Two Chinese label strings naming the shop-name and member-name parameters.
 */
package com.altarex.aspi.common.consts;

public interface MemberMsgInnerParameterConst {
	
	/** 店铺名称。 */
	public static final String SHOP_NAME = "店铺名称";
	
	/** 会员姓名。 */
	public static final String MEMBER_NAME = "会员姓名";
	
}
