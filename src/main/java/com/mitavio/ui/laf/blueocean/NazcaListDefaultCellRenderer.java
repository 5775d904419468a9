package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/**
 * 蓝海主题列表（下拉框）单元格渲染器：留白边距，选中项为主题色。
 */
public class NazcaListDefaultCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setBorder(new EmptyBorder(NazcaLAFTool.calScaleInsets(3, 6, 3, 6)));
        if (isSelected) {
            setBackground(NLAFTheme.THEME_COLOR_DEFAULT);
            setForeground(Color.WHITE);
        } else {
            setBackground(list.getBackground());
            setForeground(list.isEnabled() ? NLAFTheme.FONT_COLOR_DEFAULT : NLAFTheme.FONT_DISABLED_COLOR);
        }
        return this;
    }
}
