/*
 * Declares a single remote call, with no arguments and requiring a session token, that returns a
 * Date from the server implementation named in its mapping.
 */
package com.altarex.shop.common.rpc.app;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;

@ServerInvoking(
        method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.shop.server.android.rpcimpl.Jk2cloudTimeServiceImpl4App")
public interface Jk2cloudTimeService4App {

    @HttpRPCSessionTokenRequired
    public Date getCurrentTime() throws HttpRPCException;
    
}
