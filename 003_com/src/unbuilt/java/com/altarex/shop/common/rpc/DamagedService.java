package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.InventoryAlteration;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 *   报损服务
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,identifier = "com.altarex.shop.server.rpcimpl.DamagedServiceImpl")
public interface DamagedService {

	/**
	 * @description 报损库存
	 * @param inventoryAlteration
	 */
	@HttpRPCSessionTokenRequired
    public void addInventoryAlterationByDamaged(InventoryAlteration inventoryAlteration) throws HttpRPCException;
}
