/*
 * Declares remote inventory lookups by id, for the full record or only its name, and a list of
 * names for a count.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.pojo.Inventory;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.InventoryServiceImpl")
public interface InventoryService {
    
    public Inventory queryInventoryByInventoryId(String id) throws HttpRPCException;
    
    public String queryInventoryNameByInventoryId(String id) throws HttpRPCException;
    
    /**
     * topN is a primitive int, so a caller must always pass a count and cannot pass null.
     */
    public List<String> queryInventoryNameByTopN(int topN) throws HttpRPCException;
}
