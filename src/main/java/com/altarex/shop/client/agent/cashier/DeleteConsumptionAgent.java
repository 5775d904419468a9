/*
 * Deletes a consumption order by its number through the cashier service. setArgument stores the
 * number, and doExecute makes one deleteConsumptionByNum call and answers "SUCCESS". Remote
 * failures surface as the declared HttpRPCException.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DeleteConsumptionAgent extends AbstractAgent<String> {
    // 消费单号
    private String consumptionNum;

    public void setArgument(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        cashierService.deleteConsumptionByNum(consumptionNum);
        return "SUCCESS";
    }
}
