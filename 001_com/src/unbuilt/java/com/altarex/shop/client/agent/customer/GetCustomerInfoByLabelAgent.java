/*
 * Fetches one page of customers carrying a given member label, optionally narrowed by search text,
 * through a CustomerService HttpRPC call. setArguments fills the fields that doExecute then
 * forwards, so it must run first.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * Description :通过标签获取顾客信息
 */
public class GetCustomerInfoByLabelAgent extends AbstractAgent<PageResult<Customer>>{

    private  String label;

    private  int curPage;

    private int pageSize;

    private  String searchStr;

    public void setArguments(String label,int curPage,int pageSize,String searchStr){
        this.label = label;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.searchStr = searchStr;
    }
    @Override
    protected PageResult<Customer> doExecute() throws HttpRPCException {
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        // The argument order here is label, search text, page, size. This is not the order
        // setArguments uses, so keep both straight when editing.
        return service.getCustomersByMemberLabel(label,searchStr,curPage,pageSize);
    }
}
