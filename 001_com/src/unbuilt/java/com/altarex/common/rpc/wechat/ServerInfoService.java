/*
 * Declares remote lookups for server info: the full record or only its name by number, a list of
 * names for a count, and a server type by code. Every call may throw HttpRPCException.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.ServerInfoServiceImpl")
public interface ServerInfoService {
    
    public ServerInfo queryServerInfoByServerNum(String num) throws HttpRPCException;
    
    /**
     * Returns only the name as a String, for callers that do not need the whole ServerInfo.
     */
    public String queryServerInfoNameByServerNum(String num) throws HttpRPCException;
    
    public List<String> queryServerInfoNameByTopN(int topN) throws HttpRPCException;
    
    public ServerType queryServerTypeByCode(String code) throws HttpRPCException;
}
