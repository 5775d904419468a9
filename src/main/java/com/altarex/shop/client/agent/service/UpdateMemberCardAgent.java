/*
 * Sends an edited member card to the remote member card service and returns the same object it was
 * given. The card must be set through setMemberCard before running.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.MemberCard;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.MemberCardService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateMemberCardAgent extends AbstractAgent<MemberCard> {

	private MemberCard memberCard;

	public UpdateMemberCardAgent() {
	}

	@Override
	protected MemberCard doExecute() throws HttpRPCException {
		MemberCardService service = HttpRPC.getService(
				MemberCardService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.updateMemberCard(memberCard);
		// Returns the local object rather than anything the service returns.
		return memberCard;
	}

	public void setMemberCard(MemberCard memberCard) {
		this.memberCard = memberCard;
	}

}
