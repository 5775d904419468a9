/*
 * Stores a validation code, a mobile number and a password through setArguments, then on each run
 * sends them to searchUserCompanyList on the user service at the RPC URL from ClientContext and
 * returns its CompanyInfo list.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QueryCompanyInfoByModelAndPwdAgent extends AbstractAgent<List<CompanyInfo>> {

    private String mobil;
    private String pwd;
    private String validCode;

    /**
     * The parameter order is validCode, mobil, pwd, as in searchUserCompanyList. All three are
     * strings, so a swapped call still compiles.
     */
    public void setArguments(String validCode, String mobil, String pwd) {
        this.mobil = mobil;
        this.pwd = pwd;
        this.validCode = validCode;
    }

    @Override
    protected List<CompanyInfo> doExecute() throws HttpRPCException {
        UserService rservice = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());

        // Any value not set through setArguments goes out as null, and the list is neither copied
        // nor checked for null.
        List<CompanyInfo> rtn = rservice.searchUserCompanyList(validCode, mobil, pwd);
        return rtn;
    }
}
