/*
 * Deletes one member card by id through MemberCardService.delMemberCard and returns the id it was
 * given. A failure surfaces as an HttpRPCException from the service.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.MemberCardService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DelMemberCardAgent extends AbstractAgent<String> {

	private String id;

	@Override
	protected String doExecute() throws HttpRPCException {

		MemberCardService service = HttpRPC.getService(MemberCardService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.delMemberCard(id);
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
