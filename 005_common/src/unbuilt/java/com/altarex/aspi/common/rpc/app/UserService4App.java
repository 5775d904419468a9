package com.altarex.aspi.common.rpc.app;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * This maps to the shared UserServiceImpl. Only the two changePwd overloads need a session token.
 * The reset-password and company-lookup calls run without one and are keyed by mobile number.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.UserServiceImpl")
public interface UserService4App {
	
	/**
	 * 用户修改自身密码
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void changePwd(String oldPwd, String newPwd) throws HttpRPCException;

	/**
	 * 生成修改密码用的验证码图片
	 * @return 图片
	 * @throws HttpRPCException
	 */
	byte[] generateRetrievePwdValidCodeImage() throws HttpRPCException;

	/**
	 * 根据输入的手机号生成验证码，并发送到用户手机
	 * @param companyNum
	 * @param mobile
	 * @throws HttpRPCException
	 */
	void sendRestPwdMsgByMobil(String companyNum, String mobile) throws HttpRPCException;

	/**
	 * 校验用户输入的验证码
	 * @param mobile
	 * @param checkNumber
	 * @throws HttpRPCException
	 */
	void validateRestPwdInfo(String mobile, String checkNumber) throws HttpRPCException;

	/**
	 * 修改密码 
	 * @param mobile
	 * @param newPwd
	 * @param checkNumber
	 * @throws HttpRPCException
	 */
	void resetPwd(String mobile, String newPwd, String checkNumber) throws HttpRPCException;

	/**
	 * 生成找回公司编号用的验证码图片
	 * @return 图片
	 * @throws HttpRPCException
	 */
	byte[] generateRetrieveCompanyNumValidCodeImage() throws HttpRPCException;

	/**
	 * 根据手机号，手机号对应的验证码和用户密码查询该用户关联的公司
	 * @param mobile
	 * @param validCode
	 * @param pwd
	 * @return 用户登录的公司列表
	 * @throws HttpRPCException
	 */
	List<CompanyInfo> searchUserCompanyList(String mobile, String validCode, String pwd) throws HttpRPCException;

	/**
	 * 用户修改自身密码（带确认密码）
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void changePwd(String oldPwd, String newPwd,String confirmationPwd) throws HttpRPCException;
	
}
