/*
 * Makes no remote call: doExecute returns the outbound detail list set on it, unchanged.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 仓谏管理 出库 返回已设置的出库明细列表
 * 
 */
public class AddOutBoundInventoryAgent extends AbstractAgent<List<InventoryAlterationDetail>> {

	private List<InventoryAlterationDetail> inventoryAlterationDetail;

	/**
	 * Nothing here throws HttpRPCException, despite the declaration. The result is null when the
	 * setter was never called.
	 */
	@Override
	protected List<InventoryAlterationDetail> doExecute() throws HttpRPCException {
		return inventoryAlterationDetail;
	}

	public void setInventoryAlterationDetail(List<InventoryAlterationDetail> inventoryAlterationDetail) {
		this.inventoryAlterationDetail = inventoryAlterationDetail;
	}

	
	

}
