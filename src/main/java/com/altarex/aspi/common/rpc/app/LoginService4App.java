package com.altarex.aspi.common.rpc.app;

import com.altarex.aspi.common.model.LoginResult;
import com.altarex.aspi.common.pojo.LoginDeviceInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * This maps to LoginServiceImpl, not to an app-specific class. login and generateValidCodeImage
 * need no session token, but logout does.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.LoginServiceImpl")
public interface LoginService4App {

	/**
	 * 用户登录
	 * @param companyNum
	 * @param userId
	 * @param userPwd
	 * @param validCode
	 * @return
	 * @throws HttpRPCException
	 */
	LoginResult login(String companyNum, String userId, String userPwd, String validCode, LoginDeviceInfo deviceInfo) throws HttpRPCException;

	/**
	 * 退出登录
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void logout() throws HttpRPCException;

	/**
	 * 生成登录服务调用用的验证码图片
	 * @return 图片
	 * @throws HttpRPCException
	 */
	byte[] generateValidCodeImage() throws HttpRPCException;

}
