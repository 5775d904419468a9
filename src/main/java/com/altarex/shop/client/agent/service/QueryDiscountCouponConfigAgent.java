/*
 * Loads the discount coupons linked to one member card id. The lookup goes through
 * MemberCardService.getDiscountCouponList, not DiscountCouponService, and the list is returned
 * exactly as the service sends it.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.MemberCardService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QueryDiscountCouponConfigAgent extends AbstractAgent<List<DiscountCoupon>>{

	private String memberCardId;
	
	@Override
	protected List<DiscountCoupon> doExecute() throws HttpRPCException {
		MemberCardService service = HttpRPC.getService(MemberCardService.class,
				ClientContext.getJk2cloudServerRPCURL());
		return service.getDiscountCouponList(memberCardId);
	}

	public void setMemberCardId(String memberCardId) {
		this.memberCardId = memberCardId;
	}

}
