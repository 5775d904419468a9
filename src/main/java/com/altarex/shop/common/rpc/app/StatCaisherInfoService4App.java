/*
 * Declares a single remote call that needs a session token and returns the current day's cashier
 * figures as StatCaisherInfoForAppWrap.
 */
package com.altarex.shop.common.rpc.app;

import com.altarex.shop.common.model.app.StatCaisherInfoForAppWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * This interface is mapped to StatCaisherInfoServiceImpl4App. StatCaisherInfoForAppService has an
 * identical method, so the two differ only in the server class they name.
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,identifier="com.altarex.shop.server.rpcimpl.app.StatCaisherInfoServiceImpl4App")
public interface StatCaisherInfoService4App {

	/**	
	 * 查询当日收银数据信息
	 * @return StatCaisherInfoForAppWrap
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public StatCaisherInfoForAppWrap statCaisherInfoByDate()throws HttpRPCException;
}
