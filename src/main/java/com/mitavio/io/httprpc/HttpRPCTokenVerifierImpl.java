/*
 * Implementation that HttpRPCTokenVerifier resolves to; verifyToken hands the id lookup to the
 * shared token manager, and chgToken throws UnsupportedOperationException.
 */
package com.mitavio.io.httprpc;

import com.mitavio.io.httpdao.HttpSessionTokenManager;
import com.mitavio.io.httpdao.Token;

public class HttpRPCTokenVerifierImpl implements HttpRPCTokenVerifier {

    @Override
    public Token verifyToken(String id) throws HttpRPCException {
        return HttpSessionTokenManager.getManager().getTokenByID(id);
    }

    @Override
    @HttpRPCSessionTokenRequired
    public String chgToken() throws HttpRPCException {
        throw new UnsupportedOperationException();
    }
}
