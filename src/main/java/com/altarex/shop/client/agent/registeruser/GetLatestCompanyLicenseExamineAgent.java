/*
 * Stores one company number through setArguments, then on each run sends it to the company service
 * at the RPC URL from ClientContext and hands back the record it returns.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.pojo.CompanyLicenseExamine;
import com.altarex.aspi.common.rpc.CompanyService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Looks up the latest license examine record for companyNum. setArguments must be called first, or
 * null is sent.
 */
public class GetLatestCompanyLicenseExamineAgent extends AbstractAgent<CompanyLicenseExamine> {

    private String companyNum;

    public void setArguments(String companyNum) {
        this.companyNum = companyNum;
    }

    @Override
    protected CompanyLicenseExamine doExecute() throws HttpRPCException {
        CompanyService service = HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL());

        // No null check or copy is made here, so whatever the service returns, null included,
        // reaches the caller unchanged.
        CompanyLicenseExamine rtn = service.getLatestCompanyLicenseExamine(companyNum);
        return rtn;
    }
}
