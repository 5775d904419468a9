/*
 * Declares remote calls that page through Inventory, submit or mark lists of Inventory, list
 * Distributors, and return Inventory lists grouped by Distributor. They are tied to the server
 * class named in the ServerInvoking identifier.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.Inventory;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;
import java.util.Map;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.SellInventoryServiceImpl")
public interface SellInventoryService {

	/**
	 * Besides the filters shared with OutboundInventoryService.getInventoryByPage, this adds the
	 * noApplyFlag boolean.
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Inventory> getInventoryByPage(ProfessionTypeEnum professionType, String categoryId, String brandId, boolean noApplyFlag, String code, int pageNum, int pageSize) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void addSellInventoryList(List<Inventory> inventorys) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void markNoSellProduct(List<Inventory> inventorys) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	List<Distributor> getDistributorList() throws HttpRPCException;

	/**
	 * Each Distributor key holds its own list of Inventory, and a lookup finds a key through
	 * Distributor's equals and hashCode.
	 */
	@HttpRPCSessionTokenRequired
	Map<Distributor, List<Inventory>> getSellInventorys() throws HttpRPCException;
}
