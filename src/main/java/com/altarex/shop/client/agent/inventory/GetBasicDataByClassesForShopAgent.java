/*
 * Requests basic data for the classes set through setArgument from the basic data service and
 * returns the server's map of class to list as is.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.BasicDataService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.Map;

/**
 * 通过class获取基础类型数据
 *
 */
public class GetBasicDataByClassesForShopAgent extends AbstractAgent<Map<Class, List>> {
	
	private List<Class> clzList;
	
	/**
	 * 设置要查询的基础数据类型
	 * @param  clzList
	 */
	public void setArgument (List<Class> clzList) {
		this.clzList = clzList;
	}

	/**
	 * Uses the same service and the same getBasicDataByClass call as the non-shop variant, at the
	 * RPC URL from ClientContext; nothing shop-specific is added here.
	 */
	@Override
	protected Map<Class, List> doExecute() throws HttpRPCException {
		BasicDataService service = HttpRPC.getService(BasicDataService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getBasicDataByClass(clzList);
	}

}
