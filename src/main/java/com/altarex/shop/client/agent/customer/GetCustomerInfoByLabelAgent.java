/*
 * Agent that requests one page of customers carrying a given member label from CustomerService
 * over HTTP RPC, narrowed by keyword and mobile flag. The fields are filled by setArguments and
 * only read when doExecute runs.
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
public class GetCustomerInfoByLabelAgent extends AbstractAgent<PageResult<Customer>>
{
    private String label;
    /**当前页*/
    private int curPage;
    /**每页展现的数据条数*/
    private int pageSize;
    /**查询的关键字*/
    private String searchStr;
    private Boolean hasMobile;

	public void setArguments(String label, int curPage, int pageSize, String searchStr, Boolean hasMobile)
	{
		this.label = label;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.searchStr = searchStr;
        this.hasMobile = hasMobile;
	}

	/**
	 * A new service proxy is obtained on every run from the RPC URL held by ClientContext.
	 */
	protected PageResult<Customer> doExecute() throws HttpRPCException
	{
        CustomerService service = HttpRPC.getService(
                CustomerService.class, ClientContext.getJk2cloudServerRPCURL());

		// Arguments are reordered for the service: label, keyword, mobile flag, then page number
		// and page size.
		return service.getCustomersByMemberLabel(label, searchStr, this.hasMobile, curPage, pageSize);
    }
}
