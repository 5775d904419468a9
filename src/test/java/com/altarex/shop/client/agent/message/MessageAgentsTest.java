/*
 * Checks the SMS agents and system-message templates against the stub shop that StubShopLogin
 * starts once for the class and stops after it. In the first test, a template SMS to two members
 * is refused with MSG_NOT_ENOUGH until buySms writes a paid SMS order into the AccountServer stub
 * store. After that, the same send succeeds and is counted on its template. The history helper
 * then finds the event by its tag id. A message marked sendFailure directly in the store is listed
 * as failed and resent. The other tests fill the coupon-notice template, fetched asynchronously
 * through a listener, and check that a "$" in a filled value is kept literally.
 */
package com.altarex.shop.client.agent.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.MsgSendState;
import com.altarex.aspi.common.enums.SystemMsgTemplateTypeEnum;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.SubOrder;
import com.altarex.aspi.common.pojo.SystemMsgTemplate;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.aspi.common.util.MemberMsgContentConvertUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.account.GetSystemMsgTemplateByTypeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A template SMS to members is refused until SMS are bought; once bought it is stored, counted
 * on its template and listed in the history under the template's tag, and a failed message is sent again.
 * The coupon distribution's SMS notice has its platform template.
 */
class MessageAgentsTest {

    /**
     * Shared by every test in the class, so stored data such as a bought SMS order stays for later
     * tests.
     */
    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /** Test-only: a paid order of SMS, as the payment service would leave it. */
    static void buySms(int count) {
        Product p = new Product();
        p.setMessageCount(count);
        SubOrder s = new SubOrder();
        s.setProduct(p);
        ProductOrder o = new ProductOrder();
        o.setCompanyId(shop.companyId);
        o.setSubOrders(Collections.singletonList(s));
        o.setPayTime(new Date());
        // The key "SMS-" plus companyId ties the order to the shop logged in by shop. The order
        // carries only a message count, a company and a pay time.
        AccountServer.store().add(ProductOrder.class, "SMS-" + shop.companyId, o);
    }

    static MsgWaitingPool msg(String name, String mobile) {
        MsgWaitingPool m = new MsgWaitingPool();
        m.setMemberName(name);
        m.setMobileNum(mobile);
        // The text is built from the name, so each message in a send has its own content.
        m.setContent(name + "您好，本周会员日全场8折");
        m.setCount(1);
        return m;
    }

    static List<MsgSendEvent> history(String... tagIds) throws Exception {
        GetMsgSendEventsByPageAgent agent = new GetMsgSendEventsByPageAgent();
        // With no tag ids, null is passed rather than an empty list, so the call asks for no tag
        // filter. Given ids narrow the result to those tags. It reads page 1 with 20 rows.
        agent.setArguments(null, null, tagIds.length == 0 ? null : Arrays.asList(tagIds), "", 1, 20);
        return agent.doExecute().getPageList();
    }

    @Test
    void templateSmsIsSentOnceBoughtThenListedAndResent() throws Exception {
        // The service is called directly at the client's RPC URL to read templates and tags
        // without going through an agent.
        MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // get() throws NoSuchElementException, failing the test, if the service has no template of
        // type 会员日.
        MemberMsgTemplateWrap template = service.getMemberMsgTemplates().stream().filter(t -> t.getType().equals("会员日")).findFirst().get();
        MsgSendEvent event = new MsgSendEvent();
        event.setTemplateId(template.getMemberMsgTemplate().getTemplateId());
        event.setTemplateName(template.getMemberMsgTemplate().getName());
        event.setTemplateType(template.getType());
        SendMessagesAgent send = new SendMessagesAgent();
        send.setArguments(event, Arrays.asList(msg("张三", "13900000001"), msg("李四", "13900000002")));
        // With no SMS bought, the send must fail with MSG_NOT_ENOUGH and leave the history empty,
        // so a refused send records no event.
        HttpRPCException ex = assertThrows(HttpRPCException.class, send::doExecute);
        assertEquals(AspiErrorCode.MSG_NOT_ENOUGH, ex.getCode());
        assertEquals(Collections.emptyList(), history());

        buySms(10);
        // The same agent is run again with unchanged arguments. The wrap it returns counts one
        // send and two target persons, one for each message in the list.
        MemberMsgTemplateWrap counted = send.doExecute();
        assertEquals(1, counted.getShopSendTimes());
        assertEquals(2, counted.getTotalTargetPersonCount());

        // Tag ids are mapped from their names, so the history checks below can ask by name.
        Map<String, String> tags = new HashMap<String, String>();
        for (TemplateTag t : service.getTemplateTags()) {
            tags.put(t.getName(), t.getTagId());
        }
        // Only one event exists at this point, so index 0 is the send just made.
        String eventId = history().get(0).getEventId();
        assertEquals(1, history(tags.get("会员日")).size());
        assertEquals(0, history(tags.get("新品")).size());
        // "custom" is passed as a tag id as it stands and must match no event.
        assertEquals(0, history("custom").size());

        // the SMS gateway reports one message as failed
        AccountServer.store().list(MsgWaitingPool.class, m -> eventId.equals(m.getEventId())).get(0).setSendState(MsgSendState.sendFailure);
        GetSendFailedMsgByEventAgent failed = new GetSendFailedMsgByEventAgent();
        failed.setArguments(eventId);
        // Exactly the message marked as failed in the store is listed for the event.
        assertEquals(1, failed.doExecute().size());
        ResendMessagesAgent resend = new ResendMessagesAgent();
        resend.setArguments(Arrays.asList(eventId));
        // Resending puts the message back to waitSend, so the same failed query, run again,
        // returns nothing.
        assertEquals(MsgSendState.waitSend, resend.doExecute().get(0).getSendState());
        assertEquals(0, failed.doExecute().size());
    }

    @Test
    void theCouponNoticeHasItsTemplateFilledWithTheCoupon() throws Exception {
        // The future carries the agent's listener callbacks to the test thread. onFailed completes
        // it with an AssertionError, which get rethrows wrapped in an ExecutionException.
        CompletableFuture<SystemMsgTemplate> got = new CompletableFuture<SystemMsgTemplate>();
        GetSystemMsgTemplateByTypeAgent agent = new GetSystemMsgTemplateByTypeAgent();
        agent.addListener(new AgentListener<SystemMsgTemplate>() {
            public void onStarted(long requestId) {
            }

            public void onSucceeded(SystemMsgTemplate result, long requestId) {
                got.complete(result);
            }

            public void onFailed(String error, int code, long requestId) {
                got.completeExceptionally(new AssertionError(error));
            }
        });
        agent.setArguments(SystemMsgTemplateTypeEnum.sendDiscountMsg);
        // start runs the agent through its listener rather than returning a result. The get below
        // waits up to 20 seconds and throws TimeoutException after that.
        agent.start();
        String content = MemberMsgContentConvertUtil.analyzeSystemTempMsgContentByParams(got.get(20, TimeUnit.SECONDS).getContent(),
                Collections.singletonMap("discountName", "八折券"));
        assertTrue(content.contains("八折券"), content);
    }

    @Test
    void aDollarSignInTheCouponNameStaysInTheNotice() {
        // For example, "您获得${discountName}一张" filled with "立减$5券" must give "您获得立减$5券一张", with the
        // "$5" kept as written.
        String content = MemberMsgContentConvertUtil.analyzeSystemTempMsgContentByParams("您获得${discountName}一张",
                Collections.singletonMap("discountName", "立减$5券"));
        assertEquals("您获得立减$5券一张", content);
    }
}
