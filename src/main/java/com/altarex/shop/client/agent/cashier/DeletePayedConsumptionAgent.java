/*
 * Asks the settlement service to delete a consumption that has already been paid, identified by
 * its consumption number.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DeletePayedConsumptionAgent extends AbstractAgent<String> {
    private String consumptionNum;

    public void setArgument(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        SettlementService cs = HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
        //deleteConsumption
        cs.deletePayedConsumption(consumptionNum);
        // The constant is returned whenever the call returns normally; a failed call ends with
        // HttpRPCException instead of a different string.
        return "SUCCESS";
    }

}
