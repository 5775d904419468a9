/*
 * Builds an editor for a discount group record: it shows one titled sub-panel per record item,
 * keeps a live practical-price total, and on OK hands the edited item list back to the enclosing
 * dialog. setDiscountGroupRecordWrap rebuilds the scrollable list, choosing the sub-panel class by
 * each item's group type. It wires every sub-panel to one shared listener that re-sums all their
 * totals. The wrap field holds the record from that call until OK, whose handler validates every
 * sub-panel, lets product panels veto, writes each panel's item wrap back into the record's list,
 * and closes the dialog; Cancel closes it with no result.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.listener.settlement.AppendGroup4ItemChangedListener;
import com.altarex.shop.client.ui.cashier.UpdateCustomerDiscountCouponPanel2;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DiscountGroupRecordDetailPanel extends JPanel {
	
	private DiscountGroupRecordWrap wrap;
	
	/**
	 * Creates new form DiscountGroupRecordDetailPanel
	 */
	public DiscountGroupRecordDetailPanel() {
		initComponents();
		initUI();
		initListener();
	}
	
	private void initUI(){
		// Replaces the placeholder GroupLayout that initComponents installs, so the sub-panels
		// added later are stacked by BoxLayout2; this must run after initComponents, which creates
		// nScrollablePanel1.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		// Makes the panel's width follow the scroll pane's viewport.
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// Puts the price summary strip (jPanel8) inside the OK/Cancel bar, so the totals sit
		// beside the buttons.
		oKCancelPanel1.add(jPanel8, Float.valueOf(0f));
	}
	
	/**
	 * Requires a non-null wrap with a non-null discount group record, since both are dereferenced
	 * below. Panels from an earlier call are discarded first, so calling this again fully rebuilds
	 * the list.
	 */
	public void setDiscountGroupRecordWrap(com.altarex.common.model.DiscountGroupRecordWrap wrap){
		nScrollablePanel1.removeAll();
		this.wrap = wrap;
		List<DiscountGroupRecordItemWrap> itemWraps = wrap.getItemWraps();
		if(itemWraps != null && itemWraps.size() > 0){
			for(DiscountGroupRecordItemWrap itemWrap : itemWraps){
				DiscountGroupRecordItem item = itemWrap.getRecordItem();
				// Items whose group type is none of server, discountCoupon or product get no
				// panel, but they stay in the wrap's list that OK hands back.
				if(item.getGroupType() == DiscountGroupTypeEnum.server){
					ServerInfo serverInfo = itemWrap.getServerInfo();				
					ServerInfoBasicDetailPanel pane = new ServerInfoBasicDetailPanel();
					// Titles read as the group type name, a full-width colon, then the server
					// name, so getServerInfo must be non-null for server items.
					pane.setUI(new NTitledPanelUI(item.getGroupType().toString()+"："+serverInfo.getName(), null, new Insets(0, 10, 10, 10)));
					pane.setDiscountGroupRecordItemWrap(itemWrap);
					pane.addTotalPriceChangedListener(totalPriceChangedListener);
					nScrollablePanel1.add(pane);
				}else if(item.getGroupType() == DiscountGroupTypeEnum.discountCoupon){			
					UpdateCustomerDiscountCouponPanel2 pane = new UpdateCustomerDiscountCouponPanel2();
					CustomerDiscountConfig config = itemWrap.getCustomerDiscountConfig();
					pane.setUI(new NTitledPanelUI(item.getGroupType().toString()+"："+config.getName(), null, new Insets(0, 10, 10, 10)));					
					pane.setNameLblVisible(false);
					pane.setSelectEmployeesCompVisiable(false);
					pane.setDiscountGroupRecordItemWrap(itemWrap);
					// The coupon panel is given the item's stored sell price as its old price.
					pane.setOldPrice(itemWrap.getRecordItem().getSellPrice());
					pane.addTotalPriceChangedListener(totalPriceChangedListener);
					nScrollablePanel1.add(pane);
				}else if(item.getGroupType() == DiscountGroupTypeEnum.product){
					Inventory inventory = itemWrap.getInventory();					
					DiscountGroupOfProductPanel pane = new DiscountGroupOfProductPanel();
					pane.setUI(new NTitledPanelUI(item.getGroupType().toString()+"："+inventory.getProductName(), null, new Insets(0, 10, 10, 10)));					
					pane.setDiscountGroupRecordItemWrap(itemWrap);
					pane.addTotalPriceChangedListener(totalPriceChangedListener);
					nScrollablePanel1.add(pane);
				}
			}
		}
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
		// Both labels start from the record's stored prices with two decimals; the practical price
		// label is later overwritten by totalPriceChangedListener whenever a sub-panel reports a
		// change.
		this.moneyLb.setText(FormatNumberUtil.formatDoubleToString(this.wrap.getDiscountGroupRecord().getSellPrice(), 2));
		this.moneyLb1.setText(FormatNumberUtil.formatDoubleToString(this.wrap.getDiscountGroupRecord().getPracticalPrice(), 2));
	}
	
	private void initListener(){
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			
			@Override
			public void onOKClicked() {
				// Validation runs first and shows the first failing panel's error in the OK/Cancel
				// bar.
				boolean b = validateInput();
				if(b){
					// Any product panel returning false from isContinue ends the OK action
					// silently, with the dialog still open and the item list untouched.
					for(Component c : nScrollablePanel1.getComponents()){
						if(c instanceof DiscountGroupOfProductPanel){
							DiscountGroupOfProductPanel productPane = (DiscountGroupOfProductPanel)c;
							boolean isContinue = productPane.isContinue();
							if(!isContinue){return;}
						}
					}
					// This is the record's own list, so the write-back below changes it in place.
					List<DiscountGroupRecordItemWrap> itemWraps = wrap.getItemWraps();
					for(Component c : nScrollablePanel1.getComponents()){
						if(c instanceof UpdateCustomerDiscountCouponPanel2){
							UpdateCustomerDiscountCouponPanel2 pane = (UpdateCustomerDiscountCouponPanel2)c;
							DiscountGroupRecordItemWrap itemWrap = pane.getItemWrap();
							// The entry equal to the panel's item wrap is swapped for the panel's
							// own instance at the same index. For example, if it matches index 2,
							// that entry is removed and the panel's object is inserted at 2, so
							// list order is kept.
							int idx = itemWraps.indexOf(itemWrap);
							itemWraps.remove(itemWrap);//两个相等，但也要移除
							itemWraps.add(idx, itemWrap);
						}else if(c instanceof ServerInfoBasicDetailPanel){
							ServerInfoBasicDetailPanel pane = (ServerInfoBasicDetailPanel)c;
							DiscountGroupRecordItemWrap itemWrap = pane.getItemWrap();
							int idx = itemWraps.indexOf(itemWrap);
							itemWraps.remove(itemWrap);
							itemWraps.add(idx, itemWrap);
						}else if(c instanceof DiscountGroupOfProductPanel){
							DiscountGroupOfProductPanel pane = (DiscountGroupOfProductPanel)c;
							DiscountGroupRecordItemWrap itemWrap = pane.getItemWrap();
							int idx = itemWraps.indexOf(itemWrap);
							itemWraps.remove(itemWrap);
							itemWraps.add(idx, itemWrap);
						}
					}
					// The dialog is found from this panel's ancestors; if there is none, the list
					// is still updated but nothing is closed.
					NInternalDiag diag =  NInternalDiag.findNInternalDiag(DiscountGroupRecordDetailPanel.this);
					if(diag != null){
						diag.hideDiag(itemWraps);
					}
				}
			}
			
			@Override
			public void onCancelClicked() {
				// Closes the dialog without passing the item list.
				NInternalDiag diag =  NInternalDiag.findNInternalDiag(DiscountGroupRecordDetailPanel.this);
				if(diag != null){
					diag.hideDiag();
				}
			}
		});
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Creates the summary labels, the OK/Cancel bar and the scroll pane; its field setup must
		// precede initUI and initListener, which use these fields.
		jPanel8 = new JPanel();
		amountLb = new JLabel();
		moneyLb = new JLabel();
		amountLb1 = new JLabel();
		moneyLb1 = new JLabel();
		oKCancelPanel1 = new OKCancelPanel();
		jScrollPane1 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();

		jPanel8.setOpaque(false);

		amountLb.setText("总售价：");

		// Both price labels are bold, 13 points larger than the default font, and drawn in
		// red-orange.
		moneyLb.setFont(moneyLb.getFont().deriveFont(
				moneyLb.getFont().getStyle() | Font.BOLD,
				moneyLb.getFont().getSize() + 13));
		moneyLb.setForeground(new Color(255, 83, 64));
		moneyLb.setText("0.00");

		amountLb1.setText("实际售价：");

		moneyLb1.setFont(moneyLb1.getFont().deriveFont(
				moneyLb1.getFont().getStyle() | Font.BOLD,
				moneyLb1.getFont().getSize() + 13));
		moneyLb1.setForeground(new Color(255, 83, 64));
		moneyLb1.setText("0.00");

		GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		// Lays the four labels out in one row: label, 12px, sell price, 18px, label, 12px,
		// practical price.
		jPanel8Layout
				.setHorizontalGroup(jPanel8Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel8Layout
										.createSequentialGroup()
										.addGap(0, 0, 0)
										.addComponent(amountLb)
										.addGap(12, 12, 12)
										.addComponent(moneyLb)
										.addGap(18, 18, 18)
										.addComponent(amountLb1)
										.addGap(12, 12, 12)
										.addComponent(moneyLb1)
										.addContainerGap()));
		// Flexible gaps above and below center the row vertically; the two caption labels are
		// fixed at 32px high.
		jPanel8Layout
				.setVerticalGroup(jPanel8Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel8Layout
										.createSequentialGroup()
										.addGap(0, 0, Short.MAX_VALUE)
										.addGroup(
												jPanel8Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(amountLb,
																GroupLayout.PREFERRED_SIZE,
																32,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(moneyLb)
														.addComponent(amountLb1,
																GroupLayout.PREFERRED_SIZE,
																32,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(moneyLb1))
										.addGap(0, 0, Short.MAX_VALUE)));

		// The button bar with the totals sits at the bottom, and the scrolling item list fills the
		// rest.
		setLayout(new BorderLayout());
		add(oKCancelPanel1, BorderLayout.PAGE_END);

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(15, 1, 1,
				1));

		GroupLayout nScrollablePanel1Layout = new GroupLayout(
				nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		// Placeholder layout only; initUI swaps it for BoxLayout2.
		nScrollablePanel1Layout.setHorizontalGroup(nScrollablePanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 100, Short.MAX_VALUE));
		nScrollablePanel1Layout.setVerticalGroup(nScrollablePanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 100, Short.MAX_VALUE));

		jScrollPane1.setViewportView(nScrollablePanel1);

		add(jScrollPane1, BorderLayout.CENTER);
	}

	/**
	 * Walks the sub-panels in display order and stops at the first whose checkFigure fails,
	 * showing its error string and returning false. Each passing panel resets the bar to normal
	 * mode. With no sub-panels it returns true.
	 */
	private boolean validateInput(){
		for(Component c : this.nScrollablePanel1.getComponents()){
			if(c instanceof UpdateCustomerDiscountCouponPanel2){
				UpdateCustomerDiscountCouponPanel2 couponPane = (UpdateCustomerDiscountCouponPanel2)c;
				boolean b = couponPane.checkFigure();
				if(!b){
					this.oKCancelPanel1.gotoErrorMode(couponPane.getErrorStr());
					return false;
				}else{
					oKCancelPanel1.gotoNormalMode();
				}
			}else if(c instanceof ServerInfoBasicDetailPanel){
				ServerInfoBasicDetailPanel serverPane = (ServerInfoBasicDetailPanel)c;
				boolean b = serverPane.checkFigure();
				if(!b){
					this.oKCancelPanel1.gotoErrorMode(serverPane.getErrorStr());
					return false;
				}else{
					oKCancelPanel1.gotoNormalMode();
				}
			}else if(c instanceof DiscountGroupOfProductPanel){
				DiscountGroupOfProductPanel productPane = (DiscountGroupOfProductPanel)c;
				boolean b = productPane.checkFigure();
				if(!b){
					this.oKCancelPanel1.gotoErrorMode(productPane.getErrorStr());
					return false;
				}else{
					oKCancelPanel1.gotoNormalMode();
				}
			}
		}
		// Clears any earlier error even when there are no sub-panels to check.
		oKCancelPanel1.gotoNormalMode();
		return true;
	}
	
	/**
	 * Shared by every sub-panel. It ignores the totalPrice argument and recomputes from all
	 * panels, so a change in one panel always yields the full sum. For example, a server panel at
	 * 120.0 and a product panel at 35.5 show "155.50".
	 */
	private AppendGroup4ItemChangedListener totalPriceChangedListener = new AppendGroup4ItemChangedListener(){

		@Override
		public void totalPriceChanged(double totalPrice) {
			double practicalTotalPrice = 0d;
			for(Component component : nScrollablePanel1.getComponents()){
				if(component instanceof ServerInfoBasicDetailPanel){
					ServerInfoBasicDetailPanel couponPane = (ServerInfoBasicDetailPanel)component;
					practicalTotalPrice += couponPane.getTotalPrice();
				}else if(component instanceof UpdateCustomerDiscountCouponPanel2){
					UpdateCustomerDiscountCouponPanel2 couponPane = (UpdateCustomerDiscountCouponPanel2)component;
					practicalTotalPrice += couponPane.getTotalPrice();
				}else if(component instanceof DiscountGroupOfProductPanel){
					DiscountGroupOfProductPanel couponPane = (DiscountGroupOfProductPanel)component;
					practicalTotalPrice += couponPane.getTotalPrice();
				}
			}
			moneyLb1.setText(FormatNumberUtil.formatDoubleToString(practicalTotalPrice,2));
		}
		
	};
	
	// Variables declaration
	private JLabel amountLb;

	private JLabel amountLb1;

	private JPanel jPanel8;

	private JScrollPane jScrollPane1;

	private JLabel moneyLb;

	private JLabel moneyLb1;

	/**
	 * Holds the per-item sub-panels; validation, write-back and the price total all scan its
	 * children.
	 */
	private NScrollablePanel nScrollablePanel1;

	private OKCancelPanel oKCancelPanel1;

	// End of variables declaration




}
