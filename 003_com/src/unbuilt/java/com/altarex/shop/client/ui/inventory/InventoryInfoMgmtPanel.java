/*
 * Builds the inventory module's tab: a toolbar of six mutually exclusive toggle buttons, each
 * sliding one sub-panel into a switch pane, plus a tips link label at the end of the toolbar.
 * Every button handler follows the same path: it reads a stored flag for its section, then either
 * shows that panel's tips at once through the link's handler or reveals the link so the user can
 * open them, and then switches the view. The field idx holds the position of the current view and
 * sets the slide direction. onInit must run after construction, because it wires the sub-panel
 * listeners and clicks the first button to show the initial view.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class InventoryInfoMgmtPanel extends NNavContentPanel{
	/**
	 * The two icons share one glyph and differ only in colour; onShow and onHide swap between them
	 * so the tab reflects whether it is the visible one.
	 */
	private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf1c0', Color.WHITE);
	private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf1c0', Color.GRAY);
	
	/**
	 * Each sub-panel is created once, with this panel, and reused on every switch, so its state
	 * survives moving between buttons.
	 */
	private InventoryProductListMgmtPanel inventoryProductListMgmtPanel = new InventoryProductListMgmtPanel();
	private InventoryCheckMgmtPanel inventoryCheckMgmtPanel = new InventoryCheckMgmtPanel();
	private InventoryRtPurchaseInfoMgmtPanel salesReturnInfoPanel = new InventoryRtPurchaseInfoMgmtPanel();
	private InventoryDamagedInfoMgmtPanel salesBadInfoPanel = new InventoryDamagedInfoMgmtPanel();
	private DeliveryCargoInfoMgmtPanel deliveryCargoInfoMgmtPane = new DeliveryCargoInfoMgmtPanel();
	private ConsignProductInfoMgmtPanel consignProductInfoMgmtPanel = new ConsignProductInfoMgmtPanel();
	
	
	/**
	 * Guards startNotice on the product list so it runs only on the first visit to that view, not
	 * on every later click of the first button.
	 */
	private boolean isNotice = false;
	
	/** 警告监听器 */
	private List<InventoryProductwarningListener> lisList = new ArrayList<InventoryProductwarningListener>();
	
	/**
	 * 添加警告监听器
	 */
	public void addWarningLis(InventoryProductwarningListener lis){
		// Adding the same listener twice is allowed, and it would then be notified twice per
		// warning.
		lisList.add(lis);
	}
	
	/**
	 * 移除警告监听器
	 */
	public void removeWarningLis(InventoryProductwarningListener lis){
		// List.remove drops only the first entry that equals the argument, so a listener added
		// twice needs two removals.
		lisList.remove(lis);
	}
	
	/**
	 * 通知警告监听器
	 */
	private void fireOnWarningLis(String warningStr){
		// Warnings come from the product list panel through the listener registered in onInit and
		// are passed unchanged to every listener here, in the order they were added. Adding or
		// removing a listener from inside onWarning would make this for-each throw
		// ConcurrentModificationException.
		for( InventoryProductwarningListener lis : lisList ){
			lis.onWarning(warningStr);
		}
	}

	
	/**
	 * Creates new form InventoryInfoMgmtPanel
	 */
	public InventoryInfoMgmtPanel() {
		initComponents();
		this.setTabText("库存");
		warningLkLb.setIcon(Jk2cloudResourceUtil.readIcon("tips-info-16.png"));
		// The tips link starts hidden; no sub-panel is shown until onInit clicks the first button.
		warningLkLb.setVisible(false);

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		nNavToolBar1 = new com.mitavio.ui.NNavToolBar();
		jToggleButton1 = new javax.swing.JToggleButton();
		jToggleButton4 = new javax.swing.JToggleButton();
		jToggleButton2 = new javax.swing.JToggleButton();
		jToggleButton3 = new javax.swing.JToggleButton();
		jToggleButton5 = new javax.swing.JToggleButton();
		consignProductBtn = new javax.swing.JToggleButton();
		// The filler can stretch without limit in width, so it takes up the spare space and pushes
		// the tips link toward the far end of the toolbar.
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		warningLkLb = new com.mitavio.ui.JLinkLabel();
		jPanel1 = new javax.swing.JPanel();
		nSwitchPane = new com.mitavio.ui.NSwitchPanel();

		nNavToolBar1.setRollover(true);

		// Putting all six toggles in one ButtonGroup keeps exactly one selected once any has been
		// clicked. warningLkLbActionPerformed relies on this to tell which section is current.
		buttonGroup1.add(jToggleButton1);
		jToggleButton1.setText("库存");
		jToggleButton1.setFocusable(false);
		jToggleButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jToggleButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		jToggleButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton1ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton1);

		buttonGroup1.add(jToggleButton4);
		jToggleButton4.setText("出库与领用");
		jToggleButton4.setFocusable(false);
		jToggleButton4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jToggleButton4.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		jToggleButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton4ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton4);

		buttonGroup1.add(jToggleButton2);
		jToggleButton2.setText("退货记录");
		jToggleButton2.setFocusable(false);
		jToggleButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jToggleButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		jToggleButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton2ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton2);

		buttonGroup1.add(jToggleButton3);
		jToggleButton3.setText("报损记录");
		jToggleButton3.setFocusable(false);
		jToggleButton3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jToggleButton3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		jToggleButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton3ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton3);

		buttonGroup1.add(jToggleButton5);
		jToggleButton5.setText("库存盘点");
		jToggleButton5.setFocusable(false);
		jToggleButton5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jToggleButton5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		jToggleButton5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton5ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton5);

		buttonGroup1.add(consignProductBtn);
		consignProductBtn.setText("寄存商品管理");
		consignProductBtn.setFocusable(false);
		consignProductBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		consignProductBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		consignProductBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				consignProductBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(consignProductBtn);
		nNavToolBar1.add(filler1);

		warningLkLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		warningLkLb.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		warningLkLb.setMargin(new java.awt.Insets(2, 5, 2, 5));
		warningLkLb.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		warningLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				warningLkLbActionPerformed(evt);
			}
		});
		nNavToolBar1.add(warningLkLb);

		add(nNavToolBar1, java.awt.BorderLayout.PAGE_START);

		jPanel1.setLayout(new java.awt.BorderLayout());
		jPanel1.add(nSwitchPane, java.awt.BorderLayout.CENTER);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}

	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JToggleButton consignProductBtn;
	private javax.swing.Box.Filler filler1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JToggleButton jToggleButton1;
	private javax.swing.JToggleButton jToggleButton2;
	private javax.swing.JToggleButton jToggleButton3;
	private javax.swing.JToggleButton jToggleButton4;
	private javax.swing.JToggleButton jToggleButton5;
	private com.mitavio.ui.NNavToolBar nNavToolBar1;
	private com.mitavio.ui.NSwitchPanel nSwitchPane;
	private com.mitavio.ui.JLinkLabel warningLkLb;

	/**
	 * Position of the current view in toolbar order: 0 stock, 1 outbound, 2 returns, 3 damaged, 4
	 * stocktake, 5 consigned. Comparing the clicked button's position with it decides whether the
	 * new panel slides in from the right or the left.
	 */
	private int idx = 0;

	private void jToggleButton5ActionPerformed(java.awt.event.ActionEvent evt) {
		// If the flag for this section is true, the tips are shown straight away and the link is
		// hidden. Otherwise the link is shown so the user can open the tips.
		boolean isVisible = PropertyUtils.readProperty("inventoryMgmt.inventory.inventoryCheck");
		if(isVisible){
			this.warningLkLbActionPerformed(null);
		}else{
			this.warningLkLb.setVisible(true);
		}
		// Coming from a lower position, for example idx 1, the panel slides in from the right.
		// Coming from position 5 it slides from the left. If idx is already 4, meaning the same
		// button was clicked again, no switch happens.
		if (idx < 4) {
			this.nSwitchPane.switchTo(inventoryCheckMgmtPanel, NSwitchPanel.FROM_RIGHT);
		}else if(idx > 4){
			this.nSwitchPane.switchTo(inventoryCheckMgmtPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 4;
	}

	private void jToggleButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		boolean isVisible = PropertyUtils.readProperty("inventoryMgmt.inventory.product");
		if(isVisible){
			this.warningLkLbActionPerformed(null);
		}else{
			this.warningLkLb.setVisible(true);
		}
		// This view is always entered from the left, whatever idx is, and the switch is made even
		// when the view is already showing.
		this.nSwitchPane.switchTo(inventoryProductListMgmtPanel, NSwitchPanel.FROM_LEFT);
		if (!isNotice) {
			inventoryProductListMgmtPanel.startNotice();
			isNotice = true;
		}
		idx = 0;

	}

	private void jToggleButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		boolean isVisible = PropertyUtils.readProperty("inventoryMgmt.inventory.damaged");
		if(isVisible){
			this.warningLkLbActionPerformed(null);
		}else{
			this.warningLkLb.setVisible(true);
		}
		// Same direction rule with position 3: from idx 1 it slides in from the right, from idx 4
		// or 5 from the left, and at idx 3 nothing switches.
		if (idx < 3) {
			this.nSwitchPane.switchTo(salesBadInfoPanel, NSwitchPanel.FROM_RIGHT);
		}else if(idx > 3){
			this.nSwitchPane.switchTo(salesBadInfoPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 3;
	}

	private void jToggleButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		boolean isVisible = PropertyUtils.readProperty("inventoryMgmt.inventory.rtPurchase");
		if(isVisible){
			this.warningLkLbActionPerformed(null);
		}else{
			this.warningLkLb.setVisible(true);
		}
		// From idx 0 the panel slides in from the right. From any position above 2 it slides from
		// the left.
		if (idx < 2) {
			this.nSwitchPane.switchTo(salesReturnInfoPanel, NSwitchPanel.FROM_RIGHT);
		}else if(idx > 2){
			this.nSwitchPane.switchTo(salesReturnInfoPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 2;
	}

	private void jToggleButton4ActionPerformed(java.awt.event.ActionEvent evt) {
		boolean isVisible = PropertyUtils.readProperty("inventoryMgmt.outbound");
		if(isVisible){
			this.warningLkLbActionPerformed(null);
		}else{
			this.warningLkLb.setVisible(true);
		}
		// Only idx 0 lies to the left of this button, so only the stock view makes this panel
		// enter from the right.
		if (idx < 1) {
			this.nSwitchPane.switchTo(deliveryCargoInfoMgmtPane, NSwitchPanel.FROM_RIGHT);
		}else if(idx > 1){
			this.nSwitchPane.switchTo(deliveryCargoInfoMgmtPane, NSwitchPanel.FROM_LEFT);
		}
		idx = 1;
	}

	/**
	 * Called both when the link is clicked and directly by the button handlers with a null event.
	 * Either way it acts on whichever toggle is selected at that moment. A toggle is already
	 * selected when its own action fires, so the tips shown belong to the section just clicked. It
	 * hides the link, stores the section's flag as true, and asks that panel to show its tips.
	 */
	private void warningLkLbActionPerformed(java.awt.event.ActionEvent evt) {
		warningLkLb.setVisible(false);
		if(this.jToggleButton1.isSelected()){
			PropertyUtils.saveVisible("inventoryMgmt.inventory.product", true);
			this.inventoryProductListMgmtPanel.showTips();
		}else if (this.jToggleButton4.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.outbound", true);
			deliveryCargoInfoMgmtPane.showTips();
		}else if (this.jToggleButton2.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.inventory.rtPurchase", true);
			salesReturnInfoPanel.showTips();
		}else if (this.jToggleButton3.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.inventory.damaged", true);
			salesBadInfoPanel.showTips();
		}else if (this.jToggleButton5.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.inventory.inventoryCheck", true);
			inventoryCheckMgmtPanel.showTips();
		}else if (this.consignProductBtn.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.consignProduct", true);
			consignProductInfoMgmtPanel.showTips();
		}
	}
	
	/**
	 * 寄存商品管理
	 * @param evt
	 */
	private void consignProductBtnActionPerformed(java.awt.event.ActionEvent evt) {
		boolean isVisible = PropertyUtils.readProperty("inventoryMgmt.consignProduct");
		if(isVisible){
			this.warningLkLbActionPerformed(null);
		}else{
			this.warningLkLb.setVisible(true);
		}
		// This view always enters from the right and records position 5, the highest, so leaving
		// it for any other button slides that panel in from the left, except the first button,
		// which always enters from the left.
		this.nSwitchPane.switchTo(consignProductInfoMgmtPanel, NSwitchPanel.FROM_RIGHT);
		idx = 5;
	}


	/**
	 * One shared listener registered on all six sub-panels. When a panel reports that its tips
	 * were dismissed, it brings the link back so the tips can be reopened.
	 */
	private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {

		@Override
		public void onKnownLbMouseClick() {
			warningLkLb.setVisible(true);
		}
	};

	/**
	 * Listeners are attached before doClick, so the first view's tips and warnings already reach
	 * this panel when it opens.
	 */
	public void onInit() {
		this.setTabIcon(inactiveIcon);
		inventoryProductListMgmtPanel.addWarningLis(new InventoryProductwarningListener() {
			
			@Override
			public void onWarning(String warningStr) {
				fireOnWarningLis(warningStr);
			}
		});
		inventoryProductListMgmtPanel.addTipsListener(tipsLis);
		inventoryCheckMgmtPanel.addTipsListener(tipsLis);
		salesReturnInfoPanel.addTipsListener(tipsLis);
		salesBadInfoPanel.addTipsListener(tipsLis);
		deliveryCargoInfoMgmtPane.addTipsListener(tipsLis);
		consignProductInfoMgmtPanel.addTipsListener(tipsLis);
		// doClick selects the first toggle and runs its handler, which shows the product list and
		// starts its notices on this first visit.
		jToggleButton1.doClick();
	}

	public void onDestroy() {
		
	}

	public String getComponentUUID() {
		return InventoryMgmtPanel.class.getName();
	}

	public void onHide() {
		setTabIcon(inactiveIcon);
	}

	public void onShow() {
		setTabIcon(activeIcon);
	}


}
