/*
 * Declares the remote contract for purchase-driven stock changes, tied to the server class named
 * in the ServerInvoking identifier. A caller can list distributor products with
 * getDistributorProducts, then submit one InventoryAlteration with a detail per Inventory.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.common.model.DistributorProductWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;
import java.util.Map;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.PurchaseServiceImpl")
public interface PurchaseService {

	/**
	 * Each Inventory key maps to one detail row, and as Map keys the Inventory entries are told
	 * apart by their equals and hashCode.
	 */
	@HttpRPCSessionTokenRequired
	void addInventoryAlterationByPurchase(InventoryAlteration inventoryAlteration, Map<Inventory, InventoryAlterationDetail> inventoryDetailMap) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	List<DistributorProductWrap> getDistributorProducts(ProfessionTypeEnum professionType, String categoryId, String brandId, String code) throws HttpRPCException;
}
