/*
 * Paints a button as a filled rounded rectangle when selected, or as a one-pixel rounded outline
 * when not, and then lets BasicButtonUI draw the label in a matching color. setSelected stores the
 * flag and picks the colors, but paint and installUI derive the colors again from the same flag,
 * so the flag alone decides the look. The left border inset is twice the left gap, which starts
 * the text inside the rounded shape.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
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

public class EmployeeItemButtonUI extends BasicButtonUI{
    
    private Color textNormalColor = Color.decode("#747474");
    private Color textSelectedColor = Color.WHITE;
    /**
     * Current text and background colors; paint overwrites both from isSelected on every call.
     */
    private Color textColor = textNormalColor;
    
    private Color normalBg = Color.decode("#ECECEC");
    private Color selectedBg = Color.decode("#53A7EB");
    
    private Color bgColor = normalBg;
    
    private boolean isSelected = false;
    
    /** 圆角矩形x坐标 */
    private static final int x = 0;
    /** 圆角矩形y坐标 */
    private static final int y = 0;
    /** 圆角的宽度 */
    private static final int roundWidth = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());
    /** 圆角的高度 */
    private static final int roundHeight = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());
    /** 圆角矩形顶的间距 */
    private static final int topGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
    /** 圆角矩形底的间距 */
    private static final int bottomGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
    /** 圆角矩形左边的间距 */
    private static final int leftGap = (int) Math.ceil(15 * NazcaLAFTool.getScaleFact());
    /** 圆角矩形右边的间距 */
    private static final int rightGap = (int) Math.ceil(10 * NazcaLAFTool.getScaleFact());
    
    public void setSelected( boolean isSelected ) {
        this.isSelected = isSelected;
        if(isSelected){
            this.bgColor = selectedBg;
            this.textColor = textSelectedColor;
        }else{
            this.bgColor = normalBg;
            this.textColor = textNormalColor;
        }
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        
        if(isSelected){
            this.bgColor = selectedBg;
            this.textColor = textSelectedColor;
        }else{
            this.bgColor = normalBg;
            this.textColor = textNormalColor;
        }
        
        // Setting the foreground here is what colors the label that super.paint draws below.
        c.setForeground(textColor);
        
        // Drawing goes through a copy of the Graphics that is disposed afterwards, so the stroke,
        // color and hint changes do not reach the label painting.
        Graphics2D g2d = (Graphics2D)g.create();
        Stroke stroke = new BasicStroke(1);
        g2d.setStroke(stroke);
        g2d.setColor(bgColor);
        
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
        
        int width = c.getSize().width;
        int height = c.getSize().height;
        
        if(isSelected){
            // The filled shape starts at leftGap and runs to the right edge, with topGap and
            // bottomGap taken off the height.
            g2d.fillRoundRect(x + leftGap, y + topGap, width - leftGap, height - topGap - bottomGap, roundWidth, roundHeight);
        }
        else{
        	// The outline is moved down one pixel and narrowed by one, which keeps the one-pixel
        	// stroke inside the component.
        	g2d.drawRoundRect(x + leftGap, y + topGap + 1, width - leftGap - 1, height - topGap - bottomGap, roundWidth, roundHeight);
        }
        
        g2d.setRenderingHints(rh);
        g2d.dispose();
        
        super.paint(g, c);
    }

    @Override
    public void installUI(JComponent c){
        super.installUI(c);
        JButton btn = (JButton) c;
        if(isSelected){
            textColor = textSelectedColor;
        }else{
            textColor = textNormalColor;
        }
        btn.setForeground(textColor);
        // At scale 1 the insets are 5 top, 30 left, 5 bottom and 10 right.
        btn.setBorder(new EmptyBorder(topGap, leftGap * 2, bottomGap, rightGap));
    }
    
}
