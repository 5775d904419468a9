/*
 * Fetches one page of inventory through the outbound inventory service. The page is filtered by
 * the profession type, product type and distributor of one combo selection, plus a keyword.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.rpc.OutboundInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 	查询各类货品信息
 */
public class QuerySelectInventoryAgent extends AbstractAgent<PageResult<Inventory>> {
		private ComboxDistributorProfessionProductTypeWarp curComboxWarp;
		private String keywards;
		private int curPage;
		private int pageSize;
		
		@Override
		protected PageResult<Inventory> doExecute() throws HttpRPCException {
			OutboundInventoryService service = 
					HttpRPC.getService(OutboundInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
			// curComboxWarp must be set before running, because its profession type is read
			// without a null check. The product type code and distributor id fall back to null
			// when unset. Arguments go profession type, product type code, distributor id,
			// keyword, page, size, which is a different order from
			// InventoryService.getInventoryByPage in QueryInventoryProductListAgent.
			return service.getInventoryByPage(curComboxWarp.getProfessionTypeEnum(),
					curComboxWarp.getProductType() == null ? null
							: curComboxWarp.getProductType().getCode(),
							curComboxWarp.getDistributor() == null ? null
									: curComboxWarp.getDistributor().getId(),keywards,
					curPage,pageSize);
		}
		public void setCurComboxWarp(ComboxDistributorProfessionProductTypeWarp curComboxWarp) {
			this.curComboxWarp = curComboxWarp;
		}
		
		public void setKeywards(String keywards) {
			this.keywards = keywards;
		}
		
		public void setCurPage(int curPage) {
			this.curPage = curPage;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
}
