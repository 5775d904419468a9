/*
 * Shows one consumption item as a single label with an icon. The name also serves as the tooltip,
 * so a name cut short in a narrow container can still be read in full.
 */
package com.altarex.shop.client.ui.settlement;

import javax.swing.Icon;

public class ConsumptionDetailPanel extends javax.swing.JPanel {

    public ConsumptionDetailPanel() {
        initComponents();
    }
    
    /**
     * Replaces the icon, text and tooltip together.
     */
    public void setConsumpiton(String name, Icon icon) {
        nameLb.setIcon(icon);
        nameLb.setText(name);
        nameLb.setToolTipText(name);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameLb = new javax.swing.JLabel();

        setOpaque(false);

        nameLb.setText("黄金海岸洗发露");
        // The small minimum width lets the label shrink in narrow containers.
        nameLb.setMinimumSize(new java.awt.Dimension(10, 15));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
        );
        // The label keeps its preferred height, with 10 px left below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(nameLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel nameLb;
    // End of variables declaration//GEN-END:variables
}
