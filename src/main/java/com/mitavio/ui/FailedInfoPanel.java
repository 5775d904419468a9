/*
 * Panel that centres one label showing an error icon and a failure message in the dark error
 * colour.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 失败信息面板：居中显示错误图标和失败原因，错误码作为提示。
 */
public class FailedInfoPanel extends JPanel {

    protected final JLabel infoLabel = new JLabel();

    public FailedInfoPanel() {
        // GridBagLayout with a single component added without constraints keeps that component
        // centred.
        super(new GridBagLayout());
        setOpaque(false);
        infoLabel.setIcon(new NFontIcon("FONTAWESOME", '\uf071', NLAFTheme.THEME_COLOR_ERROR_DARK));
        infoLabel.setForeground(NLAFTheme.THEME_COLOR_ERROR_DARK);
        add(infoLabel);
    }

    public void setFailedInfo(String msg, int errCode) {
        infoLabel.setText(msg);
        // The error code appears only in the tooltip, not in the label's text.
        infoLabel.setToolTipText("错误码：" + errCode);
    }
}
