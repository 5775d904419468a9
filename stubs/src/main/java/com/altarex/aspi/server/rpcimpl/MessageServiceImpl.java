package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.MsgSendState;
import com.altarex.aspi.common.enums.MsgTemplateStateEnum;
import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.Jk2cloudCardArticle;
import com.altarex.aspi.common.pojo.MemberMsgTemplate;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgTempPool;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.aspi.common.util.MemberMsgContentConvertUtil;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stand-in account server, SMS (see README, "Stand-ins"): it sends no SMS. Messages are taken only while the
 * shop's SMS balance (see OrderServerImpl.smsBalance) covers them, and are then stored waiting to be sent;
 * templates, their tags and the card's articles are those of com/altarex/stubs/marketing.csv, loaded once into
 * the account store, and a template's statistics are counted from the stored send events.
 */
public class MessageServiceImpl implements MessageService {

    private static boolean loaded;

    /**
     * Loads the templates, tags and articles into the account store on first use.
     */
    static synchronized void marketing() throws HttpRPCException {
        if (loaded) {
            return;
        }
        ShopStore store = AccountServer.store();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                MessageServiceImpl.class.getResourceAsStream("/com/altarex/stubs/marketing.csv"), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                String[] f = line.split("\\|", -1);
                if (line.startsWith("#") || f.length < 2) {
                    continue;
                }
                if (f[0].equals("tag")) {
                    TemplateTag t = new TemplateTag();
                    t.setTagId(store.nextId(TemplateTag.class));
                    t.setName(f[1]);
                    store.add(TemplateTag.class, t.getTagId(), t);
                } else if (f[0].equals("template")) {
                    MemberMsgTemplate t = new MemberMsgTemplate();
                    t.setTemplateId(f[1]);
                    t.setName(f[2]);
                    t.setContentWrap(MemberMsgContentConvertUtil.convertXml2ContentWrap(f[4]));
                    t.setRecordState(RecordState.normal);
                    MemberMsgTemplateWrap w = new MemberMsgTemplateWrap();
                    w.setMemberMsgTemplate(t);
                    w.setType(f[3]);
                    store.add(MemberMsgTemplateWrap.class, f[1], w);
                } else if (f[0].equals("article")) {
                    Jk2cloudCardArticle a = new Jk2cloudCardArticle();
                    a.setArticleId(f[1]);
                    a.setUrl(f[2]);
                    store.add(Jk2cloudCardArticle.class, f[1], a);
                }
            }
        } catch (IOException ex) {
            throw new HttpRPCException("模板数据读取失败", AspiErrorCode.SERVER_ERROR);
        }
        loaded = true;
    }

    /**
     * @return the stored template with its statistics: sends by every shop, and this shop's sends, their
     * targets and the latest
     */
    private static MemberMsgTemplateWrap counted(MemberMsgTemplateWrap w, String companyId) {
        if (w == null) {
            return null;
        }
        String id = w.getMemberMsgTemplate().getTemplateId();
        List<MsgSendEvent> all = AccountServer.store().list(MsgSendEvent.class, e -> id.equals(e.getTemplateId()));
        w.setTotalUsedTimes(all.size());
        w.setShopSendTimes(0);
        w.setTotalTargetPersonCount(0);
        w.setLastUsedTime(null);
        for (MsgSendEvent e : all) {
            if (e.getCompanyId().equals(companyId)) {
                w.setShopSendTimes(w.getShopSendTimes() + 1);
                w.setTotalTargetPersonCount(w.getTotalTargetPersonCount() + e.getTargetPersonCount());
                if (w.getLastUsedTime() == null || e.getSendTime().after(w.getLastUsedTime())) {
                    w.setLastUsedTime(e.getSendTime());
                }
            }
        }
        return w;
    }

    private static void checkBalance(String companyId, List<MsgWaitingPool> msgs) throws HttpRPCException {
        int needed = 0;
        for (MsgWaitingPool m : msgs) {
            needed += Math.max(1, m.getCount());
        }
        if (needed > OrderServerImpl.smsBalance(companyId)) {
            throw new HttpRPCException("短信余额不足，请购买短信后再发送", AspiErrorCode.MSG_NOT_ENOUGH);
        }
    }

    /** Stores a message of the shop (a checkout notice, a coupon notice, an invitation), waiting to be sent. */
    public static void queue(String companyId, String memberName, String mobile, String content, int count) {
        MsgWaitingPool m = new MsgWaitingPool();
        m.setMemberName(memberName);
        m.setMobileNum(mobile);
        m.setContent(content);
        m.setCount(count);
        queue(companyId, m);
    }

    private static void queue(String companyId, MsgWaitingPool m) {
        m.setCompanyId(companyId);
        m.setSendState(MsgSendState.waitSend);
        AccountServer.store().add(MsgWaitingPool.class, AccountServer.store().nextId(MsgWaitingPool.class), m);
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
            m.setEventId(event.getEventId());
            m.setCount(Math.max(1, m.getCount()));
            queue(companyId, m);
        }
        marketing();
        return counted(AccountServer.store().get(MemberMsgTemplateWrap.class, event.getTemplateId()), companyId);
    }

    /**
     * @param tagIds the template tags whose sends are listed, "custom" for the free-text sends; null or empty
     * for every send (the client passes its tag buttons here)
     */
    @Override
    public PageResult<MsgSendEvent> getMsgSendEventsByPage(Date startDate, Date endDate, List<String> tagIds, String queryContent, int startPage, int pageSize) throws HttpRPCException {
        String companyId = AccountServer.companyId();
        marketing();
        return ShopStore.page(AccountServer.store().list(MsgSendEvent.class, e -> e.getCompanyId().equals(companyId)
                && (startDate == null || !e.getSendTime().before(startDate)) && (endDate == null || !e.getSendTime().after(endDate))
                && (tagIds == null || tagIds.isEmpty() || tagIds.stream().anyMatch(id -> "custom".equals(id) ? e.getTemplateId() == null
                        : AccountServer.store().get(TemplateTag.class, id) != null
                                && Arrays.asList(String.valueOf(e.getTemplateType()).split(";")).contains(AccountServer.store().get(TemplateTag.class, id).getName())))
                && (queryContent == null || queryContent.isEmpty() || String.valueOf(e.getMsgContent()).contains(queryContent)
                        || String.valueOf(e.getTemplateName()).contains(queryContent))), startPage, pageSize);
    }

    @Override
    public PageResult<MsgSendEvent> getMsgSendEventsByPage2(Date startDate, Date endDate, List<String> tagIds, String queryContent, int startPage, int pageSize) throws HttpRPCException {
        return getMsgSendEventsByPage(startDate, endDate, tagIds, queryContent, startPage, pageSize);
    }

    @Override
    public List<MsgWaitingPool> getSendFailedMsgByEvent(String eventId) throws HttpRPCException {
        String companyId = AccountServer.companyId();
        return AccountServer.store().list(MsgWaitingPool.class, m -> m.getCompanyId().equals(companyId) && eventId.equals(m.getEventId())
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
        marketing();
        List<MemberMsgTemplateWrap> l = AccountServer.store().list(MemberMsgTemplateWrap.class, null);
        for (MemberMsgTemplateWrap w : l) {
            counted(w, AccountServer.companyId());
        }
        return l;
    }

    @Override
    public List<TemplateTag> getTemplateTagsWithCount() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<TemplateTag> getTemplateTags() throws HttpRPCException {
        marketing();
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
