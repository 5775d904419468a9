/*
 * Dialog pane that applies one sell price and one memo to a list of inventory items, either to
 * change their prices or to mark them as takeaway products. showMe stores the list and a mode
 * flag, then opens the pane in an NInternalDiag. On OK, checkFigure validates the inputs, the
 * values are written into every item, and the list goes to a BatchUpdateSellPriceAgent. The
 * agent's listener moves the OK/Cancel panel through wait, success and error states and closes the
 * dialog with the result on success. The list and mode flag are shared state, so showMe must run
 * before OK is clicked.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.service.BatchUpdateSellPriceAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class BatchUpdateSellPricePane extends JPanel {

	/**
	 * Created in initAgentLis. The same agent instance is reconfigured and restarted on each valid
	 * OK click.
	 */
	private BatchUpdateSellPriceAgent batchUpdateSellPriceAgent = null;
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();

	/**
	 * Set by showMe and changed in place by the OK handler, so the caller's own list objects
	 * receive the new price, flag and memo.
	 */
	private List<Inventory> inventoryInfoList = null;

	/**
	 * Chooses between the "modify" and "add" wordings in the dialog title, the OK label, and the
	 * wait and success messages, and is also passed to the agent. The two-argument showMe always
	 * sets it to true.
	 */
	private boolean isModel;

	/**
	 * initComponents must run first, because initUI and initAgentLis use the fields it creates.
	 */
	public BatchUpdateSellPricePane() {
		initComponents();
		initUI();
		initAgentLis();
	}

	private void initUI() {
		// The existing look-and-feel border stays on the outside and the custom border goes inside
		// it. If the field has no border, the custom border is used on its own.
		Border tb = sellPriceTxFd.getBorder();
		if (tb != null) {
			sellPriceTxFd.setBorder(new CompoundBorder(tb, border));
		} else {
			sellPriceTxFd.setBorder(border);
		}
		border.setDistrictCode("元");
		sellPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);

		sellPriceTxFd.setDocument(new JTextFieldLimit(12));

		jButton1.setText("批量设置外卖");

		NComponentStyleTool.goodNewsStyle(jButton1);
		// jButton1 is built in initComponents but is not placed in the form layout. It only
		// appears on screen once it is added to the OK/Cancel panel here.
		oKCancelPanel1.add(jButton1);
		oKCancelPanel1.setCompPositoin(jButton1, 1.0f, 2);
	}

	private void initAgentLis() {
		batchUpdateSellPriceAgent = new BatchUpdateSellPriceAgent();
		batchUpdateSellPriceAgent.addListener(batchUpdateSellPriceAgentLis);

		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				// No item is changed unless validation passes, so a rejected input leaves the list
				// untouched.
				if(checkFigure()){

					for (Inventory inventory : inventoryInfoList) {
						// parseDouble cannot fail here for input that passed checkFigure's format
						// check. The same price goes to every item, and the memo overwrites any
						// existing one, even when it is empty.
						inventory.setSellPrice(Double.parseDouble(sellPriceTxFd.getText().trim()));
						inventory.setIsSellProduct(true);
						inventory.setMemo(memoTxArea.getText().trim());

					}
					batchUpdateSellPriceAgent.setIsModel(isModel);
					batchUpdateSellPriceAgent.setInventoryInfoList(inventoryInfoList);
					batchUpdateSellPriceAgent.start();
				}
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag<List<Inventory>, JComponent> diag = NInternalDiag.findNInternalDiag(BatchUpdateSellPricePane.this);
				diag.hideDiag();
			}
		});
	}

	/**
	 * 批量修改售价或批量设置为外卖产品
	 */
	public List<Inventory> showMe(JComponent parent,List<Inventory> inventoryInfoList,boolean isModel){
		this.inventoryInfoList = inventoryInfoList;
		this.isModel = isModel;

		NInternalDiag<List<Inventory>, JComponent> d = null;

		if(isModel){
			oKCancelPanel1.setOKText("修改");
			d = new NInternalDiag<List<Inventory>, JComponent>(
					"批量修改售价", this);
		}else{
			oKCancelPanel1.setOKText("添加");
			d = new NInternalDiag<List<Inventory>, JComponent>(
					"批量设置为外卖产品", this);
		}
		d.setCloseButtonVisible(true);

		d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		jButton1.setVisible(false);

		return d.showInternalDiag(parent);
	}

	/**
	 * 打开设置为外卖产品
	 */
	public List<Inventory> showMe(JComponent parent,List<Inventory> inventoryInfoList){
		this.inventoryInfoList = inventoryInfoList;
		this.isModel = true;

		NInternalDiag<List<Inventory>, JComponent> d = new NInternalDiag<List<Inventory>, JComponent>(
				"设置为外卖产品", this);

		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		jLabel2.setVisible(false);
		jButton1.setVisible(true);

		return d.showInternalDiag(parent);
	}

	private boolean checkFigure(){
		// The checks run in order and stop at the first failure, so a memo error is only reported
		// once the price is valid. The empty check comes first so a blank field gets the more
		// specific "price required" message.
		if(StringUtil.isEmpty(sellPriceTxFd.getText().trim())){
			oKCancelPanel1.gotoErrorMode("售价不能为空");
			NComponentStyleTool.errorStyle(sellPriceTxFd);
			return false;
		}

		// The format rule is defined by CommonValidationTool.isDouble3. Its error message promises
		// at most 9 integer digits or 2 decimal places.
		if(!CommonValidationTool.isDouble3(sellPriceTxFd.getText().trim())){
			oKCancelPanel1.gotoErrorMode("售价应该填写至多9位整数或2位小数");
			NComponentStyleTool.errorStyle(sellPriceTxFd);
			return false;
		}else{
			NComponentStyleTool.normalStyle(sellPriceTxFd);
		}

		if(!StringUtil.isEmpty(memoTxArea.getText().trim())){
			// The limit counts characters after trimming. For example, 512 characters plus
			// trailing spaces pass, while 513 non-space characters fail.
			if(memoTxArea.getText().trim().length() > 512){
				oKCancelPanel1.gotoErrorMode("备注不能超过512个字符");
				NComponentStyleTool.errorStyle(memoTxArea);
				return false;
			}else{
				NComponentStyleTool.normalStyle(memoTxArea);
			}
		}else{
			NComponentStyleTool.normalStyle(memoTxArea);
		}

		return true;
	}



	/*
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	private void initComponents() { // GEN-BEGIN:initComponents
		jButton1 = new javax.swing.JButton();
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		sellPriceTxFd = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		memoTxArea = new javax.swing.JTextArea();

		jButton1.setText("jButton1");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		setLayout(new java.awt.BorderLayout());
		add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);

		jLabel1.setText("售价：");

		sellPriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		jLabel2.setForeground(new java.awt.Color(196, 127, 45));
		jLabel2.setText("<html>勾选多个产品时，售价将统一修改。 </html>");

		jLabel3.setForeground(new java.awt.Color(255, 0, 0));
		jLabel3.setText("*");

		jLabel4.setText("备注：");

		memoTxArea.setColumns(20);
		memoTxArea.setLineWrap(true);
		memoTxArea.setRows(5);
		jScrollPane1.setViewportView(memoTxArea);

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel2)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addGroup(
																								jPanel1Layout
																										.createSequentialGroup()
																										.addComponent(
																												jLabel3)
																										.addGap(1,
																												1,
																												1)
																										.addComponent(
																												jLabel1))
																						.addGroup(
																								jPanel1Layout
																										.createSequentialGroup()
																										.addGap(9,
																												9,
																												9)
																										.addComponent(
																												jLabel4)))
																		.addGap(0,
																				0,
																				0)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								sellPriceTxFd)
																						.addComponent(
                                                                                                jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE))))
										.addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLabel2,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												19,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(jLabel3)
														.addComponent(jLabel1)
														.addComponent(
																sellPriceTxFd,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel4)
														.addComponent(
																jScrollPane1))
										.addGap(10, 10, 10)));

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// GEN-END:initComponents

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
		// Opens a second pane in a maximized dialog over the root pane. Whatever that dialog
		// returns is then used to close this pane's own dialog, so the outer caller receives the
		// inner result.
		AddSellProjectListPane addSellProjectPane = new AddSellProjectListPane();

		NInternalDiag diag = new NInternalDiag("批量设置外卖产品",addSellProjectPane);
		diag.setResizable(true);
		diag.setCloseButtonVisible(true);

		diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		Object obj = diag.showInternalDiag(this.getRootPane(),NInternalDiag.INIT_SIZE_MODE_MAX);
		NInternalDiag dialog = NInternalDiag.findNInternalDiag(this);
		dialog.hideDiag(obj);
	}// GEN-LAST:event_jButton1ActionPerformed

	/*
	 * 批量更新售价代理的监听器
	 */
	private AgentListener<List<Inventory>> batchUpdateSellPriceAgentLis = new AgentListener<List<Inventory>>(){

		@Override
		public void onStarted(long seq) {
			// Both input fields are disabled while the agent runs, so their values cannot change
			// mid-update. The buttons are left enabled.
			if(isModel){
				oKCancelPanel1.gotoWaitMode("正在修改...");
			}else{
				oKCancelPanel1.gotoWaitMode("正在添加...");
			}

			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final List<Inventory> result, long seq) {
			if(isModel){
				oKCancelPanel1.gotoSuccessMode("修改成功！");
			}else{
				oKCancelPanel1.gotoSuccessMode("添加成功！");
			}

			// The sleep runs on a separate thread so it does not block the callback's thread. Once
			// the sleep ends, the dialog closes and hands the agent's result to showMe's caller.
			new Thread() {
				public void run() {
					new TimeFairy().sleepIfNecessary();

					NInternalDiag<List<Inventory>, JComponent> diag = NInternalDiag
							.findNInternalDiag(BatchUpdateSellPricePane.this);
					diag.hideDiag(result);
				};
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The fields are re-enabled so the user can correct the values and click OK again. The
			// list still holds the values written before the failed attempt.
			oKCancelPanel1.gotoErrorMode(errMsg);

			setCompEnable(true);
		}

	};

	/**
	 * Toggles only the two input components. The OK/Cancel panel's state is managed separately
	 * through its mode calls.
	 */
	private void setCompEnable(boolean b){
		sellPriceTxFd.setEnabled(b);
		memoTxArea.setEnabled(b);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButton1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea memoTxArea;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
	private javax.swing.JTextField sellPriceTxFd;
	// End of variables declaration//GEN-END:variables

}
