/*
 * Fetches every consigned-product consumption record for a customer from ConsignProductService,
 * with no paging and no count limit. setArguments stores the id that doExecute sends.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Description :获取所有寄存记录
 */
public class GetProductUseRecordByCusIdAgent extends AbstractAgent<List<ConsignProductConsumeRecord>> {
    private  String customerInfoId;

    public  void setArguments(String customerInfoId){
        this.customerInfoId=customerInfoId;

    }
    @Override
    protected List<ConsignProductConsumeRecord> doExecute() throws HttpRPCException {
        ConsignProductService service =  HttpRPC.getService(ConsignProductService.class, ClientContext.getJk2cloudServerRPCURL());
        // Unlike the latest-records agent, no count is passed, so the returned list is unbounded.
        return  service.getProductConsumeRecordByCustomerID(customerInfoId);
    }

}
