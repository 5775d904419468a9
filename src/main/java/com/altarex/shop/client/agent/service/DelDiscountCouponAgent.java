/*
 * Deletes one discount coupon by id through DiscountCouponService.delDiscountCoupon and returns
 * that id. A failure can only surface as an HttpRPCException from the call.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 
 * 删除卡券
 *
 */
public class DelDiscountCouponAgent extends AbstractAgent<String> {

	private String id;

	@Override
	protected String doExecute() throws HttpRPCException {

		DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.delDiscountCoupon(id);
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
