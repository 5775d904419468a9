/*
 * Drives the member label editor through the whole first-label flow against a stub shop. It builds
 * an editor with no labels and clicks its add button, which opens the label form over the dialog's
 * layered pane. It then types a name, clicks a colour cell and confirms the form, and finally
 * confirms the editor. Each UI step runs on the event dispatch thread, either awaited through
 * onEdt or queued with invokeLater, and waitFor polls until the next state appears. The stub shop
 * is stopped in finally, so it is released even when a step fails.
 */
package com.altarex.shop.client.ui.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.basiccode.AddOrUpdateMemberLabelPanel;
import com.altarex.shop.client.ui.common.ChooseColorPanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A member's labels are chosen in the label editor, where the shop's first label is also made. */
class EditorMemberLabelPanelTest {

    @Test
    void theFirstLabelIsMadeChosenAndHandedBack() throws Exception {
        StubShopLogin shop = new StubShopLogin();
        try {
            EditorMemberLabelPanel pane = DialogRunner.onEdt(() -> {
                EditorMemberLabelPanel p = new EditorMemberLabelPanel();
                // Starting from the empty label string, the final assertion expects the new label
                // to be the only one chosen.
                p.setMemberLabel("");
                return p;
            });
            DialogRunner dialog = new DialogRunner("编辑标签", pane);
            JButton add = DialogRunner.find(pane, JButton.class).stream().filter(b -> "添加".equals(b.getText())).findFirst().get();
            DialogRunner.waitFor(add::isEnabled);
            // The click is queued rather than run through onEdt, so the test thread is free to
            // wait for the label form that the click opens.
            SwingUtilities.invokeLater(add::doClick);
            DialogRunner.waitFor(() -> !DialogRunner.find(dialog.frame.getLayeredPane(), AddOrUpdateMemberLabelPanel.class).isEmpty());
            AddOrUpdateMemberLabelPanel labelPane = DialogRunner.find(dialog.frame.getLayeredPane(), AddOrUpdateMemberLabelPanel.class).get(0);
            DialogRunner.onEdt(() -> {
                DialogRunner.find(labelPane, JTextField.class).stream().filter(Component::isShowing).findFirst().get().setText("VIP");
                // Takes the first cell inside the colour chooser's first child container, so the
                // new label gets a colour as well as a name.
                Component cell = ((Container) DialogRunner.find(labelPane, ChooseColorPanel.class).get(0).getComponent(0)).getComponent(0);
                // A single MOUSE_CLICKED event at point (5, 5) is dispatched straight to the cell,
                // standing in for a real click.
                cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
                return null;
            });
            OKCancelPanel labelOk = DialogRunner.find(labelPane, OKCancelPanel.class).get(0);
            SwingUtilities.invokeLater(() -> labelOk.getOKButton().doClick());

            // Two label item buttons is the count the editor shows once the new label has been
            // added.
            DialogRunner.waitFor(() -> DialogRunner.find(pane, MemberLabelItemButton.class).size() == 2);
            OKCancelPanel ok = DialogRunner.find(pane, OKCancelPanel.class).get(0);
            DialogRunner.onEdt(() -> {
                ok.getOKButton().doClick();
                return null;
            });
            DialogRunner.waitFor(() -> dialog.closed);
            @SuppressWarnings("unchecked")
            Set<MemberLabel> chosen = (Set<MemberLabel>) dialog.result;
            assertEquals(List.of("VIP"), chosen.stream().map(MemberLabel::getName).collect(Collectors.toList()));
            dialog.dispose();
        } finally {
            shop.stop();
        }
    }
}
