/*
 * Declares remote calls for works records: a paged query, lookup by works number, add, update,
 * batch show or hide, and reordering. They map by identifier to the server class in
 * ServerInvoking, and each requires a session token.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.Works;
import com.altarex.shop.common.model.WorksWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;
import java.util.Map;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.WorksServiceImpl")
public interface WorksService {

    /**
     * employeeId and the boxed Boolean showInWeChat narrow the page, and the Boolean may be null.
     */
    @HttpRPCSessionTokenRequired
    PageResult<WorksWrap> GetWorksWrapByPage(String employeeId, Boolean showInWeChat, int pageIndex, int pageSize) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Works queryWorksByWorksNumber(String worksNumber) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Works addWorks(Works works) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Works updateWorks(Works works) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void batchShowWorks(List<Works> works) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void batchHideWorks(List<Works> works) throws HttpRPCException;

    /**
     * Takes two Works objects and returns a String-keyed map of Works values.
     */
    @HttpRPCSessionTokenRequired
    Map<String, Works> worksMoveUpOrDown(Works works, Works moveWorks) throws HttpRPCException;
}
