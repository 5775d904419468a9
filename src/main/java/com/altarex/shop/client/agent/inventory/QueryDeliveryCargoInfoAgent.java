/*
 * Fetches one page of inventory alteration records of a chosen receipt type, filtered by keywords,
 * from the outbound inventory service. All four inputs come from setters.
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
 * 查出货货品信息
 * QueryDeliveryCargoInfoAgent.java
 */	
public class QueryDeliveryCargoInfoAgent extends AbstractAgent<PageResult<InventoryAlteration>> {
	private int curPage;
	private int pageSize;
	private ReceiptsTypeEnum type;
	private String keywords;
	@Override
	protected PageResult<InventoryAlteration> doExecute() throws HttpRPCException {
		OutboundInventoryService service = 
				HttpRPC.getService(OutboundInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		// Arguments are sent in the order type, keywords, curPage, pageSize. Each field keeps its
		// Java default (null for type and keywords, 0 for the ints) until its setter is called.
		return service.getInventoryAlterationByPage(type, keywords, 
				curPage, pageSize);
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setType(ReceiptsTypeEnum type) {
		this.type = type;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

}
