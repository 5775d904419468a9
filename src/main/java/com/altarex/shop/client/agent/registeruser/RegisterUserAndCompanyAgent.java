/*
 * Registers a user account and its company in one server call, passing an apply flag, and returns
 * the server's RegisterResultWrap unchanged.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.model.RegisterResultWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.User;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.RegisterService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class RegisterUserAndCompanyAgent extends AbstractAgent<RegisterResultWrap> {

    private User account;
    private CompanyInfo company;
    private UserCompanyMap user;
    /**
     * Passed through to the server as is; what it changes is decided there.
     */
    private boolean isApply;

    /**
     * The order is account, mapping, company, flag; the same order goes to
     * registUserAndCompanyAndCopyClue, so the company arrives third.
     */
    public void setArguments(User account, UserCompanyMap user, CompanyInfo company, boolean isApply) {
        this.account = account;
        this.company = company;
        this.user = user;
        this.isApply = isApply;
    }

    @Override
    protected RegisterResultWrap doExecute() throws HttpRPCException {
        RegisterService rservice = HttpRPC.getService(RegisterService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        RegisterResultWrap warp = rservice.registUserAndCompanyAndCopyClue(account, user, company, isApply);
        return warp;
    }
}
