/*
 * Sends an edited discount coupon to the remote discount coupon service and returns the same
 * object it was given. The coupon must be set through setDiscountCoupon before running.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateDiscountCouponAgent extends AbstractAgent<DiscountCoupon> {

	private DiscountCoupon discountCoupon;

	public UpdateDiscountCouponAgent() {
	}

	@Override
	protected DiscountCoupon doExecute() throws HttpRPCException {
		DiscountCouponService service = HttpRPC.getService(
				DiscountCouponService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.updateDiscountCoupon(discountCoupon);
		// Returns the object passed to the update rather than anything the service returns.
		return discountCoupon;
	}

	public void setDiscountCoupon(DiscountCoupon discountCoupon) {
		this.discountCoupon = discountCoupon;
	}

}
