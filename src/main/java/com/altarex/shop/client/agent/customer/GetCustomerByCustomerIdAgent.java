/*
 * Loads a single customer by id from CustomerService. The id is set through setCustmerId and read
 * by doExecute.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Description :通过ID获取顾客信息
 */
public class GetCustomerByCustomerIdAgent extends AbstractAgent<Customer> {
    /**
     * Sent as is to getCustomerById. If the setter was never called, the id is null.
     */
    private  String custmerId;
    @Override
    protected Customer doExecute() throws HttpRPCException {
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.getCustomerById(custmerId);
    }

    public String getCustmerId() {
        return custmerId;
    }

    public void setCustmerId(String custmerId) {
        this.custmerId = custmerId;
    }
}
