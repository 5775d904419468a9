/*
 * Fetches a newly generated valid code image from the user service for the retrieve-company-number
 * flow, returning its raw bytes exactly as received.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GenerateRetrieveCompanyNumValidCodeImageAgent extends AbstractAgent<byte[]> {

    @Override
    protected byte[] doExecute() throws HttpRPCException {
        UserService service = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        byte[] rtn = service.generateRetrieveCompanyNumValidCodeImage();
        return rtn;
    }
}
