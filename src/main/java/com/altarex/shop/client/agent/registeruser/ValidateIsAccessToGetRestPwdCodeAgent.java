/*
 * Asks UserService whether a password reset code may be requested for the stored mobile number.
 * Any return value is dropped, and the same mobile string is returned. A refusal reaches the
 * caller only as an HttpRPCException thrown by the call.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class ValidateIsAccessToGetRestPwdCodeAgent extends AbstractAgent<String>{

	private String mobile;

	/**
	 * 初始化 参数
	 * 
	 * @param mobile
	 *            手机号
	 */
	public void setArguments(String mobile) {
		this.mobile = mobile;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		UserService rservice = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		rservice.validateIsAccessToGetRestPwdCode(mobile);
		return mobile;
	}

}
