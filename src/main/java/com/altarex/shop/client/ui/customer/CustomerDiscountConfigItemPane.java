/*
 * A list-item panel with a left label, a small loading indicator, a right label drawn over a
 * rounded coloured background, and a grey memo line below them. A selected flag, changed through
 * setSelected, makes paint draw a coloured bar down the left edge after the children are painted.
 * The right label hides itself when given empty text, and its background painter skips empty text.
 */
package com.altarex.shop.client.ui.customer;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NLoading;
import com.mitavio.ui.NSelectable;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.border.Border;

/**
 * 折扣配置列表中的项面板，包含左侧标签、右侧标签（圆角背景）和备注标签
 */

public class CustomerDiscountConfigItemPane extends JPanel implements
		NSelectable {

	/**
	 * Read by paint; setSelected repaints so the bar appears or disappears immediately.
	 */
	private boolean selected; // 选中状态

	/**
	 * Clears the placeholder texts set in initComponents and hides the loading indicator until
	 * setLoadingShow(true).
	 */
	public CustomerDiscountConfigItemPane() {
		initComponents();
		rightLabel.setText("");
		leftLabel.setText("");
		memoLb.setText(""); 
		nLoading1.setVisible(false);
	}

	public void setLoadingShow(boolean show) {
		nLoading1.setVisible(show);
	}
	
	public void setSelected(boolean b) {
		this.selected = b;
		this.repaint();
	}

	/**
	 * Returns the text with its html wrapper; after setLeftLabelText("A") this gives
	 * "<html>A</html>".
	 */
	public String getLeftLabelText() {
		return leftLabel.getText();
	}

	public String getRightLabelText() {
		return rightLabel.getText();
	}

	/**
	 * The html wrapper lets JLabel wrap long text across lines instead of cutting it off.
	 */
	public void setLeftLabelText(String name) {
		leftLabel.setText("<html>" + name + "</html>");
	}

	public void setMemoLabelText(String memo) {
		memoLb.setText("<html>" + memo + "</html>");
	}

	public void setMemoLabelVisible(boolean b) {
		memoLb.setVisible(b);
	}

	/**
	 * Visibility follows the text, so setRightLabelText("") hides the label and any non-empty text
	 * shows it again.
	 */
	public void setRightLabelText(String text) {
		rightLabel.setText(text);
		if (StringUtil.isEmpty(text))
			rightLabel.setVisible(false);
		else
			rightLabel.setVisible(true);
	}

	public void setLableBorder(Border border) {
		leftLabel.setBorder(border);
	}

	private Color c = Color.decode("#3e91d4");

	// 选中时在左侧绘制竖条
	@Override
	public void paint(Graphics g) {
		// The bar is drawn after super.paint so it lies over the children; its width is 4 scaled
		// by the DPI factor, so a factor of 2 gives 8 pixels.
		super.paint(g);
		if (selected) {
			g.setColor(c);
			g.fillRect(0, 0, (int) (4 * UIUtilities.getScaleFactByDPI()),
					this.getHeight());
		}
	}

	private Color rightBG = Color.decode("#3e91d4");

	private JLabel leftLabel;
	private JLabel memoLb;
	private NLoading nLoading1;
	private JLabel rightLabel;

	@SuppressWarnings("serial")
	private void initComponents() {
		leftLabel = new JLabel();
		nLoading1 = new NLoading();
		// The rounded background is painted before super.paint so the label text is drawn on top
		// of it.
		rightLabel = new JLabel() {
			public void paint(Graphics g) {
				paintRightLabel(g);
				super.paint(g);
			}
		};
		memoLb = new JLabel();

		// The 35-pixel left inset keeps the content clear of the selection bar, and non-opaque
		// lets the parent's background show through.
		setBorder(BorderFactory.createEmptyBorder(8, 35, 8, 5));
		setOpaque(false);

		leftLabel.setText("left");

		// The font is derived 2 points smaller than the label's default, so a 12-point default
		// becomes 10.
		rightLabel
				.setFont(rightLabel.getFont().deriveFont(
						rightLabel.getFont().getSize() - 2f));
		rightLabel.setForeground(new Color(255, 255, 255));
		rightLabel.setText("jLabel1");
		rightLabel.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));

		memoLb.setForeground(new Color(153, 153, 153));
		memoLb.setText("memo");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The left label stretches to 32767, pushing the loader and right label to the right end;
		// the memo takes a second row across the full width.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(leftLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(nLoading1, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(rightLabel))
					
					.addGroup(layout.createSequentialGroup()
						.addComponent(memoLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
						.addContainerGap())
						);
				  
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(leftLabel)
								.addComponent(nLoading1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
								.addComponent(rightLabel))
						    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						    .addComponent(memoLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
						    .addGap(0, 0, 0)));
	}

	// 绘制右侧标签的圆角背景
	private void paintRightLabel(Graphics g) {
		if (rightLabel.getText().isEmpty())
			return; // dont perprocess empty text

		// Drawing on a copy keeps the quality settings and colour from leaking into the label's
		// own painting, and the copy is disposed afterwards.
		Graphics2D g2d = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		g2d.setColor(rightBG);
		// Fills the whole label bounds with corner arcs of 8, so the shape follows the label's
		// current size.
		g2d.fillRoundRect(0, 0, rightLabel.getSize().width,
				rightLabel.getSize().height, 8, 8);
		g2d.dispose();

	}

	public boolean isSelected() {
		return selected;
	}

}
