/*
 * Server-side service contract: validate reports whether the requested operation passed its
 * checks.
 */
package com.mitavio.io.httpd.services;

import com.mitavio.io.httprpc.HttpRPCException;

public interface Services {

    /**
     * @return 表示对应的服务器端操作是否已校验通过
     */
    public boolean validate() throws HttpRPCException;
}
