/*
 * Loads the distributor products of one product type from the server. setArguments and
 * setProductType write the same field, and doExecute sends only that type's code to
 * DistributorProductService and returns the list untouched.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**按产品类型查询产品项
 */
public class GetProductByTypeAgent extends
		AbstractAgent<List<DistributorProduct>> {

	private ProductType productType;

	public void setArguments(ProductType productType) {
		this.productType = productType;
	}

	@Override
	protected List<DistributorProduct> doExecute() throws HttpRPCException {
		DistributorProductService distributorProductService = HttpRPC
				.getService(DistributorProductService.class,
						ClientContext.getJk2cloudServerRPCURL());
		// productType must be set before execution. If it is null, getCode throws
		// NullPointerException before any request is made.
		List<DistributorProduct> pageList = distributorProductService
				.getDistributorProductByProductType(productType.getCode());
		return pageList;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

}
