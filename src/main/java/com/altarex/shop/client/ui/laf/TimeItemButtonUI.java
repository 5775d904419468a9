/*
 * Paints a button as a rounded pill that is only outlined when unselected and is filled, with an
 * icon near its right end, when selected. The selected flag lives in this UI object, so each
 * button needs its own instance. setSelected swaps the working colors, but paint recomputes them
 * from the flag every time, so the flag alone decides the look. installUI sets the first text
 * color and an empty border that leaves room for the pill's left edge and the icon.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class TimeItemButtonUI extends BasicButtonUI {
    private Color textNormalColor = Color.decode("#747474");
    private Color textSelectedColor = Color.WHITE;
    /**
     * Working colors, always reset from isSelected before use.
     */
    private Color textColor = textNormalColor;

    private Color normalBg = Color.decode("#ECECEC");
    private Color selectedBg = Color.decode("#53A7EB");
    private Color bgColor = normalBg;
    private boolean isSelected = false;

    private static final int x = 0;
    private static final int y = 0;

    /**
     * Scaled once when the class loads; for example, a scale factor of 1.25 gives ceil(37.5) = 38
     * for the corner size.
     */
    private static final int roundWidth = (int) Math.ceil(30f * NazcaLAFTool.getScaleFact());
    private static final int roundHeight = (int) Math.ceil(30f * NazcaLAFTool.getScaleFact());
    private static final int topGap = (int) Math.ceil(5f * NazcaLAFTool.getScaleFact());
    private static final int bottomGap = (int) Math.ceil(5f * NazcaLAFTool.getScaleFact());
    private static final int leftGap = (int) Math.ceil(15f * NazcaLAFTool.getScaleFact());
    private static final int rightGap = (int) Math.ceil(15f * NazcaLAFTool.getScaleFact());
    private static final int rightIconGap = (int) Math.ceil(10f * NazcaLAFTool.getScaleFact());

    private static final Color okIconC = Color.WHITE;
    private static NFontIcon okIcon = new NFontIcon("ION_ICONS",'\uf122',okIconC);

    /**
     * Only stores state; the button is not repainted here.
     */
    public void setSelected(boolean isSelected){
        this.isSelected = isSelected;
        if(isSelected){
            bgColor = selectedBg;
            textColor = textSelectedColor;
        }else{
            bgColor = normalBg;
            textColor = textNormalColor;
        }
    }

    @Override
    public void paint(Graphics g, JComponent c){
        if(isSelected){
            bgColor = selectedBg;
            textColor = textSelectedColor;
        }else{
            bgColor = normalBg;
            textColor = textNormalColor;
        }

        // Set before super.paint so the text is drawn in the color that matches the state.
        c.setForeground(textColor);

        // A copy, so the stroke, color and hints changed below do not reach the graphics that
        // super.paint uses.
        Graphics2D g2d = (Graphics2D) g.create();
        Stroke stroke = new BasicStroke(1);
        g2d.setStroke(stroke);
        g2d.setColor(bgColor);
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
        int width = c.getSize().width;
        int height = c.getSize().height;

        if(isSelected) {
            // The pill starts leftGap in and ends one pixel short of the right edge; at scale 1
            // and width 200 it spans x 15 to 199.
            g2d.fillRoundRect(x+leftGap, y+topGap, width-leftGap-1, height-topGap-bottomGap, roundWidth, roundHeight);
            // At scale 1 and width 200 the icon's x is 200 - 15 - 10 = 175, and it is centred
            // vertically.
            okIcon.paintIcon(c,g,width-rightGap-rightIconGap,(height-okIcon.getIconHeight())/2);
        }else {
            // Shifted down one pixel compared with the filled shape.
            g2d.drawRoundRect(x+leftGap, y+topGap+1, width-leftGap-1, height-topGap-bottomGap, roundWidth, roundHeight);
        }
        g2d.setRenderingHints(rh);
        g2d.dispose();
        super.paint(g, c);
    }

    @Override
    public void installUI (JComponent c) {
        super.installUI(c);

        JButton btn = (JButton)c;

        if(isSelected){
            textColor = textSelectedColor;
        }else{
            textColor = textNormalColor;
        }
        btn.setForeground(textColor);
        // The left inset is twice leftGap so the text clears the pill's start; the right inset
        // keeps the text off the icon (25 pixels at scale 1).
        btn.setBorder(new EmptyBorder(topGap,leftGap*2,bottomGap,rightGap+rightIconGap));
    }

}
