/*
 * Declares the remote contract for login, logout and validation codes. The three login overloads
 * each add one more trailing argument, first clientType and then wxUnionId. Logout is the only
 * method here marked as needing a session token.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.LoginResult;
import com.altarex.aspi.common.model.ValidCode;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Random;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.LoginServiceImpl")
public interface LoginService {
	/**
	 * Shortest overload: name, password and validation code only.
	 */
	LoginResult login(String loginName, String loginPwd, String validCode)throws HttpRPCException;
	LoginResult login(String loginName, String loginPwd, String validCode, String clientType)throws HttpRPCException;
	LoginResult login(String loginName, String loginPwd, String validCode, String clientType, String wxUnionId)throws HttpRPCException;
	/**
	 * Logout is the only call here marked as needing a session token; login and the code
	 * generators can be called without one.
	 */
	@HttpRPCSessionTokenRequired
	void logout()throws HttpRPCException;
	
	@Deprecated
	ValidCode generateValidCode()throws HttpRPCException;
	/**
	 * Returns the validation code as raw image bytes, and is the only code generator here not
	 * marked deprecated.
	 */
	byte[] generateValidCodeImage()throws HttpRPCException;
	
	/**
	 * Deprecated, like the no-argument generateValidCode above.
	 */
	@Deprecated
	String generateValidCode(Random random, int sourcePow)throws HttpRPCException;
}
