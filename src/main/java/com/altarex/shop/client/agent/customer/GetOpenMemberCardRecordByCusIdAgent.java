/*
 * Fetches the list of member card opening records for a customer from CustomerDeltailService.
 * setArguments and setCusId both set the single id field that doExecute reads.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.OpenMemberCardRecordWrap;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Description :根据顾客获取开卡记录信息
 */
public class GetOpenMemberCardRecordByCusIdAgent extends  AbstractAgent<List<OpenMemberCardRecordWrap>> {

    private String cusId;
    public void setArguments(String cusId){
        this.cusId = cusId;
    }

    @Override
    protected List<OpenMemberCardRecordWrap> doExecute() throws HttpRPCException {
        CustomerDeltailService service = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        // Only the customer id is sent. There is no paging, so the server returns the whole list
        // in one response.
        return service.getMemberCardList(cusId);
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }
}
