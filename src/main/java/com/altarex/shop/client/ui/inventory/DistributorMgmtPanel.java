/*
 * Supplier section: a toolbar with two toggle buttons that slide the supplier list or the purchase
 * records into one shared switch pane, with a tips label at the end of the toolbar. Each button
 * handler checks a flag saved under a ModuleConst key and either shows that sub-panel's tips at
 * once or reveals the label. Clicking the label saves the flag and shows the tips of the selected
 * sub-panel. No index is kept, because with two tabs the first always slides in from the left and
 * the second from the right.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NNavToolBar;
import com.mitavio.ui.NSwitchPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class DistributorMgmtPanel extends JPanel {
	/**
	 * Both sub-panels are created with this panel and the same instances are reused on every
	 * switch.
	 */
	private DistributorInfoMgmtPanel distributorInfoMgmtPane = new DistributorInfoMgmtPanel();
	
	private InventoryPurchaseRecordMgmtPanel inventoryPurchaseRecordMgmtPanel =
		new InventoryPurchaseRecordMgmtPanel();

	/**
	 * Creates new form DistributorMgmtPanel
	 */
	public DistributorMgmtPanel() {
		initComponents();
		
		// Selects the first tab and runs its handler during construction, so the panel opens on
		// the supplier list.
		jToggleButton1.doClick();
		// Runs after the click, so the label is visible after construction even if the click's
		// handler hid it.
		warningLkLb.setVisible(true);
		
		// tipsLis is set by its field initializer before this constructor body runs, so it is not
		// null here.
		distributorInfoMgmtPane.addTipsListener(tipsLis);
		inventoryPurchaseRecordMgmtPanel.addTipsListener(tipsLis);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        nNavToolBar1 = new NNavToolBar();
        jToggleButton1 = new JToggleButton();
        jToggleButton2 = new JToggleButton();
        // Prefers zero width but may grow to 32767, taking up spare width before the warning
        // label.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        warningLkLb = new JLinkLabel();
        jPanel1 = new JPanel();
        nSwitchPane = new NSwitchPanel();

        setLayout(new BorderLayout());

        nNavToolBar1.setRollover(true);

        buttonGroup1.add(jToggleButton1);
        jToggleButton1.setText("供应商管理");
        jToggleButton1.setFocusable(false);
        jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });
        nNavToolBar1.add(jToggleButton1);

        buttonGroup1.add(jToggleButton2);
        jToggleButton2.setText("采购记录");
        jToggleButton2.setFocusable(false);
        jToggleButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton2ActionPerformed(evt);
            }
        });
        nNavToolBar1.add(jToggleButton2);
        nNavToolBar1.add(filler1);

        warningLkLb.setHorizontalAlignment(SwingConstants.CENTER);
        warningLkLb.setHorizontalTextPosition(SwingConstants.CENTER);
        // The image is loaded from this absolute classpath path; it must be present for the panel
        // to build.
        warningLkLb.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/tips-info-16.png"))); // NOI18N
        warningLkLb.setMargin(new Insets(2, 5, 2, 5));
        warningLkLb.setVerticalTextPosition(SwingConstants.BOTTOM);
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

    private void jToggleButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButton1ActionPerformed
		// A true flag shows the tips now via the label handler (null is fine, since the event is
		// never read); false reveals the label instead.
		boolean isVisible = PropertyUtils
				.readProperty(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		// Always enters from the left, even when this tab is already shown.
		nSwitchPane.switchTo(distributorInfoMgmtPane, NSwitchPanel.FROM_LEFT);
}//GEN-LAST:event_jToggleButton1ActionPerformed

    private void jToggleButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButton2ActionPerformed
		boolean isVisible = PropertyUtils
				.readProperty(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}
		nSwitchPane.switchTo(inventoryPurchaseRecordMgmtPanel,
				NSwitchPanel.FROM_RIGHT);
	}//GEN-LAST:event_jToggleButton2ActionPerformed

    /**
     * Hides the label, then saves true under the selected tab's key and shows that sub-panel's
     * tips; with neither button selected, only the label is hidden.
     */
    private void warningLkLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_warningLkLbActionPerformed
		warningLkLb.setVisible(false);
		if (jToggleButton1.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR, true);
			distributorInfoMgmtPane.showTips();
		} else if (jToggleButton2.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE, true);
			inventoryPurchaseRecordMgmtPanel.showTips();
		}
	}//GEN-LAST:event_warningLkLbActionPerformed

	/**
	 * When either sub-panel reports its label clicked, the tips label reappears so the tips can be
	 * reopened.
	 */
	private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {

		@Override
		public void onKnownLbMouseClick() {
			warningLkLb.setVisible(true);
		}

	};

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private Box.Filler filler1;
    private JPanel jPanel1;
    private JToggleButton jToggleButton1;
    private JToggleButton jToggleButton2;
    private NNavToolBar nNavToolBar1;
    private NSwitchPanel nSwitchPane;
    private JLinkLabel warningLkLb;
    // End of variables declaration//GEN-END:variables
}
