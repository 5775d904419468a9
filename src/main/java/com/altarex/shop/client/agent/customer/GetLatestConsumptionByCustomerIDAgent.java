/*
 * Asks CustomerDeltailService for a customer's most recent wallet consumption records, wrapped in
 * a single object. The customer id comes from setCustomerID and must be set before execution.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.WalletConsumptionRecordWrap;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Description :获取最近三条服务消费记录
 */
public class GetLatestConsumptionByCustomerIDAgent extends AbstractAgent<WalletConsumptionRecordWrap> {


    private String customerID;
    @Override
    protected WalletConsumptionRecordWrap doExecute() throws HttpRPCException {
        CustomerDeltailService service = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        // The count 3 is fixed here. To change how many recent records come back, edit this
        // argument.
        return service.getLatestConsumptionByCustomerID(customerID, 3);
    }
    public void setCustomerID(String customerID){
        this.customerID = customerID;
    }
}
