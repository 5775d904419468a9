/*
 * Checks the WeChat SMS, template, placard and article agents against one stub shop login and its
 * in-memory account store. A free-text member message fails with MSG_NOT_ENOUGH and leaves no
 * waiting-pool row for the shop. A card invitation is sent and counted without adding to that
 * pool. Templates carry only offered tag names, and a tag filter matches whole names only. Placard
 * orders are stored, and article URLs return real pages. stored() filters the store by the login's
 * companyId, so rows of other companies never count.
 */
package com.altarex.shop.client.agent.wechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.Jk2cloudCardArticle;
import com.altarex.aspi.common.pojo.Jk2cloudCardQrPlacard;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgTempPool;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.wechat.MemberMsgSendMgmtPanel;
import com.altarex.shop.client.ui.wechat.TemplateTagButton;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A free-text SMS to members is refused while the shop has no SMS bought, and nothing is stored. The
 * card invitation SMS is paid by the platform: sent and counted with no SMS bought. The SMS templates come
 * with the tags they are browsed by.
 * An order of printed placards is stored. Each card article opens on its page.
 */
class WechatSmsAgentsTest {

    /**
     * Shared by every case and by stored(); it is set in start, so it stays null until the class
     * setup has run.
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

    static List<MsgWaitingPool> stored() {
        // Only waiting-pool rows of the logged-in shop's company are kept, so an empty list means
        // this shop queued nothing.
        return AccountServer.store().list(MsgWaitingPool.class, m -> shop.companyId.equals(m.getCompanyId()));
    }

    @Test
    void customMessagesNeedSmsBalance() {
        MsgTempPool msg = new MsgTempPool();
        msg.setMemberName("张三");
        msg.setMobileNum("13900000001");
        msg.setContent("张三，本周会员日八折");
        msg.setCount(1);
        // The event is empty and the single message has a count of 1; with no SMS bought, even
        // this one message is more than the balance.
        SendCustomMessagesAgent agent = new SendCustomMessagesAgent();
        agent.setArguments(new MsgSendEvent(), Arrays.asList(msg));
        // doExecute runs on the test thread, so the server's refusal reaches the test as the
        // thrown HttpRPCException and its code.
        HttpRPCException ex = assertThrows(HttpRPCException.class, agent::doExecute);
        assertEquals(AspiErrorCode.MSG_NOT_ENOUGH, ex.getCode());
        // Checked after the failure, so a refused send must not leave any row stored for the shop.
        assertEquals(Collections.emptyList(), stored());
    }

    @Test
    void cardInvitationIsSentAtThePlatformsCost() throws Exception {
        Map<String, Map<String, String>> parms = new HashMap<String, Map<String, String>>();
        // Parameters are given for only one of the two numbers; the other is still sent, as the
        // count of 2 below shows.
        parms.put("13900000002", Collections.singletonMap("name", "李四"));
        Jk2cloudCardSendMsgAgent agent = new Jk2cloudCardSendMsgAgent();
        agent.setArguments(true, Arrays.asList("13900000002", "13900000003"), parms);
        agent.doExecute();
        // One send is counted per mobile number, so two numbers give 2; no other case here sends
        // invitations on the shared login.
        assertEquals(2, new GetJk2cloudCardMsgByCompanyIdAgent().doExecute().getSendCount());
        assertEquals(Collections.emptyList(), stored(), "nothing is charged to the shop's SMS");
    }

    @Test
    void templatesAreBrowsedByTheirTags() throws Exception {
        // Every offered tag name is collected first, so each template's types can be checked
        // against them.
        List<String> tags = new java.util.ArrayList<String>();
        for (TemplateTag t : new GetTemplateTagsAgent().doExecute()) {
            tags.add(t.getName());
        }
        List<MemberMsgTemplateWrap> templates = new GetAllTemplatesAgent().doExecute();
        assertTrue(templates.size() > 1);
        for (MemberMsgTemplateWrap t : templates) {
            // A type holds several tag names joined by ';'. For example, 'A;B' splits into A and
            // B, and both must be offered tags. The type is the failure message.
            assertTrue(tags.containsAll(Arrays.asList(t.getType().split(";"))), t.getType());
            // Each template starts with a shop send count of zero.
            assertEquals(0, t.getShopSendTimes());
        }
    }

    /**
     * True once the panel holds a label whose text matches exactly; the panel shows its template
     * count in such a label.
     */
    static boolean counted(MemberMsgSendMgmtPanel panel, String text) {
        return DialogRunner.find(panel, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
    }

    @Test
    void aTagPicksOnlyTheTemplatesThatCarryItsWholeName() throws Exception {
        new GetTemplateTagsAgent().doExecute();
        TemplateTag member = new TemplateTag();
        member.setTagId("tag-member");
        member.setName("会员"); // a part of the tag 会员日, which two templates carry
        // Added straight to the store under its own id, and deleted in the finally block so later
        // cases that list tags do not see it.
        AccountServer.store().add(TemplateTag.class, member.getTagId(), member);
        try {
            MemberMsgSendMgmtPanel panel = DialogRunner.onEdt(MemberMsgSendMgmtPanel::new);
            // Waits for the panel's background load: three templates are listed before any tag is
            // chosen.
            DialogRunner.waitFor(() -> counted(panel, "共3个短信模板"));
            DialogRunner.onEdt(() -> {
                // The added tag's button is clicked on the event thread; get() fails the case if
                // no button with that text was made.
                DialogRunner.find(panel, TemplateTagButton.class).stream().filter(b -> "会员".equals(b.getText())).findFirst().get().doClick();
                return null;
            });
            // A part-of-name match would list the two templates tagged 会员日; only a whole-name
            // match gives zero.
            assertTrue(counted(panel, "共0个短信模板"));
        } finally {
            AccountServer.store().delete(TemplateTag.class, member.getTagId());
        }
    }

    @Test
    void placardOrderIsStored() throws Exception {
        // Counted over all companies with no filter, so the check is that exactly one placard row
        // was added by this order.
        int before = AccountServer.store().list(Jk2cloudCardQrPlacard.class, null).size();
        CommmitJk2cloudCardQrPlacardAgent agent = new CommmitJk2cloudCardQrPlacardAgent();
        // An empty placard is enough, since only the count of stored rows is checked.
        agent.setArguments(new Jk2cloudCardQrPlacard());
        agent.doExecute();
        assertEquals(before + 1, AccountServer.store().list(Jk2cloudCardQrPlacard.class, null).size());
    }

    @Test
    void articlesOpenOnTheirPages() throws Exception {
        List<Jk2cloudCardArticle> articles = new GetJk2cloudCardArticlesAgent().doExecute();
        assertTrue(articles.size() > 1);
        for (Jk2cloudCardArticle a : articles) {
            GetJk2cloudCardArticleUrlAgent agent = new GetJk2cloudCardArticleUrlAgent();
            agent.setArguments(a.getArticleId());
            String url = agent.doExecute();
            // The URL agent must return the same address that the article list already carries.
            assertEquals(a.getUrl(), url);
            // The page is fetched over the network and read as UTF-8. It must hold a title tag,
            // and an unreachable address fails the case with an IOException.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>"));
            }
        }
    }
}
