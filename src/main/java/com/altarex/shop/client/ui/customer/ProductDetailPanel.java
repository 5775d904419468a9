/*
 * Fills one card for a consigned item: a name with an icon, a caption with a highlighted quantity,
 * and a time line below. setProduct fills it from a ConsignProduct, showing the remaining quantity
 * and the consign time. setConsignProductConsumeRecord fills it from a consumption record, showing
 * the quantity used and the creation time. Both setters resolve a unit code to a display name
 * through BasicCodeDBHelper and format numbers with FormatNumberUtil. The quantity label paints a
 * rounded background in rightBG before drawing its own text.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ProductDetailPanel extends JPanel {
	
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	/**
	 * Times are shown to the minute without seconds; a null time is shown as "--" instead.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public ProductDetailPanel() {
		initComponents();
	}
	
	public void setProduct(ConsignProduct cp) {
		
		// The caption is reset on every call because the same panel may previously have shown a
		// consumption record.
		jLabel1.setText("剩余");
		
		if (StringUtil.isEmpty(cp.getProductName())) {
			nameLb.setText("");
			nameLb.setToolTipText(null);
		} else {
			nameLb.setText(cp.getProductName());
			nameLb.setToolTipText(cp.getProductName());
		}
		
		// An empty unit name from the lookup leaves the unit out, giving " <number> " instead of "
		// <number> <unit> ".
		String unit = helper.getBasicCodeName(Unit.class, cp.getUnitCode());
		// A null residue is shown as zero, whereas a null quantity in
		// setConsignProductConsumeRecord is shown as "--".
		if(cp.getResidue() == null) {
			numLb.setText(" 0 " + (StringUtil.isEmpty(unit) ? "" : unit + " "));
		} else {
			if(StringUtil.isEmpty(unit)) {
				// The leading and trailing spaces pad the text inside the rounded background
				// painted behind numLb.
				numLb.setText(" " + FormatNumberUtil.formatDoubleToString(cp.getResidue(), 1) + " ");
			} else {
				numLb.setText(" " + FormatNumberUtil.formatDoubleToString(cp.getResidue(), 1) + " " + unit + " ");
			}
		}
		
		if(cp.getConsignTime() == null) {
			timeLb.setText("--");
		} else {
			timeLb.setText(dateFormat.format(cp.getConsignTime()));
		}
	}
	
	public void setConsignProductConsumeRecord(ConsignProductConsumeRecord record) {
		
		jLabel1.setText("用量");
		
		// The name comes from the record's distributor product; a missing product or an empty name
		// clears both the label and its tooltip.
		if(record.getDistributorProduct() == null || StringUtil.isEmpty(record.getDistributorProduct().getName())) {
			nameLb.setText("");
			nameLb.setToolTipText(null);
		} else {
			nameLb.setText(record.getDistributorProduct().getName());
			nameLb.setToolTipText(record.getDistributorProduct().getName());
		}
		
		if(record.getQuantity() == null) {
			numLb.setText("--");
		} else {
			// The unit lookup is skipped when the record has no unit code; that case and a code
			// with no name both produce the unit-less form.
			if(StringUtil.isEmpty(record.getUnitCode())) {
				numLb.setText(" " + FormatNumberUtil.formatDoubleToString(record.getQuantity(), 1) + " ");
			} else {
				String unit = helper.getBasicCodeName(Unit.class, record.getUnitCode());
				if(StringUtil.isEmpty(unit)) {
					numLb.setText(" " + FormatNumberUtil.formatDoubleToString(record.getQuantity(),1) + " ");
				} else {
					numLb.setText(" " + FormatNumberUtil.formatDoubleToString(record.getQuantity(),1) + " " + unit + " ");
				}
			}
		}
		
		if(record.getCreateTime() == null) {
			timeLb.setText("--");
		} else {
			timeLb.setText(dateFormat.format(record.getCreateTime()));
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		typeLb1 = new JLabel();
		timeLb = new JLabel();
		nameLb = new JLabel();
		jLabel1 = new JLabel();
		// Overrides paint so the rounded background is drawn first and the label text, white by
		// the foreground set below, lands on top of it.
		numLb = new JLabel(){

			@Override
			public void paint(Graphics g) {
				paintRightLabel(g);
				
				super.paint(g);
			}
		};

		// Transparent so the parent's background shows around the labels.
		setOpaque(false);

		typeLb1.setFont(typeLb1.getFont().deriveFont(
				typeLb1.getFont().getSize() - 1f));
		typeLb1.setForeground(new Color(148, 148, 148));
		typeLb1.setText("\u65f6\u95f4\uff1a");

		timeLb.setFont(timeLb.getFont().deriveFont(
				timeLb.getFont().getSize() + 2f));
		timeLb.setForeground(new Color(66, 147, 212));
		timeLb.setText("2016-08-20");

		nameLb
				.setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/com/altarex/shop/client/ui/res/blue-circle-16.png")));
		nameLb.setText("\u9ec4\u91d1\u6d77\u5cb88\u6298\u70eb\u67d3\u8ba1\u6b21\u5361");
		nameLb.setMinimumSize(new Dimension(20, 21));

		jLabel1.setFont(jLabel1.getFont().deriveFont(
				jLabel1.getFont().getSize() - 1f));
		jLabel1.setForeground(new Color(148, 148, 148));
		jLabel1.setText("\u5269\u4f59");

		numLb.setForeground(new Color(255, 255, 255));
		numLb.setText("\u65e0\u9650\u6b21");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Top row: the name starts 10 px in with a preferred width of 166 and takes any spare
		// width, pushing the caption and quantity to the right. Second row: the time caption is
		// indented 26 px.
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addGap(10, 10, 10)
										.addComponent(nameLb,
												GroupLayout.DEFAULT_SIZE, 166,
												Short.MAX_VALUE)
										.addGap(18, 18, 18)
										.addComponent(jLabel1)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(numLb).addContainerGap())
						.addGroup(
								layout
										.createSequentialGroup()
										.addGap(26, 26, 26)
										.addComponent(typeLb1).addGap(0, 0, 0)
										.addComponent(timeLb).addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								layout
										.createSequentialGroup()
										.addGap(0, 0, 0)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(nameLb,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel1)
														.addComponent(numLb))
										.addGap(2, 2, 2)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(typeLb1)
														.addComponent(timeLb))
										.addGap(10, 10, 10)));
	}

	/**
	 * Fill color of the rounded quantity background.
	 */
	private Color rightBG = Color.decode("#3e91d4");
	
	private void paintRightLabel(Graphics g) {
		// Nothing is painted for empty text, so no empty badge appears.
		if(numLb.getText().isEmpty()){
			return;
		}
		
		// Works on a copy so the quality hints and color set here do not carry into the label's
		// own painting; the copy is disposed after the fill.
		Graphics2D g2d = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		
		g2d.setColor(rightBG);
		// Fills the full label bounds with corner arcs of 8 by 8 pixels.
		g2d.fillRoundRect(0, 0, numLb.getSize().width, numLb.getSize().height, 8, 8);
		g2d.dispose();
	}

	private JLabel jLabel1;
	private JLabel nameLb;
	private JLabel numLb;
	private JLabel timeLb;
	private JLabel typeLb1;

}
