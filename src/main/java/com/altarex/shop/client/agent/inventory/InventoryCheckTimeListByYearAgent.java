/*
 * Asks the inventory check service for the check times within one year. The result is a map from
 * each check Date to a String.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.InventoryCheckService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;
import java.util.Map;

/**
 * 查询某年盘点时间列表
 * InventoryCheckTimeListByYearAgent.java
 */
public class InventoryCheckTimeListByYearAgent extends AbstractAgent<Map<Date, String>> {
	/**
	 * The year is held as a String and passed unchanged to getInventoryCheckYearMap. It stays null
	 * unless setCuryear is called before running.
	 */
	private String curyear;
	@Override
	protected Map<Date, String> doExecute() throws HttpRPCException {
		InventoryCheckService service = 
				HttpRPC.getService(InventoryCheckService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getInventoryCheckYearMap(curyear);
	}

	public void setCuryear(String curyear) {
		this.curyear = curyear;
	}

}
