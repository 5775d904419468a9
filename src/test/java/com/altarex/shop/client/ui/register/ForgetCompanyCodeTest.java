/*
 * Drives the forgotten company number pane in a DialogRunner, reaching its private fields by
 * reflection through UserRegisterMgmtTest.field. The test clicks 查询 three times: first with
 * nothing filled in, then with the shop's mobile and a wrong password, then with the right
 * password. Each picture code is read from ServerLog. The log size is noted before each step, so
 * awaitCode only accepts a code logged after that point. The last query must fill the table with
 * one row whose id column equals the shop's company id.
 */
package com.altarex.shop.client.ui.register;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A manager who forgot the company number finds it by mobile, password and picture code.
 */
class ForgetCompanyCodeTest {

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
    void findsTheCompanyNumberAndRefusesAWrongPassword() throws Exception {
        // Noted before the pane is built, so the picture code drawn as the pane opens is found and
        // any earlier line is ignored.
        int from = ServerLog.lines.size();
        ForgetCompanyCode pane = onEdt(() -> new ForgetCompanyCode());
        DialogRunner dlg = new DialogRunner("忘记企业号", pane);
        JTextField mobile = UserRegisterMgmtTest.field(pane, "jTextField1");
        JTextField pwd = UserRegisterMgmtTest.field(pane, "jPasswordField1");
        JTextField captcha = UserRegisterMgmtTest.field(pane, "codeTxFd");
        JButton query = onEdt(() -> find(pane, JButton.class).stream().filter(b -> "查询".equals(b.getText())).findFirst().get());
        JLabel msg = UserRegisterMgmtTest.<com.mitavio.ui.NActionPane>field(pane, "nActionPane1").getMsgLabel();
        JTable table = UserRegisterMgmtTest.field(pane, "jTable1");

        onEdt(() -> {
            query.doClick();
            return null;
        });
        // The empty mobile is refused in the pane itself, before the picture code is checked.
        assertEquals("手机号不能为空", onEdt(() -> msg.getText()));

        // a wrong password: the server refuses and a new picture code is drawn
        String code = ServerLog.awaitCode("picture code (retrieveCompanyNum", from);
        // Noted before the wrong query, so code2 has to be a new code drawn after the refusal and
        // cannot be the first code again.
        int again = ServerLog.lines.size();
        onEdt(() -> {
            mobile.setText(shop.mobile);
            pwd.setText("wrong-pwd1");
            captcha.setText(code);
            query.doClick();
            return null;
        });
        String code2 = ServerLog.awaitCode("picture code (retrieveCompanyNum", again);
        // A refused query adds no rows.
        assertEquals(0, onEdt(() -> table.getRowCount()));

        onEdt(() -> {
            pwd.setText(StubShopLogin.PASSWORD);
            captcha.setText(code2);
            query.doClick();
            return null;
        });
        // The result arrives after the click returns, so the row count is polled instead of read
        // straight away.
        waitFor(() -> table.getRowCount() == 1);
        assertEquals(shop.companyId, onEdt(() -> table.getValueAt(0, CompanyTableModel.COL_ID)));
        dlg.dispose();
    }
}
