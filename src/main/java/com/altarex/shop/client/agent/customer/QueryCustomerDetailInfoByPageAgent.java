/*
 * Agent that loads one page of detailed customer records for a member level, optionally filtered
 * by a keyword, from CustomerService over HTTP RPC; setArguments must be called before doExecute
 * reads the stored values.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 根据等级查询会员信息
 *
 */
public class QueryCustomerDetailInfoByPageAgent extends AbstractAgent<PageResult<Customer>>
{
	/**
	 * Forwarded unchanged to the server, including null when no level was set.
	 */
	private MemberLevelEnum level;
    /**当前页*/
    private int curPage;
    /**每页展现的数据条数*/
    private int pageSize;
    /**查询的关键字*/
    private String searchStr;

    public void setArguments(MemberLevelEnum level, int curPage, int pageSize, String searchStr)
    {
        this.level = level;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.searchStr = searchStr;
    }

	protected PageResult<Customer> doExecute() throws HttpRPCException
	{
        CustomerService service = HttpRPC.getService(
                CustomerService.class, ClientContext.getJk2cloudServerRPCURL());

        // Paging values go last in the service call, after level and keyword.
        return service.queryCustomersOfDetailByPage(level, searchStr, curPage, pageSize);
	}
}
