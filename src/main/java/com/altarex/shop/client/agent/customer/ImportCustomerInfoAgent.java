/*
 * Sends a list of customers to CustomerService for import and returns the server's Integer result.
 * setArgument must supply the list before doExecute runs.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Description :导入客户基本信息
 */
public class ImportCustomerInfoAgent extends AbstractAgent<Integer> {

    private List<Customer> customers;
    @Override
    protected Integer doExecute() throws HttpRPCException {
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.importCustomerList(customers);
    }
    /**
     * Only the list reference is stored, so changes the caller makes to the list before execution
     * are seen by the remote call.
     */
    public void setArgument(List<Customer> customers){
        this.customers = customers;

    }
}
