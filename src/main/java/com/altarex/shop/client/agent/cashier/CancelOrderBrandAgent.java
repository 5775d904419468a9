/*
 * Cancels one order-brand employee entry on the remote service by its id. setOrderBrandEmployeeId
 * must run before doExecute, which makes one cancelOrderBrandEmployee call. It returns lowercase
 * "success", unlike the "SUCCESS" used by several other cashier agents, so callers that compare
 * results must match the exact case.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 取消叫号
 */
public class CancelOrderBrandAgent extends AbstractAgent<String> {
    private String orderBrandEmployeeId;
    
	/**
     * @param orderBrandEmployeeId the orderBrandEmployeeId to set
     */
    public void setOrderBrandEmployeeId(String orderBrandEmployeeId) {
        this.orderBrandEmployeeId = orderBrandEmployeeId;
    }




    @Override
    protected String doExecute() throws HttpRPCException {
    	OrderBrandCategoryService service = HttpRPC.getService(OrderBrandCategoryService.class,
    			ClientContext.getJk2cloudServerRPCURL());

    	service.cancelOrderBrandEmployee(orderBrandEmployeeId);
        return "success";
    }
}
