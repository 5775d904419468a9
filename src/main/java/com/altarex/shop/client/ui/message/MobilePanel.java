/*
 * One editable mobile-number row with add and delete link labels. A click on either label is
 * forwarded to every registered AddOrDeleteMobileListener in registration order, and the delete
 * event carries this row so the host can remove it. The host controls which buttons show and how
 * the text field is styled through the public setters, and getMobile returns the trimmed number.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.shop.client.listener.message.AddOrDeleteMobileListener;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class MobilePanel extends JPanel {

	/**
	 * These icons replace the "+" and "-" text set in initComponents; the constructor clears that
	 * text after the components are built.
	 */
	private NFontIcon addIcon = new NFontIcon("ION_ICONS", '\uf216');
	private NFontIcon delIcon = new NFontIcon("ION_ICONS", '\uf207');
	/**
	 * Duplicates are allowed: a listener added twice is notified twice, and remove drops only its
	 * first occurrence.
	 */
	private List<AddOrDeleteMobileListener> listenerList = new ArrayList<AddOrDeleteMobileListener>();
	
	public MobilePanel() {
		initComponents();
		addLkLbl.setText("");
		delLkLbl.setText("");
		addLkLbl.setIcon(addIcon);
		delLkLbl.setIcon(delIcon);
	}
	
	public String getMobile(){
		// Trimmed, so input made only of whitespace reads as empty and fails the host's empty
		// check.
		return mobileTxFd.getText().trim();
	}
	
	public void setTextFieldNormalStyle(){
		NComponentStyleTool.infoStyle(mobileTxFd);
	}
	
	public void setTextFieldErrorStyle(){
		NComponentStyleTool.errorStyle(mobileTxFd);
	}
	
	public void setTxFdEnable(boolean b){
		mobileTxFd.setEnabled(b);
	}
	
	public void setAddBtnVisible(boolean b){
		addLkLbl.setVisible(b);
	}
	
	public void setDeleteBtnVisible(boolean b){
		delLkLbl.setVisible(b);
	}

	private void initComponents() {
		mobileTxFd = new JTextField();
		addLkLbl = new JLinkLabel();
		delLkLbl = new JLinkLabel();

		addLkLbl.setText("+");
		// Enlarges the label font by one point over its current size; the delete label gets the
		// same adjustment.
		addLkLbl.setFont(addLkLbl.getFont().deriveFont(addLkLbl.getFont().getSize() + 1f));
		addLkLbl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addLkLblActionPerformed(evt);
			}
		});

		delLkLbl.setForeground(new Color(245, 87, 83));
		delLkLbl.setText("-");
		delLkLbl.setFont(delLkLbl.getFont().deriveFont(delLkLbl.getFont().getSize() + 1f));
		delLkLbl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				delLkLblActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(mobileTxFd)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(addLkLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(delLkLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 0, 0))
		);
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
					.addComponent(mobileTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(addLkLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(delLkLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}

	private void addLkLblActionPerformed(ActionEvent evt) {
		fireOnAddMobile();
	}

	private void delLkLblActionPerformed(ActionEvent evt) {
		// Passes this row so that a listener shared by several rows knows which one to remove.
		fireOnDeleteMobile(this);
	}

	public void addAddOrDeleteMobileLis(AddOrDeleteMobileListener lis){
		listenerList.add(lis);
	}
	
	public void removeAddOrDeleteMobileLis(AddOrDeleteMobileListener lis){
		listenerList.remove(lis);
	}
	
	private void fireOnAddMobile(){
		for(AddOrDeleteMobileListener lis : listenerList){
			lis.addMobile();
		}
	}
	
	private void fireOnDeleteMobile(MobilePanel pane){
		for(AddOrDeleteMobileListener lis : listenerList){
			lis.deleteMobile(pane);
		}
	}
	// Variables declaration - do not modify
	private JLinkLabel addLkLbl;
	private JLinkLabel delLkLbl;
	private JTextField mobileTxFd;
	// End of variables declaration
}
