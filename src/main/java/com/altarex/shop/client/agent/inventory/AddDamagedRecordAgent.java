/*
 * Records a damaged-goods inventory alteration through the damaged service on the server and hands
 * back the same alteration object as the result.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DamagedService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 仓谏管理  报损 添加报损记录
 *
 */
public class AddDamagedRecordAgent extends AbstractAgent<InventoryAlteration> {

	private InventoryAlteration inventoryAlteration;
	
	/**
	 * No return value of the service call is read. The caller gets the reference set through
	 * setInventoryAlteration, which stays null if the setter was never called.
	 */
	@Override
	protected InventoryAlteration doExecute() throws HttpRPCException {
		DamagedService dss = HttpRPC.getService(DamagedService.class, ClientContext.getJk2cloudServerRPCURL());
		dss.addInventoryAlterationByDamaged(inventoryAlteration);
		return inventoryAlteration;
	}

	public void setInventoryAlteration(InventoryAlteration inventoryAlteration) {
		this.inventoryAlteration = inventoryAlteration;
	}
	
}
