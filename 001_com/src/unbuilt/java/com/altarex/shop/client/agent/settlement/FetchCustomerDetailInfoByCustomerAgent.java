/*
 * Fetches a customer's detailed information: setCustomer stores the customer, and doExecute passes
 * it to CustomerService.getCustomerDetailInfoByCustomer at the cloud RPC URL and returns the
 * result.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 获取顾客详细信息.
 */
public class FetchCustomerDetailInfoByCustomerAgent extends AbstractAgent<Customer> {

    private Customer customer;

    @Override
    protected Customer doExecute() throws HttpRPCException {
        CustomerService customerService = (CustomerService) HttpRPC.getService(CustomerService.class,
                ClientContext.getJk2cloudServerRPCURL());
        return customerService.getCustomerDetailInfoByCustomer(customer);
    }

    /**
     * Must be called before execution; otherwise doExecute sends null.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

}
