/*
 * Paints buttons with square top corners and rounded bottom corners, filled with a colour that
 * depends on the button state and carrying white centred text. The fill colours and border gaps
 * are set per UI instance. setBorderGap must be called before installUI, because the empty border
 * is built from the gaps at install time. roundWidth is the corner size in pixels, scaled to the
 * display.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * <p>
 * 上方为直角,下方圆角的按钮外观
 * </p>
 *
 */
public class TopRectAndBottonRoundRectButtonUI extends BasicButtonUI {
    
    static{
        GraphicsTool.defaultAnimatorTimingSource();
    }

    private Color normalBgColor;
    private Color rolloverBgColor;
    private Color disableColor=NLAFTheme.BG_DISABLED_COLOR;
    //底部圆角所占宽度
    public final static int roundWidth=(int)Math.ceil(6*NazcaLAFTool.getScaleFact());

    /*
     * 包于按钮 ,按钮内容与四边的空白(border的空白)
     */
    private int topGap=0;
    private int leftGap=0;
    private int bottomGap=0;
    private int rightGap=0;
    
    /**
     * 按钮内容与四边的空白(border的空白)
     */
    public void setBorderGap(int topGap,int leftGap,int bottomGap,int rightGap){
        this.topGap=topGap;
        this.leftGap=leftGap;
        this.bottomGap=bottomGap;
        this.rightGap=rightGap;
    }
    
    /**
     * 取得外观生成器
     */
    public static ComponentUI createUI(JComponent c) {
        return new TopRectAndBottonRoundRectButtonUI();
    }

    public void setNormalBgColor(Color normalBgColor) {
        this.normalBgColor = normalBgColor;
    }

    public void setRolloverBgColor(Color rolloverBgColor) {
        this.rolloverBgColor = rolloverBgColor;
    }
 
    /**
     * 计算按钮首选大小
     */
    public Dimension getPreferredSize(JComponent c){
        Dimension d=super.getPreferredSize(c);
        
        return d;
    }

    /**
     * 创建组件外观:设置空白边框与手形光标
     */
    public void installUI(JComponent c){
        super.installUI(c);
        c.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    
    public void uninstallUI(JComponent c){
        super.uninstallUI(c);
    }

    /**
     * 实现部分按钮效果
     */
    public void paint(Graphics g,JComponent c){
        JButton b=(JButton)c;
        Graphics2D g2d=(Graphics2D)g;
        // The hints are saved before GraphicsTool changes them and restored at the end of paint.
        RenderingHints org=g2d.getRenderingHints();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        
        int w=b.getWidth();
        int h=b.getHeight();
        
        ButtonModel bm=b.getModel();
        // Rollover is checked first, so a hovered button shows the rollover colour even when it is
        // disabled.
        if(bm.isRollover()){
            g2d.setColor(rolloverBgColor);
        }
        else if(!bm.isEnabled()){
            g2d.setColor(disableColor);
        }
        else{
            g2d.setColor(normalBgColor);
        }
        
        GeneralPath gp=new GeneralPath();
        
        gp.moveTo(0f, 0);
        gp.lineTo(w, 0);
        gp.lineTo(w,h-roundWidth);
        // The first control point equals the current point, so each bottom corner is a curve
        // bending toward the true corner over roundWidth pixels in each direction.
        gp.curveTo(w, h-roundWidth, w, h, w-roundWidth, h);
        gp.lineTo(roundWidth, h);
        gp.curveTo(roundWidth, h, 0, h, 0, h-roundWidth);
        gp.lineTo(0, 0);
        gp.closePath();
        
     
        g2d.fill(gp);
        
        String str=b.getText();
        g2d.setFont(b.getFont());

        FontMetrics fm=g2d.getFontMetrics();
        int strHeight=fm.getHeight();
        int strLength=fm.stringWidth(str);
        g2d.setColor(Color.WHITE);
        // Moves the baseline so the line of text is centred on h/2. For example, h 30, ascent 12
        // and height 16 give th 4 and a baseline y of 19.
        int th=fm.getAscent()-strHeight/2;
        // The text is centred horizontally using its measured width.
        GraphicsTool.drawString(b, g2d, str, (w-strLength)/2, h/2+th);
        
        g2d.setRenderingHints(org);
    }
}
