/*
 * Names the account and administration actions, from login and logout to license review,
 * invite-code changes, SMS and email sending and gift collection. Each constant overrides toString
 * to give a Chinese label.
 */
package com.altarex.aspi.common.enums;

/**
 * With toString overridden, name() still returns the identifier such as "batchSendMsg", and
 * valueOf accepts only that identifier, never the label.
 */
public enum AccountActionType {
	
	/**
	 * ordinal() follows declaration order, so inserting a constant ahead of others shifts the
	 * ordinal of every later one.
	 */
	login{
		@Override
		public String toString(){
			return "登录";
		}
	},
	logout{
		@Override
		public String toString(){
			return "登出";
		}
	},
	addUser {
		@Override
		public String toString(){
			return "添加用户";
		}
	},
	deleteUser {
		@Override
		public String toString(){
			return "删除用户";
		}
	},
	updateUser {
		@Override
		public String toString(){
			return "修改用户";
		}
	},
	
	registerUserAndCompany{
		@Override
		public String toString(){
			return "企业注册";
		}
	},
	commitCompanyLicense{
		@Override
		public String toString(){
			return "提交企业资质信息";
		}
	},
	examineCompanyLicense{
		@Override
		public String toString(){
			return "审核企业资质";
		}
	},
	updateCompanyBasicInfo{
		@Override
		public String toString(){
			return "更新企业基本信息";
		}
	},
	updateCompanyInfo4Wx{
		@Override
		public String toString(){
			return "更新企业微信信息";
		}
	},
	batchSendEmail{
		@Override
		public String toString(){
			return "批量发送邮件";
		}
	}, 
	updateCompanyMemo{
		@Override
		public String toString(){
			return "更新企业备注";
		}
	},
	addInfiniteInvitecode{
		@Override
		public String toString(){
			return "添加无限次邀请码";
		}
	},
	updateInvitecode{
		@Override
		public String toString(){
			return "更新邀请码状态";
		}
	}, 
	assignServerKeyToCompany{
		@Override
		public String toString(){
			return "手动分配服务器Key";
		}
	},
	
	batchSendMsg{
		@Override
		public String toString(){
			return "批量发送短信";
		}
	},
	resendMsg{
		@Override
		public String toString(){
			return "重发短信";
		}
	},
	batchSendCustomMsg{
		@Override
		public String toString(){
			return "批量发送自定义短信";
		}
	},
	applyJk2cloudCardQrPlacard{
		@Override
		public String toString(){
			return "云集卡二维码牌申请";
		}
	},
	agreeSendJk2cloudCardMsg{
		@Override
		public String toString(){
			return "同意发送云集卡拓客短信";
		}
	},
	receiveShopGift{
		@Override
		public String toString(){
			return "领取店铺礼包";
		}
	},
	/**
	 * As the last constant it ends the list without a semicolon, which is allowed because the enum
	 * declares no further members.
	 */
	updateMessageCount{
		@Override
		public String toString(){
			return "更新剩余短信条数";
		}
	}

	
}
