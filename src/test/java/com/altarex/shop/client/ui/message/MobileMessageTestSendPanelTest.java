/*
 * Drives MobileMessageTestSendPanel in a DialogRunner for a logged-in shop from StubShopLogin; one
 * shop serves the whole class and is stopped after it. For each attempt, send fetches the first
 * member message template over HttpRPC and builds a fresh panel on the Swing thread with that
 * template and an SMS count. It then types a mobile number, clicks OK and returns the message
 * label once OK is enabled again. The test checks three refusals in turn, then checks that the
 * account server store holds no waiting-pool entry for the shop.
 */
package com.altarex.shop.client.ui.message;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPC;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A test SMS to a phone number is refused for a wrong number, then by the SMS count the panel was given,
 * then by the account server while the shop has bought no SMS; nothing is stored.
 */
class MobileMessageTestSendPanelTest {

    private static StubShopLogin shop;

    @BeforeAll
    static void login() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * The value passed as available is the SMS count the panel is given. A new panel and dialog
     * are built on every call, so no text or state carries over from the previous attempt.
     */
    private static String send(int available, String mobile) throws Exception {
        MemberMsgTemplateWrap template = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL())
                .getMemberMsgTemplates().get(0);
        // The panel is built and set up on the Swing thread through onEdt, which returns the
        // lambda's result. Setters that return nothing return null to fit that shape.
        MobileMessageTestSendPanel panel = onEdt(() -> new MobileMessageTestSendPanel());
        onEdt(() -> {
            panel.setMemberMsgTemplateWrap(template, "", available);
            return null;
        });
        DialogRunner dlg = new DialogRunner("测试短信发送", panel);
        OKCancelPanel ok = onEdt(() -> find(panel, OKCancelPanel.class).get(0));
        onEdt(() -> {
            find(panel, JTextField.class).get(0).setText(mobile);
            ok.getOKButton().doClick();
            return null;
        });
        // The test takes OK being enabled again as the end of the attempt, and only then reads the
        // label.
        waitFor(() -> ok.getOKButton().isEnabled());
        String msg = onEdt(() -> ok.getMsgLabel().getText());
        dlg.dispose();
        return msg;
    }

    @Test
    void testSendChecksTheNumberAndTheSmsBalance() throws Exception {
        assertEquals("手机号格式不正确", send(5, "12345"));
        assertEquals("剩余短信条数不足，请充值", send(0, "13900000009"));
        // With 5 available the panel's own count does not refuse, so this refusal comes from the
        // server. Only its prefix is matched.
        assertTrue(send(5, "13900000009").startsWith("短信余额不足"));
        assertEquals(0, AccountServer.store().list(MsgWaitingPool.class, m -> shop.companyId.equals(m.getCompanyId())).size());
    }
}
