/*
 * Agent that asks the server, through an HTTP RPC proxy of CustomerDeltailService, to invalidate
 * one customer discount configuration identified by the ID given to setDiscountID.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 将客户折扣设置为无效
 *
 */
public class InvalidateCustomerDiscountConfigAgent extends AbstractAgent<CustomerDiscountConfig>
{
	private String discountID;

	/**
	 * Reads discountID at call time, so setDiscountID has to be called before this runs; an ID
	 * that was never set goes to the server as null.
	 */
	protected CustomerDiscountConfig doExecute() throws HttpRPCException
	{
        CustomerDeltailService service = (CustomerDeltailService) HttpRPC.getService(
                CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());

		return service.invalidateCustomerDiscountConfig(discountID);
	}

	public void setDiscountID(String discountID)
	{
		this.discountID = discountID;
	}
}
