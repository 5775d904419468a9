/*
 * Records a purchase as an inventory alteration plus per-inventory detail entries through the
 * purchase service, then returns the alteration that was passed in.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.PurchaseService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Map;

/**
 * 仓谏管理  进货   添加进货记录
 *
 */
public class AddInventoryPurchaseRecordAgent extends AbstractAgent<InventoryAlteration> {

	private InventoryAlteration inventoryAlt;
	/**
	 * Maps each inventory item to its alteration detail; the map is sent with the alteration in
	 * the same call.
	 */
	private Map<Inventory, InventoryAlterationDetail> map;

	public void setArguments(InventoryAlteration inventoryAlt,Map<Inventory, InventoryAlterationDetail> map) {
		this.inventoryAlt = inventoryAlt;
		this.map = map;
	}

	/**
	 * Both values come only from setArguments. The result is inventoryAlt itself, not data read
	 * back from the server.
	 */
	@Override
	protected InventoryAlteration doExecute() throws HttpRPCException {
		PurchaseService gs = HttpRPC.getService(PurchaseService.class, ClientContext.getJk2cloudServerRPCURL());
		gs.addInventoryAlterationByPurchase(inventoryAlt, map);
		return inventoryAlt;
	}
	
	
}
