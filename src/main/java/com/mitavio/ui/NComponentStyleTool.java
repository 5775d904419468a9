package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * 组件样式：errorStyle 把输入组件标红（红色边框，选择框为红字），normalStyle 恢复原样；
 * goodNewsStyle / infoStyle / warningStyle 给按钮和标签换上对应的颜色。
 */
public class NComponentStyleTool {

    private static final String ORG_BORDER = "NComponentStyleTool.orgBorder";

    private static final String ORG_FG = "NComponentStyleTool.orgForeground";

    private static final String ORG_BG = "NComponentStyleTool.orgBackground";

    private static final Color GOOD_NEWS_COLOR = Color.decode("#2e9e48");

    private static final Color WARNING_COLOR = Color.decode("#e08a00");

    public static void errorStyle(JComponent c) {
        if (c instanceof AbstractButton || c instanceof JLabel) {
            keepForeground(c);
            c.setForeground(NLAFTheme.THEME_COLOR_ERROR_DARK);
            return;
        }
        if (c.getClientProperty(ORG_BORDER) == null) {
            Border b = c.getBorder();
            c.putClientProperty(ORG_BORDER, b == null ? BorderFactory.createEmptyBorder() : b);
        }
        c.setBorder(BorderFactory.createLineBorder(NLAFTheme.THEME_COLOR_ERROR_DARK, 1));
        c.repaint();
    }

    public static void normalStyle(JComponent c) {
        Object b = c.getClientProperty(ORG_BORDER);
        if (b != null) {
            c.setBorder((Border) b);
            c.putClientProperty(ORG_BORDER, null);
        }
        Object fg = c.getClientProperty(ORG_FG);
        if (fg != null) {
            c.setForeground((Color) fg);
            c.putClientProperty(ORG_FG, null);
        }
        Object bg = c.getClientProperty(ORG_BG);
        if (bg != null) {
            c.setBackground((Color) bg);
            c.putClientProperty(ORG_BG, null);
        }
        c.repaint();
    }

    public static void goodNewsStyle(JButton b) {
        colorButton(b, GOOD_NEWS_COLOR);
    }

    public static void infoStyle(JComponent c) {
        if (c instanceof JButton) {
            colorButton((JButton) c, NLAFTheme.THEME_COLOR_DEFAULT);
        } else {
            keepForeground(c);
            c.setForeground(NLAFTheme.THEME_COLOR_DEFAULT);
        }
    }

    public static void warningStyle(JLabel l) {
        keepForeground(l);
        l.setForeground(WARNING_COLOR);
    }

    /**
     * Shows or hides a small down arrow after the button's text, for buttons that open a menu.
     */
    public static void setDropDownIconVisible(JButton b, boolean visible) {
        if (visible) {
            b.setIcon(new NFontIcon("FONTAWESOME", '\uf0d7', b.getForeground(), b.getFont().getSize()));
            b.setHorizontalTextPosition(JButton.LEADING);
        } else {
            b.setIcon(null);
        }
    }

    private static void colorButton(JButton b, Color c) {
        if (b.getClientProperty(ORG_BG) == null) {
            b.putClientProperty(ORG_BG, b.getBackground());
        }
        keepForeground(b);
        b.setBackground(c);
        b.setForeground(Color.WHITE);
    }

    private static void keepForeground(JComponent c) {
        if (c.getClientProperty(ORG_FG) == null) {
            c.putClientProperty(ORG_FG, c.getForeground());
        }
    }
}
