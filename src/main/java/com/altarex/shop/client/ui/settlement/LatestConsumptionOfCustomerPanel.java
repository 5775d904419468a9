/*
 * Shows one past customer consumption as a date line, a vertical list of detail rows and a bold
 * red total. The constructor builds the components and then installs the icon and the row layout.
 * setConsumption does the main work: it clears the row panel and adds one ConsumptionDetailPanel
 * per service record, take-out product, qualifying wallet record and consign product, in that
 * order. It then writes the total with two decimals. Take-out and consign rows are left out when
 * ClientContext reports popularEdition, and the edition is read again on every call.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.layout.BoxLayout2;

import java.awt.Color;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LatestConsumptionOfCustomerPanel extends JPanel {

	// 格式化日期
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * All six icons use the same grey; each marks the kind of row it is passed to, and rmbIcon
	 * sits beside the total.
	 */
	private Icon serviceIcon = new NFontIcon("FONTAWESOME", '\uf164',
			new Color(185, 185, 185));
	private Icon outTakeIcon = new NFontIcon("FONTAWESOME", '\uf290',
			new Color(185, 185, 185));
	private Icon createCardMemberIcon = new NFontIcon("FONTAWESOME",
			'\uf09d', new Color(185, 185, 185));
	private Icon supplementIcon = new NFontIcon("FONTAWESOME",
			'\uf157', new Color(185, 185, 185));
	private Icon productIcon = new NFontIcon("FONTAWESOME", '\uf187',
			new Color(185, 185, 185));
	private Icon rmbIcon = new NFontIcon("FONTAWESOME", '\uf157',
			new Color(185, 185, 185));
	
	/**
	 * initComponents must run first, because initUI calls methods on totalPriceLbl and
	 * discountAndProductPaen, which only exist after it.
	 */
	public LatestConsumptionOfCustomerPanel() {
		initComponents();
		initUI();
	}
	
	private void initUI(){
		totalPriceLbl.setIcon(rmbIcon);
		// Rows added in setConsumption are stacked by this BoxLayout2 inside
		// discountAndProductPaen.
		discountAndProductPaen.setLayout(new BoxLayout2(discountAndProductPaen ,1));
	}

	/**
	 * consuption must not be null, since getCreateTime is called on it directly. Each call
	 * replaces the rows of the previous call, so the panel can be reused for another consumption.
	 */
	public void setConsumption(Consumption consuption) {
		// A missing create time shows "--" instead of a formatted date.
		if (consuption.getCreateTime() == null) {
			dateLbl.setText("--");
		} else {
			dateLbl.setText(sd.format(consuption.getCreateTime()));
		}
		// 服务项目
		discountAndProductPaen.removeAll();
		List<ServerConsumptionRecord> slist = consuption
				.getServerConsumptionRecords();
		// A null or empty list adds no rows; each service record adds one row with its server name
		// and serviceIcon.
		if (slist != null && slist.size() > 0) {
			for (ServerConsumptionRecord sc : slist) {
				ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
				pane.setConsumpiton(sc.getServerName(), serviceIcon);
				discountAndProductPaen.add(pane);
			}
		}
		//外带产品
		if(!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
			List<TakeOutProductRecord> tlist = consuption.getTakeOutProductRecords();
			if (tlist != null && tlist.size() > 0) {
				for (TakeOutProductRecord toutp : tlist) {
					ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
					pane.setConsumpiton(toutp.getProductName(), outTakeIcon);
					discountAndProductPaen.add(pane);
				}
			}
		}

		List<WalletConsumptionRecord> wlist = consuption
				.getWalletConsumptionRecords();
		if (wlist != null && wlist.size() > 0) {
			// Each wallet record falls into one of three cases. A supplement with a discount flag
			// that is null or false shows "充值". Any other type with a flag that is null or false
			// shows its discount config name. A record whose flag is true adds no row. For
			// example, a supplement with the flag true is skipped. getType must not return null.
			for (WalletConsumptionRecord wcr : wlist) {
				
				//如果充值，且充值中无折扣信息，显示充值
				if(wcr.getType().equals(WalletConsumptionEnum.supplement) && 
						(wcr.getDiscountDefaultSupplement() == null || !wcr.getDiscountDefaultSupplement()) ){	
					ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
					pane.setConsumpiton("充值", supplementIcon);
					discountAndProductPaen.add(pane);
				}else if(wcr.getDiscountDefaultSupplement() == null || !wcr.getDiscountDefaultSupplement()){
					ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
					// If the record has no discount config, the row is added with empty text.
					pane.setConsumpiton(wcr.getCustomerDiscountConfig()!=null?wcr.getCustomerDiscountConfig().getName():"", createCardMemberIcon);
					discountAndProductPaen.add(pane);
				}
				
			}
		}
		
		// Consign product rows use the same edition gate as take-out rows. Each record must have a
		// distributor product, because its name is read without a null check.
		if(!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
			List<ConsignProductConsumeRecord> cpcrs = consuption
					.getConsignProductConsumeRecords();
			if (cpcrs != null && cpcrs.size() > 0) {
				for (ConsignProductConsumeRecord sc : cpcrs) {
					ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
					pane.setConsumpiton(sc.getDistributorProduct().getName(), productIcon);
					discountAndProductPaen.add(pane);
				}
			}
		}
		// The amount is passed with 2 to FormatNumberUtil.formatDoubleToString, and the result
		// replaces the placeholder price.
		totalPriceLbl
				.setText(FormatNumberUtil.formatDoubleToString(consuption.getAmountPrice(), 2));
	}

	@SuppressWarnings("unused")
	private void setLabSize(JLabel label) {
		label.setMinimumSize(new Dimension(20, 15));
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel dateLbl;
	/**
	 * Container for the ConsumptionDetailPanel rows, which setConsumption rebuilds on each call.
	 */
	private javax.swing.JPanel discountAndProductPaen;
	private javax.swing.JLabel totalPriceLbl;

	// End of variables declaration//GEN-END:variables
	private void initComponents() {

		// The texts set below are placeholders that setConsumption overwrites.
		dateLbl = new javax.swing.JLabel();

		totalPriceLbl = new javax.swing.JLabel();

		discountAndProductPaen = new javax.swing.JPanel();

		setOpaque(false);

		dateLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/gray-circle-16.png")));
		dateLbl.setText("2016-04-20");

		// The total is drawn bold and 3 points larger than the label's default font.
		totalPriceLbl.setFont(totalPriceLbl.getFont().deriveFont(
				totalPriceLbl.getFont().getStyle() | java.awt.Font.BOLD,
				totalPriceLbl.getFont().getSize() + 3));
		totalPriceLbl.setForeground(new java.awt.Color(255, 51, 51));
		totalPriceLbl.setText("¥60");

		discountAndProductPaen.setBackground(new java.awt.Color(255, 255, 255));
		// Because the panel is not opaque, its white background is not painted and the parent
		// shows through.
		discountAndProductPaen.setOpaque(false);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally the content has 10 px margins on both sides. The row panel and the total
		// are indented a further 10 px under the date, and the row panel stretches to the full
		// width.
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(10, 10, 10)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(
														dateLbl,
														javax.swing.GroupLayout.Alignment.LEADING,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(10, 10,
																		10)
																.addGroup(
																		layout.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.TRAILING)
																				.addComponent(
																						discountAndProductPaen,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(
																						totalPriceLbl,
																						javax.swing.GroupLayout.Alignment.LEADING))))
								.addGap(10, 10, 10)));
		// Vertically the order is date, a related gap, the stretching row panel, the total, and
		// then a 10 px bottom gap.
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(0, 0, 0)
								.addComponent(dateLbl)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(
										discountAndProductPaen,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addGap(0, 0, 0)
								.addComponent(totalPriceLbl).addGap(10, 10, 10)));

	}
}
