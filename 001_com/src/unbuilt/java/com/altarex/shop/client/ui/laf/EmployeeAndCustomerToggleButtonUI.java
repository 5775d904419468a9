/*
 * Paints a toggle button as a flat, borderless rectangle and draws its text as two centered lines.
 * The background and text colors come from the model state, a type string and a separate highlight
 * flag. The owner calls setButtonType with one of the three constants and may call setIsSelect;
 * paint then picks the colors and hands off to drawString. Because createUI returns a new instance
 * for each component, the type and the flag belong to one button and are not shared.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class EmployeeAndCustomerToggleButtonUI extends BasicButtonUI{
    static{
        GraphicsTool.defaultAnimatorTimingSource();
    }
    
    private static Color normalBgColor = Color.decode("#D7E2EB"); //背景
    private static Color rolloverBgOfAppointmentColor = Color.decode("#4693D0"); //预约背景(着色+新拟色)
    private static Color pressedBgOfAppointmentColor = Color.decode("#4693D0"); //预约按下时背景
    private static Color textPressedColor = Color.WHITE; //按下时文本
    private static Color textNormalColor = Color.decode("#69748a"); //普通时文本
    private static Color textRolloverColor = Color.WHITE; //划过时文本
    
    /**
     * Accepted values for setButtonType; each one selects its own pressed and rollover background,
     * and any other value matches no branch in paint.
     */
    public  static final String APPOINTMENT = "APPOINTMENT";
    public  static final String WAITING = "WAITING";
    public  static final String FINISH = "FINISH";
        
    private static Color rolloverBgOfWaitingColor = Color.decode("#9588df"); //等待背景(着色+新拟色)
    private static Color pressedBgOfWaitingColor = Color.decode("#9588df");
    private static Color rolloverBgOfFinishColor = Color.decode("#59d59d"); //结束背景(着色+新拟色)
    private static Color pressedBgOfFinishColor = Color.decode("#59d59d");
    
    /**
     * Compared with equals in paint, so it must be set before an unhighlighted button is painted
     * while selected or under the mouse.
     */
    private String buttonType;
    
    /**
     * When true, paint ignores the type and uses selectedColor with selectedFontColor for selected
     * or rollover, and the plain colors otherwise.
     */
    private boolean isSelect = false;
    
    private static Color selectedColor = Color.decode("#FFFFFF");    // 按钮被选中时背景颜色
    private static Color selectedFontColor = Color.decode("#3184C6"); // 按钮被选中时字体颜色

	private static final int CAPHEIGHT = (int) Math.ceil(2 * NazcaLAFTool.getScaleFact()); // "数字"与"时间"间空隙
	private static final float numFontSize = (float) Math.ceil(16 * NazcaLAFTool.getScaleFact());
	private static final float strFontSize = (float) Math.ceil(12 * NazcaLAFTool.getScaleFact());
    
    public static ComponentUI createUI(JComponent c){
        return new EmployeeAndCustomerToggleButtonUI();
    }
    
    public  void setButtonType( String type ){
        this.buttonType = type;
    }
    
    public void setIsSelect(boolean b) {
    	this.isSelect = b;
    }
    
    @Override
    public Dimension getPreferredSize(JComponent c){
        // The height is 40 pixels scaled like the font sizes.
        return new Dimension(super.getPreferredSize(c).width,(int) Math.ceil(40 * NazcaLAFTool.getScaleFact()));
    }
    
    @Override
    public void installUI(JComponent c){
        super.installUI(c);
        // With the border removed, the full-size fill in paint is the button's only visible edge.
        c.setBorder(null);
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    
    @Override
    public void uninstallUI(JComponent c){
        super.uninstallUI(c);
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        JToggleButton b = (JToggleButton)c;
        Graphics2D g2d = (Graphics2D)g;
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2d);
        
        int w = b.getWidth();
        int h = b.getHeight();
        ButtonModel bm = b.getModel();
        
        // Highlight mode takes priority over the type-based colors.
        if (isSelect) {
			if (bm.isSelected() || bm.isRollover()) {
				g2d.setColor(selectedColor);
			} else {
				g2d.setColor(normalBgColor);
			}
		} else {
			// Selected is checked before rollover, so a selected button keeps its pressed color
			// while hovered.
			if (bm.isSelected()) {
	            if (buttonType.equals(APPOINTMENT)) {
	                g2d.setColor(pressedBgOfAppointmentColor);
	            } else if (buttonType.equals(WAITING)) {
	                g2d.setColor(pressedBgOfWaitingColor);
	            } else if (buttonType.equals(FINISH)) {
	                g2d.setColor(pressedBgOfFinishColor);
	            }
	        } else if (bm.isRollover()) {
	            if (buttonType.equals(APPOINTMENT)) {
	                g2d.setColor(rolloverBgOfAppointmentColor);
	            } else if (buttonType.equals(WAITING)) {
	                g2d.setColor(rolloverBgOfWaitingColor);
	            } else if (buttonType.equals(FINISH)) {
	                g2d.setColor(rolloverBgOfFinishColor);
	            }
	        } else {
	            g2d.setColor(normalBgColor);
	        }
		}
        
        // Fills the whole bounds, so the button is drawn as a solid block whatever its opaque
        // property says.
        g2d.fillRect(0, 0, w, h);
        
        // Text color follows the same order as the background: highlight flag first, then
        // selected, then rollover.
        if (isSelect) {
			if (bm.isSelected() || bm.isRollover()) {
				g2d.setColor(selectedFontColor);
			} else {
				g2d.setColor(textNormalColor);
			}
		} else {
			if (bm.isSelected()) {
				g2d.setColor(textPressedColor);
			} else if (bm.isRollover()) {
				g2d.setColor(textRolloverColor);
			} else {
				g2d.setColor(textNormalColor);
			}
		}
        
		// drawString draws in the color set just above; it changes only the font.
		drawString(g2d, c);
        g2d.setRenderingHints(org);
    }
    
    private void drawString(Graphics2D g2d, JComponent c) {
    	JToggleButton b = (JToggleButton) c;
    	String text = b.getText();
    	int w = b.getWidth();
        int h = b.getHeight();
    	// Text without a line break gives one element, and then nothing is drawn; only the first
    	// two lines are ever used.
    	String strs[] = text.split("\n");
    	if (strs.length > 1) {
    		
    		Font numFont = c.getFont().deriveFont(numFontSize);
    		g2d.setFont(numFont);
	    	TextLayout tl = new TextLayout(strs[0], numFont, g2d.getFontRenderContext());
			Rectangle2D rect = tl.getBounds();
	    	double fontW = rect.getWidth();
	    	double fontH = rect.getHeight();
	    	
	    	Font strFont = c.getFont().deriveFont(strFontSize);
	    	TextLayout tl1 = new TextLayout(strs[1], strFont, g2d.getFontRenderContext());
			Rectangle2D rect1 = tl1.getBounds();
	    	double fontW1 = rect1.getWidth();
	    	double fontH1 = rect1.getHeight();
	    	
	    	// Centers both lines plus the gap vertically, using the glyph bounds heights. With h
	    	// 40, gap 2 and heights 12 and 9, cap is (40 - 2 - 12 - 9) / 2 = 8 after truncation,
	    	// so the baselines fall at 20 and 31.
	    	double cap = (int)((h - CAPHEIGHT - fontH - fontH1) / 2);
			// Horizontal centering uses the visible glyph width from the layout bounds, not the
			// advance width.
			g2d.drawString(strs[0], (float) (w - fontW) / 2F, (float) (cap + fontH));
			
			// underline
			AttributedString as = new AttributedString(strs[1]);
			as.addAttribute(TextAttribute.FONT, strFont);
			as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE, 0, strs[1].length());
			g2d.drawString(as.getIterator(), (float) (w - fontW1) / 2F, (float) (cap + fontH1 + fontH + CAPHEIGHT));
    	}
	}
}
