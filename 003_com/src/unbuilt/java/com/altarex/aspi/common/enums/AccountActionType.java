/*
 * Lists the kinds of account and company actions, each constant with its own class body that
 * overrides toString to return a fixed display label. Ordinals follow declaration order, so
 * inserting a constant in the middle shifts the ordinal of every later one.
 */
package com.altarex.aspi.common.enums;

/**
 * @name 系统的动作类型。
 */
public enum AccountActionType {
	
	/**
	 * toString() gives a Chinese display label, while name() stays the identifier, such as
	 * "login". valueOf needs the identifier: valueOf("登录") throws IllegalArgumentException.
	 */
	login {
		// Each override sits in an anonymous subclass body, so getClass() on a constant returns
		// that subclass, while getDeclaringClass() returns AccountActionType.
		public String toString() {
			return "登录";
		}
	},
	logout {
		public String toString() {
			return "登出";
		}
	},
	addUser {
		public String toString() {
			return "添加用户";
		}
	},
	deleteUser {
		public String toString() {
			return "删除用户";
		}
	},
	updateUser {
		public String toString() {
			return "修改用户";
		}
	},
	registerUserAndCompany {
		public String toString() {
			return "企业注册";
		}
	},
	commitCompanyLicense {
		public String toString() {
			return "提交企业资质信息";
		}
	},
	examineCompanyLicense {
		public String toString() {
			return "审核企业资质";
		}
	},
	updateCompanyBasicInfo {
		public String toString() {
			return "更新企业基本信息";
		}
	},
	updateCompanyInfo4Wx {
		public String toString() {
			return "更新企业微信信息";
		}
	},
	batchSendEmail {
		public String toString() {
			return "批量发送邮件";
		}
	},
	updateCompanyMemo {
		public String toString() {
			return "更新企业备注";
		}
	},
	addInfiniteInvitecode {
		public String toString() {
			return "添加无限次邀请码";
		}
	},
	/**
	 * 更新邀请码状态
	 */
	updateInvitecode {
		public String toString() {
			return "更新邀请码状态";
		}		
	},	
	assignServerKeyToCompany {
		public String toString() {
			return "手动分配服务器Key";
		}		
	},
	batchSendMsg {
		public String toString(){
			return "批量发送短信";
		}
	},
	resendMsg{
		public String toString(){
			return "重发短信";
		}
	}
}
