/*
 * Hosts two wallet tabs, a WalletConsumptionPanel and a WalletRecordByConsumptionPanel, and hands
 * each the customer it is given so both load their records.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;

public class WalletDetailPanel extends javax.swing.JPanel {

    /** Creates new form WalletDetailPanel */
    public WalletDetailPanel() {
        initComponents();
    }

    /**
     * Both tabs fetch at once, not only the visible one, and each panel gets its customer before
     * its fetchData, which reads it.
     */
    public void setCustomer(Customer customer){
        walletConsumptionPanel1.setCustomer(customer);
        walletConsumptionPanel1.fetchData();

        walletRecordByConsumptionPanel1.setCustomer(customer);
        walletRecordByConsumptionPanel1.fetchData();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        walletConsumptionPanel1 = new com.altarex.shop.client.ui.customer.WalletConsumptionPanel();
        walletRecordByConsumptionPanel1 = new com.altarex.shop.client.ui.customer.WalletRecordByConsumptionPanel();

        setLayout(new java.awt.BorderLayout());

        // Tabs appear in insertion order, so the WalletConsumptionPanel tab comes first and is
        // selected by default.
        jTabbedPane1.addTab("充值记录", walletConsumptionPanel1);
        jTabbedPane1.addTab("钱包消费", walletRecordByConsumptionPanel1);

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    }


    private javax.swing.JTabbedPane jTabbedPane1;
    private com.altarex.shop.client.ui.customer.WalletConsumptionPanel walletConsumptionPanel1;
    private com.altarex.shop.client.ui.customer.WalletRecordByConsumptionPanel walletRecordByConsumptionPanel1;

}
