/*
 * Sends a mobile number to the invitation code service to request a free invitation code, and
 * returns that same number as the result.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.InvitationCodeApplyService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * <p>Title: 手机号码获取免费邀请码 </p>
 */

public class ApplyInivteCodeByMobileAgent extends AbstractAgent<String> {

    private String mobile;

    public void setArguments(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        InvitationCodeApplyService rservice = HttpRPC.getService(InvitationCodeApplyService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        rservice.submitFreeInvitationCodeApply(mobile);
        // The input number is returned, not a server value; a failure shows only as an exception.
        return mobile;
    }
}
