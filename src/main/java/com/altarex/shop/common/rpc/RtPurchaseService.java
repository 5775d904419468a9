/*
 * Declares two remote calls that add or delete a stock change record under the RtPurchase naming,
 * mapped by identifier to the server class in ServerInvoking, and each one requires a session
 * token.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.InventoryAlteration;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.RtPurchaseServiceImpl")
public interface RtPurchaseService {

    @HttpRPCSessionTokenRequired
    void addInventoryAlterationByRtPurchase(InventoryAlteration inventoryAlteration) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void deleteInventoryAlterationByRtPurchase(String inventoryAlterationId) throws HttpRPCException;
}
