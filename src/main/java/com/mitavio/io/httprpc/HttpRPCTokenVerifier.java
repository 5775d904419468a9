/*
 * Service interface whose ServerInvoking annotation lets mappingServiceName resolve it to
 * HttpRPCTokenVerifierImpl when the config has no entry for it.
 */
package com.mitavio.io.httprpc;

import com.mitavio.io.httpdao.Token;

@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING, identifier="com.mitavio.io.httprpc.HttpRPCTokenVerifierImpl")
public  interface HttpRPCTokenVerifier {

    public Token verifyToken(String id) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public String chgToken() throws HttpRPCException;
}
