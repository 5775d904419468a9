/*
 * Queries one page of consign products from the server, filtered by a search string, and returns
 * the server's page result.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 仓谏管理 销售管理 查询经销商的标准商品（分页）
 *
 */
public class GetConsignProductInfoByPageAgent extends AbstractAgent<PageResult<ConsignProduct>>{

	/**
	 * The int page fields default to 0 when never set. This class does not check or adjust them,
	 * so any value, including negatives, is sent.
	 */
	private int curPage;
	private int pageSize;
	/**
	 * May be null; it is passed to the service unchanged.
	 */
	private String searchStr;
	
	public void setArguments(int curPage, int pageSize, String searchStr){
		this.curPage = curPage;
		this.pageSize = pageSize;
		this.searchStr = searchStr;
	}
	
	/**
	 * Arguments go out in the order curPage, pageSize, searchStr, matching setArguments.
	 */
	@Override
	protected PageResult<ConsignProduct> doExecute() throws HttpRPCException {
		ConsignProductService service = HttpRPC.getService(ConsignProductService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getConsignProductByPage(curPage, pageSize, searchStr);
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	
	
}
