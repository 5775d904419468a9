/*
 * Paints a toggle button as a coloured block holding two centred lines, a bold number above and an
 * underlined bold label below. The background and text colours come from the model's selected and
 * rollover states, combined with either the isSelect flag or the button type set through
 * setButtonType. When isSelect is true the type is ignored; when it is false and the button is
 * selected or rolled over, buttonType is compared with equals, so it must have been set by then or
 * a NullPointerException is thrown. Font sizes, line gap and preferred height all scale with the
 * look-and-feel scale factor.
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
import java.text.AttributedString;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class EmployeeAndCustomerToggleButtonUI extends BasicButtonUI {

    /** 正常状态下的布景颜色 */
    private static Color normalBgColor = Color.decode("#eff2f7");
	
	/** 预约类型按钮的布景颜色 */
    private static Color rolloverBgOfAppointmentColor = Color.decode("#6dd4e1");
    private static Color pressedBgOfAppointmentColor = Color.decode("#6dd4e1");
    
    /** 按下时的文字颜色 */
    private static Color textPressedColor = Color.WHITE;
    /** 正常状态的文字颜色*/
    private static Color textNormalColor = Color.decode("#b8babf");
    /** 鼠标移过的文字颜色*/
    private static Color textRolloverColor = Color.WHITE ;
    
    /**
     * These three values are the only types paint compares against; any other type sets no
     * background colour, so the fill keeps whatever colour the Graphics already held.
     */
    public static final String APPOINTMENT = "APPOINTMENT";
    public static final String WAITING = "WAITING";
    public static final String FINISH = "FINISH";

    /** 等待类型按钮的布景颜色 */
    private static Color rolloverBgOfWaitingColor = Color.decode("#88a1ba");
    private static Color pressedBgOfWaitingColor = Color.decode("#88a1ba");
    
    
    /** 完成类型按钮的布景颜色 */
    private static Color rolloverBgOfFinishColor = Color.decode("#5eadee");
    private static Color pressedBgOfFinishColor = Color.decode("#5eadee");
    
    private String buttonType;
    
    /**
     * When true, selected or rolled-over buttons show the white background with blue text and
     * others show the normal background with grey text, replacing the per-type colours.
     */
    private boolean isSelect = false;

    //选中后的颜色设置
    private static Color selectedColor = Color.decode("#FFFFFF");
    private static Color selectedFontColor = Color.decode("#3184C6");
    
    
    /**
     * With a scale factor of 1.5 the line gap is ceil(3.0) = 3, the number font ceil(24) = 24 and
     * the label font ceil(16.5) = 17.
     */
    private static final int CAPHEIGHT = (int)Math.ceil(2 * NazcaLAFTool.getScaleFact());
    private static final float numFontSize = (float)Math.ceil(16 * NazcaLAFTool.getScaleFact());
    private static final float strFontSize = (float)Math.ceil(11 * NazcaLAFTool.getScaleFact());

	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}
    
	public static ComponentUI createUI(JComponent c) {
		return new EmployeeAndCustomerToggleButtonUI();
	}
    
	/**
     * 设置按钮类型
     * APPOINTMENT:
     * WAITING:
     * FINISH:
     *@param type
     */
	 public void setButtonType(String type){
	    	buttonType = type;
    }
	 /**
	  * 设置是否选中的状态
	  *@param b
	  */
	public void setIsSelect(boolean b){
		isSelect = b;
	}

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // The height is 40 pixels scaled like the font sizes; only the width comes from the basic
        // layout.
        return new Dimension(super.getPreferredSize(c).width,(int) Math.ceil(40 * NazcaLAFTool.getScaleFact()));
    }

	@Override
	public void installUI(final JComponent c) {
		super.installUI(c);
		c.setBorder(null);
		// The hand cursor is set once here for the component's lifetime, not recomputed while
		// painting.
		c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

	}
	@Override
	public void uninstallUI(final JComponent c) {
		super.uninstallUI(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		final JToggleButton b = (JToggleButton )c;
		final Graphics2D g2d = (Graphics2D) g;
		final RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2d);
        final int w = b.getWidth();
        final int h = b.getHeight();
        final ButtonModel bm = b.getModel();
        if(isSelect){
        	if(bm.isSelected() || bm.isRollover()){
        		g2d.setColor(selectedColor);		
        	}else{
        		g2d.setColor(normalBgColor);
        	}
        }else{
	        if (bm.isSelected()) {
	        	if(buttonType.equals(EmployeeAndCustomerToggleButtonUI.APPOINTMENT)){
	        		g2d.setColor(pressedBgOfAppointmentColor);
	        	}else if(buttonType.equals(EmployeeAndCustomerToggleButtonUI.WAITING)){
	        		g2d.setColor(pressedBgOfWaitingColor);
	        	}else if(buttonType.equals(EmployeeAndCustomerToggleButtonUI.FINISH)){
	        		g2d.setColor(pressedBgOfFinishColor);
	        	}
	        } else if (bm.isRollover()) {
	        	if(buttonType.equals(EmployeeAndCustomerToggleButtonUI.APPOINTMENT)){
	        		g2d.setColor(rolloverBgOfAppointmentColor);
	        	}else if(buttonType.equals(EmployeeAndCustomerToggleButtonUI.WAITING)){
	        		g2d.setColor(rolloverBgOfWaitingColor);
	        	}else if(buttonType.equals(EmployeeAndCustomerToggleButtonUI.FINISH)){
	        		g2d.setColor(rolloverBgOfFinishColor);
	        	}
	        } else {
	            g2d.setColor(normalBgColor);
	        }
        }
        // The fill covers the whole component; with installUI having removed the border, nothing
        // else frames it.
        g2d.fillRect(0, 0, w, h);
        if(isSelect){
        	if(bm.isSelected() || bm.isRollover()){
        		g2d.setColor(selectedFontColor);
        	}else{
        		g2d.setColor(textNormalColor);
        	}
        }else{
	        if (bm.isSelected()) {
	        	g2d.setColor(textPressedColor);
	        }else if (bm.isRollover()) {
	        	g2d.setColor(textRolloverColor);
	        }else{
	            g2d.setColor(textNormalColor);
	        }
	    }
	    // Both lines are drawn in the text colour chosen just above.
	    drawString(g2d, c);
        g2d.setRenderingHints(org);

	}   
    
    /**
     * 绘制两行文字：第一行为数字，第二行带下划线，均水平居中
     */
    private void drawString(Graphics2D g2d, JComponent c) {
    	JToggleButton b = (JToggleButton)c;
        String  text = b.getText();
        int w = b.getWidth();
        int h = b.getHeight();
        // Text without a newline gives one piece and nothing is drawn; pieces after the second are
        // ignored.
        String[] strs = text.split("\n");
        if(strs.length > 1){
            Font numFont = c.getFont().deriveFont(Font.BOLD,numFontSize);
        	g2d.setFont(numFont);
        	// TextLayout bounds measure the visible glyph box rather than the advance width, and
        	// these widths and heights drive the centring below.
        	TextLayout tl = new TextLayout(strs[0], numFont, g2d.getFontRenderContext());
        	double fontW = tl.getBounds().getWidth();
        	double fontH = tl.getBounds().getHeight();       	
        	
        	Font strFont = c.getFont().deriveFont(Font.BOLD,strFontSize);
        	TextLayout tl1 = new TextLayout(strs[1], strFont, g2d.getFontRenderContext());
        	double fontW1 = tl1.getBounds().getWidth();
        	double fontH1 = tl1.getBounds().getHeight();
             
        	// The label is drawn from an attributed string carrying its own font and an underline
        	// over every character, so the number font set on g2d does not apply to it.
        	AttributedString as = new AttributedString(strs[1]);
        	as.addAttribute(TextAttribute.FONT, strFont);
       	
        	as.addAttribute(
        	TextAttribute.UNDERLINE,
        	TextAttribute.UNDERLINE, 0, strs[1].length());
        	
            // cap is the space left above the two lines so that number, gap and label sit centred
            // as one block, truncated to a whole pixel; with h 40, CAPHEIGHT 2, fontH 12 and
            // fontH1 8 it is (40 - 2 - 12 - 8) / 2 = 9.
            double cap = (int) (((h - CAPHEIGHT - fontH - fontH1) / 2));
            g2d.drawString(strs[0], (float)(w - fontW) / 2.0f, (float)(cap + fontH));
        	// The label's baseline follows the number's height plus the gap; in the example above
        	// the number's baseline is 9 + 12 = 21 and the label's is 9 + 8 + 12 + 2 = 31.
        	g2d.drawString(as.getIterator(),  (float)(w - fontW1) / 2.0f, (float)(cap + fontH1 + fontH + CAPHEIGHT));
     	
        }
    }
}
