/*
 * Declares two remote calls that need a session token: one adds an InventoryAlteration given as a
 * whole entity, and the other deletes one given only its id string.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.InventoryAlteration;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier="com.altarex.shop.server.rpcimpl.DamagedServiceImpl")
public interface DamagedService {
    
    @HttpRPCSessionTokenRequired
    void addInventoryAlterationByDamaged(InventoryAlteration entity) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void deleteInventoryAlterationByDamaged(String entityId) throws HttpRPCException;

}
