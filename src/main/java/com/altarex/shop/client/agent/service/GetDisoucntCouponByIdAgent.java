/*
 * Fetches a single DiscountCoupon by the id passed to setDiscountId and returns whatever
 * DiscountCouponService.getDiscountCouponById gives back, passed through without checks, including
 * null if the service returns null.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetDisoucntCouponByIdAgent extends AbstractAgent<DiscountCoupon>{

	private String discountId;
	
	@Override
	protected DiscountCoupon doExecute() throws HttpRPCException {
		DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,
				ClientContext.getJk2cloudServerRPCURL());
		 return service.getDiscountCouponById(discountId);
	}

	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}

}
