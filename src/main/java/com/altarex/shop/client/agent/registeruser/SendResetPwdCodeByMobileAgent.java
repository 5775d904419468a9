/*
 * Asks the user service to send a password-reset message to a mobile number, together with a valid
 * code.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class SendResetPwdCodeByMobileAgent extends AbstractAgent<String> {

    private String mobile;
    private String validCode;

    /**
     * validCode first, then mobile, matching sendRestPwdMsgByMobil.
     */
    public void setArguments(String validCode, String mobile) {
        this.validCode = validCode;
        this.mobile = mobile;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        UserService rservice = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());

        rservice.sendRestPwdMsgByMobil(validCode, mobile);
        // Fixed result, reached only if the send did not throw.
        return "SUCCESS";
    }
}
