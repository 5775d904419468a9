package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicLabelUI;

//Custom BasicLabelUI
//used for template tags
public class TemplateTagLabelUI extends BasicLabelUI {

    /**
     * Alpha is 0, so the inner fill of an unselected tag paints nothing visible under the default
     * composite.
     */
    private Color unSelectedLabelBackGround = new Color(255,255,255,0);
    private Color selectedFontColor = Color.WHITE;
    private Color tagColor = null;
    private boolean isSelected = false;



    public TemplateTagLabelUI() {
        super();
    }

    public TemplateTagLabelUI(Color tagColor,boolean isSelected) {
        super();
        setTagColor(tagColor);
        setIsSelected(isSelected);
    }

    @Override
    public void installUI (JComponent c) {
        super.installUI(c);

        //set border and font for every tags.
        c.setBorder(new EmptyBorder(2, 11, 2, 15));
        java.awt.Font f = NazcaLAFTool.getDefaultFont();
        c.setFont(f.deriveFont(f.getSize2D() - 1f));
        // Text colour is chosen only here, so calling setIsSelected after install changes the
        // shape drawn in paint but not the text colour until the UI is installed again.
        if(isSelected==true) c.setForeground(selectedFontColor);
        else c.setForeground(tagColor);

    }

    @Override
    public void paint (Graphics g,JComponent c) {
        JLabel lb = (JLabel) c;

        //rendering graphic object on label
        Insets insets = lb.getInsets();
        // The pill follows the preferred width, capped at the real width, so a stretched label
        // does not get a wider pill.
        int width = lb.getPreferredSize().width;
        int sizeW = lb.getSize().width;
        if(width>sizeW)width = sizeW;

        //keep the right edge of the outline inside the label
        --width;
        int height = lb.getHeight()-insets.top-insets.bottom;

        Graphics2D g2 = (Graphics2D) g.create();
        RenderingHints rh = com.mitavio.ui.GraphicsTool.setQuanlifiedGraphics(g2);

        //any jlabel can change color,but jlabel which use the ui will make unselected label color.
        Color normalColor = this.tagColor;

        //draw round rect label with border and background.
        g2.setColor(normalColor);
        if(isSelected) {
            // An arc equal to the height gives fully round ends, e.g. height 20 gives semicircular
            // ends of radius 10.
            g2.fillRoundRect(0, insets.top, width, height, height, height);
        }else {
            g2.drawRoundRect(0, insets.top, width, height, height, height);
            g2.setColor(unSelectedLabelBackGround);
            // Inset by 1 px on each side so the fill stays inside the outline.
            g2.fillRoundRect(1, insets.top+1, width-2, height-2, height-2, height-2);
        }

        g2.setRenderingHints(rh);
        g2.dispose();

        //calling super's paint to render pre set icon and text.
        super.paint(g, c);
    }

    public Color getTagColor() {
        return tagColor;
    }

    public void setTagColor(Color tagColor) {
        this.tagColor = tagColor;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
