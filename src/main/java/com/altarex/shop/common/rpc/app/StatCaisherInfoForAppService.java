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
 * StatCaisherInfoService4App has the same method, but this identifier names a different server
 * class, StatCaisherInfoForAppServiceImpl.
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,identifier="com.altarex.shop.server.rpcimpl.app.StatCaisherInfoForAppServiceImpl")
public interface StatCaisherInfoForAppService {

	/**	
	 * 查询当日收银数据信息
	 * @return StatCaisherInfoForAppWrap
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public StatCaisherInfoForAppWrap statCaisherInfoByDate()throws HttpRPCException;
}
