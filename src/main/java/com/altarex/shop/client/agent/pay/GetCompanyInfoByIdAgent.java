/*
 * Fetches a company's details by id from CompanyService on the ASPI server, using the id stored by
 * setArguments.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.CompanyService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetCompanyInfoByIdAgent extends AbstractAgent<CompanyInfo>{
    private String companyId;

    public void setArguments(String companyId) {
        this.companyId = companyId;
    }

    @Override
    protected CompanyInfo doExecute() throws HttpRPCException, JK2CException {
        CompanyService orderService = HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return orderService.getCompanyInfoById(this.companyId);
    }
}
