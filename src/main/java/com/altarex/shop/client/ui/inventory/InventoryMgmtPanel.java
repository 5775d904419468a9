/*
 * A Swing tab panel that puts three sub panels (inventory info, distributors and purchasing,
 * consigned products) behind toggle buttons in a nav toolbar and swaps them inside an
 * NSwitchPanel, choosing the slide direction from the index of the view shown before. onInit must
 * run before any button is used, since it creates the sub panels, wires their listeners and clicks
 * the inventory button. Warnings raised by the inventory sub panel are passed on to listeners
 * registered here. A link label re-opens the tips of the consigned product view, and onShow and
 * onHide set the tab icon.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class InventoryMgmtPanel extends NNavContentPanel {

    /**
     * The same glyph in white and gray; onShow and onHide swap them so the tab icon shows whether
     * the panel is active.
     */
    private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf1c0', Color.WHITE);
    private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf1c0', Color.GRAY);
    
    /**
     * These stay null until onInit builds them, and the button handlers pass them straight to
     * switchTo, so the call order matters.
     */
    private InventoryInfoMgmtPanel inventoryInfoMgmtPane = null;
    private DistributorMgmtPanel distributorMgmtPane = null;
    private ConsignProductInfoMgmtPanel consignProductInfoMgmtPanel = null;
    
    /**
     * A listener added twice is notified twice, and removeWarningLis drops only the first matching
     * entry, as List.remove does.
     */
    private List<InventoryProductwarningListener> lisList = new ArrayList<>();
    
    public InventoryMgmtPanel() {
        initComponents();
        setTabText("库存");
        // The link label starts hidden; only the consigned product path or that panel's tips
        // listener shows it again.
        warningLkLb.setVisible(false);
    }
    
    public void addWarningLis(InventoryProductwarningListener lis) {
        lisList.add(lis);
    }
    
    public void removeWarningLis(InventoryProductwarningListener lis) {
        lisList.remove(lis);
    }
    
    /**
     * Called from the listener that onInit attaches to the inventory sub panel; it notifies
     * listeners in the order they were added.
     */
    private void fireOnWarningLis(String warningStr) {
        for(InventoryProductwarningListener lis : lisList) {
            lis.onWarning(warningStr);
        }
    }
    
    // Index of the sub panel currently shown: 0 inventory, 1 distributor, 2 consigned products
    private int idx = 0;
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        nNavToolBar1 = new com.mitavio.ui.NNavToolBar();
        inventoryBtn = new javax.swing.JToggleButton();
        distributorBtn = new javax.swing.JToggleButton();
        consignProductBtn = new javax.swing.JToggleButton();
        // A filler with zero minimum and preferred width and a maximum of 32767 takes up the spare
        // toolbar width, so the warning label added after it sits at the right end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        warningLkLb = new com.mitavio.ui.JLinkLabel();
        jPanel1 = new javax.swing.JPanel();
        nSwitchPane = new com.mitavio.ui.NSwitchPanel();

        nNavToolBar1.setRollover(true);

        // Sharing buttonGroup1 lets only one toggle be selected at a time, which
        // warningLkLbActionPerformed relies on when it checks consignProductBtn.
        buttonGroup1.add(inventoryBtn);
        inventoryBtn.setText("库存管理");
        inventoryBtn.setFocusable(false);
        inventoryBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        inventoryBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        inventoryBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inventoryBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(inventoryBtn);

        buttonGroup1.add(distributorBtn);
        distributorBtn.setText("供应商与采购");
        distributorBtn.setFocusable(false);
        distributorBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        distributorBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        distributorBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                distributorBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(distributorBtn);

        buttonGroup1.add(consignProductBtn);
        consignProductBtn.setText("寄存商品管理");
        consignProductBtn.setFocusable(false);
        consignProductBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        consignProductBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        consignProductBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                consignProductBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(consignProductBtn);
        nNavToolBar1.add(filler1);

        warningLkLb.setHorizontalAlignment(SwingConstants.CENTER);
        warningLkLb.setHorizontalTextPosition(SwingConstants.CENTER);
        warningLkLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/tips-info-16.png"))); // NOI18N
        warningLkLb.setMargin(new java.awt.Insets(2, 5, 2, 5));
        warningLkLb.setVerticalTextPosition(SwingConstants.BOTTOM);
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
    }// </editor-fold>//GEN-END:initComponents

    private void distributorBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_distributorBtnActionPerformed
        warningLkLb.setVisible(false);
        // The direction follows the order 0, 1, 2: coming from inventory (0) the panel slides in
        // from the right, coming from consigned (2) it slides in from the left, and with idx
        // already 1 no switch is made.
        if(idx < 1) {
            nSwitchPane.switchTo(distributorMgmtPane, NSwitchPanel.FROM_RIGHT);
        } else if(idx > 1 ) {
            nSwitchPane.switchTo(distributorMgmtPane, NSwitchPanel.FROM_LEFT);
        }
        idx = 1;
    }//GEN-LAST:event_distributorBtnActionPerformed

    private void inventoryBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryBtnActionPerformed
        warningLkLb.setVisible(false);
        // Inventory is the leftmost view, so it always slides in from the left, even when it is
        // already shown.
        nSwitchPane.switchTo(inventoryInfoMgmtPane, NSwitchPanel.FROM_LEFT);
        idx = 0;
    }//GEN-LAST:event_inventoryBtnActionPerformed

    private void consignProductBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_consignProductBtnActionPerformed
        // If the stored flag is true, the tips handler runs directly: it hides the label, finds
        // this button selected, saves true again and shows the tips. If the flag is false, only
        // the link label is shown, so the user can open the tips.
        boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT);
        if(isVisible) {
            // Passing null is fine because the handler never reads its event.
            warningLkLbActionPerformed(null);
        } else {
            warningLkLb.setVisible(true);
        }
        
        // Consigned products is the rightmost view, so it always slides in from the right,
        // whatever idx was.
        nSwitchPane.switchTo(consignProductInfoMgmtPanel, NSwitchPanel.FROM_RIGHT);
        idx = 2;
    }//GEN-LAST:event_consignProductBtnActionPerformed

    private void warningLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_warningLkLbActionPerformed
        warningLkLb.setVisible(false);
        // This only acts while the consigned product view is selected; otherwise the label is just
        // hidden. Saving true makes later visits take the direct path in
        // consignProductBtnActionPerformed.
        if(consignProductBtn.isSelected()) {
            PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT, true);
            consignProductInfoMgmtPanel.showTips();
        }
    }//GEN-LAST:event_warningLkLbActionPerformed

    /**
     * The tab icon starts as the inactive one until onShow is called.
     */
    public void onInit() {
        setTabIcon(inactiveIcon);
        
        inventoryInfoMgmtPane = new InventoryInfoMgmtPanel();
        // Warnings from the inventory sub panel go through fireOnWarningLis to every listener
        // registered on this panel.
        inventoryInfoMgmtPane.addWarningLis(new InventoryProductwarningListener() {
            @Override
            public void onWarning(String warningStr) {
                fireOnWarningLis(warningStr);
            }
        });
        distributorMgmtPane = new DistributorMgmtPanel();
        consignProductInfoMgmtPanel = new ConsignProductInfoMgmtPanel();
        // After the tips are dismissed in the consigned panel, the link label appears again so
        // they can be reopened.
        consignProductInfoMgmtPanel.addTipsListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                warningLkLb.setVisible(true);
            }
        });
        
        // doClick selects the inventory button and fires its action listener, so the inventory
        // panel is switched in and idx is set to 0.
        inventoryBtn.doClick();
    }

    public void onDestroy() {
        
    }

    /**
     * The class name serves as a fixed identifier that is the same for every instance.
     */
    public String getComponentUUID() {
        return InventoryMgmtPanel.class.getName();
    }

    public void onHide() {
        // Switching to the gray icon marks the tab as inactive.
        setTabIcon(inactiveIcon);
    }

    public void onShow() {
        // Switching to the white icon marks the tab as the one being shown.
        setTabIcon(activeIcon);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JToggleButton consignProductBtn;
    private javax.swing.JToggleButton distributorBtn;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JToggleButton inventoryBtn;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NNavToolBar nNavToolBar1;
    private com.mitavio.ui.NSwitchPanel nSwitchPane;
    private com.mitavio.ui.JLinkLabel warningLkLb;
    // End of variables declaration//GEN-END:variables

    
}
