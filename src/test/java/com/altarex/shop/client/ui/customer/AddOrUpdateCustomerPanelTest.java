/*
 * The member editor is opened with showMe on a visible frame. Once name and mobile are filled in
 * and OK is clicked, the test waits until the basic-info panel reports isOperatorData, and the
 * dialog must still be open. Clicking cancel must then close it and hand back a Customer named
 * Alice that has an id.
 */
package com.altarex.shop.client.ui.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.util.PanelOperationType;

import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A member added on the 会员 tab. The dialog stays open after the save, so that the 会员优惠与卡券 tab can
 * serve the new member, and 关闭 hands the saved member back, which makes the tab refresh its list.
 */
class AddOrUpdateCustomerPanelTest {

    /**
     * Written by the event-thread task that runs showMe and read by the test thread while it
     * polls, hence volatile.
     */
    volatile boolean closed;
    volatile Object result;

    @Test
    void theSavedMemberStaysOpenAndIsHandedBackOnClose() throws Exception {
        StubShopLogin shop = new StubShopLogin();
        try {
            AddOrUpdateCustomerPanel pane = DialogRunner.onEdt(() -> new AddOrUpdateCustomerPanel(PanelOperationType.add, null));
            JFrame frame = DialogRunner.onEdt(() -> {
                JFrame f = new JFrame();
                f.setSize(1000, 700);
                f.setVisible(true);
                return f;
            });
            // closed is set only after showMe returns, so the test treats the flag as the dialog
            // having closed and result as what it returned.
            SwingUtilities.invokeLater(() -> {
                result = pane.showMe(frame.getRootPane(), "添加会员信息");
                closed = true;
            });
            AddOrUpdateCustomerBasicInfoPanel basic = DialogRunner.find(pane, AddOrUpdateCustomerBasicInfoPanel.class).get(0);
            OKCancelPanel ok = DialogRunner.find(basic, OKCancelPanel.class).get(0);
            DialogRunner.onEdt(() -> {
                field(basic, "nameTxFd").setText("Alice");
                field(basic, "mobileTxFd").setText("13911112222");
                ok.getOKButton().doClick();
                return null;
            });
            // isOperatorData turning true is taken as the sign the save has finished.
            DialogRunner.waitFor(basic::isOperatorData);
            assertFalse(closed);
            SwingUtilities.invokeLater(() -> ok.getCancelButton().doClick());
            DialogRunner.waitFor(() -> closed);
            assertEquals("Alice", ((Customer) result).getName());
            assertNotNull(((Customer) result).getId());
            DialogRunner.onEdt(() -> {
                frame.dispose();
                return null;
            });
        } finally {
            shop.stop();
        }
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass is not found here.
     */
    static JTextField field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (JTextField) f.get(o);
    }
}
