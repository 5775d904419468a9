package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

/**
 * The identifier string names the server class that serves these calls. Renaming or moving that
 * class without updating the string breaks the mapping. Every method needs a session token. Only
 * sendMessages declares JK2CException; the other calls report failures only as HttpRPCException.
 * getMsgSendEventsByPage filters by a date range, a list of status strings and a keyword, and
 * pages with pageNo and pageSize. resendMessages takes a list of event IDs and returns
 * waiting-pool entries.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.aspi.server.rpcimpl.MessageServiceImpl")
public interface MessageService {

    /**
     * 发送消息给顾客
     *
     * @param msgSendEvent 消息发送事件
     * @param waitingPools 等待队列
     * @throws HttpRPCException
     * @throws JK2CException
     */
    @HttpRPCSessionTokenRequired
    MemberMsgTemplateWrap sendMessages(MsgSendEvent msgSendEvent, List<MsgWaitingPool> waitingPools)
            throws HttpRPCException, JK2CException;

    /**
     * 获取 MsgSendEvent，支持分页
     *
     * @param startTime        开始时间
     * @param endTime          结束时间
     * @param msgSendEventStatus  消息事件状态
     * @param keyword key
     * @param pageNo 第几页
     * @param pageSize 每页多少条
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    PageResult<MsgSendEvent> getMsgSendEventsByPage(
            Date startTime, Date endTime, List<String> msgSendEventStatus,
            String keyword, int pageNo, int pageSize)
            throws HttpRPCException;

    /**
     * 根据事件 ID 获取发送失败的消息列表
     *
     * @param msgSendEventId 事件 ID
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    List<MsgWaitingPool> getSendFailedMsgByEvent(String msgSendEventId)
            throws HttpRPCException;

    /**
     * 重新发送消息
     *
     * @param msgResendEventId 事件 ID
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    List<MsgWaitingPool> resendMessages(List<String> msgResendEventId)
            throws HttpRPCException;

    /**
     * 获取MemberMsgTemplate
     *
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    List<MemberMsgTemplateWrap> getMemberMsgTemplates()
            throws HttpRPCException;

    /**
     * 获取模板标签（含数量）
     */
    @HttpRPCSessionTokenRequired
    List<TemplateTag> getTemplateTagsWithCount()
            throws HttpRPCException;

    /**
     * 获取模板标签
     */
    @HttpRPCSessionTokenRequired
    List<TemplateTag> getTemplateTags()
            throws HttpRPCException;

}
