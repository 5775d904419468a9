package com.altarex.aspi.common.rpc.app;

import com.altarex.aspi.common.model.LoginResult;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * 用户重新登录接口
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.app.ReLoginServiceImpl4App")
public interface ReLoginService4App {
	
	/**
	 * APP重新登录
	 * @param companyNum
	 * @param userId
	 * @param userPwd
	 * @return
	 * @throws HttpRPCException
	 */
	LoginResult reLogin(String companyNum, String userId, String userPwd) throws HttpRPCException;
	
}
