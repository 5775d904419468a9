/*
 * Fetches one page of inlay products, filtered by profession, product type, brand, series and
 * keyword, from the service at getJk2cloudAspiServerRPCURL rather than the main server URL.
 * setArguments stores every filter, and doExecute reads them, so it must run first.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.aspi.common.enums.ProfessionType4MgmtEnum;
import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.aspi.common.rpc.InlayProductQueryService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 分页查询内置产品（行业、分类、品牌、系列、关键字）
 */
public class QueryInlayProductAgent extends AbstractAgent<PageResult<InlayProduct4Mgmt>> {

	private ProfessionType4MgmtEnum profession;
	private String productType;
	private String brand;
	private String series;
	private String keyword;
	/**
	 * The page index and size go to the server as given, with no range check here.
	 */
	private int pageIndex;
	private int pageSize;

	public void setArguments(ProfessionType4MgmtEnum profession, String productType, String brand, String series,
			String keyword, int pageIndex, int pageSize) {
		this.profession = profession;
		this.productType = productType;
		this.brand = brand;
		this.series = series;
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	/**
	 * The brand code goes in as the product code and the keyword as the product name.
	 */
	@Override
	protected PageResult<InlayProduct4Mgmt> doExecute() throws HttpRPCException {
		InlayProductQueryService service = HttpRPC.getService(InlayProductQueryService.class,
				ClientContext.getJk2cloudAspiServerRPCURL());
		// The call's argument order differs from the field order: brand and keyword come first,
		// then profession, product type and series, then paging.
		return service.getInlayProductByPage(brand, keyword, profession, productType, series, pageIndex, pageSize);
	}
}
