/*
 * Searches customers by a single key. setKey stores a mobile number or member card number, and
 * doExecute passes it to CustomerService.getCustomerBasicInfoListByMobileOrMemberNum at the cloud
 * RPC URL, returning the list of matching customers. The key is sent unchanged.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 根据手机号或会员卡号获取顾客基本信息.
 */
public class FetchCustomerBasicInfosByMobileOrMemberCardAgent extends AbstractAgent<List<Customer>> {

    private String key; // 关键字：手机号或会员卡号

    @Override
    protected List<Customer> doExecute() throws HttpRPCException {
        CustomerService customerService = HttpRPC.getService(CustomerService.class,
                ClientContext.getJk2cloudServerRPCURL());
        return customerService.getCustomerBasicInfoListByMobileOrMemberNum(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

}
