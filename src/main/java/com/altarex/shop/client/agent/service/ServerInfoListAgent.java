/*
 * Fetches server projects through the discount coupon service's getComboxServerInfo call and
 * returns that list unchanged. The agent takes no input.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class ServerInfoListAgent extends AbstractAgent<List<ServerInfo>> {

	@Override
	protected List<ServerInfo> doExecute() throws HttpRPCException {
		DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,
                ClientContext.getJk2cloudServerRPCURL());
		// A new proxy is looked up on each run with the current RPC URL.
		return service.getComboxServerInfo();
	}
}
