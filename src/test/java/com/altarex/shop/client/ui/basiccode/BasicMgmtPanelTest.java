/*
 * Drives BasicMgmtPanel inside a DialogRunner titled 店铺设置. One StubShopLogin serves the whole
 * class, while each test builds a fresh panel and runner, keeps the panel's first JTable and
 * disposes the runner afterwards. The helpers find buttons by text prefix, open an editor through
 * the 添加 button, and save by typing a name and clicking OK. The tests cover adding, listing and
 * disabling positions, a brand row that cannot be disabled in the group at index 4, and a member
 * label in the group at index 6 that must have a colour.
 */
package com.altarex.shop.client.ui.basiccode;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.ChooseColorPanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The shop manager adds, lists and disables basic codes, and adds member labels with their
 * colour, on the basic data page of the shop settings.
 */
class BasicMgmtPanelTest {

    /**
     * Created once before all tests and stopped once after them, so every test in the class runs
     * against the same login.
     */
    private static StubShopLogin shop;
    private BasicMgmtPanel panel;
    private DialogRunner dlg;
    private JTable table;

    @BeforeAll
    static void login() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @BeforeEach
    void open() throws Exception {
        panel = onEdt(() -> new BasicMgmtPanel());
        dlg = new DialogRunner("店铺设置", panel);
        // The first JTable found in the panel is the list the tests count and select rows in;
        // every test reads it through this field.
        table = onEdt(() -> find(panel, JTable.class).get(0));
    }

    @AfterEach
    void close() throws Exception {
        dlg.dispose();
    }

    private JButton button(String prefix) {
        // Returns the first button in search order whose text starts with the prefix, or null if
        // none does, so the prefix 添加 can also match a longer caption such as 添加岗位.
        return find(panel, JButton.class).stream().filter(b -> b.getText().startsWith(prefix)).findFirst().orElse(null);
    }

    /**
     * The add button must exist, because a null button fails at add::isEnabled. The click is
     * queued with invokeLater rather than run through onEdt, so the test thread does not wait on
     * it. The helper then polls the frame's layered pane until a panel of the given type shows,
     * and returns the first one.
     */
    private <T extends JPanel> T openEditor(Class<T> type) throws Exception {
        JButton add = onEdt(() -> button("添加"));
        waitFor(add::isEnabled);
        SwingUtilities.invokeLater(add::doClick);
        waitFor(() -> !find(dlg.frame.getLayeredPane(), type).isEmpty());
        return onEdt(() -> find(dlg.frame.getLayeredPane(), type).get(0));
    }

    /** Types the name into the editor, clicks OK and returns the editor's message. */
    private String save(JPanel editor, String name) throws Exception {
        OKCancelPanel ok = onEdt(() -> find(editor, OKCancelPanel.class).get(0));
        onEdt(() -> {
            // Only a showing text field takes the name, so hidden fields in the editor are
            // skipped. The name is set and OK is clicked in one event-thread task.
            find(editor, JTextField.class).stream().filter(Component::isShowing).findFirst().get().setText(name);
            ok.getOKButton().doClick();
            return null;
        });
        // Read in a separate task, after the OK click has run, so the label holds whatever the
        // editor wrote for this save.
        return onEdt(() -> ok.getMsgLabel().getText());
    }

    @Test
    void positionsAreAddedListedAndDisabled() throws Exception {
        waitFor(() -> button("添加岗位") != null && button("添加岗位").isEnabled());
        JPanel editor = openEditor(AddOrUpdateOther.class);
        // A name of a single space is rejected with this message.
        assertEquals("名称不能为空", save(editor, " "));
        save(editor, "发型师");
        editor = openEditor(AddOrUpdateOther.class);
        save(editor, "助理");
        // Two rows plus an enabled 刷新 button serve as the sign that the list has reloaded after
        // both saves.
        waitFor(() -> table.getModel().getRowCount() == 2 && button("刷新").isEnabled());

        onEdt(() -> {
            table.getSelectionModel().setSelectionInterval(0, 0);
            return null;
        });
        JButton disable = onEdt(() -> button("禁用"));
        // Queued rather than awaited, because the click opens a SimpleOperationPanel confirmation
        // that the next lines close with OK.
        SwingUtilities.invokeLater(disable::doClick);
        waitFor(() -> !find(dlg.frame.getLayeredPane(), SimpleOperationPanel.class).isEmpty());
        onEdt(() -> {
            find(dlg.frame.getLayeredPane(), SimpleOperationPanel.class).get(0).getOKCancelPanel().getOKButton().doClick();
            return null;
        });
        AbstractSimpleObjectTableModel<?> model = (AbstractSimpleObjectTableModel<?>) table.getModel();
        // View rows are mapped to model rows, so the check holds even if the table sorts. The
        // disabled record stays listed, so the count is still 2, and the first view row turns
        // deleted.
        waitFor(() -> model.getRowCount() == 2 && ((BasicCodable) model.getData(table.convertRowIndexToModel(0))).getRecordState() == RecordState.deleted);
        assertEquals(RecordState.normal, ((BasicCodable) model.getData(table.convertRowIndexToModel(1))).getRecordState());
    }

    @Test
    void aBuiltInBrandIsShownNotAllowedAndCannotBeDisabled() throws Exception {
        NGroupList groups = onEdt(() -> find(panel, NGroupList.class).get(0));
        // The panel lists its groups asynchronously, so the test waits for all seven before
        // picking one by index.
        waitFor(() -> groups.getGroupList().size() == 7);
        onEdt(() -> {
            groups.setSelectedGroupOrItem(groups.getGroupList().get(4));
            return null;
        });
        waitFor(() -> button("禁用品牌") != null && table.getModel().getRowCount() > 0 && button("刷新").isEnabled());
        onEdt(() -> {
            table.getSelectionModel().setSelectionInterval(0, 0);
            return null;
        });
        // The row shows 否 in the last column, and with it selected 禁用品牌 stays disabled.
        assertEquals("否", onEdt(() -> table.getValueAt(0, table.getColumnCount() - 1)));
        assertEquals(false, onEdt(() -> button("禁用品牌").isEnabled()));
    }

    @Test
    void memberLabelNeedsAColour() throws Exception {
        NGroupList groups = onEdt(() -> find(panel, NGroupList.class).get(0));
        waitFor(() -> groups.getGroupList().size() == 7);
        onEdt(() -> {
            groups.setSelectedGroupOrItem(groups.getGroupList().get(6));
            return null;
        });
        AddOrUpdateMemberLabelPanel editor = openEditor(AddOrUpdateMemberLabelPanel.class);
        // A save with a name but no colour is refused with this message, and the editor stays open
        // for the retry at 152.
        assertEquals("标签颜色不能为空", save(editor, "VIP"));
        String colour = onEdt(() -> {
            // The third ChooseColorPanel in the editor is used. A click is sent to each JComponent
            // found in it, and the colour it then reports is kept to compare with the saved label.
            ChooseColorPanel c = find(editor, ChooseColorPanel.class).get(2);
            for (JComponent part : find(c, JComponent.class)) {
                part.dispatchEvent(new MouseEvent(part, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
            return c.getColorCode();
        });
        save(editor, "VIP");
        waitFor(() -> table.getModel().getRowCount() == 1 && button("刷新").isEnabled());
        MemberLabel label = (MemberLabel) ((AbstractSimpleObjectTableModel<?>) table.getModel()).getData(0);
        assertEquals("VIP", label.getName());
        assertEquals(colour, label.getLabelColor());
    }
}
