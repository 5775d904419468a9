/*
 * Agent that queries one page of customers with a given member label and keyword through
 * CustomerService over HTTP RPC, with no mobile filter. setArguments stores the inputs that
 * doExecute later sends.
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
 * 根据标签查询会员
 *
 */
public class QueryCustomersInfoByLabelAgent extends AbstractAgent<PageResult<Customer>>
{
    private String label;
    /**当前页*/
    private int curPage;
    /**每页展现的数据条数*/
    private int pageSize;
    /**查询的关键字*/
    private String searchStr;

	public void setArguments(String label, int curPage, int pageSize, String searchStr)
	{
		this.label = label;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.searchStr = searchStr;
	}

	protected PageResult<Customer> doExecute() throws HttpRPCException
	{
        CustomerService service = HttpRPC.getService(
                CustomerService.class, ClientContext.getJk2cloudServerRPCURL());

		// Each run builds a fresh proxy and passes the label first, then keyword, page number and
		// page size.
		return service.queryCustomersByMemberLabel(label, searchStr, curPage, pageSize);
    }
}
