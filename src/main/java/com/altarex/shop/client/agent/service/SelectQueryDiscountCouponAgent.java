/*
 * Fetches the full discount coupon list from the remote discount coupon service and returns it
 * unchanged. The agent takes no input and applies no paging or filter.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SelectQueryDiscountCouponAgent extends AbstractAgent<List<DiscountCoupon>> {

	public SelectQueryDiscountCouponAgent() {
	}
	@Override
	protected List<DiscountCoupon> doExecute() throws HttpRPCException {
		DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,
                ClientContext.getJk2cloudServerRPCURL());
		// A new service proxy is obtained on each run.
		return service.getDiscountCouponByList();
	}
}
