/*
 * Deletes an order-brand entry identified by the category of a stored OrderBrandInfo. setInfo must
 * supply an info whose category is non-null, because doExecute reads the category id without a
 * check. The result is lowercase "success".
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 删除洗剪吹
 */
public class DeleteWaterDishAgent extends AbstractAgent<String> {
    private OrderBrandInfo info;
    
    /**
     * @param info the info to set
     */
    public void setInfo(OrderBrandInfo info) {
        this.info = info;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
    	OrderBrandCategoryService service = HttpRPC.getService(OrderBrandCategoryService.class,
    			ClientContext.getJk2cloudServerRPCURL());
    	
    	// Only the category id is sent to delOrderBrandInfo; no other field of the info object is
    	// read.
    	service.delOrderBrandInfo(info.getCategory().getId());
        return "success";
    }
}
