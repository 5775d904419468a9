/*
 * Lists SMS templates. Each constant overrides getTemplateCode to return a fixed template code
 * string and getTemplateContent to return text containing ${...} placeholders. The javadoc of each
 * constant names its parameters, such as code, companyNum or pwd, and the caller must fill them.
 * toString returns a Chinese label instead of the constant name.
 */
package com.altarex.aspi.common.enums;

public enum MsgTemplateTypeEnum {
	
	/**
	 * 店铺注册验证码模板。
	 * params:code
	 */
	shopRegisterSendVerificationCode{
		@Override
		public String getTemplateCode() {
			return "SMS_72840093";
		}
		@Override
		public String getTemplateContent() {
			return "用户注册验证码是：${code}，感谢注册云集客，请勿将此码告知他人。";
		}

		public String toString() {
			return "店铺注册验证码模板";
		}
	},
	
	/**
	 * 店铺重置密码模板。
	 * params:code
	 */
	shopRestPwd{
		@Override
		public String getTemplateCode() {
			return "SMS_76235018";
		}
		@Override
		public String getTemplateContent() {
			return "您的验证码是：${code}，请勿将该码告知他人。如非本人操作，请忽略该短信。";
		}

		public String toString() {
			return "店铺重置密码模板";
		}
	},
	
	/**
	 * 店铺新增用户（用户名为手机号）模板。
	 * params:companyNum pwd
	 */
	shopAddNewUser{
		@Override
		public String getTemplateCode() {
			return "SMS_73390002";
		}
		@Override
		public String getTemplateContent() {
			return "企业号为${companyNum}的店铺管理员邀请您使用云集客协助店铺管理，云集客已为您生成账号：用户名为手机号，密码为${pwd}，请登录并修改密码。";
		}

		public String toString() {
			return "店铺添加新用户模板";
		}
	},
	
	/**
	 * 店铺新增已存在用户（密码不变）模板。
	 * params:companyNum
	 */
	shopAddExistUser{
		@Override
		public String getTemplateCode() {
			return "SMS_73285001";
		}
		@Override
		public String getTemplateContent() {
			return "企业号${companyNum}的店铺管理员邀请您使用云集客协助店铺管理。请登录并确认该邀请。";
		}

		public String toString() {
			return "店铺添加已存在用户模板";
		}
	};
	
	/**
	 * Abstract, so every constant has to supply its own code; a new constant without both
	 * overrides will not compile.
	 */
	public abstract String getTemplateCode();
	
	/**
	 * Text with placeholders left unfilled, for example ${code} in the two verification templates.
	 */
	public abstract String getTemplateContent();
}
