/*
 * Asks the user service to delete userId within companyNum and yields that same userId. The caller
 * learns which user was targeted, not anything the server confirmed.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DeleteUserByIdAgent extends AbstractAgent<String>{

	private String companyNum;
	private String userId;
	
	public void setArguments(String companyNum,String userId) {
		this.companyNum = companyNum;
		this.userId = userId;
	}
	
	@Override
	protected String doExecute() throws HttpRPCException {
		UserService service = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		service.deleteUserById(companyNum, userId);
		return userId;
	}

}
