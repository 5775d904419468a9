/*
 * Adds one member label through MemberLabelService at the getJk2cloudServerRPCURL address and
 * yields the label object from the service's reply.
 */
package com.altarex.shop.client.agent.basiccode;

import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.MemberLabelService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddMemberLabelAgent extends AbstractAgent<MemberLabel>{
	private MemberLabel label;
	public AddMemberLabelAgent() {
		
	}
	
	/**
	 * Only stores the label. doExecute sends it as it is, so it must be set before the agent runs.
	 */
	public void setArguments(MemberLabel basicCode) {
		this.label = basicCode;
	}

	@Override
	protected MemberLabel doExecute() throws HttpRPCException {
		MemberLabelService service = HttpRPC.getService(MemberLabelService.class,
				ClientContext.getJk2cloudServerRPCURL());
		return service.addMemberLabel(label);
	}
}
