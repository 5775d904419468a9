/*
 * Shows a confirmation panel for stocking a product that already exists with the same purchase
 * price and expiry time. The user chooses to overwrite the stored quantity, add to it, or cancel.
 * setInventory must be called first to supply the product and the existing count. Either choice
 * hands that product and the chosen mode to one update agent created in the constructor. The
 * agent's listener shows progress and closes the enclosing dialog with the agent's result.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.OperateInventoryNumEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.inventory.UpdateInventoryProductAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;

import javax.swing.JComponent;

/**
 * 在入库时，如果出现已有的商品也需要入库时，需要选择覆盖或者追加，那么就需要改变当前商品的数量
 * 
 */
public class OperateInventoryNumJPanel extends javax.swing.JPanel {
	/**
	 * Created once in the constructor with its listener already attached. Each button click sets
	 * new arguments on this same instance before starting it.
	 */
	private UpdateInventoryProductAgent updateInventoryProductAgent = null;
	/**
	 * Remains null until setInventory is called, and that null would be what either action button
	 * passes to the agent.
	 */
	private Inventory inventory;

	/**
	 * Creates new form OperateInventoryNumJPanel
	 */
	public OperateInventoryNumJPanel() {
		initComponents();
		updateInventoryProductAgent = new UpdateInventoryProductAgent();
		updateInventoryProductAgent.addListener(updateInventoryProductAgentLis);
	}

	/**
	 * oldInventoryNum is unboxed for the addition, so passing null throws NullPointerException.
	 */
	public void setInventory(Inventory inventory, Integer oldInventoryNum) {
		this.inventory = inventory;
		
		// Example: an existing count of 10 and a newest count of 5 give the label 5 for overwrite
		// and 15 for append.
		int addAfterNumcount = oldInventoryNum + inventory.getNewestInventoryNum();
		
		this.jLabel5.setText("<html>提示<font color=\"#c47f2d\">“覆盖”将“"+ inventory.getProductName() +"”"
				+ "库存数量变更为"+ inventory.getNewestInventoryNum() +"件；<br/>"
				+ "“追加”将“"+ inventory.getProductName() +"”"
				+ "库存数量变更为"+ addAfterNumcount +"件； </font></html>");
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		nActionPane1 = new com.mitavio.ui.NActionPane();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		jButton3 = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();

		jButton1.setText("取消");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		nActionPane1.add(jButton1);

		jButton2.setText("覆盖");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		nActionPane1.add(jButton2);

		jButton3.setText("追加");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});
		nActionPane1.add(jButton3);

		jLabel1.setText("库存中存在相同进货价和过期时间的商品，请确认。");

		jLabel5.setText("jLabel5");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(nActionPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
					.addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(10, 10, 10)
				.addComponent(jLabel5)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 41, Short.MAX_VALUE)
				.addComponent(nActionPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		);
	}

	/**
	 * Cancel closes the enclosing dialog without a result. If the panel is not inside an
	 * NInternalDiag, nothing happens.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null) {
			diag.hideDiag();
		}
	}

	/**
	 * The append button passes addcount, and the overwrite button below passes covercount. Only
	 * the mode differs between the two calls.
	 */
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		updateInventoryProductAgent.setArgument(inventory, OperateInventoryNumEnum.addcount);
		updateInventoryProductAgent.start();
	}

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		updateInventoryProductAgent.setArgument(inventory, OperateInventoryNumEnum.covercount);
		updateInventoryProductAgent.start();
	}

	/** 更新库存listener */
	private AgentListener<String> updateInventoryProductAgentLis = new AgentListener<String>() {
		public void onStarted(long seq) {
			// While the update runs, a status message and an indeterminate progress bar are shown
			// in the action pane.
			NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "正在执行...");
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
		}

		public void onSucceeded(String result, long seq) {
			// A non-null result closes the dialog and hands the result back to whoever opened it.
			// A null result is treated as failure: the progress bar is hidden and a failure
			// message is shown, leaving the dialog open for another try.
			if (result != null) {
				NInternalDiag<String, JComponent> diag = NInternalDiag
						.findNInternalDiag(OperateInventoryNumJPanel.this);
				diag.hideDiag(result);
			} else {
				nActionPane1.getWaitingProcess().setVisible(false);
				NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), "执行失败...");
			}
		}

		public void onFailed(String errMsg, int errCode, long seq) {
			// An error hides the progress bar and shows the agent's message in the action pane.
			// The dialog stays open so the user can retry or cancel.
			nActionPane1.getWaitingProcess().setVisible(false);
			nActionPane1.getMsgLabel().setVisible(true);
			NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
		}
	};

	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel5;
	private com.mitavio.ui.NActionPane nActionPane1;
}
