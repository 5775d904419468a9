/*
 * Fetches one page of customers in the given member levels, optionally filtered by a search string
 * and by whether they have a mobile number. setArguments stores the criteria, and doExecute passes
 * them in one call to the customer service.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * 获取人群
 *
 */
public class GetMembersByLevelsAgent extends AbstractAgent<PageResult<Customer>> {

    //人群类别
    private List<MemberLevelEnum> levels;
    
    //当前页数
    private int curPage;
    
    //每页显示的最大记录数
    private int pageSize;
    
    private String searchStr;
    
    /**
     * Boxed Boolean, so null can be passed through to the service as a third state besides true
     * and false.
     */
    private Boolean hasMobile;
    
    
    public void setArguments(List<MemberLevelEnum> levels,int curPage, int pageSize, String searchStr, Boolean hasMobile){
        this.levels = levels;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.searchStr = searchStr;
        this.hasMobile = hasMobile;
    }

    @Override
    protected PageResult<Customer> doExecute() throws HttpRPCException {
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        // Reorders the arguments: the setter takes page and size before the search values, but the
        // RPC wants levels, searchStr, hasMobile, then curPage and pageSize.
        return service.getCustomerByPage(levels,searchStr, hasMobile,curPage, pageSize);
    }
    
}
