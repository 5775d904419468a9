/*
 * Opens the personal settings panel in a DialogRunner and finds its PersonInfoPane and message bar
 * by component type. The name field is found by its current text, the shop user's name before any
 * edit. A blank name must leave the dialog open with a message on the bar. A real name must close
 * the dialog and appear both in ClientContext and in the company's user list, read back over
 * HttpRPC from UserService.
 */
package com.altarex.shop.client.ui.register;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.PersonInfoSettingsPanel;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.ui.NActionPane;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The signed-in user edits the personal information on the second tab of the personal settings
 * dialog.
 */
class PersonInfoPaneTest {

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
     * Returns the first text field whose text equals the given one; get() throws when none
     * matches, which fails the test.
     */
    private static JTextField field(PersonInfoPane pane, String text) {
        return find(pane, JTextField.class).stream().filter(f -> text.equals(f.getText())).findFirst().get();
    }

    /**
     * Same lookup for buttons by their exact label.
     */
    private static JButton button(PersonInfoPane pane, String text) {
        return find(pane, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    @Test
    void editedNameIsSavedAndAnEmptyNameIsRefused() throws Exception {
        PersonInfoSettingsPanel settings = onEdt(() -> new PersonInfoSettingsPanel());
        DialogRunner dlg = new DialogRunner("个人信息设置", settings);
        PersonInfoPane pane = onEdt(() -> find(settings, PersonInfoPane.class).get(0));
        // Found by the text "店长", so this lookup only works while the name is still unchanged.
        JTextField name = onEdt(() -> field(pane, "店长"));
        NActionPane bar = onEdt(() -> find(pane, NActionPane.class).get(0));

        onEdt(() -> {
            // A single space must count as empty, so the pane has to trim before its check.
            name.setText(" ");
            button(pane, "修改").doClick();
            return null;
        });
        assertEquals("姓名不能为空", onEdt(() -> bar.getMsgLabel().getText()));
        // A refused save keeps the dialog open.
        assertFalse(dlg.closed);

        onEdt(() -> {
            name.setText("李四");
            button(pane, "修改").doClick();
            return null;
        });
        // Saving closes the dialog, and the test polls for that before reading any stored value.
        waitFor(() -> dlg.closed);
        assertEquals("李四", ClientContext.getUserCompanyMap().getName());
        // Read back from the server instead of the client copy; the first user of the company is
        // the edited one.
        UserCompanyMap stored = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL())
                .getCompanyUsers(shop.companyId).get(0);
        assertEquals("李四", stored.getName());
        // The mobile is unchanged, so the update kept the fields it did not edit.
        assertEquals(shop.mobile, stored.getMobile());
        dlg.dispose();
    }
}
