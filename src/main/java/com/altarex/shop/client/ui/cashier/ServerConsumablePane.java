/*
 * Shows one consumable product as a single label whose text and tooltip are replaced by
 * setConsumable with the distributor product's name, indented 16 pixels by an empty left border.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.ConsumablesProductRecord;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ServerConsumablePane extends JPanel {

    public ServerConsumablePane() {
        initComponents();
    }
    
    /**
     * Needs a non-null record with a non-null distributor product. The name goes into both the
     * text and the tooltip, so a cut-off name can still be read on hover.
     */
    public void setConsumable(ConsumablesProductRecord consumablesProductRecord) {
        this.jLabel1.setText(consumablesProductRecord.getDistributorProduct().getName());
        this.jLabel1.setToolTipText(consumablesProductRecord.getDistributorProduct().getName());
    }

    private void initComponents() {
        jLabel1 = new JLabel();

        setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));

        jLabel1.setText("jLabel1");
        jLabel1.setMinimumSize(new Dimension(10, 15));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label starts at 115 pixels wide, can grow without limit and keeps a 2-pixel gap on
        // its right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                .addGap(2, 2, 2))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }

    private JLabel jLabel1;

}
