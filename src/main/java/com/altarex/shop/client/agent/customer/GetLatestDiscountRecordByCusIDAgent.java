/*
 * Asks CustomerDeltailService for a customer's most recent discount records, returned as one wrap
 * object. setCustomerID supplies the id that doExecute sends.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.LatestDiscountRecordWrap;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Description :获取最近三条优惠记录
 */
public class GetLatestDiscountRecordByCusIDAgent extends AbstractAgent<LatestDiscountRecordWrap> {

    private  String customerID;
    @Override
    protected LatestDiscountRecordWrap doExecute() throws HttpRPCException {
        CustomerDeltailService service = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        // The count 3 is fixed. The server receives it alongside the id on every execution.
        return service.getLatestDiscountRecordByCustomerID(customerID, 3);
    }
    public void setCustomerID(String customerID){
        this.customerID = customerID;
    }
}
