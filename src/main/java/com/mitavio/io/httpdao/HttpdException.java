/*
 * Checked exception that carries the HttpRPCResponse of a failed HTTPD call, readable and
 * replaceable through its getter and setter.
 */
package com.mitavio.io.httpdao;

import com.mitavio.io.httprpc.HttpRPCResponse;

/**
 * HTTPD调用时异常处理类
 */
public class HttpdException extends Exception {

    private HttpRPCResponse response;

    public HttpdException(HttpRPCResponse res) {
        this.response = res;
    }

    public HttpRPCResponse getResponse() {
        return response;
    }

    public void setResponse(HttpRPCResponse response) {
        this.response = response;
    }
}
