/*
 * Declares the client-side contract for inventory and inventory alteration records, tied to the
 * server class named in the ServerInvoking identifier. Callers page through Inventory and
 * InventoryAlteration records, fetch one alteration's detail rows by its id, and add a new
 * alteration. Each method declares HttpRPCException, which every caller must catch or rethrow.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.OutboundInventoryServiceImpl")
public interface OutboundInventoryService {

	/**
	 * professionType, categoryId, brandId and code are sent as filters, while pageNum and pageSize
	 * pick which page the PageResult holds.
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Inventory> getInventoryByPage(ProfessionTypeEnum professionType, String categoryId, String brandId, String code, int pageNum, int pageSize) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	PageResult<InventoryAlteration> getInventoryAlterationByPage(ReceiptsTypeEnum receiptsType, String startTime, int pageNum, int pageSize) throws HttpRPCException;

	/**
	 * Takes the id of one InventoryAlteration, such as one read from a page of
	 * getInventoryAlterationByPage.
	 */
	@HttpRPCSessionTokenRequired
	List<InventoryAlterationDetail> getInventoryAlterationDetailList(String inventoryAlterationId) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void addInventoryAlteration(InventoryAlteration inventoryAlteration) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	List<Employee> getEmployeelList() throws HttpRPCException;
}
