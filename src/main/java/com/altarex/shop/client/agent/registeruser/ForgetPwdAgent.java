/*
 * Resets a user's password on the server from a mobile number, a verification code and the new
 * password, and returns the mobile number.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class ForgetPwdAgent extends AbstractAgent<String> {

    private String mobile;
    private String verificationCode;
    private String newPwd;

    /**
     * The order is mobile, code, new password, the same order passed to resetPwd.
     */
    public void setArguments(String mobile, String verificationCode, String newPwd) {
        this.mobile = mobile;
        this.verificationCode = verificationCode;
        this.newPwd = newPwd;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        UserService rservice = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());

        rservice.resetPwd(mobile, verificationCode, newPwd);
        // Echoes the input, not anything from the server.
        return mobile;
    }
}
