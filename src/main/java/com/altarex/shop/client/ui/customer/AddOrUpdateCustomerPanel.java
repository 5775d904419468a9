/*
 * Holds a customer editor in two tabs, basic info and discounts/cards, and shows it in an internal
 * dialog. The dialog returns the customer if either tab changed data, otherwise null. The
 * basic-info panel reports each saved customer back here, and the discount tab receives the latest
 * customer whenever it is selected. Member-label additions from the basic-info panel are passed on
 * to this panel's own listeners.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.listener.CustomerBasicInfoOperatorListener;
import com.altarex.shop.client.listener.EmptyCustomerAddDiscountListener;
import com.altarex.shop.client.listener.MemberLabelAddListener;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddOrUpdateCustomerPanel extends JPanel {

	/**
	 * Latest customer: set from the constructor argument, then replaced each time the basic-info
	 * panel reports an operation.
	 */
	private Customer customer = null;
	private AddOrUpdateCustomerBasicInfoPanel addOrUpdateCustomerBasicInfoPanel = null;
	private CustomerDiscountConfigPanel customerDiscountConfigPanel = null;

	private List<MemberLabelAddListener> memberLabelListeners = null;

	public AddOrUpdateCustomerPanel(PanelOperationType operationType,
			Customer customer) {
		initComponents();
		this.customer = customer;
		// Wrapped so each single add, contains and remove call is synchronized.
		memberLabelListeners = Collections.synchronizedList(new ArrayList<MemberLabelAddListener>());
		
		addOrUpdateCustomerBasicInfoPanel = new AddOrUpdateCustomerBasicInfoPanel(operationType, customer);
		customerDiscountConfigPanel = new CustomerDiscountConfigPanel();

		// Must run after both child panels are created, because it registers listeners on them.
		initAgentAndListener();

		// In add mode the basic-info panel stays open after an operation; in any other mode it
		// closes.
		addOrUpdateCustomerBasicInfoPanel.setOperatorFinishedIsClose(
				!PanelOperationType.add.equals(operationType));
		addOrUpdateCustomerBasicInfoPanel.setCancleBtnText("关闭");
		customerDiscountConfigPanel.setCustomer(customer);

		jTabbedPane1.add("会员基本信息", addOrUpdateCustomerBasicInfoPanel);
		jTabbedPane1.add("会员优惠与卡券", customerDiscountConfigPanel);

		// Discount data is fetched once here for the constructor's customer.
		customerDiscountConfigPanel.fetchData();
	}

	private void initAgentAndListener() {
		addOrUpdateCustomerBasicInfoPanel
				.addMemberLabelAddListener(new MemberLabelAddListener() {
					@Override
					public void onAddMemberLabel(MemberLabel memberLabel) {
						fireOnAddMemberLabel(memberLabel);
					}
				});

		addOrUpdateCustomerBasicInfoPanel.addCustomerBasicInfoOperatorListener(
				new CustomerBasicInfoOperatorListener() {
					@Override
					public void onOperatorCustomerBasicInfo(Customer customer) {
						AddOrUpdateCustomerPanel.this.customer = customer;
					}
				});
		
		// The discount panel's empty-customer event switches to tab 0, the basic-info tab.
		customerDiscountConfigPanel.addEmptyCustomerAddDiscountListener(
				new EmptyCustomerAddDiscountListener() {
					@Override
					public void onEmptyCustomerAddDiscount() {
						jTabbedPane1.setSelectedIndex(0);
					}
				});
	}

	/**
	 * Returns what showInternalDiag returns, which onClosed sets through hideDiag: the current
	 * customer if either child panel reports changed data, otherwise null.
	 */
	public Object showMe(JComponent parent, String msg) {
		final NInternalDiag<Customer, JComponent> diag = new NInternalDiag<>(
				msg, this);
		diag.setResizable(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

		diag.addNInternalDiagListener(new NInternalDiagListener() {

			@Override
			public void onClosing(NInternalDiag nid) {
			}

			@Override
			public void onClosed(NInternalDiag nid) {
				boolean isOperatorCustomer = addOrUpdateCustomerBasicInfoPanel.isOperatorData();
				boolean isOperatorCustomerDiscount = customerDiscountConfigPanel.isOperatorData();
				if(isOperatorCustomer || isOperatorCustomerDiscount) {
					diag.hideDiag(customer);
				} else {
					diag.hideDiag(null);
				}
			}

			@Override
			public void onShowingDone(NInternalDiag nid) {
			}
		});
		
		return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		// <editor-fold defaultstate="collapsed" desc="Generated Code">
		buttonGroup1 = new ButtonGroup();
		jTabbedPane1 = new JTabbedPane();

		setLayout(new BorderLayout());

		jTabbedPane1.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				jTabbedPane1StateChanged(evt);
			}
		});
		add(jTabbedPane1, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	private void jTabbedPane1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTabbedPane1StateChanged
		// Tab 1 is the discount tab; it receives the latest customer, so one created or updated in
		// tab 0 is used there.
		if (jTabbedPane1.getSelectedIndex() == 1) {
			customerDiscountConfigPanel.setCustomer(customer);
		}
	}//GEN-LAST:event_jTabbedPane1StateChanged

	/**
	 * A listener already present is not added twice; removing an unknown listener does nothing.
	 */
	public void addMemberLabelAddListener(MemberLabelAddListener lis) {
		if (!memberLabelListeners.contains(lis)) {
			memberLabelListeners.add(lis);
		}
	}

	public void removeMemberLabelAddListener(MemberLabelAddListener lis) {
		if (memberLabelListeners.contains(lis)) {
			memberLabelListeners.remove(lis);
		}
	}

	/**
	 * Listeners are called in registration order on the caller's thread.
	 */
	private void fireOnAddMemberLabel(MemberLabel memberLabel) {
		for (MemberLabelAddListener lis : memberLabelListeners) {
			lis.onAddMemberLabel(memberLabel);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup buttonGroup1;
	private JTabbedPane jTabbedPane1;
	// End of variables declaration//GEN-END:variables
}
