/*
 * Declares the calls HttpRPCTest makes, each throwing HttpRPCException; the annotation names
 * EchoServiceImpl as the class behind it.
 */
package com.mitavio.io.httprpc;

import java.io.InputStream;

/**
 * A small service for HttpRPCTest.
 */
@ServerInvoking(identifier = "com.mitavio.io.httprpc.EchoServiceImpl")
public interface EchoService {

    String echo(String text) throws HttpRPCException;

    void fail(String reason, int code) throws HttpRPCException;

    void login() throws HttpRPCException;

    /**
     * The only call that needs a session token, which login() hands out.
     */
    @HttpRPCSessionTokenRequired
    String secret() throws HttpRPCException;

    byte[] upload(String name, InputStream is) throws HttpRPCException;

    InputStream download(byte[] data) throws HttpRPCException;

    Object unserializable() throws HttpRPCException;
}
