package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.MsgSendState;
import com.altarex.aspi.common.enums.MsgTemplateStateEnum;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgTempPool;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in account server, SMS (see README, "Stand-ins"): it sends no SMS. Messages are taken only while the
 * shop's SMS balance (see OrderServerImpl.smsBalance) covers them, and are then stored waiting to be sent;
 * templates and tags are the ones stored.
 */
public class MessageServiceImpl implements MessageService {

    private static void checkBalance(String companyId, List<MsgWaitingPool> msgs) throws HttpRPCException {
        int needed = 0;
        for (MsgWaitingPool m : msgs) {
            needed += Math.max(1, m.getCount());
        }
        if (needed > OrderServerImpl.smsBalance(companyId)) {
            throw new HttpRPCException("短信余额不足，请购买短信后再发送", AspiErrorCode.MSG_NOT_ENOUGH);
        }
    }

    @Override
    public MemberMsgTemplateWrap sendMessages(MsgSendEvent event, List<MsgWaitingPool> msgs) throws HttpRPCException, JK2CException {
        String companyId = AccountServer.companyId();
        checkBalance(companyId, msgs);
        event.setEventId(AccountServer.store().nextId(MsgSendEvent.class));
        event.setCompanyId(companyId);
        event.setSendTime(new Date());
        event.setExamineState(MsgTemplateStateEnum.waitExamine);
        event.setTargetPersonCount(msgs.size());
        AccountServer.store().add(MsgSendEvent.class, event.getEventId(), event);
        for (MsgWaitingPool m : msgs) {
            m.setCompanyId(companyId);
            m.setEventId(event.getEventId());
            m.setCount(Math.max(1, m.getCount()));
            m.setSendState(MsgSendState.waitSend);
            AccountServer.store().add(MsgWaitingPool.class, AccountServer.store().nextId(MsgWaitingPool.class), m);
        }
        return AccountServer.store().get(MemberMsgTemplateWrap.class, event.getTemplateId());
    }

    @Override
    public PageResult<MsgSendEvent> getMsgSendEventsByPage(Date startDate, Date endDate, List<String> statuses, String queryContent, int startPage, int pageSize) throws HttpRPCException {
        String companyId = AccountServer.companyId();
        return ShopStore.page(AccountServer.store().list(MsgSendEvent.class, e -> e.getCompanyId().equals(companyId)
                && (startDate == null || !e.getSendTime().before(startDate)) && (endDate == null || !e.getSendTime().after(endDate))
                && (statuses == null || statuses.isEmpty() || statuses.contains(e.getExamineState().name()))
                && (queryContent == null || queryContent.isEmpty() || String.valueOf(e.getMsgContent()).contains(queryContent)
                        || String.valueOf(e.getTemplateName()).contains(queryContent))), startPage, pageSize);
    }

    @Override
    public PageResult<MsgSendEvent> getMsgSendEventsByPage2(Date startDate, Date endDate, List<String> statuses, String queryContent, int startPage, int pageSize) throws HttpRPCException {
        return getMsgSendEventsByPage(startDate, endDate, statuses, queryContent, startPage, pageSize);
    }

    @Override
    public List<MsgWaitingPool> getSendFailedMsgByEvent(String eventId) throws HttpRPCException {
        String companyId = AccountServer.companyId();
        return AccountServer.store().list(MsgWaitingPool.class, m -> m.getCompanyId().equals(companyId) && m.getEventId().equals(eventId)
                && m.getSendState() == MsgSendState.sendFailure);
    }

    /**
     * @param msgIds the events whose failed messages are sent again
     */
    @Override
    public List<MsgWaitingPool> resendMessages(List<String> msgIds) throws HttpRPCException {
        List<MsgWaitingPool> failed = new ArrayList<MsgWaitingPool>();
        for (String id : msgIds) {
            failed.addAll(getSendFailedMsgByEvent(id));
        }
        checkBalance(AccountServer.companyId(), failed);
        for (MsgWaitingPool m : failed) {
            m.setSendState(MsgSendState.waitSend);
        }
        return failed;
    }

    @Override
    public List<MemberMsgTemplateWrap> getMemberMsgTemplates() throws HttpRPCException {
        return AccountServer.store().list(MemberMsgTemplateWrap.class, null);
    }

    @Override
    public List<TemplateTag> getTemplateTagsWithCount() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<TemplateTag> getTemplateTags() throws HttpRPCException {
        return AccountServer.store().list(TemplateTag.class, null);
    }

    @Override
    public void sendCustomMessages(MsgSendEvent msgSendEvent, List<MsgTempPool> msgTempPools) throws HttpRPCException, JK2CException {
        List<MsgWaitingPool> msgs = new ArrayList<MsgWaitingPool>();
        for (MsgTempPool t : msgTempPools) {
            MsgWaitingPool m = new MsgWaitingPool();
            m.setMemberName(t.getMemberName());
            m.setMobileNum(t.getMobileNum());
            m.setContent(t.getContent());
            m.setCount(t.getCount());
            msgs.add(m);
        }
        sendMessages(msgSendEvent, msgs);
    }
}
