/*
 * Declares remote calls for server items (ServerInfo) and their consumables: paged and full
 * listings, create, update and delete, WeChat visibility flags, detail HTML edits and reordering.
 * Records are keyed by a shopServerCode string. The calls map by identifier to the server class in
 * ServerInvoking, and each carries HttpRPCSessionTokenRequired and may throw HttpRPCException.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.InfoDetailXml;
import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;
import java.util.Map;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.ServerProjectServiceImpl")
public interface ServerProjectService {

    @HttpRPCSessionTokenRequired
    PageResult<ServerInfo> getServerInfoByPage(ProfessionTypeEnum professionType, String keyword, String serverType, int pageIndex, int pageSize) throws HttpRPCException;

    /**
     * Takes the same arguments as getServerInfoByPage, so both can be called interchangeably apart
     * from the result order.
     */
    @HttpRPCSessionTokenRequired
    PageResult<ServerInfo> getServerInfoOrderByNameByPage(ProfessionTypeEnum professionType, String keyword, String serverType, int pageIndex, int pageSize) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    List<ServerInfo> getServerInfoByList() throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void addServerInfo(ServerInfo serverInfo) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void updateServerInfo(ServerInfo newServerInfo) throws HttpRPCException;

    /**
     * Deletes by shopServerCode, the same key that getServerConsumablesByServerCode and
     * getServerInfoByServerCode take.
     */
    @HttpRPCSessionTokenRequired
    void delServerInfo(String shopServerCode) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    List<ServerConsumables> getServerConsumablesByServerCode(String shopServerCode) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    ServerInfo getServerInfoByServerCode(String shopServerCode) throws HttpRPCException;

    /**
     * showInWeChat is a boxed Boolean and may be null, whereas the batch update below takes a
     * primitive boolean.
     */
    @HttpRPCSessionTokenRequired
    PageResult<ServerInfo> getServerInfoByPageAndShowInWeChat(Boolean showInWeChat, int pageIndex, int pageSize) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void batchUpdateServerInfoShowInWeChat(List<ServerInfo> serverInfos, boolean showInWeChat) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void updateServerInfo4Wechat(ServerInfo serverInfo) throws HttpRPCException;

    /**
     * The parameter order differs from editEmployeeDetailHtml, with InfoDetailXml coming before
     * the detail HTML string, so callers must match this order.
     */
    @HttpRPCSessionTokenRequired
    ServerInfo editServerInfoDetailHtml(String shopServerCode, InfoDetailXml controlDescription, String detailHtml, ServerInfo serverInfo) throws HttpRPCException;

    /**
     * Takes the two items to swap in order and returns a String-keyed map of ServerInfo values.
     */
    @HttpRPCSessionTokenRequired
    Map<String, ServerInfo> serverInfoMoveUpOrDown(ServerInfo moveUp, ServerInfo moveDown) throws HttpRPCException;
}
