/*
 * Agent that fetches one page of customers matching a customer discount wrap from the server's
 * CustomerService over HTTP RPC, narrowed by an optional keyword and mobile flag. setArguments
 * stores every parameter in fields and doExecute reads them, so the setter has to run first.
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
 * 根据折扣查询会员
 *
 */
public class GetCustomerInfoByDiscountAgent extends AbstractAgent<PageResult<Customer>>
{
    private CustomerDiscountWrap wrap;
    /**当前页*/
    private int curPage;
    /**每页展现的数据条数*/
    private int pageSize;
    /**查询的关键字*/
    private String searchStr;

    /**
     * Boxed, so null is allowed and is forwarded to the server as is.
     */
    private Boolean hasMobile;

	public void setArguments(CustomerDiscountWrap wrap, int curPage, int pageSize, String searchStr, Boolean hasMobile)
	{
		this.wrap = wrap;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.searchStr = searchStr;
        this.hasMobile = hasMobile;
	}

	protected PageResult<Customer> doExecute() throws HttpRPCException
	{
        CustomerService service = HttpRPC.getService(
                CustomerService.class, ClientContext.getJk2cloudServerRPCURL());

		// The service takes the keyword and mobile flag before the paging values, an order
		// different from setArguments.
		return service.getCustomersByDiscount(wrap, searchStr, hasMobile, curPage, pageSize);
    }
}
