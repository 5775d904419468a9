/*
 * Declares the remote calls for ready-user records: a paged listing sorted by a coded column, plus
 * deprecated calls to email a batch of records and to delete one. Each call needs a session token.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.pojo.ReadyUserInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.ReadyUserServiceImpl")
public interface ReadyUserService {

    /**
     * 查询准备用户列表
     *
     * @param sortCol 排序列,cmp公司名称,tme手机号码,ctm申请时间,stm回复时间
     */
    @HttpRPCSessionTokenRequired
    PageResult<ReadyUserInfo> getReadyUserInfoByPage(String sortCol, int pageNo, int pageSize) throws HttpRPCException;

    /**
     * 发邮件
     */
    @HttpRPCSessionTokenRequired
    @Deprecated
    void batchSendEmail(String sender, List<ReadyUserInfo> readyUserInfos, String subject, String title, String content) throws HttpRPCException;

    /**
     * Deletion is keyed only by the record id and returns nothing, so a failure reaches the caller
     * only as HttpRPCException.
     */
    @HttpRPCSessionTokenRequired
    @Deprecated
    void deleteReadyUserInfo(String ruid) throws HttpRPCException;

}
