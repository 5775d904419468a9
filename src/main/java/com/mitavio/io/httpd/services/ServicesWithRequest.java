/*
 * Deprecated variant of Services that also lets a caller store and read back the HttpRPCRequest
 * the service is handling.
 */
package com.mitavio.io.httpd.services;

import com.mitavio.io.httprpc.HttpRPCRequest;

@Deprecated
public interface ServicesWithRequest extends Services {

    /**
     * 设置请求环境
     */
    @Deprecated
    public void setRequestContext(HttpRPCRequest requestcontext);

    @Deprecated
    public HttpRPCRequest getRequestContext();
}
