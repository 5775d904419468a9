/*
 * Lists the system SMS template kinds, each constant only overriding toString with a Chinese
 * label. Unlike MsgTemplateTypeEnum, it carries no template identifier or text.
 */
package com.altarex.aspi.common.enums;

/**
 * 模板类别
 */
public enum SystemMsgTemplateTypeEnum {
	
	/** 店铺注册验证码模板 */
	shopRegisterSendVerificationCode{
		@Override
		public String toString(){
			return "店铺注册验证码模板";
		}
	},
	
	/** 店铺重置密码模板 */
	shopRestPwd{
		@Override
		public String toString(){
			return "店铺重置密码模板";
		}
	},
	
	/** 店铺添加新用户模板 */
	shopAddNewUser{
		@Override
		public String toString(){
			return "店铺添加新用户模板";
		}
	},
	
	/** 店铺添加已存在用户模板 */
	shopAddExistUser{
		@Override
		public String toString(){
			return "店铺添加已存在用户模板";
		}
	}, 
	
	/** 邀请会员关注云集卡短信模板 */
	jk2cloudCardMsg{
		@Override
		public String toString(){
			return "邀请会员关注云集卡的短信";
		}
	}, 
	
	/** 查询店家邀请码模板 */
	queryInviteCode{
		@Override
		public String toString(){
			return "查询店家邀请码模板";
		}
	}, 
	
	/** 推荐回馈礼包短信模板 */
	refereeShopGift{
		@Override
		public String toString(){
			return "推荐回馈礼包短信模板";
		}
	}, 
	
	/** 派发优惠通知 */
	sendDiscountMsg{
		// sendDiscountMsg has no counterpart in MsgTemplateTypeEnum, so
		// MsgTemplateTypeEnum.valueOf(sendDiscountMsg.name()) throws IllegalArgumentException; the
		// other seven names exist in both enums.
		@Override
		public String toString(){
			return "派发优惠通知";
		}
	}
}
