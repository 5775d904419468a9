/*
 * Takes no arguments, so needs no setup: each run looks up a UserService at the RPC URL from
 * ClientContext and returns its registration image bytes.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Fetches the registration validation-code image. The service's byte array is returned unchanged.
 */
public class GenerateRegisterValidCodeImageAgent extends AbstractAgent<byte[]> {

    @Override
    protected byte[] doExecute() throws HttpRPCException {
        // The URL is read from ClientContext on every run, so the current value is used.
        UserService service = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        byte[] rtn = service.generateRegisterValidCodeImage();
        return rtn;
    }
}
