/*
 * Declares remote calls for stock on hand and for stock change records, each an
 * InventoryAlteration with InventoryAlterationDetail lines. The calls map by identifier to the
 * server class named in ServerInvoking, and each one carries HttpRPCSessionTokenRequired and may
 * throw HttpRPCException.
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
     * Filters by profession type, product type code, distributor id and keyword, then pages with
     * pageIndex and pageSize.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Inventory> getInventoryByPage(ProfessionTypeEnum professionTypeEnum, String productTypeCode, String distributorId, String keyword, int pageIndex, int pageSize) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PageResult<InventoryAlteration> getInventoryAlterationByPage(ReceiptsTypeEnum receiptsTypeEnum, String keyword, int pageIndex, int pageSize) throws HttpRPCException;

    /**
     * Returns the detail lines of one alteration, looked up by that alteration's id.
     */
    @HttpRPCSessionTokenRequired
    List<InventoryAlterationDetail> getInventoryAlterationDetailList(String inventoryAlterationId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void addInventoryAlteration(InventoryAlteration inventoryAlteration) throws HttpRPCException;

    /**
     * Returns a plain Employee list, with no paging or filter arguments.
     */
    @HttpRPCSessionTokenRequired
    List<Employee> getEmployeelList() throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void deleteInventoryAlteration(String alterationId) throws HttpRPCException;
}
