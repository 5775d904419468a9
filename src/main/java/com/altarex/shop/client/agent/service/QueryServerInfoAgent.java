/*
 * Retrieves a page of server projects from the remote server project service, using the form of
 * the query that orders results by name. Criteria come in through setArguments or the single-field
 * setters, which share the same fields, and doExecute forwards the last values stored together
 * with the page number and size. The returned page is passed back unchanged.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class QueryServerInfoAgent extends AbstractAgent<PageResult<ServerInfo>> {

    private String keywords;
    private String serverType;
    private ProfessionTypeEnum professionTypeEnum;
    private int curPage;
    private int pageSize;

    public QueryServerInfoAgent() {
    }

    public void setArguments(String keywords, String serverType, 
            ProfessionTypeEnum professionTypeEnum, int curPage, int pageSize) {
        this.keywords = keywords;
        this.serverType = serverType;
        this.professionTypeEnum = professionTypeEnum;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<ServerInfo> doExecute() throws HttpRPCException {
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class,
                ClientContext.getJk2cloudServerRPCURL());
        // Profession type goes first here, then keywords and server type, which differs from the
        // order setArguments takes. This agent differs from QueryServerProjectAgent only in
        // calling the name-ordered query.
        PageResult<ServerInfo> result = service.getServerInfoOrderByNameByPage(professionTypeEnum, keywords, serverType,
                curPage, pageSize);
        return result;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProfessionTypeEnum(ProfessionTypeEnum professionTypeEnum) {
        this.professionTypeEnum = professionTypeEnum;
    }
    
}
