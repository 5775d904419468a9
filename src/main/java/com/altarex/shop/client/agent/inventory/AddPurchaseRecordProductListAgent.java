/*
 * Makes no remote call: it returns, as its result, the list of inventory, quantity and total price
 * entries set on it.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 仓谏管理  进货 返回已设置的商品列表
 * 
 */
public class AddPurchaseRecordProductListAgent extends AbstractAgent<List<InventoryAndNumberAndTotalPriceWrap>> {

	private List<InventoryAndNumberAndTotalPriceWrap> list;

	/**
	 * Returns null if setInventoryAndNumberAndTotalPriceWrapList was never called; the list is
	 * neither checked nor altered.
	 */
	@Override
	protected List<InventoryAndNumberAndTotalPriceWrap> doExecute() throws HttpRPCException {
		return list;
	}

	public void setInventoryAndNumberAndTotalPriceWrapList(List<InventoryAndNumberAndTotalPriceWrap> list) {
		this.list = list;
	}

}
