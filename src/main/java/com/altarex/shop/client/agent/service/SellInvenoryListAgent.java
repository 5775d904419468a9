/*
 * Fetches an inventory list through the discount coupon service's getSelectInventoryList call
 * rather than an inventory service, and returns it as received. No input is needed.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SellInvenoryListAgent extends AbstractAgent<List<Inventory>> {

	@Override
	protected List<Inventory> doExecute() throws HttpRPCException {
		DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,
                ClientContext.getJk2cloudServerRPCURL());
		// The service's list is returned without filtering or copying.
		return service.getSelectInventoryList();
	}
}
