/*
 * Lists the parameters that system SMS templates can contain. Each toString gives a Chinese label
 * followed by the placeholder; for example, code yields "验证码：${code}".
 */
package com.altarex.aspi.common.enums;

/**
 * 系统短信模板参数
 * 
 */
public enum SystemMsgTemplateParameterEnum {
	/** 验证码  */
	code{
		// In every constant the name inside ${...} equals the constant's name(). For example,
		// date.name() gives "date", the key for the ${date} marker.
		@Override
		public String toString(){
			return "验证码：${code}";
		}
	},
	
	/** 激活码 */
	activationCode{
		// The label is for display; name(), not toString(), gives the bare key.
		@Override
		public String toString(){
			return "激活码：${activationCode}";
		}
	},
	
	/** 邀请码 */
	inviteCode{
		@Override
		public String toString(){
			return "邀请码：${inviteCode}";
		}
	},
	
	/** 密码 */
	pwd{
		@Override
		public String toString(){
			return "密码：${pwd}";
		}
	},
	
	/** 产品名称  */
	product{
		@Override
		public String toString(){
			return "产品：${product}";
		}
	},
	
	/** 活动项目  */
	item{
		@Override
		public String toString(){
			return "活动项目：${item}";
		}
	},
	
	/** 店铺名称  */
	shopName{
		@Override
		public String toString(){
			return "店铺名称：${shopName}";
		}
	},
	
	/** 会员姓名  */
	memberName{
		@Override
		public String toString(){
			return "会员姓名：${memberName}";
		}
	},
	
	/** 企业号  */
	companyNum{
		@Override
		public String toString(){
			return "企业号：${companyNum}";
		}
	},
	
	/** 版本号名称  */
	version{
		@Override
		public String toString(){
			return "版本号：${version}";
		}
	},
	
	/** 优惠名称  */
	discountName{
		@Override
		public String toString(){
			return "优惠名称：${discountName}";
		}
	},
	
	/** 日期  */
	date{
		@Override
		public String toString(){
			return "日期：${date}";
		}
	}
}
