package com.altarex.shop.client.ui.settlement;

/**
 * One consumable line under a service row of the ticket: the product name, indented.
 */
public class TicketOfServerProductPanel extends javax.swing.JPanel {

    public TicketOfServerProductPanel() {
        initComponents();
    }

    public void setData(String productName) {
        nameLb.setText("<html>" + productName + "</html>");
    }

    private void initComponents() {
        nameLb = new javax.swing.JLabel();
        setOpaque(false);
        setLayout(new java.awt.BorderLayout());
        setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 0));
        add(nameLb, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JLabel nameLb;
}
