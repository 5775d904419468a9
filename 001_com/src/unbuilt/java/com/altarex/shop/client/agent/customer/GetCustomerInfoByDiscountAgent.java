/*
 * Fetches one page of customers linked to a discount item from the server over HttpRPC.
 * setArguments stores the discount wrap, the paging values and the search text in fields, and
 * doExecute reads them later in a single remote call. Arguments must therefore be set before
 * execution, or null and zero defaults are sent.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.CustomerDiscountWrap;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * Description :通过优惠项目获取顾客信息
 */
public class GetCustomerInfoByDiscountAgent extends AbstractAgent<PageResult<Customer>> {

    private CustomerDiscountWrap wrap;

    private int curPage;

    private int pageSize;

    private String searchStr;

    public void setArguments(CustomerDiscountWrap wrap,int curPage,int pageSize,String searchStr){
        this.wrap = wrap;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.searchStr = searchStr;
    }

    @Override
    protected PageResult<Customer> doExecute() throws HttpRPCException {
        // A new service proxy is obtained on each execution, using the URL ClientContext returns
        // at that moment. The remote method takes searchStr before the paging values, which
        // differs from the order in setArguments.
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.getCustomersByDiscount(wrap, searchStr, curPage, pageSize);
    }
}
