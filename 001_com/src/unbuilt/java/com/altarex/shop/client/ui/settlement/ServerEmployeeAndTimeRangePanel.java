/*
 * Places a waiting-time panel and an expected-time panel side by side on a white background, and
 * enables or disables both with a single call.
 */
package com.altarex.shop.client.ui.settlement;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ServerEmployeeAndTimeRangePanel extends JPanel {
	
	private SettlementExpectTimePanel settlementExpectTimePanel1;
	private SettlementWaitingTimePanel settlementWaitingTimePanel1;
	
	public ServerEmployeeAndTimeRangePanel() {
		initComponents();
	}
	
	private void initComponents() {

        settlementWaitingTimePanel1 = new SettlementWaitingTimePanel();
        settlementExpectTimePanel1 = new SettlementExpectTimePanel();

        setBackground(new Color(255, 255, 255));
        // One row with as many columns as children, so the two panels split the width equally: the
        // waiting panel on the left and the expected panel on the right, in the order they are
        // added.
        setLayout(new GridLayout(1, 0));

        // A one-pixel grey line on the waiting panel's right edge divides the two halves. Both
        // children are non-opaque so the white background shows through.
        settlementWaitingTimePanel1.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(204, 204, 204)));
        settlementWaitingTimePanel1.setOpaque(false);
        add(settlementWaitingTimePanel1);

        settlementExpectTimePanel1.setOpaque(false);
        add(settlementExpectTimePanel1);
    }
	
	public void setPaneEnabled(boolean b) {
		settlementExpectTimePanel1.setPaneEnabled(b);
		settlementWaitingTimePanel1.setPaneEnabled(b);
	}

}
