/*
 * Loads one page of member details from the shop server on AbstractAgent's background thread,
 * filtered by level, keyword and whether invalid members count.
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
 * 分页取得会员详细信息
 *
 */
public class GetCustomerDetailInfoByPageAgent extends AbstractAgent<PageResult<Customer>>
{
	private MemberLevelEnum level;
    /**当前页*/
    private int curPage;
    /**每页展现的数据条数*/
    private int pageSize;
    /**查询的关键字*/
    private String keyword;
    /**是否包含无效会员*/
    private Boolean invalidIncluded;

    /**
     * Stores the query for the next start; nothing is validated, and a null level, keyword or
     * invalidIncluded goes to the server unchanged.
     */
    public void setArguments(MemberLevelEnum level, int curPage, int pageSize, String keyword, Boolean invalidIncluded)
    {
        this.level = level;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.keyword = keyword;
        this.invalidIncluded = invalidIncluded;
    }

	protected PageResult<Customer> doExecute() throws HttpRPCException
	{
        CustomerService service = HttpRPC.getService(
                CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        // The service takes keyword and invalidIncluded before the paging values, unlike
        // setArguments.
        return service.getCustomerOfDetailByPage(level, keyword, invalidIncluded, curPage, pageSize);
	}
}
