/*
 * Asks the register service to send a registration code to a mobile number, passing a valid code
 * along with it.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.RegisterService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * <p>Title: 发送注册短信	</p>
 */

public class SendRegistCodeByMobileAgent extends AbstractAgent<String> {

    private String mobile;
    private String validCode;

    /**
     * validCode comes before mobile, the same order sendRegistCodeByMobile receives.
     */
    public void setArguments(String validCode, String mobile) {
        this.mobile = mobile;
        this.validCode = validCode;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        RegisterService rservice = HttpRPC.getService(RegisterService.class, ClientContext.getJk2cloudAspiServerRPCURL());

        rservice.sendRegistCodeByMobile(validCode, mobile);
        // A constant result, reached only when the call returns without throwing.
        return "SUCCESS";
    }
}
