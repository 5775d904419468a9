/*
 * Server side of EchoService: each method returns or throws what one HttpRPCTest case checks,
 * keeping no state of its own beyond the token login gives to the session.
 */
package com.mitavio.io.httprpc;

import com.altarex.stubs.RpcDispatcherServlet;
import com.mitavio.io.httpdao.HttpSessionTokenManager;
import com.mitavio.io.httpdao.Token;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EchoServiceImpl implements EchoService {

    @Override
    public String echo(String text) {
        return "echo:" + text;
    }

    @Override
    public void fail(String reason, int code) throws HttpRPCException {
        throw new HttpRPCException(reason, code);
    }

    @Override
    public void login() {
        // Gives a new token to the current request's session, after which secret() calls from the
        // same session are expected to pass.
        HttpSessionTokenManager.getManager().giveToken(RpcDispatcherServlet.getSession(), new Token());
    }

    @Override
    public String secret() {
        return "secret";
    }

    @Override
    public byte[] upload(String name, InputStream is) throws HttpRPCException {
        try {
            return is.readAllBytes();
        } catch (IOException ex) {
            // A read failure is reported as NETWORKING_FAILED carrying the I/O message.
            throw new HttpRPCException(ex.getMessage(), HttpRPCException.NETWORKING_FAILED);
        }
    }

    @Override
    public InputStream download(byte[] data) {
        return new ByteArrayInputStream(data);
    }

    @Override
    public Object unserializable() {
        // A plain Object, which the reply cannot carry; the test expects the call to fail.
        return new Object();
    }
}
