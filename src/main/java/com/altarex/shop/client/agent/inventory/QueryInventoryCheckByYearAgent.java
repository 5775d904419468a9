/*
 * Fetches one page of inventory check records for a given year, filtered by keywords, from the
 * inventory check service.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.InventoryCheck;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.InventoryCheckService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;

/**
 * 分页查询某年盘点记录
 */
public class QueryInventoryCheckByYearAgent extends AbstractAgent<PageResult<InventoryCheck>> {
	/**
	 * Unlike InventoryCheckTimeListByYearAgent, which takes the year as a String, the year here is
	 * a Date. It is sent unchanged as the first argument of getInventoryCheckByPage.
	 */
	private Date curyear;
	private String keywords;
	private int curPage;
	private int pageSize;
	@Override
	protected PageResult<InventoryCheck> doExecute() throws HttpRPCException {
		InventoryCheckService service = 
				HttpRPC.getService(InventoryCheckService.class, ClientContext.getJk2cloudServerRPCURL());
		// Paging values are sent as set and are 0 if their setters were never called.
		return service.getInventoryCheckByPage(curyear, keywords, curPage, pageSize);
	}

	public void setCuryear(Date curyear) {
		this.curyear = curyear;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
