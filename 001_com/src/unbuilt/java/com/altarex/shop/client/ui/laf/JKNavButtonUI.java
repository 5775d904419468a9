/*
 * Paints a borderless, transparent navigation button whose text and font icon take one color when
 * selected and another when not. installUI sets the font and border and adds a hover-cursor
 * listener, and uninstallUI removes that listener again. getPreferredSize scales the icon for
 * screen DPI before measuring, then pads the size. paint sets the colors from the selection state,
 * lays out the icon and text inside the insets, and draws the icon as-is when selected. An
 * unselected image icon is drawn grayed, and the text is drawn last through the HTML view or plain
 * text painting.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

public class JKNavButtonUI extends BasicButtonUI {
    /**
     * Vertical shift in pixels added to both the icon and the text rectangles in paint, so the
     * whole label sits one pixel lower than the computed layout.
     */
    private int offset = 1;

    private Image imageA = null;

    private Image imageD = null;

    /**
     * Set once the image icon has been replaced by its scaled copy; without it each size query
     * would scale the already scaled icon again and keep enlarging it.
     */
    private boolean iconScaled = false;
    /**
     * Foreground and font-icon color applied in paint while the button is selected; the unselected
     * one below is applied otherwise.
     */
    private Color selForeGB = Color.WHITE;
    private Color unselForeGB = NLAFTheme.THEME_COLOR_L1;
    /**
     * Kept so uninstallUI can remove exactly the listener that installUI added.
     */
    private MouseAdapter cursorListener = null;

    /**
     * Image icons are scaled once by the DPI factor and put back on the button, while a font icon
     * is rescaled to the button font on every call. The size from BasicGraphicsUtils then grows by
     * 30 in width and 20 in height, so a 60x16 label yields 90x36.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        AbstractButton b = (AbstractButton) c;
        AbstractButton btn = (AbstractButton) c;
        Icon ic = btn.getIcon();
        if (ic != null) {
            if (ic instanceof ImageIcon) {
                float scale = UIUtilities.getScaleFactByDPI();
                if (!iconScaled) {
                    Icon newic = UIUtilities.scaleImageIcon(c, ic, scale);
                    btn.setIcon(newic);
                    iconScaled = true;
                }
            } else if (ic instanceof NFontIcon) {
                NFontIcon ni = (NFontIcon) ic;
                UIUtilities.scaleFontIcon(ni, btn.getFont());
                iconScaled = true;
            }
        }

        Dimension d = BasicGraphicsUtils.getPreferredButtonSize(b, b.getIconTextGap());
        d.setSize(d.getWidth() + 30, d.getHeight() + 20);
        return d;
    }

    /**
     * Drops the border and opacity so no background is painted. The font becomes the default one,
     * plain and one point larger, so 12pt turns into 13pt.
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(null);
        c.setOpaque(false);
        Font f = NazcaLAFTool.getDefaultFont();
        c.setFont(f.deriveFont(Font.PLAIN).deriveFont(f.getSize2D() + 1));
        AbstractButton b = (AbstractButton) c;
        // The hand cursor is shown only when the pointer enters an unselected button, while
        // leaving always restores the default cursor.
        cursorListener = new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (!b.isSelected())
                    b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
        b.addMouseListener(cursorListener);

    }

    /**
     * The listener is removed before the superclass uninstall and then cleared, so a second call
     * finds null and does nothing.
     */
    @Override
    public void uninstallUI(JComponent c) {
        if (cursorListener != null) {
            c.removeMouseListener(cursorListener);
            cursorListener = null;
        }
        super.uninstallUI(c);
    }

    /**
     * Foreground and font-icon colors are reset on every paint from the current selection state,
     * so they follow selection changes without any extra listener.
     */
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        if (b.isSelected()) {
            b.setForeground(selForeGB);
            if (b.getIcon() != null && b.getIcon() instanceof NFontIcon) {
                NFontIcon ni = (NFontIcon) b.getIcon();
                ni.setColor(selForeGB);
            }
        } else {
            b.setForeground(unselForeGB);
            if (b.getIcon() != null && b.getIcon() instanceof NFontIcon) {
                NFontIcon ni = (NFontIcon) b.getIcon();
                ni.setColor(unselForeGB);
            }
        }
        b.getModel();
        Graphics2D g2 = (Graphics2D) g;
        AlphaComposite.getInstance(AlphaComposite.DST_OUT, 1.0f);
        GraphicsTool.setQuanlifiedGraphics(g2);

        Dimension size = b.getSize();
        FontMetrics fm = g.getFontMetrics();

        Insets i = c.getInsets();

        Rectangle viewRect = new Rectangle(size);

        // The view area is the button size less its insets: a 100x40 button with insets of 2 gives
        // x=2, y=2, width 100-(2+2)=96 and height 36.
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        Font f = c.getFont();
        g.setFont(f);

        // layout the text and icon
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(),
                b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect,
                iconRect, textRect, b.getText() == null ? 0 : b.getIconTextGap());
        g.setColor(b.getBackground());

        // A selected icon is painted unchanged. An unselected ImageIcon is replaced by a new
        // grayed copy made on every paint, while a font icon is painted in the unselected color
        // set above.
        if (b.getIcon() != null) {
            // paint icon
            iconRect.y += offset;
            Icon ii = b.getIcon();
            if (b.isSelected()) {
                ii.paintIcon(b, g, iconRect.x, iconRect.y);
            } else {


                if (b.getIcon() instanceof ImageIcon) {
                    ImageIcon icon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) ii).getImage()));
                    icon.paintIcon(b, g, iconRect.x, iconRect.y);
                } else {
                    ii.paintIcon(b, g, iconRect.x, iconRect.y);
                }
            }
        }

        // Text is drawn only when the layout returns a non-empty string. An HTML view stored in
        // the client property paints itself, otherwise paintText uses the foreground chosen above.
        if (text != null && !text.equals("")) {
            textRect.y += offset;
            View v = (View) c.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, textRect);
            } else {
                paintText(g, b, textRect, text);
            }
        }
    }

    private static final Color gBT = new Color(0, 0, 0, 25);
    private static final Color gTOP = new Color(0, 0, 0, 0);
}
