package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * 界面工具：消息与确认对话框、表格列宽与排序、缩放与样式的小工具。
 */
public class UIUtilities {

    public static void infoDlg(Component parent, String title, String msg) {
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void okDlg(Component parent, String title, String msg) {
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.PLAIN_MESSAGE);
    }

    public static void errorDlg(Component parent, String title, String msg) {
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void warningDlg(Component parent, String msg) {
        warningDlg(parent, "提示", msg);
    }

    public static void warningDlg(Component parent, String title, String msg) {
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * @return true when the user chose OK
     */
    public static boolean okCancelDlg(Component parent, String title, String msg) {
        return JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
    }

    /**
     * @return true when the user chose yes
     */
    public static boolean yesNoDlg(Component parent, String title, String msg) {
        return yesNoDlg(parent, title, msg, "是", "否", true);
    }

    /**
     * @param defaultYes whether the yes button has the focus at first
     * @return true when the user chose the yes button
     */
    public static boolean yesNoDlg(Component parent, String title, String msg, String yesText, String noText, boolean defaultYes) {
        Object[] options = {yesText, noText};
        int r = JOptionPane.showOptionDialog(parent, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, defaultYes ? yesText : noText);
        return r == 0;
    }

    public static boolean isEventQueueSecondaryLoopUsable() {
        try {
            Class.forName("java.awt.SecondaryLoop");
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean isLeftDoubleClick(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2;
    }

    /**
     * 屏幕 DPI / 96，不小于 1。
     */
    public static float getScaleFactByDPI() {
        float f = 1f;
        if (!GraphicsEnvironment.isHeadless()) {
            f = Toolkit.getDefaultToolkit().getScreenResolution() / 96f;
        }
        return Math.max(1f, f);
    }

    /**
     * A graphics of a small translucent image, for measuring text outside painting.
     */
    public static Graphics2D defaultImgGraphics() {
        return GraphicsTool.createCompatibleTranslucentImage(1, 1).createGraphics();
    }

    public static void setTableColumnPreferSize(JTable table, int column, int width) {
        table.getColumnModel().getColumn(column).setPreferredWidth(width);
    }

    public static void setTableColumnFixedSize(JTable table, int column, int width) {
        TableColumn c = table.getColumnModel().getColumn(column);
        c.setMinWidth(width);
        c.setMaxWidth(width);
        c.setPreferredWidth(width);
    }

    /**
     * Sets on the table a row sorter whose column header clicks go ascending, descending, then
     * back to unsorted.
     */
    public static <M extends TableModel> TableRowSorter<M> generateAndSetTriStateRowSorter(JTable table, M model) {
        TableRowSorter<M> sorter = new TableRowSorter<M>(model) {
            @Override
            public void toggleSortOrder(int column) {
                List<? extends RowSorter.SortKey> keys = getSortKeys();
                if (!keys.isEmpty() && keys.get(0).getColumn() == column
                        && keys.get(0).getSortOrder() == SortOrder.DESCENDING) {
                    setSortKeys(null);
                    return;
                }
                super.toggleSortOrder(column);
            }
        };
        table.setRowSorter(sorter);
        return sorter;
    }

    /**
     * Puts a search glyph at the left inside the text field.
     */
    public static void attachSearchIcon(JTextField field) {
        final NFontIcon icon = new NFontIcon("FONTAWESOME", '\uf002', NLAFTheme.GRAY_COLOR_B4, field.getFont().getSize());
        int gap = NazcaLAFTool.calScaleInteger(4);
        field.setBorder(new CompoundBorder(field.getBorder(), new EmptyBorder(0, icon.getIconWidth() + gap * 2, 0, 0)) {
            @Override
            public void paintBorder(Component c, java.awt.Graphics g, int x, int y, int width, int height) {
                super.paintBorder(c, g, x, y, width, height);
                icon.paintIcon(c, g, x + getOutsideBorder().getBorderInsets(c).left + gap, y + (height - icon.getIconHeight()) / 2);
            }
        });
    }

    /**
     * Thin scroll bar: narrow width, no arrow buttons needed by the look.
     */
    public static void applyScrollBarMiniStyle(JScrollBar bar) {
        int w = NazcaLAFTool.calScaleInteger(8);
        if (bar.getOrientation() == JScrollBar.VERTICAL) {
            bar.setPreferredSize(new Dimension(w, bar.getPreferredSize().height));
        } else {
            bar.setPreferredSize(new Dimension(bar.getPreferredSize().width, w));
        }
        bar.setUnitIncrement(NazcaLAFTool.calScaleInteger(16));
    }

    /**
     * Makes a text pane read-only and transparent, with the label font, so it reads as a label.
     */
    public static void makeItLikeLabel(JTextPane pane) {
        pane.setEditable(false);
        pane.setOpaque(false);
        pane.setBorder(BorderFactory.createEmptyBorder());
        Font f = UIManager.getFont("Label.font");
        pane.setFont(f == null ? NazcaLAFTool.getDefaultFont() : f);
        pane.putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    }

    /**
     * Sizes the font icon to the font's size.
     */
    public static void scaleFontIcon(NFontIcon icon, Font font) {
        icon.setSize(font.getSize());
    }

    /**
     * Returns the icon scaled by the factor; an icon that is no image icon is painted into an
     * image first.
     */
    public static Icon scaleImageIcon(JComponent c, Icon icon, float scale) {
        if (icon == null || scale == 1f) {
            return icon;
        }
        Image img;
        if (icon instanceof ImageIcon) {
            img = ((ImageIcon) icon).getImage();
        } else {
            img = GraphicsTool.createCompatibleTranslucentImage(icon.getIconWidth(), icon.getIconHeight());
            Graphics2D g2 = ((java.awt.image.BufferedImage) img).createGraphics();
            icon.paintIcon(c, g2, 0, 0);
            g2.dispose();
        }
        int w = Math.max(1, Math.round(icon.getIconWidth() * scale));
        int h = Math.max(1, Math.round(icon.getIconHeight() * scale));
        return new ImageIcon(GraphicsTool.createThumbnail(GraphicsTool.toBufferedImage(img), w, h));
    }
}
