/*
 * Shows StaffInfoMgmtPane in a DialogRunner and drives its add, update and delete dialogs,
 * checking each result through the StaffInfoTableModel rows. Setup adds employee 002 through
 * EmployeeService, so there is someone without an account; the list starts and ends with the
 * single row holding shop.mobile. The add and update panes and the delete confirmation open in the
 * DialogRunner frame's layered pane, so they are looked up there, and the buttons opening them are
 * clicked with invokeLater so the test thread stays free while they are open.
 */
package com.altarex.shop.client.ui.account;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.model.account.StaffInfoTableModel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shop manager gives an employee an account with the cashier role, sees it listed, changes
 * it to the inventory role and deletes it again, on the user page of the shop settings.
 */
class StaffInfoMgmtPaneTest {

    private static StubShopLogin shop;

    @BeforeAll
    static void login() throws Exception {
        shop = new StubShopLogin();
        Employee e = new Employee();
        e.setJobNumber("002");
        e.setName("王五");
        e.setMobile("13911112222");
        HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL()).addEmployee(e);
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * First JButton with exactly that text; throws NoSuchElementException when there is none,
     * which inside waitFor ends the wait instead of retrying.
     */
    private static JButton button(java.awt.Container root, String text) {
        return find(root, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    @Test
    void cashierAccountIsAddedListedAndDeleted() throws Exception {
        StaffInfoMgmtPane panel = onEdt(() -> new StaffInfoMgmtPane());
        DialogRunner dlg = new DialogRunner("店铺设置", panel);
        JTable table = onEdt(() -> find(panel, JTable.class).get(0));
        StaffInfoTableModel model = (StaffInfoTableModel) table.getModel();
        // One row before any change, and the add button enabled once loading has finished.
        waitFor(() -> model.getRowCount() == 1 && button(panel, "添加用户").isEnabled());

        SwingUtilities.invokeLater(button(panel, "添加用户")::doClick);
        waitFor(() -> !find(dlg.frame.getLayeredPane(), AddOrUpdateAccountPane.class).isEmpty());
        AddOrUpdateAccountPane edit = onEdt(() -> find(dlg.frame.getLayeredPane(), AddOrUpdateAccountPane.class).get(0));
        JComboBox<?> employees = onEdt(() -> find(edit, JComboBox.class).get(0));
        // Waits until the employee box is enabled and filled with at least two entries.
        waitFor(() -> employees.isEnabled() && employees.getItemCount() >= 2);
        OKCancelPanel ok = onEdt(() -> find(edit, OKCancelPanel.class).get(0));
        onEdt(() -> {
            // Selects with a fresh Employee for job number 002, the one added in setup.
            employees.setSelectedItem(new Employee("002"));
            ok.getOKButton().doClick();
            return null;
        });
        // OK without any role ticked keeps the dialog open and shows this message.
        assertEquals("请选择角色", onEdt(() -> ok.getMsgLabel().getText()));
        onEdt(() -> {
            // Only the checkbox whose text starts with 收银员 is ticked.
            find(edit, JCheckBox.class).stream().filter(c -> c.getText().startsWith("收银员")).findFirst().get().setSelected(true);
            ok.getOKButton().doClick();
            return null;
        });
        waitFor(() -> model.getRowCount() == 2 && button(panel, "添加用户").isEnabled());
        // The new row can be first or second in the model, so its index is found by job number in
        // COL_ID and reused for every later model check.
        int row = onEdt(() -> "002".equals(model.getValueAt(0, StaffInfoTableModel.COL_ID)) ? 0 : 1);
        assertEquals("王五", model.getValueAt(row, StaffInfoTableModel.COL_NAME));
        assertEquals("13911112222", model.getValueAt(row, StaffInfoTableModel.MODILE));
        assertEquals("收银员", model.getValueAt(row, StaffInfoTableModel.PERMISSION));

        onEdt(() -> {
            // The table may show rows in another order than the model, so the model row is
            // converted before it is selected.
            int view = table.convertRowIndexToView(row);
            table.getSelectionModel().setSelectionInterval(view, view);
            return null;
        });
        SwingUtilities.invokeLater(button(panel, "修改用户")::doClick);
        // The add pane may still be found under the layered pane, so the update pane is told apart
        // by identity.
        waitFor(() -> find(dlg.frame.getLayeredPane(), AddOrUpdateAccountPane.class).stream().anyMatch(p -> p != edit));
        AddOrUpdateAccountPane update = onEdt(() -> find(dlg.frame.getLayeredPane(), AddOrUpdateAccountPane.class).stream()
                .filter(p -> p != edit).findFirst().get());
        JComboBox<?> linked = onEdt(() -> find(update, JComboBox.class).get(0));
        // In update mode the employee box is filled but disabled, keeping the account tied to 王五.
        waitFor(() -> linked.getItemCount() >= 2 && !linked.isEnabled());
        assertEquals("王五", onEdt(() -> linked.getSelectedItem().toString()));
        OKCancelPanel save = onEdt(() -> find(update, OKCancelPanel.class).get(0));
        onEdt(() -> {
            // Sets every role box: ticked only for 库存管理员 and cleared for the rest, so the cashier
            // role is removed.
            find(update, JCheckBox.class).forEach(c -> c.setSelected(c.getText().startsWith("库存管理员")));
            save.getOKButton().doClick();
            return null;
        });
        // The same model row now shows the new role.
        waitFor(() -> model.getRowCount() == 2 && "库存管理员".equals(model.getValueAt(row, StaffInfoTableModel.PERMISSION)));
        onEdt(() -> {
            int view = table.convertRowIndexToView(row);
            table.getSelectionModel().setSelectionInterval(view, view);
            return null;
        });
        SwingUtilities.invokeLater(button(panel, "删除用户")::doClick);
        // Deleting asks for confirmation in a SimpleOperationPanel, whose OK button is clicked.
        waitFor(() -> !find(dlg.frame.getLayeredPane(), SimpleOperationPanel.class).isEmpty());
        onEdt(() -> {
            find(dlg.frame.getLayeredPane(), SimpleOperationPanel.class).get(0).getOKCancelPanel().getOKButton().doClick();
            return null;
        });
        waitFor(() -> model.getRowCount() == 1 && button(panel, "添加用户").isEnabled());
        // The remaining row is the shop manager's own account.
        assertEquals(shop.mobile, model.getValueAt(0, StaffInfoTableModel.MODILE));
        dlg.dispose();
    }
}
