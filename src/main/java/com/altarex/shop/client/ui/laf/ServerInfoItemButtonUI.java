/*
 * Paints a flat list-item button whose background and text colors show three states: selected,
 * checked and contained. setSelected, setChecked and setContain rewrite the stored bgColor and
 * textColor from these flags. paint fills the button with bgColor, draws a check icon near the
 * right edge when the item is checked, and then leaves text and icon painting to BasicButtonUI.
 * Since colors are stored rather than derived at paint time, the visible result depends on the
 * order in which the setters are called.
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

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class ServerInfoItemButtonUI extends BasicButtonUI{
    
    private static final Color textNormalColor      = Color.decode("#747474");
    private static final Color textSelectedColor    = Color.WHITE;
    /**
     * Current text color; the setters and installUI rewrite it, and paint copies it into the
     * component's foreground.
     */
    private Color textColor                         = textNormalColor;
    
    private static final Color normalBg             = Color.WHITE;
    private static final Color selectedBg           = Color.decode("#3D8DD4");
    private static final Color disableBg            = Color.decode("#DBDBDB");
    private static final Color containBg            = Color.decode("#DCF5C6");
    /**
     * Current fill color, rewritten by the three setters.
     */
    private Color bgColor                           = normalBg;
    
    private boolean isSelected = false;
    private boolean isCheck = false;
    
    private static final int x = 0;
    private static final int y = 0;
    /**
     * Gaps scale with the look-and-feel factor and round up; e.g. 5 at a factor of 1.25 becomes
     * ceil(6.25) = 7.
     */
    private static final int topGap         = (int)Math.ceil(5f*NazcaLAFTool.getScaleFact());
    private static final int bottomGap      = (int)Math.ceil(5f*NazcaLAFTool.getScaleFact());
    private static final int leftGap        = (int)Math.ceil(15f*NazcaLAFTool.getScaleFact());
    private static final int rightGap       = (int)Math.ceil(15f*NazcaLAFTool.getScaleFact());
    private static final int rightIconGap   = (int)Math.ceil(10f*NazcaLAFTool.getScaleFact());
    private static final int imgLeftGap     = (int)Math.ceil(5f*NazcaLAFTool.getScaleFact());
    private static final int imgRightGap    = (int)Math.ceil(10f*NazcaLAFTool.getScaleFact());
    
    private static final Color okIconC = Color.decode("#51BF88");
    private static NFontIcon okIcon = new NFontIcon("ION_ICONS", (char)0xf122, okIconC);
    
    
    /**
     * Resets both colors to the selected or the normal pair, which replaces any checked or
     * contained colors set earlier; call setChecked or setContain afterwards if those colors
     * should show.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        
        if(isSelected) {
            bgColor     = selectedBg;
            textColor   = textSelectedColor;
        }else {
            bgColor     = normalBg;
            textColor   = textNormalColor;
        }
    }
    
    
    public void setChecked(boolean isCheck){
        this.isCheck = isCheck;
        // Only changes the color of an unselected item and never restores it: setChecked(true)
        // followed by setChecked(false) leaves disableBg until setSelected or setContain(false)
        // runs.
        if(isCheck && !isSelected) bgColor = disableBg;
    }
    
    
    /**
     * Contained overrides every other state; clearing it restores colors by priority: selected
     * first, then checked, then normal.
     */
    public void setContain(boolean isContain){
        if(isContain){
            bgColor     = containBg;
            textColor   = textNormalColor;
        }else{
            if(isSelected){
                bgColor = selectedBg;
                textColor = textSelectedColor;
            }else if(isCheck){
                bgColor = disableBg;
                textColor = textNormalColor;
            }else{
                bgColor     = normalBg;
                textColor   = textNormalColor;
            }
        }
    }
    
    
    @Override
    public void paint(Graphics g, JComponent c) {
        // Set on every paint so that BasicButtonUI draws the text in the color of the current
        // state.
        c.setForeground(textColor);
        
        // Painting on a copy keeps the stroke and color out of the Graphics later handed to
        // super.paint.
        Graphics2D g2d = (Graphics2D)g.create();
        Stroke stroke = new BasicStroke(1f);
        g2d.setStroke(stroke);
        g2d.setColor(bgColor);
        RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
        
        int width = c.getSize().width;
        int height = c.getSize().height;
        g2d.fillRect(x, y, width, height);
        
        if(isCheck){
            // Drawn with the original g at width - rightGap - rightIconGap, inside the extra right
            // padding that installUI reserves, and centered vertically; e.g. a height of 40 with a
            // 16-pixel icon gives y = 12.
            okIcon.paintIcon(c, g, width-rightGap-rightIconGap, (height-okIcon.getIconHeight())/2);
        }

        g2d.setRenderingHints(rh);
        g2d.dispose();
        
        // Called last so the text and icon are painted over the background fill.
        super.paint(g, c);
    }
    
    
    /**安装UI
     * @param c JComponent
     */ 
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        
        // Follows isSelected so that a UI installed after setSelected(true) starts with the
        // selected text color.
        if(isSelected) {
            textColor = textSelectedColor;
        }else {
            textColor = textNormalColor;
        }
        c.setForeground(textColor);
        // The right padding is rightGap plus two rightIconGap; at a factor of 1 that is 15 + 20 =
        // 35 pixels, which keeps the text clear of the check icon.
        c.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap+rightIconGap*2));
    }
    
}
