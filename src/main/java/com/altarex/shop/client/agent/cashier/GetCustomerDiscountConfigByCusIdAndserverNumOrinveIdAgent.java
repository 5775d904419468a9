/*
 * Fetches all discount configurations held by one customer through CustomerDeltailService.
 * setArguments stores a customer id, a service and a take-out product. Only the customer id is
 * passed to the remote call in doExecute; serverInfo and inventory can be read back through their
 * getters.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.List;

/**
 * 根据顾客Id获得该顾客的全部优惠方式<br>
 * 
 * 
 */
public class GetCustomerDiscountConfigByCusIdAndserverNumOrinveIdAgent
		extends AbstractAgent<List<CustomerDiscountConfig>> {
	/**
	 * Only this field decides whether a remote call happens: doExecute calls the service only when
	 * it is non-empty.
	 */
	private String customerId = null;// 顾客Id
	private ServerInfo serverInfo = null;// 添加的服务信息
	private Inventory inventory = null;// 添加的外买产品信息

	/**
	 * 设置参数：传入顾客Id,服务,外卖产品
	 * 
	 * @param customerId
	 *            顾客Id
	 * @param serverInfo
	 *            服务信息
	 * @param inventory
	 *            外买产品信息
	 */
	public void setArguments(String customerId, ServerInfo serverInfo,
			Inventory inventory) {
		this.customerId = customerId;
		this.serverInfo = serverInfo;
		this.inventory = inventory;
	}

	@Override
	protected List<CustomerDiscountConfig> doExecute() throws HttpRPCException {
		CustomerDeltailService customerDeltailService = HttpRPC
				.getService(CustomerDeltailService.class,
						ClientContext.getJk2cloudServerRPCURL());
		// When customerId is null or empty, no call is made and the method returns null rather
		// than an empty list, so callers must null-check. For example, setArguments("", s, i)
		// yields null.
		if (!StringUtil.isEmpty(customerId)) {
			// The second argument is always true here; the result list is returned as the service
			// built it.
			List<CustomerDiscountConfig> customerDiscountConfigs = customerDeltailService.getAllCustomerDiscountByCustomerId(customerId, true);
			return customerDiscountConfigs;
		}
		return null;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

}
