/*
 * Agent that queries one page of customers matching a customer discount wrap and keyword through
 * CustomerService over HTTP RPC. Unlike GetCustomerInfoByDiscountAgent it sends no mobile flag;
 * all inputs come from setArguments.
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
public class QueryCustomersInfoByDiscountAgent extends AbstractAgent<PageResult<Customer>>
{
    private CustomerDiscountWrap wrap;
    /**当前页*/
    private int curPage;
    /**每页展现的数据条数*/
    private int pageSize;
    /**查询的关键字*/
    private String searchStr;

	public void setArguments(CustomerDiscountWrap wrap, int curPage, int pageSize, String searchStr)
	{
		this.wrap = wrap;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.searchStr = searchStr;
	}

	protected PageResult<Customer> doExecute() throws HttpRPCException
	{
        CustomerService service = HttpRPC.getService(
                CustomerService.class, ClientContext.getJk2cloudServerRPCURL());

		// Returns the server's page result as is; argument order is wrap, keyword, page number,
		// page size.
		return service.queryCustomersByDiscount(wrap, searchStr, curPage, pageSize);
    }
}
