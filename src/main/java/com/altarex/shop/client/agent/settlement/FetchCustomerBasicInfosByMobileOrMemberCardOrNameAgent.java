/*
 * Searches customers by a key that may be a mobile number, a member card number or a name.
 * setParam stores the key and three flags, and doExecute sends all four to
 * CustomerService.getCustomerListByMobileOrMemberNumOrName at the cloud RPC URL, returning the
 * matching customers.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent extends AbstractAgent<List<Customer>> {

    private String key; // 关键字：手机号、会员卡号或姓名
    /**
     * Flags that tell the server which kinds of match to use for key; all are false until setParam
     * is called.
     */
    private boolean isMobile, isMemberNum, isName;

    @Override
    protected List<Customer> doExecute() throws HttpRPCException {
        CustomerService customerService = HttpRPC.getService(CustomerService.class,
                ClientContext.getJk2cloudServerRPCURL());
        return customerService.getCustomerListByMobileOrMemberNumOrName(key, isMobile, isMemberNum, isName);
    }

    public void setParam(String key, boolean isMobile, boolean isMemberNum, boolean isName) {
        this.key = key;
        this.isMobile = isMobile;
        this.isMemberNum = isMemberNum;
        this.isName = isName;
    }

}
