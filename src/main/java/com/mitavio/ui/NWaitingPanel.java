/*
 * Stacks a processing indicator above a message label in a single GridBag column and switches
 * between a waiting view and an error view. showWaitingMode shows the indicator, starts it
 * spinning and sets a plain message. showMsgMode stops and hides the indicator, then gives the
 * label an error icon, the error colour and a tooltip with the error code. Either mode can be
 * entered from the other at any time.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 等待面板，有两种模式：等待模式显示转动的指示器和提示文字；消息模式（加载失败时）显示错误图标和消息。
 */
public class NWaitingPanel extends JPanel {

    private static final String DEFAULT_WAITING_MSG = "正在加载，请稍候...";

    protected final NProcessingPanel processingPane = new NProcessingPanel();

    protected final JLabel msgLabel = new JLabel(DEFAULT_WAITING_MSG);

    private final NFontIcon errorIcon = new NFontIcon("FONTAWESOME", '\uf071', NLAFTheme.THEME_COLOR_ERROR_DARK);

    public NWaitingPanel() {
        super(new GridBagLayout());
        setOpaque(false);
        // The 32 px indicator size is scaled with the look-and-feel tool's integer scaling before
        // it is fixed as the preferred size.
        int s = NazcaLAFTool.calScaleInteger(32);
        processingPane.setPreferredSize(new java.awt.Dimension(s, s));
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.insets = new Insets(4, 4, 4, 4);
        add(processingPane, gc);
        add(msgLabel, gc);
    }

    public void showWaitingMode() {
        showWaitingMode(DEFAULT_WAITING_MSG);
    }

    public void showWaitingMode(String msg) {
        processingPane.setVisible(true);
        processingPane.setIndeterminate(true);
        msgLabel.setIcon(null);
        msgLabel.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
        msgLabel.setText(msg);
        msgLabel.setToolTipText(null);
    }

    /**
     * Shows the failure message in place of the indicator.
     *
     * @param msg     the message
     * @param errCode the error code, shown as the tooltip
     * @param msgType the kind of message, as the callers pass it
     */
    public void showMsgMode(String msg, int errCode, int msgType) {
        // Clears indeterminate as well as hiding the panel, so the spinning timer stops while the
        // error is shown.
        processingPane.setIndeterminate(false);
        processingPane.setVisible(false);
        msgLabel.setIcon(errorIcon);
        msgLabel.setForeground(NLAFTheme.THEME_COLOR_ERROR_DARK);
        msgLabel.setText(msg);
        msgLabel.setToolTipText("错误码：" + errCode);
    }

    public void setIndeterminate(boolean indeterminate) {
        processingPane.setIndeterminate(indeterminate);
    }
}
