/*
 * Loads the list of products for an inventory check without blocking the UI, and lets the user
 * type counted quantities into two editable table columns. It submits the whole list only when
 * every row has both values. Each agent reports back through its listener: the query listener
 * switches a card layout between waiting, failure and content views. The add listener drives the
 * OK/Cancel panel's wait, success and error modes, and on success closes the enclosing internal
 * dialog with the result string. Refresh reruns the query after a confirmation and replaces the
 * table data.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.shop.client.agent.inventory.AddInventoryCheckListAgent;
import com.altarex.shop.client.agent.inventory.QueryInventoryCheckProductAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.inventory.InventoryCheckProductTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.TableHeaderLableRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.InventoryCheckWrap;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.TimeFairy;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.table.TableRowSorter;

public class AddInventoryCheckPane extends javax.swing.JPanel {
	private QueryInventoryCheckProductAgent queryInventoryCheckProductAgent = null;
	private InventoryCheckProductTableModel inventoryCheckProductTableModel = new InventoryCheckProductTableModel();
	private AddInventoryCheckListAgent addInventoryCheckListAgent = null; 
	private CardLayoutWrapper cardLayout = null;
	private JTextField jf = new JTextField();
	private DefaultCellEditor cellEditor = null;
	/**
	 * Look-and-feel scale factor used only to size columns 0 and 1; for example, a scale of 1.5
	 * gives each a preferred width of 300.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/** Creates new form AddInventoryCheckPane */
	public AddInventoryCheckPane() {
		// Order matters: initUI needs the components built here, and initAgentLis must create the
		// query agent before the constructor starts it.
		initComponents();
		initUI();
		initAgentLis();		
		queryInventoryCheckProductAgent.start();	
	}
	
	private void initUI(){
		// The card names used by show() later are the constraints given when jPanel1's children
		// are added in initComponents.
		cardLayout = new CardLayoutWrapper(jPanel1);
		// Replaces the placeholder four-column model set in initComponents, so all column indexes
		// below refer to the inventory model.
		jTable1.setModel(inventoryCheckProductTableModel);
		TableRowSorter rs=UIUtilities.generateAndSetTriStateRowSorter(jTable1, inventoryCheckProductTableModel);
		jTable1.setRowSorter(rs);
		// Columns 2 through 10 get the integer comparator, so they sort by number rather than by
		// the sorter's default comparison.
		rs.setComparator(2, ComparatorTool.getIntComparator());
		rs.setComparator(3, ComparatorTool.getIntComparator());
		rs.setComparator(4, ComparatorTool.getIntComparator());
		rs.setComparator(5, ComparatorTool.getIntComparator());
		rs.setComparator(6, ComparatorTool.getIntComparator());
		rs.setComparator(7, ComparatorTool.getIntComparator());
		rs.setComparator(8, ComparatorTool.getIntComparator());
		rs.setComparator(9, ComparatorTool.getIntComparator());
		rs.setComparator(10, ComparatorTool.getIntComparator());
		
		// With reordering off, view and model column indexes stay equal, which the index-based
		// renderers, editors and comparators rely on.
		jTable1.getTableHeader().setReorderingAllowed(false);	
		jTable1.getColumnModel().getColumn(8).setHeaderRenderer(new TableHeaderLableRenderer(8));
		jTable1.getColumnModel().getColumn(9).setHeaderRenderer(new TableHeaderLableRenderer(9));
		
		
		jTable1.getColumnModel().getColumn(1).setCellRenderer(new CenterTableRenderer());
		// Input is limited to at most nine digits, so the largest accepted entry, 999,999,999,
		// still fits in an int.
		jf.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
		// One editor instance serves both count columns, so the single stopCellEditing call in
		// onOKClicked commits whichever of them is being edited.
		cellEditor = new DefaultCellEditor(jf);	
		jTable1.getColumnModel().getColumn(8).setCellEditor(cellEditor);
		jTable1.getColumnModel().getColumn(9).setCellEditor(cellEditor);
		
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int)(200 *scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int)(200 *scale));
	}
	private void initAgentLis(){
		addInventoryCheckListAgent = new AddInventoryCheckListAgent();
		addInventoryCheckListAgent.addListener(addInventoryCheckListAgentLis);
		queryInventoryCheckProductAgent = new QueryInventoryCheckProductAgent();
		queryInventoryCheckProductAgent.addListener(queryInventoryCheckProductAgentLis);
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener(){
			@Override
			public void onOKClicked() {
				// Commits the cell still being typed in, so its value is in the model before the
				// null check below.
				cellEditor.stopCellEditing();
				boolean	isEmpty = false;
				List<InventoryCheckWrap> listwarp = inventoryCheckProductTableModel.getDatas();
				// Stops at the first row missing either count. An empty list passes this check,
				// but the query listener disables OK when the result is empty.
				for (InventoryCheckWrap warp : listwarp) {
					if (warp.getRealityCheckInventoryNum() == null || warp.getRealityClaimResidueNum() == null) {
						isEmpty = true;
						break;
					}
				}
				if (isEmpty) {
					UIUtilities.warningDlg(oKCancelPanel1, "还有产品尚未盘点，请盘点全部产品后提交");
				} else {
					boolean flag = UIUtilities.okCancelDlg(oKCancelPanel1, "添加盘点库存盘点", "确定进行盘点吗?");
					if(flag){
						// Hands over the model's own list rather than a copy.
						addInventoryCheckListAgent.setInventoryChecklist(inventoryCheckProductTableModel.getDatas());
						addInventoryCheckListAgent.start();
					}
					
				}
					
			}
			@Override
			public void onCancelClicked() {
				// Closes the enclosing dialog without a result, discarding any entered counts.
				NInternalDiag<List<InventoryCheckWrap>,JComponent> diag = NInternalDiag.findNInternalDiag(AddInventoryCheckPane.this);
				diag.hideDiag();		
			}
		});
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jToolBar1 = new javax.swing.JToolBar();
		refreshBtn = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		jPanel3 = new javax.swing.JPanel();
		jToolBar2 = new javax.swing.JToolBar();
		jLabel1 = new javax.swing.JLabel();
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
		failPane = new com.mitavio.ui.FailedInfoPanel();
		waitingPanel1 = new com.mitavio.ui.WaitingPanel();

		this.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});

		jToolBar1.add(refreshBtn);

		this.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		// The CardLayout is driven through the cardLayout wrapper using the names CONTENT, FAIL
		// and WAIT.
		jPanel1.setLayout(new java.awt.CardLayout());

		jPanel2.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jTable1.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
			},
			new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}
		));
		jScrollPane1.setViewportView(jTable1);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel3.setLayout(new java.awt.BorderLayout());

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png")));
		jLabel1.setText("<html><font color=\"red\">提示：双击或选中直接填写实际库存和实际领用剩余数量，填写完成后系统自动计算盘点偏差 </font></htnl>");
		jToolBar2.add(jLabel1);

		jPanel3.add(jToolBar2, java.awt.BorderLayout.PAGE_START);
		jPanel3.add(oKCancelPanel1, java.awt.BorderLayout.CENTER);

		jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_END);

		// These three constraint strings must match the names passed to cardLayout.show in the
		// listeners.
		jPanel1.add(jPanel2, "CONTENT");
		jPanel1.add(failPane, "FAIL");
		jPanel1.add(waitingPanel1, "WAIT");

		this.add(jPanel1, java.awt.BorderLayout.CENTER);
	}

	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Asks for confirmation first, because a successful reload calls setDatas and replaces
		// every count typed so far.
		boolean flag = UIUtilities.okCancelDlg(jLabel1, "刷新清空", "刷新后将清空输入数据");
		if(flag){
			queryInventoryCheckProductAgent.start();
		}
		
	}


	/**
	 * 异步查询产品库存，得到列表
	 */		
	private AgentListener<List<InventoryCheckWrap>> queryInventoryCheckProductAgentLis = new AgentListener<List<InventoryCheckWrap>>(){
		@Override
		public void onStarted(long seq) {
			// Refresh stays disabled until the query succeeds or fails, so a second query cannot
			// be started on top of a running one.
			refreshBtn.setEnabled(false);
			cardLayout.show("WAIT");	
		}
		@Override
		public void onSucceeded(List<InventoryCheckWrap> result, long seq) {
			refreshBtn.setEnabled(true);
			// Loads the fresh rows into the model and clears the selection so no stale row stays
			// highlighted.
			inventoryCheckProductTableModel.setDatas(result);
			jTable1.getSelectionModel().clearSelection();
			// OK is enabled only when there is at least one product to check.
			if(!result.isEmpty()){
				oKCancelPanel1.getOKButton().setEnabled(true);
			}else{
				oKCancelPanel1.getOKButton().setEnabled(false);
			}
			cardLayout.show("CONTENT");		
		}
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			// Shows the failure card before filling it in with the message and code from the
			// agent.
			cardLayout.show("FAIL");
			failPane.setFailedInfo(errMsg, errCode);
		}
	};
	
	/**
	 * 异步添加库存盘点
	 */	
	private AgentListener<String> addInventoryCheckListAgentLis = new AgentListener<String>(){
		@Override
		public void onStarted(long seq) {
			// Refresh is disabled during submission, so the table cannot be reloaded under a
			// running add.
			oKCancelPanel1.gotoWaitMode("正在添加...");
			refreshBtn.setEnabled(false);
		}
		@Override
		public void onSucceeded(final String result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			// Any pause from sleepIfNecessary runs on a new thread, not the listener's thread;
			// after it, the dialog closes and returns the result string to its opener.
			new Thread(){
				public void run(){
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<String,JComponent> diag = NInternalDiag.findNInternalDiag(AddInventoryCheckPane.this);
					diag.hideDiag(result);
				}
			}.start();		
		}
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the panel shows the error message and refresh is enabled again, so the
			// user can retry or reload.
			oKCancelPanel1.gotoErrorMode(errMsg);
			refreshBtn.setEnabled(true);
		}
	};	
	
	
	private com.mitavio.ui.FailedInfoPanel failPane;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JToolBar jToolBar2;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
	private javax.swing.JButton refreshBtn;
	private com.mitavio.ui.WaitingPanel waitingPanel1;
	
}
