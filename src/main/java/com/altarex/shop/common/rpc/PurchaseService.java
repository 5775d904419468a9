/*
 * Declares remote calls for adding and deleting purchase stock changes and for listing distributor
 * products, all mapped by identifier to the server class in ServerInvoking. Each method carries
 * HttpRPCSessionTokenRequired.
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
     * Sends the parent alteration together with a map that pairs each Inventory with its detail
     * line. Because Inventory is the map key, its equals and hashCode decide which entries count
     * as duplicates.
     */
    @HttpRPCSessionTokenRequired
    void addInventoryAlterationByPurchase(InventoryAlteration inventoryAlteration, Map<Inventory, InventoryAlterationDetail> inventoryMap) throws HttpRPCException;

    /**
     * This query is not paged and returns the whole matching list.
     */
    @HttpRPCSessionTokenRequired
    List<DistributorProductWrap> getDistributorProducts(ProfessionTypeEnum type, String productTypeCode, String distributorId, String keyword) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void deleteInventoryAlterationByPurchase(String dispatchId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    boolean getDistributorProductsIsEmpty() throws HttpRPCException;
}
