/*
 * Declares remote calls for sending member and custom messages, paging through send events,
 * listing and resending failed messages, and reading member templates and template tags. Every
 * method is marked HttpRPCSessionTokenRequired; only the two send methods also declare
 * JK2CException.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgTempPool;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

@ServerInvoking(identifier = "com.altarex.aspi.server.rpcimpl.MessageServiceImpl", method = InvokingMethod.SERVICE_MAPPING)
public interface MessageService
{

    /**
     * Returns a MemberMsgTemplateWrap rather than nothing, while sendCustomMessages returns void.
     */
    @HttpRPCSessionTokenRequired
    public MemberMsgTemplateWrap sendMessages(MsgSendEvent msgSendEvent,
            List<MsgWaitingPool> memberMsgs) throws HttpRPCException, JK2CException;

    /**
     * statuses is a list of plain strings, so the compiler does not check the status values;
     * getMsgSendEventsByPage2 takes exactly the same parameters.
     */
    @HttpRPCSessionTokenRequired
    public PageResult<MsgSendEvent> getMsgSendEventsByPage(Date startDate, Date endDate,
            List<String> statuses, String queryContent, int startPage, int pageSize) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public PageResult<MsgSendEvent> getMsgSendEventsByPage2(Date startDate, Date endDate,
            List<String> statuses, String queryContent, int startPage, int pageSize) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public List<MsgWaitingPool> getSendFailedMsgByEvent(String eventId) throws HttpRPCException;

    /**
     * Takes message id strings rather than MsgWaitingPool objects and returns MsgWaitingPool
     * entries.
     */
    @HttpRPCSessionTokenRequired
    public List<MsgWaitingPool> resendMessages(List<String> msgIds) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public List<MemberMsgTemplateWrap> getMemberMsgTemplates() throws HttpRPCException;

    /**
     * 获取模板标签列表，包含所有模板的个数
     */
    @HttpRPCSessionTokenRequired
    public List<TemplateTag> getTemplateTagsWithCount() throws HttpRPCException;

    /**
     * 获取模板标签列表
     */
    @HttpRPCSessionTokenRequired
    public List<TemplateTag> getTemplateTags() throws HttpRPCException;

    /**
     * Takes MsgTempPool entries instead of the MsgWaitingPool list that sendMessages uses.
     */
    @HttpRPCSessionTokenRequired
    public void sendCustomMessages(MsgSendEvent msgSendEvent, List<MsgTempPool> msgTempPools) throws HttpRPCException, JK2CException;
}
