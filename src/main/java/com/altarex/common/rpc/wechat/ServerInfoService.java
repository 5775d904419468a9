/*
 * Declares remote calls that read server info and server types by code, return server names and
 * fetch server avatar files.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;
import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.ServerInfoServiceImpl")
public interface ServerInfoService {

    ServerInfo queryServerInfoByServerNum(String code) throws HttpRPCException;

    String queryServerInfoNameByServerNum(String code) throws HttpRPCException;

    /**
     * The count argument caps how many names are returned.
     */
    List<String> queryServerInfoNameByTopN(int count) throws HttpRPCException;

    ServerType queryServerTypeByCode(String code) throws HttpRPCException;

    /**
     * Returns the avatar as an InputStream, which the caller should close after reading.
     */
    InputStream getServerInfoAvatarFileByType(String code, String extType) throws HttpRPCException;
}
