/*
 * Fetches one page of inventory alterations whose receipt type is purchase, filtered by keywords,
 * from the outbound inventory service.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OutboundInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 	查询进仓货品信息
 */
public class QueryInventoryPurchaseRecordAgent extends AbstractAgent<PageResult<InventoryAlteration>> {
	
		private int curPage;
		
		private int pageSize;
		
		private String keywords;
		
		@Override
		protected PageResult<InventoryAlteration> doExecute() throws HttpRPCException {
			OutboundInventoryService service = 
					HttpRPC.getService(OutboundInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
			// This is the same service call as QueryDeliveryCargoInfoAgent, but the receipt type
			// is fixed to purchase. That is why this agent has no type setter.
			return service.getInventoryAlterationByPage(ReceiptsTypeEnum.purchase, keywords, 
					curPage, pageSize);
		}

		/**
		 * Sets all three query values in one call. The argument order is page, then page size,
		 * then keywords.
		 */
		public void setArguments( int curPage, int pageSize,String keywords) {
			this.curPage = curPage;
			this.pageSize = pageSize;
			this.keywords = keywords;
		}
	
	}
