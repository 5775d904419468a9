/*
 * Builds the data for three selection lists by fetching the brand, product type and series code
 * lists from the basic-data service and packing them into one SearchInlayProductComboxWarp.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.aspi.common.pojo.Brand4Mgmt;
import com.altarex.aspi.common.pojo.ProductType4Mgmt;
import com.altarex.aspi.common.pojo.Series4Mgmt;
import com.altarex.aspi.common.rpc.BasicDataQueryService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.model.inventory.SearchInlayProductComboxWarp;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 获取 品牌 产品系列 产品类型  combox
 * GetSearchInlayProductComboxWarpAgent.java
 */
public class GetSearchInlayProductComboxWarpAgent extends AbstractAgent<SearchInlayProductComboxWarp>{

	@Override
	protected SearchInlayProductComboxWarp doExecute() throws HttpRPCException {
		SearchInlayProductComboxWarp comboxWarp = new SearchInlayProductComboxWarp();
		// The service is looked up at the ASPI server URL from ClientContext, not at the main
		// server URL that every other agent in this package uses.
		BasicDataQueryService service = HttpRPC.getService(BasicDataQueryService.class,
				ClientContext.getJk2cloudAspiServerRPCURL());
		
		// Three separate remote calls run in sequence. If any of them throws HttpRPCException,
		// doExecute ends with that exception and returns no partly filled result.
		List<Brand4Mgmt> brandList = service.getBasicCodes(Brand4Mgmt.class);
		List<ProductType4Mgmt> productTypeList = service.getBasicCodes(ProductType4Mgmt.class);
		List<Series4Mgmt> seriesList = service.getBasicCodes(Series4Mgmt.class);
		
		comboxWarp.setBrandList(brandList);
		comboxWarp.setProductTypeList(productTypeList);
		comboxWarp.setSeriesList(seriesList);
		return comboxWarp;
	}

}
