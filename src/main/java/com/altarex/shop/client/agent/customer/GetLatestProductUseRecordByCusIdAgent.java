/*
 * Fetches a customer's most recent consigned-product consumption records from
 * ConsignProductService, returned as one wrap object. setArguments and setCustomerInfoId both
 * write the same field, so either may be used before execution.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.ConsignProductConsumeRecordWrap;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Description :获取最近三条寄存记录
 */
public class GetLatestProductUseRecordByCusIdAgent extends AbstractAgent<ConsignProductConsumeRecordWrap> {
    private  String customerInfoId;

    public void setArguments(String customerInfoId){
           this.customerInfoId = customerInfoId;
    }

    @Override
    protected ConsignProductConsumeRecordWrap doExecute() throws HttpRPCException {
        ConsignProductService service = HttpRPC.getService(ConsignProductService.class, ClientContext.getJk2cloudServerRPCURL());
        // The record count 3 is fixed in this call rather than taken from a field, so every
        // execution asks for the same number.
        return service.getLatestProductConsumeRecordByCustomerID(customerInfoId,3);
    }

    public String getCustomerInfoId() {
        return customerInfoId;
    }

    public void setCustomerInfoId(String customerInfoId) {
        this.customerInfoId = customerInfoId;
    }
}
