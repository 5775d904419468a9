/*
 * Fetches one page of inventory from the inventory service. The page is filtered by distributor,
 * profession type, product type, a deadline flag, a take-out flag and a keyword.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.rpc.InventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class QueryInventoryProductListAgent extends AbstractAgent<PageResult<Inventory>> {
	private boolean isDeadLine;
	/**
	 * The take-out filter is a String rather than a boolean like isDeadLine, and it is passed
	 * through unchanged.
	 */
	private String isTakeOutProduct;
	private String keyword;
	private int curPage;
	private int pageSize;
	private ComboxDistributorProfessionProductTypeWarp curComboxWarp;
	
	@Override
	protected PageResult<Inventory> doExecute() throws HttpRPCException {
		InventoryService service = HttpRPC.getService(InventoryService.class,
				ClientContext.getJk2cloudServerRPCURL());
		
		// With no combo selection, distributor, profession type and product type are all sent as
		// null. Only the two flags, the keyword and the paging values then narrow the query.
		if (curComboxWarp == null) {
			return service.getInventoryByPage(null, null, null, isDeadLine,
					isTakeOutProduct, keyword, curPage, pageSize);
		}
		// With a selection, the distributor id and the product type code are each sent as null
		// when that part is unset, and the profession type is passed as is. Here the distributor
		// comes first, unlike the order used by the outbound service's getInventoryByPage.
		return service.getInventoryByPage(
				curComboxWarp.getDistributor() == null ? null
						: curComboxWarp.getDistributor().getId(),
				curComboxWarp.getProfessionTypeEnum(),
				curComboxWarp.getProductType() == null ? null
						: curComboxWarp.getProductType().getCode(), isDeadLine,
				isTakeOutProduct, keyword, curPage, pageSize);
	}

	public void setIsDeadLine(boolean isDeadLine) {
		this.isDeadLine = isDeadLine;
	}

	public void setIsTakeOutProduct(String isTakeOutProduct) {
		this.isTakeOutProduct = isTakeOutProduct;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCurComboxWarp(ComboxDistributorProfessionProductTypeWarp curComboxWarp) {
		this.curComboxWarp = curComboxWarp;
	}

}
