/*
 * Declares a remote HTTP RPC contract, mapped by identifier to a server-side class, for binding a
 * shop to a company and reading that binding back by company id.
 */
package com.altarex.aspi.common.rpc.alipay;

import com.altarex.aspi.common.pojo.alipay.BindShopInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.alipay.ShopInfoServiceServiceImpl")
public interface ShopInfoService {

	public void bindShopInfo(String companyId, String shopId)throws HttpRPCException;
	
	public BindShopInfo queryBindShopInfoByCompanyId(String companyId) throws HttpRPCException;
}
