/*
 * Sends a new MemberCard to MemberCardService.addMemberCard and then returns the same reference
 * given to setMemberCard. The result of the service call is not used, so callers receive back
 * exactly the object they supplied.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.MemberCard;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.MemberCardService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 增加会员卡
 * 
 */
public class AddMemberCardAgent extends AbstractAgent<MemberCard> {

	private MemberCard memberCard;

	@Override
	protected MemberCard doExecute() throws HttpRPCException {
		MemberCardService service = HttpRPC.getService(MemberCardService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.addMemberCard(memberCard);
		return memberCard;
	}

	public void setMemberCard(MemberCard memberCard) {
		this.memberCard = memberCard;
	}

}
