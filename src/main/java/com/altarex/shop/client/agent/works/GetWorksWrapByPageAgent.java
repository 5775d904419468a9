/*
 * Fetches one page of works wrappers from WorksService, filtered by keyword and visibility.
 * setArgument stores the four query values, and doExecute forwards them in the order keywords,
 * isShow, curPage, pageSize.
 */
package com.altarex.shop.client.agent.works;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.WorksWrap;
import com.altarex.shop.common.rpc.WorksService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 分页查询作品列表
 *
 */
public class GetWorksWrapByPageAgent extends AbstractAgent<PageResult<WorksWrap>> {

    /**
     * 当前页数
     */
    private int curPage;
    /**
     * 每页大小
     */
    private int pageSize;
    /**
     * 是否显示
     */
    private Boolean isShow;
    /**
     * 关键字
     */
    private String keywords;

    /**
     * 设置查询参数
     */
    public void setArgument(String keywords, Boolean isShow, int curPage, int pageSize) {
        this.keywords = keywords;
        this.isShow = isShow;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<WorksWrap> doExecute() throws HttpRPCException, JK2CException {
        WorksService worksService = HttpRPC.getService(WorksService.class, ClientContext.getJk2cloudServerRPCURL());
        // isShow is a boxed Boolean, so a null is forwarded as-is rather than turned into false;
        // curPage and pageSize are forwarded without any range check.
        return worksService.GetWorksWrapByPage(keywords,isShow, curPage, pageSize);
    }
}
