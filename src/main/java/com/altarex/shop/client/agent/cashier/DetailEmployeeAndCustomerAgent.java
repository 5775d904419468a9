/*
 * Fetches the customer detail wrapper for the customer and bill of a given Consumption. It reads
 * the customer id and consumption number from that Consumption and passes them to
 * EmployeeAndCustomerService.getCustomerDetail over HttpRPC.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.CustomerConsuptionDeatilWarp;
import com.altarex.shop.common.rpc.EmployeeAndCustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class  DetailEmployeeAndCustomerAgent extends AbstractAgent<CustomerConsuptionDeatilWarp>{
    private Consumption consumption;

    /**
     * Must be given a non-null Consumption before the agent runs, because doExecute calls its
     * getters without a check and a null would throw NullPointerException.
     */
    public void setArgument(Consumption consumption){
        this.consumption=consumption;
    }

    @Override
    protected CustomerConsuptionDeatilWarp doExecute()
            throws HttpRPCException {
        EmployeeAndCustomerService service= HttpRPC.getService(EmployeeAndCustomerService.class,ClientContext.getJk2cloudServerRPCURL());
        return service.getCustomerDetail(consumption.getCustomerId(),consumption.getConsumptionNum());
    }

}
