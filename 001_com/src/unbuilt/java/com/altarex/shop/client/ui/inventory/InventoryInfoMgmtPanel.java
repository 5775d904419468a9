/*
 * Inventory section of the client: a toolbar of six mutually exclusive toggle buttons, each
 * sliding its own sub-panel into one shared switch pane, with a tips label at the far end of the
 * toolbar. Every button handler reads a saved per-module flag. If the flag is true it shows that
 * module's tips at once; otherwise it reveals the label for the user to click. Clicking the label
 * saves the flag and shows the tips of whichever button is selected. The field idx remembers the
 * last shown sub-panel so the next one slides in from the matching side. onInit wires the
 * sub-panel listeners and then opens the first tab, so stock warnings are only relayed outward
 * after it has run.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NNavToolBar;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class InventoryInfoMgmtPanel extends NNavContentPanel {
	/**
	 * Both icons use the same glyph: white marks the tab as shown (onShow), gray marks it as
	 * hidden or not yet shown (onInit, onHide).
	 */
	private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf1c0', Color.WHITE);
	private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf1c0', Color.GRAY);

	/**
	 * The six sub-panels are created together with this panel and the same instances are switched
	 * to on every click, so each one keeps its state between tab changes.
	 */
	private InventoryProductListMgmtPanel inventoryProductListMgmtPanel =
		new InventoryProductListMgmtPanel();
	
	private InventoryCheckMgmtPanel inventoryCheckMgmtPanel =
			new InventoryCheckMgmtPanel();
	
	private InventoryRtPurchaseInfoMgmtPanel salesReturnInfoPanel = 
			new InventoryRtPurchaseInfoMgmtPanel();
	
	private InventoryDamagedInfoMgmtPanel salesBadInfoPanel = 
			new InventoryDamagedInfoMgmtPanel();
	
	private DeliveryCargoInfoMgmtPanel deliveryCargoInfoMgmtPane = 
			new DeliveryCargoInfoMgmtPanel();
	
	private ConsignProductInfoMgmtPanel consignProductInfoMgmtPanel = 
			new ConsignProductInfoMgmtPanel();
	
	
	/**
	 * Set once the product list's notice has been started, so startNotice runs at most once
	 * however often the first tab is clicked.
	 */
	private boolean isNotice;
	
	/**
	 * Outside listeners for stock warnings; being a plain list, a listener added twice is notified
	 * twice and one remove call drops only one copy.
	 */
	private List<InventoryProductwarningListener> lisList = 
			new ArrayList<InventoryProductwarningListener>();
	
	public void addWarningLis(InventoryProductwarningListener lis) {
		lisList.add(lis);
	}
	
	public void removeWarningLis(InventoryProductwarningListener lis) {
		lisList.remove(lis);
	}
	
	/**
	 * Relays a warning text from the product list panel to every registered listener, in the order
	 * they were added.
	 */
	private void fireOnWarningLis(String warningStr) {
		for(InventoryProductwarningListener lis: lisList) {
			lis.onWarning(warningStr);
		}
	}

	/**
	 * Creates new form InventoryInfoMgmtPanel
	 */
	public InventoryInfoMgmtPanel() {
		initComponents();
		setTabText("库存");
		warningLkLb.setIcon(ResourceUtil.readIcon("tips-info-16.png"));
		// Hidden until a tab click decides whether the tips are shown directly or the label is
		// offered instead.
		warningLkLb.setVisible(false);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		nNavToolBar1 = new NNavToolBar();
		jToggleButton1 = new JToggleButton();
		jToggleButton4 = new JToggleButton();
		jToggleButton2 = new JToggleButton();
		jToggleButton3 = new JToggleButton();
		jToggleButton5 = new JToggleButton();
		consignProductBtn = new JToggleButton();	
		// Prefers zero width but may grow to 32767, so it takes up spare toolbar width between the
		// last button and the warning label.
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0),
				new Dimension(32767, 0));
		warningLkLb = new JLinkLabel();
		jPanel1 = new JPanel();
		nSwitchPane = new NSwitchPanel();

		nNavToolBar1.setRollover(true);

		// Toolbar order is 1, 4, 2, 3, 5, consign, which matches the idx values 0 to 5 the
		// handlers assign; a new or moved button must keep that mapping or the slide directions
		// come out wrong.
		buttonGroup1.add(jToggleButton1);
		jToggleButton1.setText("库存");
		jToggleButton1.setFocusable(false);
		jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
		jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
		jToggleButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jToggleButton1ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton1);

		buttonGroup1.add(jToggleButton4);
		jToggleButton4.setText("出库与领用");
		jToggleButton4.setFocusable(false);
		jToggleButton4.setHorizontalTextPosition(SwingConstants.CENTER);
		jToggleButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
		jToggleButton4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jToggleButton4ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton4);

		buttonGroup1.add(jToggleButton2);
		jToggleButton2.setText("退货记录");
		jToggleButton2.setFocusable(false);
		jToggleButton2.setHorizontalTextPosition(SwingConstants.CENTER);
		jToggleButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
		jToggleButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jToggleButton2ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton2);

		buttonGroup1.add(jToggleButton3);
		jToggleButton3.setText("报损记录");
		jToggleButton3.setFocusable(false);
		jToggleButton3.setHorizontalTextPosition(SwingConstants.CENTER);
		jToggleButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
		jToggleButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jToggleButton3ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton3);

		buttonGroup1.add(jToggleButton5);
		jToggleButton5.setText("库存盘点");
		jToggleButton5.setFocusable(false);
		jToggleButton5.setHorizontalTextPosition(SwingConstants.CENTER);
		jToggleButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
		jToggleButton5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jToggleButton5ActionPerformed(evt);
			}
		});
		nNavToolBar1.add(jToggleButton5);

		buttonGroup1.add(consignProductBtn);
		consignProductBtn.setText("寄存商品管理");
		consignProductBtn.setFocusable(false);
		consignProductBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		consignProductBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		consignProductBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				consignProductBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(consignProductBtn);
		
		nNavToolBar1.add(filler1);

		warningLkLb.setHorizontalAlignment(SwingConstants.CENTER);
		warningLkLb.setHorizontalTextPosition(SwingConstants.CENTER);
		warningLkLb.setMargin(new Insets(2, 5, 2, 5));
		warningLkLb.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Besides user clicks, every tab handler calls the same method with a null event when tips
		// should open straight away.
		warningLkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				warningLkLbActionPerformed(evt);
			}
		});
		nNavToolBar1.add(warningLkLb);

		add(nNavToolBar1, BorderLayout.PAGE_START);

		jPanel1.setLayout(new BorderLayout());
		jPanel1.add(nSwitchPane, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	private void jToggleButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButton5ActionPerformed
		// Same pattern in every tab handler: the flag is saved as true for this key when the label
		// is clicked on this tab, so a true value shows the tips immediately through the label
		// handler (null is safe because that handler never reads the event), while false makes the
		// label appear instead.
		boolean isVisible = PropertyUtils
				.readProperty("inventoryMgmt.inventory.inventoryCheck");
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		// Slide direction follows toolbar position: from idx 1 (outbound) we get 1 < 4, so the
		// panel enters from the right; from idx 5 (consign) it enters from the left; if idx is
		// already 4, nothing is switched.
		if (idx < 4) {
			nSwitchPane.switchTo(inventoryCheckMgmtPanel,
					NSwitchPanel.FROM_RIGHT);
		} else if (idx > 4) {
			nSwitchPane.switchTo(inventoryCheckMgmtPanel, NSwitchPanel.FROM_LEFT);
		}
		// Assigned only after the switch, so the comparison above always uses the previously shown
		// index.
		idx = 4;
	}//GEN-LAST:event_jToggleButton5ActionPerformed

	private void jToggleButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButton1ActionPerformed
		boolean isVisible = PropertyUtils
				.readProperty("inventoryMgmt.inventory.product");
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		// Index 0 is the leftmost tab, so it always slides in from the left and needs no idx
		// comparison.
		nSwitchPane.switchTo(inventoryProductListMgmtPanel,
				NSwitchPanel.FROM_LEFT);
		
		// The first call happens through the doClick in onInit, after the warning forwarder has
		// been registered.
		if (!isNotice) {
			inventoryProductListMgmtPanel.startNotice();
			isNotice = true;
		}
		idx = 0;
	}//GEN-LAST:event_jToggleButton1ActionPerformed

	private void jToggleButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButton3ActionPerformed
		boolean isVisible = PropertyUtils
				.readProperty("inventoryMgmt.inventory.damaged");
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		// Example: from idx 2 (returns) the damaged panel enters from the right; from idx 4 or 5
		// it enters from the left.
		if (idx < 3) {
			nSwitchPane.switchTo(salesBadInfoPanel,
					NSwitchPanel.FROM_RIGHT);
		} else if (idx > 3) {
			nSwitchPane.switchTo(salesBadInfoPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 3;
	}//GEN-LAST:event_jToggleButton3ActionPerformed

	private void jToggleButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButton2ActionPerformed
		boolean isVisible = PropertyUtils
				.readProperty("inventoryMgmt.inventory.rtPurchase");
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		// Example: from idx 0 or 1 the returns panel enters from the right; from idx 3, 4 or 5 it
		// enters from the left.
		if (idx < 2) {
			nSwitchPane.switchTo(salesReturnInfoPanel,
					NSwitchPanel.FROM_RIGHT);
		} else if (idx > 2) {
			nSwitchPane.switchTo(salesReturnInfoPanel, NSwitchPanel.FROM_LEFT);
		}
		idx = 2;
	}//GEN-LAST:event_jToggleButton2ActionPerformed

	private void jToggleButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButton4ActionPerformed
		boolean isVisible = PropertyUtils
				.readProperty("inventoryMgmt.outbound");
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		// Only idx 0 lies to the left of this tab, so it slides from the right only when leaving
		// the product list.
		if (idx < 1) {
			nSwitchPane.switchTo(deliveryCargoInfoMgmtPane,
					NSwitchPanel.FROM_RIGHT);
		} else if (idx > 1) {
			nSwitchPane.switchTo(deliveryCargoInfoMgmtPane,
					NSwitchPanel.FROM_LEFT);
		}
		idx = 1;
	}//GEN-LAST:event_jToggleButton4ActionPerformed

	/**
	 * Hides the label, finds the selected button in toolbar order, saves true under that module's
	 * key and asks its sub-panel to show tips. The button group allows at most one selection, so
	 * only one branch runs; if nothing is selected, only the label is hidden.
	 */
	private void warningLkLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_warningLkLbActionPerformed
		warningLkLb.setVisible(false);
		if (jToggleButton1.isSelected()) {
			PropertyUtils
					.saveVisible("inventoryMgmt.inventory.product", true);
			inventoryProductListMgmtPanel.showTips();
		} else if (jToggleButton4.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.outbound", true);
			deliveryCargoInfoMgmtPane.showTips();
		} else if (jToggleButton2.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.inventory.rtPurchase", true);
			salesReturnInfoPanel.showTips();
		} else if (jToggleButton3.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.inventory.damaged", true);
			salesBadInfoPanel.showTips();
		} else if (jToggleButton5.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.inventory.inventoryCheck", true);
			inventoryCheckMgmtPanel.showTips();
		} else if (consignProductBtn.isSelected()) {
			PropertyUtils.saveVisible("inventoryMgmt.consignProduct", true);
			consignProductInfoMgmtPanel.showTips();
		}
	}//GEN-LAST:event_warningLkLbActionPerformed

	private void consignProductBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_consignProductBtnActionPerformed
		boolean isVisible = PropertyUtils
				.readProperty("inventoryMgmt.consignProduct");
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		// Consign holds the last index, 5, so it always slides in from the right, even when it is
		// already shown.
		nSwitchPane.switchTo(consignProductInfoMgmtPanel, NSwitchPanel.FROM_RIGHT );
		idx = 5;
	}//GEN-LAST:event_consignProductBtnActionPerformed

	/**
	 * Shared by all six sub-panels: when one of them reports its label clicked, the tips label
	 * reappears so the tips can be opened again.
	 */
	private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {

		@Override
		public void onKnownLbMouseClick() {
			warningLkLb.setVisible(true);
		}

	};
	
	@Override
	public void onInit() {
		// Starts gray until onShow marks the tab as shown.
		setTabIcon(inactiveIcon);
		// Registered before the first tab is opened below, so warnings produced once the product
		// list's notice starts are already forwarded.
		inventoryProductListMgmtPanel
				.addWarningLis(new InventoryProductwarningListener() {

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
		// Selects the first button in the group and runs its handler, which shows the product list
		// and starts its notice.
		jToggleButton1.doClick();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public String getComponentUUID() {
		// The id returned is the fully qualified name of InventoryMgmtPanel.
		return InventoryMgmtPanel.class.getName();
	}

	@Override
	public void onHide() {
		setTabIcon(inactiveIcon);
	}

	@Override
	public void onShow() {
		setTabIcon(activeIcon);
	}
	
	/**
	 * Index of the sub-panel last switched to, 0 to 5 in toolbar order; it starts at 0 to match
	 * the first tab that onInit opens.
	 */
	private int idx = 0;

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup buttonGroup1;
	private JToggleButton consignProductBtn;
	private Box.Filler filler1;
	private JPanel jPanel1;
	private JToggleButton jToggleButton1;
	private JToggleButton jToggleButton2;
	private JToggleButton jToggleButton3;
	private JToggleButton jToggleButton4;
	private JToggleButton jToggleButton5;
	private NNavToolBar nNavToolBar1;
	private NSwitchPanel nSwitchPane;
	private JLinkLabel warningLkLb;

	// End of variables declaration//GEN-END:variables
}
