/*
 * Returns the distributor product list from
 * DistributorProductCacheTool.getAllDistributorProductsWithoutRefresh. No remote service is called
 * directly in this class, and it needs no parameters before it runs.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.DistributorProductCacheTool;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class ChooseServiceDistributorProductAgent extends AbstractAgent<List<DistributorProduct>> {

    @Override
    protected List<DistributorProduct> doExecute() throws HttpRPCException, JK2CException {
    	return DistributorProductCacheTool.getAllDistributorProductsWithoutRefresh();
    }
}
