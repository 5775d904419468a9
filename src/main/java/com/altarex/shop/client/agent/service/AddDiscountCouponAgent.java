/*
 * Sends a new DiscountCoupon to DiscountCouponService.addDiscountCoupon. It returns the object
 * given to setDiscountCoupon rather than anything from the service, so the result holds the
 * caller's own reference.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 增加卡券
 * 
 */
public class AddDiscountCouponAgent extends AbstractAgent<DiscountCoupon> {

	private DiscountCoupon discountCoupon;

	@Override
	protected DiscountCoupon doExecute() throws HttpRPCException {
		DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// The service's return value, if any, is not read.
		service.addDiscountCoupon(discountCoupon);
		return discountCoupon;
	}

	public void setDiscountCoupon(DiscountCoupon discountCoupon) {
		this.discountCoupon = discountCoupon;
	}

}
