package com.altarex.shop.client.ui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Paints a unit text (元, 分钟, %, ...) at the right edge of a text field, vertically centred, and
 * keeps the typed text clear of it. The setter stores the unit.
 */
public class RightDefaultValueTextFieldBorder implements Border {

    private static final int LEFT_MARGIN = 4;
    private static final int RIGHT_MARGIN = 5;
    private static final Color UNIT_COLOR = new Color(0x99, 0x99, 0x99);

    private String districtCode = "";

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode == null ? "" : districtCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        FontMetrics fm = g.getFontMetrics(c.getFont());
        g.setFont(c.getFont());
        g.setColor(UNIT_COLOR);
        int textY = y + (height - fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(districtCode, x + width - RIGHT_MARGIN - fm.stringWidth(districtCode), textY);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        int textWidth = c.getFontMetrics(c.getFont()).stringWidth(districtCode);
        return new Insets(0, 0, 0, textWidth + LEFT_MARGIN + RIGHT_MARGIN);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
