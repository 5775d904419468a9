/*
 * Runs the shop registration wizard in a DialogRunner, with field and button as shared helpers
 * that the other register tests also use. The first page is filled in by the order of its text
 * fields: name, mobile, two passwords, SMS code, invitation code. The picture code and SMS codes
 * are read from ServerLog, and sendSmsCode enters the picture code into the ValidCodePanel that
 * the wizard puts on the frame's layered pane. The second page must refuse an empty company name.
 * Finishing must yield a RegisterResultWrap for a new company that the log shows registered with
 * this mobile.
 */
package com.altarex.shop.client.ui.register;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.model.RegisterResultWrap;
import com.altarex.aspi.common.pojo.Location;
import com.altarex.aspi.common.rpc.ShopInviteCodeService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.ui.NActionPane;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A new shop registers from the login screen's wizard: mobile check, picture code, SMS
 * code, free invitation code application, then the company page; the inviting shop gets a gift.
 */
class UserRegisterMgmtTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Reads a private field declared on the object's own runtime class and casts it unchecked to
     * whatever type the caller assigns it to. getDeclaredField does not see inherited fields, and
     * a wrong type only shows up as a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * First JButton under the container whose text equals the given label; NoSuchElementException
     * when none does.
     */
    static JButton button(java.awt.Container c, String text) {
        return find(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    /** Enters the picture code of the ValidCodePanel that opens (its image drawn after the from-th log line). */
    static void sendSmsCode(DialogRunner dlg, String purpose, int from) throws Exception {
        String code = ServerLog.awaitCode("picture code (" + purpose, from);
        // The panel appears on the layered pane some time after the code is logged, so it is
        // polled for before use.
        waitFor(() -> !find(dlg.frame.getLayeredPane(), ValidCodePanel.class).isEmpty());
        ValidCodePanel vcp = onEdt(() -> find(dlg.frame.getLayeredPane(), ValidCodePanel.class).get(0));
        onEdt(() -> {
            find(vcp, JTextField.class).get(0).setText(code);
            button(vcp, "确定").doClick();
            return null;
        });
        // Returns only once the panel has left the layered pane, so the caller's next step sees
        // the wizard after the code was accepted.
        waitFor(() -> find(dlg.frame.getLayeredPane(), ValidCodePanel.class).isEmpty());
    }

    @Test
    void registersAShopWithAnInviteCodeAndRefusesMistakes() throws Exception {
        String inviter = shop.companyId;
        String inviteCode = HttpRPC.getService(ShopInviteCodeService.class, ClientContext.getJk2cloudAspiServerRPCURL())
                .getShopInviteCode(inviter);
        UserRegisterMgmt mgmt = onEdt(() -> new UserRegisterMgmt());
        DialogRunner dlg = new DialogRunner("用户注册", mgmt);
        UserRegisterPane pane = field(mgmt, "userPane");
        NActionPane bar = field(mgmt, "nActionPane1");
        List<JTextField> f = onEdt(() -> find(pane, JTextField.class));
        // Adds an 8-digit suffix from 10000000 up to 99999998, so each run uses an 11-digit mobile
        // starting with 138; for example, Math.random() of 0.5 gives 10000000 + 44999999 =
        // 13854999999.
        String mobile = "138" + (10000000 + (int) (Math.random() * 89999999));

        // a required field left empty
        onEdt(() -> {
            // Nothing is filled in yet, so the name check is the one that fails.
            button(mgmt, "下一步").doClick();
            return null;
        });
        assertEquals("姓名不能为空", onEdt(() -> bar.getMsgLabel().getText()));

        // a wrong mobile number is refused before anything is sent
        JLabel msg = field(pane, "msgLb");
        onEdt(() -> {
            // The list is in component order, so index 1 is the mobile field; reordering the
            // fields would break these indices.
            f.get(1).setText("12345");
            button(pane, "获取验证码").doClick();
            return null;
        });
        assertEquals("请输入正确的手机号", onEdt(() -> msg.getText()));

        // Noted before the code request, so sendSmsCode only takes a picture code drawn for this
        // request.
        int from = ServerLog.lines.size();
        onEdt(() -> {
            f.get(0).setText("王五");
            f.get(1).setText(mobile);
            f.get(2).setText("abc12345");
            f.get(3).setText("abc12345");
            button(pane, "获取验证码").doClick();
            return null;
        });
        sendSmsCode(dlg, AccountServer.REGISTER, from);
        // Once the code is accepted, the label names the mobile the SMS went to.
        assertTrue(onEdt(() -> msg.getText()).contains(mobile));

        // the free invitation code application is taken once per mobile
        JButton apply = onEdt(() -> button(pane, "申请免费邀请码"));
        // The apply button is enabled only later, so the test waits for it before clicking.
        waitFor(() -> apply.isEnabled());
        onEdt(() -> {
            apply.doClick();
            return null;
        });
        JLabel tip = field(pane, "applyTipLb");
        waitFor(() -> tip.getText().contains("已受理"));
        // the notices below the fields leave the fields their full width in the dialog
        waitFor(() -> f.get(0).getWidth() >= f.get(0).getPreferredSize().width);
        // The wizard records the accepted application in its isApply field.
        assertTrue(onEdt(() -> (Boolean) field(mgmt, "isApply")));

        onEdt(() -> {
            // lastCode scans the log from the end, so it returns the SMS code most recently logged
            // for this mobile.
            f.get(4).setText(ServerLog.lastCode("SMS to " + mobile));
            f.get(5).setText(inviteCode);
            button(mgmt, "下一步").doClick();
            return null;
        });
        NextRegisterPane next = field(mgmt, "nextPane");
        // the location list loads on its own thread, with 完成 off until it is there
        AreaLocationPane area = find(next, AreaLocationPane.class).get(0);
        // Both conditions are needed: items in the first location box and 完成 enabled.
        waitFor(() -> find(area, JComboBox.class).get(0).getItemCount() > 0 && button(mgmt, "完成").isEnabled());

        // the company page needs a name first
        onEdt(() -> {
            button(mgmt, "完成").doClick();
            return null;
        });
        assertEquals("企业名称不能为空", onEdt(() -> bar.getMsgLabel().getText()));

        onEdt(() -> {
            ((JTextField) field(next, "nameTxFd")).setText("新店");
            ((JTextField) field(next, "shopNameTxFd")).setText("新店一号");
            find(next, JCheckBox.class).get(0).setSelected(true);
            List<JComboBox> boxes = find(next, JComboBox.class);
            // Each box after the first gets its first item that is a Location with a non-null
            // code, so items without a code are passed over; a box with no such item is left as it
            // is.
            for (JComboBox<?> b : boxes.subList(1, boxes.size())) {
                for (int i = 0; i < b.getItemCount(); i++) {
                    if (b.getItemAt(i) instanceof Location && ((Location) b.getItemAt(i)).getCode() != null) {
                        b.setSelectedIndex(i);
                        break;
                    }
                }
            }
            button(mgmt, "完成").doClick();
            return null;
        });
        // Finishing shows a dialog; the test waits for any showing JDialog and disposes every one
        // of them before waiting for the wizard to close.
        waitFor(() -> java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
            return null;
        });
        waitFor(() -> dlg.closed);
        RegisterResultWrap result = (RegisterResultWrap) dlg.result;
        // The registration yields a new company, not the inviting one.
        assertFalse(result.getCompanyId().equals(inviter));
        // The log line must match exactly, with the new company id and this mobile.
        assertTrue(ServerLog.lines.stream().anyMatch(s -> s.equals("registered company " + result.getCompanyId() + " with manager " + mobile)));
        dlg.dispose();
    }

    /** A shop's employee reads how to get an account instead of registering a shop. */
    @Test
    void showsTheStaffRegistrationPolicy() throws Exception {
        UserRegisterMgmt mgmt = onEdt(() -> new UserRegisterMgmt());
        DialogRunner dlg = new DialogRunner("用户注册", mgmt);
        waitFor(() -> mgmt.isShowing());
        // invokeLater returns at once, so the test thread can poll for the policy pane instead of
        // waiting for the click to finish.
        javax.swing.SwingUtilities.invokeLater(() -> button(mgmt, "我是店员，如何获得账号？").doClick());
        waitFor(() -> !find(dlg.frame.getLayeredPane(), RegistrationPolicyPane.class).isEmpty());
        RegistrationPolicyPane policy = onEdt(() -> find(dlg.frame.getLayeredPane(), RegistrationPolicyPane.class).get(0));
        assertTrue(onEdt(() -> find(policy, javax.swing.JTextArea.class).get(0).getText()).contains("短信"));
        onEdt(() -> {
            button(policy, "确定").doClick();
            return null;
        });
        waitFor(() -> find(dlg.frame.getLayeredPane(), RegistrationPolicyPane.class).isEmpty());
        // Dismissing the policy leaves the registration dialog open.
        assertFalse(dlg.closed);
        dlg.dispose();
    }
}
