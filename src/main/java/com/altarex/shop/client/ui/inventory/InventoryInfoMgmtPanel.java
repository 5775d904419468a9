/*
 * Builds the inventory tab: a toolbar of eight mutually exclusive toggle buttons, each bringing
 * one sub-panel into a sliding switch panel, plus a link label at the far end of the toolbar that
 * opens the current page's tips. The constructor creates all sub-panels and the form. onInit,
 * which must run after construction, wires the listeners and clicks the inventory button to show
 * the first page. Every button handler reads a per-module flag through PropertyUtils and either
 * shows that page's tips at once or reveals the link label. Most handlers then pick a slide
 * direction by comparing the button's toolbar position with idx and record the new position.
 * Warnings raised by the product list panel are passed on to listeners registered on this panel.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class InventoryInfoMgmtPanel extends NNavContentPanel {

	/**
	 * Both icons use the same glyph: white for the active tab and gray for the inactive one.
	 * onShow and onHide swap them.
	 */
	private Icon activeIcon = new NFontIcon("FONTAWESOME", (char) 0xf1c0, Color.WHITE);
	private Icon inactiveIcon = new NFontIcon("FONTAWESOME", (char) 0xf1c0, Color.GRAY);

	private InventoryProductListMgmtPanel inventoryProductListMgmtPanel;
	private InventoryCheckMgmtPanel inventoryCheckMgmtPanel;
	private InventoryRtPurchaseInfoMgmtPanel salesReturnInfoPanel;
	private InventoryDamagedInfoMgmtPanel salesBadInfoPanel;
	private DeliveryCargoInfoMgmtPanel deliveryCargoInfoMgmtPane;
	private ConsignProductInfoMgmtPanel consignProductInfoMgmtPanel;
	private InventoryPurchaseRecordMgmtPanel inventoryPurchaseRecordMgmtPanel;
	private DistributorInfoMgmtPanel distributorInfoMgmtPane;

	/**
	 * Guards startNotice so that it runs only on the first inventory button action, not on every
	 * return to that page.
	 */
	private boolean isNotice = false;

	/**
	 * Receives the warning strings that the product list panel reports. Listeners are notified in
	 * the order they were added, and a listener added twice is notified twice.
	 */
	private List<InventoryProductwarningListener> lisList = new ArrayList<>();

	public void addWarningLis(InventoryProductwarningListener lis) {
		lisList.add(lis);
	}

	/**
	 * ArrayList.remove(Object) drops only the first equal entry, so a listener added twice stays
	 * registered once.
	 */
	public void removeWarningLis(InventoryProductwarningListener lis) {
		lisList.remove(lis);
	}

	/**
	 * A for-each over an ArrayList throws ConcurrentModificationException if the list changes
	 * during the loop, so a listener must not add or remove listeners from inside onWarning.
	 */
	private void fireOnWarningLis(String warningStr) {
		for (InventoryProductwarningListener lis : lisList) {
			lis.onWarning(warningStr);
		}
	}

	/**
	 * The sub-panels are created before initComponents, and they must exist before onInit
	 * registers listeners on them and clicks the first button.
	 */
	public InventoryInfoMgmtPanel() {
		inventoryProductListMgmtPanel = new InventoryProductListMgmtPanel();
		inventoryCheckMgmtPanel = new InventoryCheckMgmtPanel();
		salesReturnInfoPanel = new InventoryRtPurchaseInfoMgmtPanel();
		salesBadInfoPanel = new InventoryDamagedInfoMgmtPanel();
		deliveryCargoInfoMgmtPane = new DeliveryCargoInfoMgmtPanel();
		consignProductInfoMgmtPanel = new ConsignProductInfoMgmtPanel();
		inventoryPurchaseRecordMgmtPanel = new InventoryPurchaseRecordMgmtPanel();
		distributorInfoMgmtPane = new DistributorInfoMgmtPanel();
		
		initComponents();
		setTabText("库存");
		// warningLkLb is assigned only inside initComponents, so its icon and initial hidden state
		// can be set only after that call.
		warningLkLb.setIcon(Jk2cloudResourceUtil.readIcon("tips-info-16.png"));
		warningLkLb.setVisible(false);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Every toggle button joins buttonGroup1, so at most one is selected at a time.
		// warningLkLbActionPerformed relies on this when it picks the page by checking isSelected
		// in turn.
		buttonGroup1 = new javax.swing.ButtonGroup();
		nNavToolBar1 = new com.mitavio.ui.NNavToolBar();
		inventoryBtn = new javax.swing.JToggleButton();
		purchaseBtn = new javax.swing.JToggleButton();
		outBtn = new javax.swing.JToggleButton();
		rtPurchase = new javax.swing.JToggleButton();
		damageBtn = new javax.swing.JToggleButton();
		checkBtn = new javax.swing.JToggleButton();
		distributorBtn = new javax.swing.JToggleButton();
		consignProductBtn = new javax.swing.JToggleButton();
		// The filler has a zero preferred width and a very large maximum width, so it takes the
		// spare toolbar width and pushes warningLkLb, added after it, to the far end.
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0),
				new java.awt.Dimension(32767, 0));
		warningLkLb = new com.mitavio.ui.JLinkLabel();
		jPanel1 = new javax.swing.JPanel();
		nSwitchPane = new com.mitavio.ui.NSwitchPanel();

		nNavToolBar1.setRollover(true);

		buttonGroup1.add(inventoryBtn);
		inventoryBtn.setText("\u5e93\u5b58");
		inventoryBtn.setFocusable(false);
		inventoryBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		inventoryBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		inventoryBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				inventoryBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(inventoryBtn);

		buttonGroup1.add(purchaseBtn);
		purchaseBtn.setText("\u91c7\u8d2d\u8bb0\u5f55");
		purchaseBtn.setFocusable(false);
		purchaseBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		purchaseBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		purchaseBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				purchaseBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(purchaseBtn);

		buttonGroup1.add(outBtn);
		outBtn.setText("\u51fa\u5e93\u4e0e\u9886\u7528");
		outBtn.setFocusable(false);
		outBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		outBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		outBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				outBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(outBtn);

		buttonGroup1.add(rtPurchase);
		rtPurchase.setText("\u9000\u8d27\u8bb0\u5f55");
		rtPurchase.setFocusable(false);
		rtPurchase.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		rtPurchase.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		rtPurchase.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rtPurchaseActionPerformed(evt);
			}
		});
		nNavToolBar1.add(rtPurchase);

		buttonGroup1.add(damageBtn);
		damageBtn.setText("\u62a5\u635f\u8bb0\u5f55");
		damageBtn.setFocusable(false);
		damageBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		damageBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		damageBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				damageBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(damageBtn);

		buttonGroup1.add(checkBtn);
		checkBtn.setText("\u5e93\u5b58\u76d8\u70b9");
		checkBtn.setFocusable(false);
		checkBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		checkBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		checkBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(checkBtn);

		buttonGroup1.add(distributorBtn);
		distributorBtn.setText("\u4f9b\u5e94\u5546\u7ba1\u7406");
		distributorBtn.setFocusable(false);
		distributorBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		distributorBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		distributorBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				distributorBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(distributorBtn);

		buttonGroup1.add(consignProductBtn);
		consignProductBtn.setText("\u5bc4\u5b58\u5546\u54c1\u7ba1\u7406");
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

		warningLkLb.setHorizontalAlignment(SwingConstants.CENTER);
		warningLkLb.setHorizontalTextPosition(SwingConstants.CENTER);
		warningLkLb.setMargin(new Insets(2, 5, 2, 5));
		warningLkLb.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Clicking the link label runs the same routine that the button handlers call directly
		// when a page's flag is already set.
		warningLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				warningLkLbActionPerformed(evt);
			}
		});
		nNavToolBar1.add(warningLkLb);

		// The toolbar goes at the top, and the switch panel, wrapped in jPanel1, fills the centre
		// where the sub-panels slide in.
		add(nNavToolBar1, java.awt.BorderLayout.PAGE_START);

		jPanel1.setLayout(new java.awt.BorderLayout());
		jPanel1.add(nSwitchPane, java.awt.BorderLayout.CENTER);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Toolbar position 5. Example: coming from the outbound page (idx 2), 2 < 5 slides in from the
	 * right. Coming from the distributor page (idx 6), it slides in from the left. If idx is
	 * already 5, switchTo is not called at all.
	 */
	private void checkBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_checkBtnActionPerformed
		// When the stored flag is true, tips are shown at once through warningLkLbActionPerformed.
		// Otherwise the link label is made visible so the user can open them.
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK);
		if (isVisible) {
			// A null event is passed because warningLkLbActionPerformed never reads its argument.
			// It works out the page from the selected button, not from the event.
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		if (idx < 5) {
			nSwitchPane.switchTo(inventoryCheckMgmtPanel, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 5) {
			nSwitchPane.switchTo(inventoryCheckMgmtPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 5;
	}// GEN-LAST:event_checkBtnActionPerformed

	/**
	 * The toolbar position of the page shown last, in button order: inventory 0, purchase 1,
	 * outbound 2, returns 3, damaged 4, check 5, distributor 6, consign 7. The handlers compare
	 * against it to choose the slide direction.
	 */
	private int idx = 0;

	/**
	 * Position 0 is the leftmost, so this handler always slides in from the left and calls
	 * switchTo even when idx is already 0.
	 */
	private void inventoryBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_inventoryBtnActionPerformed
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PRODUCT);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		nSwitchPane.switchTo(inventoryProductListMgmtPanel, NSwitchPanel.FROM_LEFT);
		// On the first run, which onInit triggers through doClick, the product list panel's
		// startNotice is called and isNotice is set so later clicks skip it.
		if (!isNotice) {
			inventoryProductListMgmtPanel.startNotice();
			isNotice = true;
		}
		idx = 0;
	}// GEN-LAST:event_inventoryBtnActionPerformed

	/**
	 * Position 4: from a lower idx the panel slides in from the right, from a higher idx from the
	 * left, and from 4 there is no switch.
	 */
	private void damageBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_damageBtnActionPerformed
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_DAMAGED);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		if (idx < 4) {
			nSwitchPane.switchTo(salesBadInfoPanel, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 4) {
			nSwitchPane.switchTo(salesBadInfoPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 4;
	}// GEN-LAST:event_damageBtnActionPerformed

	/**
	 * Position 3, using the same comparison as the other handlers. Example: from the purchase page
	 * (idx 1) it slides from the right.
	 */
	private void rtPurchaseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_rtPurchaseActionPerformed
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		if (idx < 3) {
			nSwitchPane.switchTo(salesReturnInfoPanel, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 3) {
			nSwitchPane.switchTo(salesReturnInfoPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 3;
	}// GEN-LAST:event_rtPurchaseActionPerformed

	/**
	 * Position 2. Example: from the damaged page (idx 4), 4 > 2 slides in from the left.
	 */
	private void outBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_outBtnActionPerformed
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_OUTBOUND);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		if (idx < 2) {
			nSwitchPane.switchTo(deliveryCargoInfoMgmtPane, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 2) {
			nSwitchPane.switchTo(deliveryCargoInfoMgmtPane, NSwitchPanel.FROM_LEFT);
		}
		idx = 2;
	}// GEN-LAST:event_outBtnActionPerformed

	/**
	 * Hides the link label, stores true for the selected page's module flag, and asks that page's
	 * panel to show its tips. Once the flag is stored, later visits to that page show the tips at
	 * once instead of revealing the label.
	 */
	private void warningLkLbActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_warningLkLbActionPerformed
		warningLkLb.setVisible(false);
		// The else-if chain matches the single button that buttonGroup1 allows to be selected. If
		// no button is selected, only the label is hidden and nothing is saved.
		if (inventoryBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PRODUCT, true);
			inventoryProductListMgmtPanel.showTips();
		} else if (outBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_OUTBOUND, true);
			deliveryCargoInfoMgmtPane.showTips();
		} else if (rtPurchase.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE, true);
			salesReturnInfoPanel.showTips();
		} else if (damageBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_DAMAGED, true);
			salesBadInfoPanel.showTips();
		} else if (checkBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK, true);
			inventoryCheckMgmtPanel.showTips();
		} else if (consignProductBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT, true);
			consignProductInfoMgmtPanel.showTips();
		} else if (purchaseBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE, true);
			inventoryPurchaseRecordMgmtPanel.showTips();
		} else if (distributorBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR, true);
			distributorInfoMgmtPane.showTips();
		}
	}// GEN-LAST:event_warningLkLbActionPerformed

	/**
	 * Position 7 is the rightmost, so this handler always slides in from the right and calls
	 * switchTo even when idx is already 7.
	 */
	private void consignProductBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_consignProductBtnActionPerformed
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		nSwitchPane.switchTo(consignProductInfoMgmtPanel, NSwitchPanel.FROM_RIGHT);
		idx = 7;
	}// GEN-LAST:event_consignProductBtnActionPerformed

	/**
	 * Position 1. From the inventory page (idx 0) it slides from the right, and from any higher
	 * position it slides from the left.
	 */
	private void purchaseBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_purchaseBtnActionPerformed
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		if (idx < 1) {
			nSwitchPane.switchTo(inventoryPurchaseRecordMgmtPanel, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 1) {
			nSwitchPane.switchTo(inventoryPurchaseRecordMgmtPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 1;
	}// GEN-LAST:event_purchaseBtnActionPerformed

	/**
	 * Position 6, chosen with the same comparison as the other handlers, followed by the one-time
	 * data load for the distributor page.
	 */
	private void distributorBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_distributorBtnActionPerformed
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		if (idx < 6) {
			nSwitchPane.switchTo(distributorInfoMgmtPane, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 6) {
			nSwitchPane.switchTo(distributorInfoMgmtPane, NSwitchPanel.FROM_LEFT);
		}
		idx = 6;
		// Runs after idx is updated and on every click, but the fetch inside it happens only once.
		onInitDistributorInfoMgmtPaneData();
	}// GEN-LAST:event_distributorBtnActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JToggleButton checkBtn;
	private javax.swing.JToggleButton consignProductBtn;
	private javax.swing.JToggleButton damageBtn;
	private javax.swing.JToggleButton distributorBtn;
	private javax.swing.Box.Filler filler1;
	private javax.swing.JToggleButton inventoryBtn;
	private javax.swing.JPanel jPanel1;
	private com.mitavio.ui.NNavToolBar nNavToolBar1;
	private com.mitavio.ui.NSwitchPanel nSwitchPane;
	private javax.swing.JToggleButton outBtn;
	private javax.swing.JToggleButton purchaseBtn;
	private javax.swing.JToggleButton rtPurchase;
	private com.mitavio.ui.JLinkLabel warningLkLb;
	// End of variables declaration//GEN-END:variables

	private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {

		// Each sub-panel reports a click on its own label through this shared listener, and the
		// link label becomes visible again so the tips can be reopened.
		@Override
		public void onKnownLbMouseClick() {
			warningLkLb.setVisible(true);
		}
	};

	/**
	 * Registers all listeners before doClick, because doClick selects the inventory button and
	 * runs its handler at once, which may call showTips and starts the notice.
	 */
	@Override
	public void onInit() {
		setTabIcon(inactiveIcon);
		// The product list panel's warnings go through fireOnWarningLis to the listeners
		// registered on this panel.
		inventoryProductListMgmtPanel.addWarningLis(new InventoryProductwarningListener() {

			@Override
			public void onWarning(String warningStr) {
				fireOnWarningLis(warningStr);
			}
		});
		// The same tipsLis instance is shared by all eight sub-panels, since each click simply
		// shows the link label again.
		inventoryProductListMgmtPanel.addTipsListener(tipsLis);
		inventoryCheckMgmtPanel.addTipsListener(tipsLis);
		salesReturnInfoPanel.addTipsListener(tipsLis);
		salesBadInfoPanel.addTipsListener(tipsLis);
		deliveryCargoInfoMgmtPane.addTipsListener(tipsLis);
		consignProductInfoMgmtPanel.addTipsListener(tipsLis);
		inventoryPurchaseRecordMgmtPanel.addTipsListener(tipsLis);
		distributorInfoMgmtPane.addTipsListener(tipsLis);
		inventoryBtn.doClick();
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * The identifier is the fully qualified name of InventoryMgmtPanel, not of this class, so code
	 * that looks this panel up by id must use that name.
	 */
	@Override
	public String getComponentUUID() {
		return InventoryMgmtPanel.class.getName();
	}

	@Override
	public void onHide() {
		setTabIcon(inactiveIcon);
	}

	/**
	 * Together with onHide, this keeps the tab icon white while the tab is visible and gray
	 * otherwise. onInit starts it gray.
	 */
	@Override
	public void onShow() {
		setTabIcon(activeIcon);
	}
	
	/**
	 * Starts true, so the first call to onInitDistributorInfoMgmtPaneData calls fetchStart. The
	 * flag is then cleared whatever the outcome, and later calls do nothing.
	 */
	private boolean isFirstInit = true;
	/**
	 * This method is public and may also be called from outside the distributor button handler.
	 * Whichever call comes first triggers the single fetch.
	 */
	public void onInitDistributorInfoMgmtPaneData() {
		if(isFirstInit) {
			distributorInfoMgmtPane.fetchStart();
		}
		isFirstInit = false;
	}
}
