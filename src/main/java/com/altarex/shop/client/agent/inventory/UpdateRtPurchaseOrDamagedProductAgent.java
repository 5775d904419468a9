/*
 * Returns an inventory alteration record supplied by the caller as the agent's result, without
 * contacting any server.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 返回库存变动记录详情
 */
public class UpdateRtPurchaseOrDamagedProductAgent extends AbstractAgent<InventoryAlterationDetail> {

	private InventoryAlterationDetail inventoryAlterationDetail;//库存变动记录详情
    
    public void setInventoryAlterationDetail(InventoryAlterationDetail inventoryAlterationDetail) {
    	this.inventoryAlterationDetail = inventoryAlterationDetail;
	}

	@Override
    protected InventoryAlterationDetail doExecute() throws HttpRPCException {
    	// No copy is made, so the caller receives the same instance that was set, or null if
    	// setInventoryAlterationDetail was not called.
    	return inventoryAlterationDetail;
    }
}
