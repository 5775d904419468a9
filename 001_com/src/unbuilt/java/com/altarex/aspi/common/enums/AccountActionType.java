/*
 * Lists account and company actions, each constant carrying its own display label through a
 * toString override in a constant-specific class body. Printing a constant or concatenating it
 * into a string gives the label, while name(), valueOf and enum serialization keep using the
 * identifier.
 */
package com.altarex.aspi.common.enums;

/**
 * 账户操作类型
 *
 */
public enum AccountActionType {
	/**
	 * 用户登录
	 */
	login {
		// Each constant with a body is an anonymous subclass, so getClass() is not
		// AccountActionType itself; getDeclaringClass() still returns the enum type.
		public String toString() {
			return "登录";
		}
	},
	/**
	 * 用户登出
	 */
	logout {
		public String toString() {
			return "登出";
		}
	},
	/**
	 * 添加用户
	 */
	addUser {
		public String toString() {
			return "添加用户";
		}
	},
	/**
	 * 删除用户
	 */
	deleteUser {
		public String toString() {
			return "删除用户";
		}
	},
	/**
	 * 修改账号信息
	 */
	updateUser {
		public String toString() {
			return "修改用户";
		}
	},
	/**
	 * 企业注册
	 */
	registerUserAndCompany {
		public String toString() {
			return "企业注册";
		}
	},
	/**
	 * 提交企业资质审核
	 */
	commitCompanyLicense {
		public String toString() {
			return "提交企业资质信息";
		}
	},
	/**
	 * 审核企业资质
	 */
	examineCompanyLicense {
		public String toString() {
			return "审核企业资质";
		}
	},
	/**
	 * 更新企业基本信息
	 */
	updateCompanyBasicInfo {
		public String toString() {
			return "更新企业基本信息";
		}
	},
	/**
	 * 更新企业微信信息
	 */
	updateCompanyInfo4Wx {
		public String toString() {
			return "更新企业微信信息";
		}
	},
	/**
	 * 批量发送邮件
	 */
	batchSendEmail {
		public String toString() {
			return "批量发送邮件";
		}
	},
	/**
	 * 更新企业备注
	 */
	updateCompanyMemo {
		public String toString() {
			return "更新企业备注";
		}
	},
	/**
	 * 添加无限次邀请码
	 */
	addInfiniteInvitecode {
		public String toString() {
			return "添加无限次邀请码";
		}
	},
	/**
	 * 更新企业邀请码状态
	 */
	updateInvitecode {
		public String toString() {
			return "更新邀请码状态";
		}
	},
	/**
	 * 给企业手动分配服务器Key
	 */
	assignServerKeyToCompany {
		// As the last constant it has the highest ordinal, 14; appending after it keeps earlier
		// ordinals unchanged.
		public String toString() {
			return "手动分配服务器Key";
		}
	}
}
