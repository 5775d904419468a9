/*
 * Makes no remote call; doExecute hands back the alteration detail list set through its setter,
 * unchanged, as the agent's result.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 仓谏管理  退货（进货、报损） 记录
 * 
 */
public class AddRtPurchaseOrDamagedInventoryAgent extends AbstractAgent<List<InventoryAlterationDetail>> {

	private List<InventoryAlterationDetail> inventoryAlterationDetail;

	/**
	 * Nothing here throws HttpRPCException. The result is null when nothing was set, and the list
	 * is returned without any checks.
	 */
	@Override
	protected List<InventoryAlterationDetail> doExecute() throws HttpRPCException {
		return inventoryAlterationDetail;
	}

	public void setInventoryAlterationDetail(List<InventoryAlterationDetail> inventoryAlterationDetail) {
		this.inventoryAlterationDetail = inventoryAlterationDetail;
	}

	
	

}
