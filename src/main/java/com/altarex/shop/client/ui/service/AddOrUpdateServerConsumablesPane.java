/*
 * Swing panel for choosing an inventory product and writing a memo, used to add a new consumable
 * or to change an existing one inside an internal dialog. The constructor builds the widgets and
 * starts a background inventory load, and that load's listener fills the product combo box. showMe
 * records the mode and the item, then shows the dialog. setModelDatas supplies the current
 * consumable list that OK checks for duplicates. A valid OK starts a save agent, and its success
 * listener closes the dialog, handing the saved item back as showMe's result.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.service.AddOrUpdateServerConsumableAgent;
import com.altarex.shop.client.agent.service.SelectInventoryAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.renderer.InventoryComBoxRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.util.List;

import javax.swing.JComponent;

/**
 * 
* @Description: 设置耗材产品的面板
*
 */
public class AddOrUpdateServerConsumablesPane extends javax.swing.JPanel {

	/**
	 * Creates new form AddOrUpdateServerConsumablesPane
	 */
	public AddOrUpdateServerConsumablesPane()
	{
		// Widget fields stay null until initComponents creates them, so it has to run before the
		// other init steps touch them.
		initComponents();
		initUI();
		initModel();
		initAgentLis();
		// The load starts only after initAgentLis has registered the listener, so its started,
		// success and failure callbacks reach this panel.
		selectInventoryAgent.start();
	}

	private void initUI()
	{
		// Swaps in a JTextFieldLimit document built with 512 as the memo's text document.
		memoTxArea.setDocument(new JTextFieldLimit(512));
		memoTxArea.setLineWrap(true);
	}
	private void initModel()
	{
		// The combo is editable so the user can type. Typed text that doesn't match a list entry
		// comes back from getSelectedItem as a String, which checkFigure rejects.
		nAutoCompleteComboBox1.setRenderer(new InventoryComBoxRenderer());
		nAutoCompleteComboBox1.setEnabled(true);
		nAutoCompleteComboBox1.setEditable(true);
	}
	private SelectInventoryAgent selectInventoryAgent=null;
	private SimpleObjectListModel<SelectInventoryWarp> inventoryModel=new SimpleObjectListModel<>();

