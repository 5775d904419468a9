/*
 * Changes the logged-in user's password on the account server from AbstractAgent's background
 * thread; setArguments must be called before start.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 修改当前登录用户的密码
 */
public class ChgPwdAgent extends AbstractAgent<String> {
	private String oldPwd;
	private String newPwd;
	private String confirmNewPwd;

	public void setArguments(String oldPwd, String newPwd, String confirmNewPwd) {
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
		this.confirmNewPwd = confirmNewPwd;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		UserService service = HttpRPC.getService(UserService.class,
				ClientContext.getJk2cloudAspiServerRPCURL());
		// Checking the values is left to the server, whose HttpRPCException reaches listeners via
		// AbstractAgent; the result is the locally held user id.
		service.changePwd(oldPwd, newPwd, confirmNewPwd);
		return ClientContext.getUserId();
	}
}
