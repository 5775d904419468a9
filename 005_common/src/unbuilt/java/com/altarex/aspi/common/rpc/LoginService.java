package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.LoginResult;
import com.altarex.aspi.common.model.ValidCode;
import com.altarex.aspi.common.pojo.LoginDeviceInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Random;

/**
 * PC端登录相关应用服务接口
 *
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.LoginServiceImpl")
public interface LoginService {

	/**
	 * 用户登录账号
	 *
	 * @param username    登录账号
	 * @param password    账号验证密码
	 * @param validateKey 验证码
	 * @return 成功时返回登录的用户对象
	 * @throws HttpRPCException 包括不存在用户，用户名密码错误等情况。
	 */
	public LoginResult login(String username, String password, String validateKey) throws HttpRPCException;

	/**
	 * 用户登录账号
	 *
	 * @param username    登录账号
	 * @param password    账号验证密码
	 * @param validateKey 验证码
	 * @return 成功时返回登录的用户对象
	 * @throws HttpRPCException 包括不存在用户，用户名密码错误等情况。
	 */
	public LoginResult login(String username, String password, String validateKey, String mac) throws HttpRPCException;

	/**
	 * 用户登录账号
	 *
	 * @param username      登录账号
	 * @param password      账号验证密码
	 * @param validateKey   验证码
	 * @param clientVersion 当前客户端版本信息
	 * @return 成功时返回登录的用户对象
	 * @throws HttpRPCException 包括不存在用户，用户名密码错误等情况。
	 */
	public LoginResult login(String username, String password, String validateKey, String mac, String clientVersion) throws HttpRPCException;

	/**
	 * 用户登录账号（附带登录设备信息）
	 *
	 * @param username   登录账号
	 * @param password   账号验证密码
	 * @param validateKey 验证码
	 * @return 成功时返回登录的用户对象
	 * @throws HttpRPCException 包括不存在用户，用户名密码错误等情况。
	 */
	public LoginResult login(String username, String password, String validateKey, String mac, LoginDeviceInfo ldinfo) throws HttpRPCException;

	/**
	 * 退出登录
	 *
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void logout() throws HttpRPCException;

	/**
	 * 生成验证码
	 *
	 * @return 包括验证码和验证码图片的对象
	 */
	@Deprecated
	public ValidCode generateValidCode() throws HttpRPCException;

	/**
	 * 生成验证码
	 *
	 * @return 验证码图片数据
	 */
	public byte[] generateValidCodeImage() throws HttpRPCException;

	/**
	 * 生成验证码
	 *
	 * @param random
	 * @param length
	 */
	@Deprecated
	public String generateValidCode(Random random, int length) throws HttpRPCException;

}
