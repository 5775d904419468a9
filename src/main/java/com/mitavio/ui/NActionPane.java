package com.mitavio.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.mitavio.ui.layout.NActionPaneLayout;

/**
 * The action bar at the foot of a panel: a running indicator and a message on the left, the caller's
 * buttons (added with {@link #add}) on the right. Components are placed with
 * {@link #setCompPositoin} (0 = left side, 1 = right side, then the order).
 */
public class NActionPane extends JPanel {

    private final NProcessingPanel waitingProcess = new NProcessingPanel();
    private final JLabel msgLabel = new JLabel();

    public NActionPane() {
        setOpaque(false);
        setLayout(new NActionPaneLayout());
        waitingProcess.setPreferredSize(new Dimension(16, 16));
        add(waitingProcess);
        add(msgLabel);
        setCompPositoin(waitingProcess, 0f, 20);
        setCompPositoin(msgLabel, 0f, 21);
        switch2PlainMode();
    }

    /**
     * Places a component; it takes effect while the layout is an {@link NActionPaneLayout}.
     */
    public void setCompPositoin(Component comp, float position, int index) {
        if (getLayout() instanceof NActionPaneLayout) {
            ((NActionPaneLayout) getLayout()).setCompPosition(comp, position, index);
            revalidate();
        }
    }

    public NProcessingPanel getWaitingProcess() {
        return waitingProcess;
    }

    public JLabel getMsgLabel() {
        return msgLabel;
    }

    /** The message with a running indicator. */
    public void switch2WaitingMode(String msg) {
        NLabelMessageTool.plainMessage(msgLabel, msg);
        show(true, true);
    }

    /** No message and no indicator. */
    public void switch2PlainMode() {
        NLabelMessageTool.plainMessage(msgLabel, null);
        show(false, false);
    }

    /** The message in the error colour. */
    public void switch2ErrorMode(String msg) {
        NLabelMessageTool.errorMessage(msgLabel, msg);
        show(true, false);
    }

    public void switch2ErrorMode(String msg, int code) {
        switch2ErrorMode(msg + "(" + code + ")");
    }

    private void show(boolean msgVisible, boolean waiting) {
        msgLabel.setVisible(msgVisible);
        waitingProcess.setIndeterminate(waiting);
        waitingProcess.setVisible(waiting);
        revalidate();
        repaint();
    }
}
