/*
 * Asks InvitationCodeApplyService to validate a free invitation code application for the mobile
 * number stored by setArguments. Whatever the call returns is discarded. On success the agent
 * hands back the same mobile string, so a failed check reaches the caller only as the
 * HttpRPCException that doExecute declares.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.InvitationCodeApplyService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class ValidateFreeInvitationCodeApplyAgent extends
		AbstractAgent<String> {

	private String mobile;

	/**
	 * 初始化 参数
	 * 
	 * @param mobile
	 *            手机
	 */
	public void setArguments(String mobile) {
		this.mobile = mobile;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		InvitationCodeApplyService rservice = HttpRPC
				.getService(InvitationCodeApplyService.class,
						ClientContext.getJk2cloudAspiServerRPCURL());
		rservice.validateFreeInvitationCodeApply(mobile);
		return mobile;
	}

}
