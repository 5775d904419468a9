/*
 * Looks up distributor products through the purchase service. The lookup uses a profession type,
 * an optional product type and an optional distributor taken from one combo selection, and is
 * narrowed by a keyword.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.model.DistributorProductWrap;
import com.altarex.shop.common.rpc.PurchaseService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 查询货品以及库存 （以及查询是哪家供货商的货品）
 * QueryDistributorProductsByDistributorAndTypeAgent.java
 */
public class QueryDistributorProductsByDistributorAndTypeAgent extends AbstractAgent<List<DistributorProductWrap>>{
	private ComboxDistributorProfessionProductTypeWarp curComboxWarp;
	private String keywards;
	@Override
	protected List<DistributorProductWrap> doExecute() throws HttpRPCException {
		PurchaseService service = HttpRPC.getService(PurchaseService.class, ClientContext.getJk2cloudServerRPCURL());
		// curComboxWarp must be set before running, because its profession type is read without a
		// null check. A missing product type or distributor is sent as null in place of its code
		// or id. The keyword goes last.
		return service.getDistributorProducts(curComboxWarp.getProfessionTypeEnum(),
				curComboxWarp.getProductType() == null ? null : curComboxWarp.getProductType().getCode(),
						curComboxWarp.getDistributor() == null ? null : curComboxWarp.getDistributor().getId(),keywards);
	}
	public void setCurComboxWarp(ComboxDistributorProfessionProductTypeWarp curComboxWarp) {
		this.curComboxWarp = curComboxWarp;
	}
	public void setKeywards(String keywards) {
		this.keywards = keywards;
	}

}
