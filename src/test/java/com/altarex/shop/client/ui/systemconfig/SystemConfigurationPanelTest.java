/*
 * Logs in one stub shop for the whole class and opens SystemConfigurationPanel in a dialog. It
 * waits for one table row per SystemConfigKey and checks each row is at its default. It then
 * selects the cashierMode row, sets it to disabled through UpdateSchoolrollParamPanel, and waits
 * for the listener to hear false. Finally it reads every config back over HttpRPC and expects only
 * cashierMode to differ.
 */
package com.altarex.shop.client.ui.systemconfig;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.model.SystemConfigTableModel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.common.rpc.SystemConfigService;
import com.mitavio.io.httprpc.HttpRPC;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shop manager lists the system parameters (each at its default in a new shop) and switches the
 * cashier mode off, which is told to the cashier tab's listeners.
 */
class SystemConfigurationPanelTest {

    /**
     * Started once before all tests and stopped after them.
     */
    private static StubShopLogin shop;

    @BeforeAll
    static void login() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @Test
    void cashierModeIsSwitchedOffAndAnnounced() throws Exception {
        List<Boolean> announced = new ArrayList<Boolean>();
        SystemConfigurationPanel panel = onEdt(() -> new SystemConfigurationPanel());
        // Each announcement is collected here; the final wait looks for Boolean.FALSE among them.
        panel.addCashierModeChangedListener(announced::add);
        DialogRunner dlg = new DialogRunner("店铺设置", panel);
        JTable table = onEdt(() -> find(panel, JTable.class).get(0));
        // The table's rows are polled until their count equals the number of keys, since they need
        // not be there right after construction.
        waitFor(() -> table.getRowCount() == SystemConfigKey.values().length);
        SystemConfigTableModel model = (SystemConfigTableModel) table.getModel();
        int row = onEdt(() -> {
            for (int i = 0; i < model.getRowCount(); i++) {
                SystemConfig c = model.getData(i);
                assertEquals(c.getKey().getDefaultValue(), c.getValue());
                if (c.getKey() == SystemConfigKey.cashierMode) {
                    // Model index i is turned into a view index because the selection model works
                    // on view rows, which differ from model rows once the table is sorted.
                    return table.convertRowIndexToView(i);
                }
            }
            return -1;
        });
        onEdt(() -> {
            table.getSelectionModel().setSelectionInterval(row, row);
            return null;
        });
        JButton update = onEdt(() -> find(panel, JButton.class).stream().filter(b -> "修改参数".equals(b.getText())).findFirst().get());
        // The click is queued with invokeLater rather than waited for; the edit panel it brings up
        // is then found by polling the dialog frame's layered pane.
        SwingUtilities.invokeLater(update::doClick);
        waitFor(() -> !find(dlg.frame.getLayeredPane(), UpdateSchoolrollParamPanel.class).isEmpty());
        onEdt(() -> {
            UpdateSchoolrollParamPanel edit = find(dlg.frame.getLayeredPane(), UpdateSchoolrollParamPanel.class).get(0);
            find(edit, JRadioButton.class).stream().filter(b -> "禁用".equals(b.getText())).findFirst().get().setSelected(true);
            find(edit, OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
        // Waits for both the false announcement and the update button being enabled again before
        // the server is read below.
        waitFor(() -> announced.contains(Boolean.FALSE) && update.isEnabled());
        for (SystemConfig c : HttpRPC.getService(SystemConfigService.class, ClientContext.getJk2cloudServerRPCURL()).getAllSystemConfig()) {
            // The cashier mode is stored as the string "false"; every other key must still hold
            // its default.
            assertEquals(c.getKey() == SystemConfigKey.cashierMode ? "false" : c.getKey().getDefaultValue(), c.getValue());
        }
        dlg.dispose();
    }
}
