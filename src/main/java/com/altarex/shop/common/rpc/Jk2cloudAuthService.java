/*
 * Declares the remote-call contract for account authentication and logout; neither method returns
 * a value, and both report failure through HttpRPCException.
 */
package com.altarex.shop.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * Only logout carries the session-token annotation; auth, which takes account, password and
 * country code, does not.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.Jk2cloudAuthServiceImpl")
public interface Jk2cloudAuthService {
	/**
	 * @description 验证账户密码
	 * @param account
	 * @param password
	 * @param countryCode
	 */
	public void auth(String account, String password, String countryCode) throws HttpRPCException;

	/**
	 * @description 登出
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	public void logout() throws HttpRPCException;
}
