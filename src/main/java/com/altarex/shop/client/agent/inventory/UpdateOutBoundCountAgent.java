/*
 * Returns an outbound alteration record supplied by the caller, without any remote call, so the
 * record can travel through the agent mechanism as its result.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 返回出库变动记录详情
 *
 */
public class UpdateOutBoundCountAgent extends AbstractAgent<InventoryAlterationDetail> {
    private InventoryAlterationDetail inventoryAlterationDetail ;//出库变动记录详情
    
    @Override
    protected InventoryAlterationDetail doExecute() throws HttpRPCException {
        // Returns the field unchanged, or null if setInventoryAlterationDetail was never called;
        // nothing here throws despite the throws clause.
        return inventoryAlterationDetail;
    }

	public void setInventoryAlterationDetail(InventoryAlterationDetail inventoryAlterationDetail) {
		this.inventoryAlterationDetail = inventoryAlterationDetail;
	}

}
