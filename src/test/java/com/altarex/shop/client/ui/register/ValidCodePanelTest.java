/*
 * Drives the reset password part of the login panel in a DialogRunner, reaching its private fields
 * through UserRegisterMgmtTest.field. An unregistered mobile must be refused on the reset bar. The
 * shop's mobile then goes through the picture code step with sendSmsCode, and the SMS code read
 * from ServerLog is entered with a new password. The login bar must then report the reset, and the
 * shop logs in with the new password.
 */
package com.altarex.shop.client.ui.register;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;

import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.JKLoginPanel;
import com.mitavio.ui.NActionPane;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A forgotten password is reset from the login screen with the picture code and the SMS code.
 */
class ValidCodePanelTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @Test
    void resetsThePasswordBySmsCodeAndRefusesAnUnknownMobile() throws Exception {
        JKLoginPanel login = onEdt(() -> new JKLoginPanel());
        DialogRunner dlg = new DialogRunner("登录", login);
        JTextField mobile = UserRegisterMgmtTest.field(login, "mobileTf");
        JButton getCode = UserRegisterMgmtTest.field(login, "getCodeLk");
        NActionPane bar = UserRegisterMgmtTest.field(login, "resetActionPane");
        onEdt(() -> {
            ((JButton) UserRegisterMgmtTest.field(login, "forgetPwdLk")).doClick();
            // A number the shop has not registered.
            mobile.setText("13000000000");
            getCode.doClick();
            return null;
        });
        // The answer comes after the click, so the message is polled.
        waitFor(() -> "该手机号未注册".equals(bar.getMsgLabel().getText()));

        // Noted before the request, so the picture code found belongs to this reset.
        int from = ServerLog.lines.size();
        // invokeLater returns at once, so this thread can go on into sendSmsCode while the click
        // is handled.
        SwingUtilities.invokeLater(() -> {
            mobile.setText(shop.mobile);
            getCode.doClick();
        });
        UserRegisterMgmtTest.sendSmsCode(dlg, "resetPwd", from);
        onEdt(() -> {
            ((JTextField) UserRegisterMgmtTest.field(login, "codeTf")).setText(ServerLog.lastCode("SMS to " + shop.mobile));
            ((JTextField) UserRegisterMgmtTest.field(login, "newPwdTf")).setText("new-pwd-9");
            ((JButton) UserRegisterMgmtTest.field(login, "resetBtn")).doClick();
            return null;
        });
        NActionPane loginBar = UserRegisterMgmtTest.field(login, "loginActionPane");
        waitFor(() -> "密码已重置，请用新密码登录".equals(loginBar.getMsgLabel().getText()));
        // Logs in through the shop helper with the new password, so the reset has to reach the
        // server as well as the panel.
        shop.login("new-pwd-9");
        dlg.dispose();
    }
}
