/*
 * Passes a caller-supplied purchase-record wrap back as the agent's result, with no server call
 * involved.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdatePurchaseRecordProductAgent extends AbstractAgent<InventoryAndNumberAndTotalPriceWrap> {
	
	private InventoryAndNumberAndTotalPriceWrap wrap;

	
	public void setInventoryAndNumberAndTotalPriceWrap(InventoryAndNumberAndTotalPriceWrap wrap) {
		this.wrap = wrap;
	}

	@Override
	protected InventoryAndNumberAndTotalPriceWrap doExecute() throws HttpRPCException {
		// The result is the object set through the setter, or null if the setter was never called.
		return wrap;
	}

	
	
}