	/**
	 * opType and curServerConsumables stay null until showMe sets them. The OK handler and both
	 * agent listeners read them.
	 */
	private PanelOperationType opType=null;
	private ServerConsumables curServerConsumables;
	/**
	 * Returns whatever the dialog is closed with. A successful save hides it with the saved item,
	 * and cancel hides it with no value.
	 */
	public ServerConsumables showMe(JComponent parent,PanelOperationType opType,ServerConsumables item)
	{
		this.curServerConsumables=item;
		this.opType=opType;
		com.mitavio.ui.NInternalDiag<ServerConsumables,JComponent> d = null;
		if(opType==PanelOperationType.add)
		{
			this.oKCancelPanel1.setOKText("添加");
			d= new com.mitavio.ui.NInternalDiag<>("添加耗材产品", this);
		}else
		{
			this.oKCancelPanel1.setOKText("修改");
			d= new com.mitavio.ui.NInternalDiag<>("修改耗材产品", this);
			// In update mode the item must be non-null, because its memo is read here to prefill
			// the text area.
			this.memoTxArea.setText(this.curServerConsumables.getMemo());
		}
		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		return d.showInternalDiag(parent, com.mitavio.ui.NInternalDiag.INIT_SIZE_MODE_PREFERED);

	}
	private AddOrUpdateServerConsumableAgent addOrUpdateServerConsumableAgent=null;
	private void initAgentLis()
	{
		selectInventoryAgent=new SelectInventoryAgent();
		selectInventoryAgent.addListener(selectInventoryAgentLis);

		addOrUpdateServerConsumableAgent=new AddOrUpdateServerConsumableAgent();
		addOrUpdateServerConsumableAgent.addListener(addOrUpdateServerConsumableAgentLis);

		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// Nothing happens beyond the error display unless the selection is an actual list
				// entry.
				if(checkFigure())
				{
					boolean isfind=false;
					SelectInventoryWarp warp=(SelectInventoryWarp) nAutoCompleteComboBox1.getSelectedItem();
					// setModelDatas must have been called before OK is pressed, because the list's
					// size is read here.
					if(serverConsumableslist.size()>0)
					{
					for(ServerConsumables sc:serverConsumableslist)
					{
						if(opType==PanelOperationType.add)
						{
							// In add mode any existing entry with the same distributor product id
							// blocks the save.
							if(sc.getDistributorProductId().equals(warp.getDistributorProductId()))
							{
								oKCancelPanel1.gotoErrorMode("所选产品已在消耗列表中，请重新选择");
								isfind=true;
								break;
							}
						}else if(opType==PanelOperationType.update)
						{//编辑状态
							if(sc.getDistributorProductId().equals(warp.getDistributorProductId()))
							{//产品型号重复
								// In update mode a match is rejected only when the selected
								// product differs from the item being edited. Example: the edited
								// item has P1 and the list holds P1 and P2. Keeping P1 passes, but
								// switching to P2 shows the duplicate error.
								SelectInventoryWarp curwarp= inventoryModel.getSelectedItem();
								if(!curwarp.getDistributorProductId().equals(curServerConsumables.getDistributorProductId()))
								{//修改了一个重复的产品型号
									oKCancelPanel1.gotoErrorMode("所选产品已在消耗列表中，请重新选择");
									isfind=true;
									break;
								}
							}
						}
					}
					}
					// The save agent starts only when the loop found no conflict, and at most once
					// per click.
					if(!isfind)
					{
						//添加或修改
						if(opType==PanelOperationType.add)
						{
							ServerConsumables serverConsumables=new ServerConsumables();
							serverConsumables.setProductName(warp.getProductName());
							serverConsumables.setDistributorProductId(warp.getDistributorProductId());
							serverConsumables.setMemo(memoTxArea.getText());
							addOrUpdateServerConsumableAgent.setServerConsumables(serverConsumables);
							addOrUpdateServerConsumableAgent.start();
						}else
						{
							// The edited item is changed in place before saving, so the caller's
							// object already carries the new product and memo while the save runs.
							curServerConsumables.setProductName(warp.getProductName());
							curServerConsumables.setDistributorProductId(warp.getDistributorProductId());
							curServerConsumables.setMemo(memoTxArea.getText());
							addOrUpdateServerConsumableAgent.setServerConsumables(curServerConsumables);
							addOrUpdateServerConsumableAgent.start();
						}
					}
				}
			}
			@Override
			public void onCancelClicked() {
				// Finds the enclosing dialog from this panel and hides it without a result.
				com.mitavio.ui.NInternalDiag<ServerInfo,JComponent> diag
				=com.mitavio.ui.NInternalDiag.findNInternalDiag(AddOrUpdateServerConsumablesPane.this);
				diag.hideDiag();
			}
		});
	}
	private List<ServerConsumables> serverConsumableslist;
	/**
	 * Stores the caller's list reference rather than a copy. Its contents are read at OK time, so
	 * later changes to the list affect the duplicate check.
	 */
	public void setModelDatas(List<ServerConsumables> serverConsumableslist)
	{
		this.serverConsumableslist=serverConsumableslist;
	}
	private boolean checkFigure()
	{
		boolean result=true;
		Object wap=nAutoCompleteComboBox1.getSelectedItem();
		// A null selection or one whose text is empty counts as no product and marks the combo in
		// error style.
		if(nAutoCompleteComboBox1.getSelectedItem()==null|| StringUtil.isEmpty(nAutoCompleteComboBox1.getSelectedItem().toString()))
		{
			oKCancelPanel1.gotoErrorMode("产品不能为空");
			com.mitavio.ui.NComponentStyleTool.errorStyle(nAutoCompleteComboBox1);
			result=false;
		}else
		{
			// A String selection means the user typed free text instead of picking a loaded
			// product.
			if(wap instanceof String)
			{
				oKCancelPanel1.gotoErrorMode("产品必须是产品列表中的选项");
				com.mitavio.ui.NComponentStyleTool.errorStyle(nAutoCompleteComboBox1);
				result=false;
			}else
				com.mitavio.ui.NComponentStyleTool.normalStyle(nAutoCompleteComboBox1);
		}
		return result;
	}
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		memoTxArea = new javax.swing.JTextArea();
		// Small indeterminate progress indicator beside the combo. The inventory listener shows it
		// only while the load runs.
		nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
		nAutoCompleteComboBox1 = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
		jLabel3 = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout());
		add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);

		jLabel1.setText("产品：");

		jLabel2.setText("备注：");

		memoTxArea.setColumns(20);
		memoTxArea.setRows(5);
		jScrollPane1.setViewportView(memoTxArea);

		javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
		nProcessingPanel1.setLayout(nProcessingPanel1Layout);
		nProcessingPanel1Layout.setHorizontalGroup(
				nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 16, Short.MAX_VALUE)
				);
		nProcessingPanel1Layout.setVerticalGroup(
				nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 16, Short.MAX_VALUE)
				);

		// The red asterisk next to the product label marks it as the required field.
		jLabel3.setForeground(new java.awt.Color(255, 0, 0));
		jLabel3.setText("*");

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 506, Short.MAX_VALUE)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(jPanel1Layout.createSequentialGroup()
												.addComponent(jLabel3)
												.addGap(1, 1, 1)
												.addComponent(jLabel1))
										.addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING))
										.addGap(0, 0, 0)
										.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(nAutoCompleteComboBox1, javax.swing.GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
												.addComponent(jScrollPane1))
												.addGap(10, 10, 10)
												.addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addContainerGap()))
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 233, Short.MAX_VALUE)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel3)
										.addComponent(jLabel1)
										.addComponent(nAutoCompleteComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(10, 10, 10)
										.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jLabel2)
												.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE))
												.addContainerGap()))
				);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents


	/**
	 * Drives the combo during the inventory load: it is disabled with the spinner on while
	 * loading, then either gets the loaded list or an error message.
	 */
	private AgentListener<List<SelectInventoryWarp>> selectInventoryAgentLis=new AgentListener<List<SelectInventoryWarp>>() {
		@Override
		public void onStarted(long seq) {
			nAutoCompleteComboBox1.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(List<SelectInventoryWarp> result, long seq) {
			nAutoCompleteComboBox1.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			inventoryModel.setObjectList(result);
			nAutoCompleteComboBox1.setComboBoxModel(inventoryModel);
			// The current product is preselected only if showMe has already set an item by the
			// time the load succeeds. The selection is a newly built SelectInventoryWarp holding
			// the item's id and name.
			if(curServerConsumables!=null)
			{//修改时，选中当前耗材对应的产品
				nAutoCompleteComboBox1.setSelectedItem(
						new SelectInventoryWarp(curServerConsumables.getDistributorProductId(),
				  										curServerConsumables.getProductName()));
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the combo is re-enabled but keeps its previous model, so the list may be
			// empty.
			nAutoCompleteComboBox1.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};
	/**
	 * Reflects the save agent's state in the OK/cancel panel and locks the inputs while a save is
	 * in progress.
	 */
	private AgentListener<ServerConsumables> addOrUpdateServerConsumableAgentLis=new AgentListener<ServerConsumables>() {
		@Override
		public void onStarted(long seq) {
			if(opType.equals(PanelOperationType.add))
				oKCancelPanel1.gotoWaitMode("正在添加...");
			else
				oKCancelPanel1.gotoWaitMode("正在修改...");
			// Inputs are disabled so the product and memo can't change while a save is pending.
			nAutoCompleteComboBox1.setEnabled(false);
			memoTxArea.setEnabled(false);
		}

		@Override
		public void onSucceeded(final ServerConsumables result, long seq) {
			if(opType.equals(PanelOperationType.add))
				oKCancelPanel1.gotoSuccessMode("添加成功！");
			else
				oKCancelPanel1.gotoSuccessMode("修改成功！");

			// The pause and the dialog close run on a new thread, so this callback returns right
			// away while the success message stays visible.
			new Thread()
			{
				public void run()
				{
					new com.mitavio.util.TimeFairy().sleepIfNecessary();
					com.mitavio.ui.NInternalDiag<ServerConsumables,JComponent> diag
					=com.mitavio.ui.NInternalDiag.findNInternalDiag(AddOrUpdateServerConsumablesPane.this);
					// Hiding the dialog with the saved item is what makes it showMe's return
					// value.
					diag.hideDiag(result);
				}
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the inputs are unlocked again so the user can correct them and press OK
			// again.
			oKCancelPanel1.gotoErrorMode(errMsg);
			nAutoCompleteComboBox1.setEnabled(true);
			memoTxArea.setEnabled(true);
		}
	};
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea memoTxArea;
	private com.altarex.shop.client.ui.common.NAutoCompleteComboBox nAutoCompleteComboBox1;
	private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
	// End of variables declaration//GEN-END:variables
}
