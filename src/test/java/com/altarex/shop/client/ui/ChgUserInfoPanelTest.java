/*
 * Drives the password panel on the first tab of the personal settings dialog against a stub login.
 * It checks the message the panel shows and which password then logs in. submit() opens a fresh
 * dialog on each call and fills the three password fields in the order old, new, confirm. It then
 * clicks the panel's first button and returns the message bar's text.
 */
package com.altarex.shop.client.ui;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.altarex.shop.client.agent.StubShopLogin;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.ui.NActionPane;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The signed-in user changes the password on the first tab of the personal settings dialog.
 */
class ChgUserInfoPanelTest {

    private static StubShopLogin shop;

    @BeforeAll
    static void login() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    private static String submit(String oldPwd, String newPwd, String confirm) throws Exception {
        PersonInfoSettingsPanel settings = onEdt(() -> new PersonInfoSettingsPanel());
        DialogRunner dlg = new DialogRunner("个人信息设置", settings);
        ChgUserInfoPanel panel = onEdt(() -> find(settings, ChgUserInfoPanel.class).get(0));
        JButton ok = onEdt(() -> find(panel, JButton.class).get(0));
        onEdt(() -> {
            List<JPasswordField> f = find(panel, JPasswordField.class);
            f.get(0).setText(oldPwd);
            f.get(1).setText(newPwd);
            f.get(2).setText(confirm);
            ok.doClick();
            return null;
        });
        NActionPane bar = onEdt(() -> find(panel, NActionPane.class).get(0));
        // The submit has ended once the button is enabled again and the message label is visible;
        // only then is the text read.
        waitFor(() -> ok.isEnabled() && bar.getMsgLabel().isVisible());
        String msg = onEdt(() -> bar.getMsgLabel().getText());
        dlg.dispose();
        return msg;
    }

    @Test
    void changedPasswordIsTheOneThatLogsIn() throws Exception {
        assertEquals("密码修改成功", submit(StubShopLogin.PASSWORD, "secret-2", "secret-2"));
        // The old password is refused, with code 990410.
        HttpRPCException ex = assertThrows(HttpRPCException.class, () -> shop.login(StubShopLogin.PASSWORD));
        assertEquals(990410, ex.getCode());
        shop.login("secret-2");
        // The password is set back, so later logins and cases can still use PASSWORD.
        assertEquals("密码修改成功", submit("secret-2", StubShopLogin.PASSWORD, StubShopLogin.PASSWORD));
    }

    @Test
    void mistakesAreShownAndNothingChanges() throws Exception {
        // Empty new and confirm fields are reported before anything changes.
        assertEquals("请填写原密码、新密码和确认新密码", submit(StubShopLogin.PASSWORD, "", ""));
        assertEquals("原密码错误", submit("wrong", "secret-3", "secret-3"));
        // Logging in with the original password shows that neither mistake changed it.
        shop.login(StubShopLogin.PASSWORD);
    }
}
