/*
 * Shows a waiting-time panel and an expected-time panel side by side on a white background, and
 * lets callers enable or disable both at once through setPaneEnabled.
 */
package com.altarex.shop.client.ui.settlement;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class ServerEmployeeAndTimeRangePanel extends JPanel {

	private SettlementExpectTimePanel settlementExpectTimePanel1;
    private SettlementWaitingTimePanel settlementWaitingTimePanel1;
    
    public ServerEmployeeAndTimeRangePanel() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        settlementWaitingTimePanel1 = new SettlementWaitingTimePanel();
        settlementExpectTimePanel1 = new SettlementExpectTimePanel();

        setBackground(new java.awt.Color(255, 255, 255));
        // With no arguments GridLayout gives one row with one equal-width column per added
        // component, so the waiting-time panel, added first, comes first in the row.
        setLayout(new GridLayout());

        settlementWaitingTimePanel1.setBackground(new java.awt.Color(255, 255, 255));
        add(settlementWaitingTimePanel1);

        settlementExpectTimePanel1.setBackground(new java.awt.Color(255, 255, 255));
        add(settlementExpectTimePanel1);
    }// </editor-fold>//GEN-END:initComponents

    


    /**
     * Passes the flag to both child panels; this panel's own enabled state is left unchanged.
     */
    public void setPaneEnabled(boolean enabled) {
        settlementExpectTimePanel1.setPaneEnabled(enabled);
        settlementWaitingTimePanel1.setPaneEnabled(enabled);
    }
}
