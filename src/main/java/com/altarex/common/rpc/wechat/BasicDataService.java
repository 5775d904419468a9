/*
 * Declares one deprecated remote lookup that turns a code into its name for a given class.
 */
package com.altarex.common.rpc.wechat;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.BasicDataServiceImpl")
public interface BasicDataService {
    /**
     * T only types the Class argument; the result is always a String.
     */
    @Deprecated
    public <T> String getBasicCodeNameByCode(Class<T> clazz, String code) throws HttpRPCException;
}
