/*
 * Paints a button as a rounded bar inset from both sides and colored by rollover and enabled
 * state. BasicButtonUI then draws the shared white font icon and the label on top. All sizes are
 * fixed pixel values multiplied by the look-and-feel scale factor and rounded up, so they are
 * computed once when the class loads.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class AddServerItemButtonUI extends BasicButtonUI{

    static{
        GraphicsTool.defaultAnimatorTimingSource();
    }
    /**
     * One icon instance is shared by every button that uses this UI, so a color change on it shows
     * on all of them.
     */
    private static NFontIcon addBtnIcon = new NFontIcon("ION_ICONS", '\uF217', Color.WHITE);
    
    /**
     * Height of the painted bar; it does not follow the component's own height.
     */
    public static final int addBtnPerHeight = (int)Math.ceil(50 * NazcaLAFTool.getScaleFact());
    public static final int startX = (int)Math.ceil(20 * NazcaLAFTool.getScaleFact());
    public static final int roundWidth = (int)Math.ceil(10 * NazcaLAFTool.getScaleFact());
    
    private Color normalBgColor = Jk2cloudShopTheme.REGIST_BUTTON_NORMAL_COLOR;
    private Color rolloverBgColor = Jk2cloudShopTheme.REGIS_BUTTON_ROLLOVER_COLOR;
    private Color disableColor = new Color(0X888888);
    
    @Override
    public void installUI(JComponent c){
        super.installUI(c);
        JButton btn = (JButton) c;
        btn.setOpaque(false);
        btn.setIcon(addBtnIcon);
        addBtnIcon.setColor(Color.WHITE);
        btn.setForeground(Color.WHITE);
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        JButton b = (JButton)c;
        Graphics2D g2d = (Graphics2D)g;
        
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
        
        int width = c.getSize().width;
        ButtonModel bm = b.getModel();
        
        // Rollover is checked first, so a disabled button under the mouse still gets the rollover
        // color.
        if(bm.isRollover()){
            g2d.setColor(rolloverBgColor);
        }else if (!bm.isEnabled()) {
            g2d.setColor(disableColor);
        }else{
            g2d.setColor(normalBgColor);
        }
        
        // At scale 1 on a 200-pixel-wide button, the bar spans x 20 to 180, is 50 high and has
        // 10-pixel corner arcs.
        g2d.fillRoundRect(startX, 0, width - (startX * 2), addBtnPerHeight, roundWidth, roundWidth);
        
        // Reapplies the hints that setQuanlifiedGraphics returned before the icon and label are
        // drawn.
        g2d.setRenderingHints(rh);
        
        super.paint(g, c); 
    }

    
}
