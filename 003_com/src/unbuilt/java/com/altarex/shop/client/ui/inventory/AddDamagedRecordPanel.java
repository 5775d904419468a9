/*
 * Builds the form for recording a batch of damaged stock: who reported it, the date, a memo and a
 * table of product detail rows. The toolbar buttons add, edit and remove rows through sub-dialogs,
 * and each change resets the selection to the first row and recomputes the total shown beside the
 * OK and Cancel buttons. At construction an agent loads the employee list into the reporter combo
 * box. On OK the form is checked, an InventoryAlteration of the damaged type is built from the
 * fields and rows and handed to a second agent. That agent's listener locks the inputs while
 * saving and closes the enclosing dialog with the saved record when it succeeds.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.inventory.AddDamagedRecordAgent;
import com.altarex.shop.client.agent.inventory.QuerySelectEmployeeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.inventory.RtPurchaseOrDamagedProListTabelModel;
import com.altarex.shop.client.renderer.RtPurchaseOrDamagedProductsTableRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.GenerateNumberUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

public class AddDamagedRecordPanel extends JPanel {

	/**
	 * Rows of the table. Its data list is both what the table shows and the detail list sent on
	 * OK.
	 */
	private RtPurchaseOrDamagedProListTabelModel inventoryTabelModel = new RtPurchaseOrDamagedProListTabelModel();
	private AddDamagedRecordAgent addRecordAgent = null;
	private QuerySelectEmployeeAgent querySelectEmployeeAgent = null;
	private SimpleObjectListModel<Employee> employeeModel = new SimpleObjectListModel<Employee>();
	/**
	 * Detail of the most recently selected, edited or deleted row, already mapped through the row
	 * sorter to the model.
	 */
	private InventoryAlterationDetail curInventoryAlterationDetail = null;
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	/**
	 * Scale factor applied to the preferred column widths below, so widths grow with the UI scale.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Creates new form AddDamagedRecordPanel
	 */
	public AddDamagedRecordPanel() {
		// Order matters: initUI and initAgentLis use the components that initComponents creates,
		// and the employee agent only exists once initAgentLis has run, so start must come last.
		// The listener fields are plain field initializers and are therefore already set when
		// initAgentLis registers them.
		initComponents();
		initUI();
		initAgentLis();
		querySelectEmployeeAgent.start();
	}
	
	private void initUI() {
		
		// Places the total caption and the total value inside the OK/Cancel panel rather than in
		// the form body, using the same constraint 0f for both.
		oKCancelPanel1.add(amountLb, 0f);
		oKCancelPanel1.add(moneyLb, 0f);
		
		// Edit and delete stay disabled until the selection listener sees a selected row.
		updateReturnNumBtn.setEnabled(false);
		delBtn.setEnabled(false);
		
		jPanel1.setBorder(new NIconLabelBorder("报损基本信息"));
		jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("damaged-proLis-32.png"), "报损产品列表"));
		
		// Replaces the placeholder model from initComponents with the detail model. The sorter and
		// renderer are set up afterwards so that they bind to this model.
		jTable1.setModel(inventoryTabelModel);
		
		TableRowSorter sorter = UIUtilities.generateAndSetTriStateRowSorter(jTable1, inventoryTabelModel);
		jTable1.setRowSorter(sorter);
		// Makes the sorter order columns 4 and 7 as doubles and column 5 as ints, instead of using
		// the sorter's default comparison.
		sorter.setComparator(4, ComparatorTool.getDoubleComparator());
		sorter.setComparator(5, ComparatorTool.getIntComparator());
		sorter.setComparator(7, ComparatorTool.getDoubleComparator());
		jTable1.getTableHeader().setReorderingAllowed(false);
		
		jTable1.setDefaultRenderer(Object.class, new RtPurchaseOrDamagedProductsTableRenderer());
		// Widths are truncated to int after scaling: with a scale of 1.25, 230 becomes 287 and 60
		// becomes 75.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int)(230*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int)(230*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 5, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 6, (int)(60*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 7, (int)(100*scale));
		// Installs a JTextFieldLimit document built with 512 as the memo's document, so memo input
		// follows that document's limit.
		memoTxArea.setDocument(new JTextFieldLimit(512));
		
		empCombox.setEnabled(true);
		// An editable combo lets the user type free text. That is why checkFigure has to reject a
		// selection that is still a String.
		empCombox.setEditable(true);
		jDatePicker2.setStyle(2);
		// The damage date starts as the current date and time.
		jDatePicker2.setSelectedDate(new Date());
	}
	
	private void initAgentLis() {
		
		querySelectEmployeeAgent = new QuerySelectEmployeeAgent();
		querySelectEmployeeAgent.addListener(querySelectEmployeeAgentLis);
		
		addRecordAgent = new AddDamagedRecordAgent();
		addRecordAgent.addListener(addRecordAgentLis);
		
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				
				// Skips the intermediate events fired while a selection is still being adjusted,
				// so the buttons and the current detail update once per change.
				if(!e.getValueIsAdjusting()) {
					
					int idx = jTable1.getSelectedRow();
					
					if(idx > -1) {
						
						updateReturnNumBtn.setEnabled(true);
						delBtn.setEnabled(true);
						
						// The table is sorted, so a view row must be converted to a model row.
						// Without this, getData would return the wrong detail once the user sorts.
						idx = jTable1.convertRowIndexToModel(idx);
						curInventoryAlterationDetail = (InventoryAlterationDetail) inventoryTabelModel.getData(idx);
						
					} else {
						
						updateReturnNumBtn.setEnabled(false);
						delBtn.setEnabled(false);
					}
				}
			}
		});
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			
			@Override
			public void onOKClicked() {
				
				// Validation comes first and shows its own error. The empty-table error is shown
				// only when the reporter is valid and no rows exist, because a successful submit
				// returns early.
				if(checkFigure()) {
					
					if(inventoryTabelModel.getDatas().size() > 0) {
						
						InventoryAlteration inventoryAlteration = new InventoryAlteration();
						// A new receipt number is generated on every OK click, so a retry after a
						// failed save submits a different number.
						inventoryAlteration.setReceiptsNum(GenerateNumberUtil.generateOutInventoryAlterationNum());
						// checkFigure has already rejected a null or typed String selection, so
						// the selected item is expected to be one of the loaded Employee objects.
						inventoryAlteration.setPrincipal(((Employee) employeeModel.getSelectedItem()).getJobNumber());
						// moneyLb starts at "0.00" and is rewritten after every table change, so
						// this holds in practice, and calcuteTotalPrice is non-null here because
						// the list is not empty. For example, rows of 3 × 2.5 and 1 × 10 give an
						// amount of 17.5.
						if(!StringUtil.isEmpty(moneyLb.getText().trim())) {
							inventoryAlteration.setAmount(calcuteTotalPrice());
						}
						inventoryAlteration.setAlterationTime(jDatePicker2.getSelectedDate());
						inventoryAlteration.setMemo(memoTxArea.getText());
						// The kind count is the number of detail rows, not the sum of their
						// quantities.
						inventoryAlteration.setKindNum(inventoryTabelModel.getDatas().size());
						inventoryAlteration.setInventoryAlterationDetailList(inventoryTabelModel.getDatas());
						inventoryAlteration.setReceiptsType(ReceiptsTypeEnum.damaged);
						addRecordAgent.setInventoryAlteration(inventoryAlteration);
						
						addRecordAgent.start();
						
						return ;
						
					}
					
					oKCancelPanel1.gotoErrorMode("报损产品不能为空");
				}
			}

			@Override
			public void onCancelClicked() {
				
				// Closes the enclosing internal dialog without a result value, unlike the success
				// path, which hides it with the saved record.
				NInternalDiag<InventoryAlterationDetail, JComponent> diag = NInternalDiag.findNInternalDiag(AddDamagedRecordPanel.this);
				diag.hideDiag();
			}
		});
	}
	
	/**
	 * Returns true only when the reporter combo holds a non-empty, non-String item. Each failing
	 * case puts the OK panel in error mode with its own message and styles the combo as an error,
	 * while a pass restores the normal style.
	 */
	private boolean checkFigure() {
		
		boolean result = true;
		
		Object selected = empCombox.getSelectedItem();
		if(empCombox.getSelectedItem() == null || StringUtil.isEmpty(empCombox.getSelectedItem().toString())) {
			
			oKCancelPanel1.gotoErrorMode("报损员不能为空");
			NComponentStyleTool.errorStyle(empCombox);
			result = false;
			
		} else {
			
			// A String means the user typed text that was not resolved to an entry of the employee
			// list.
			if(selected instanceof String) {
				
				oKCancelPanel1.gotoErrorMode("报损员必须是员工列表中的选项");
				NComponentStyleTool.errorStyle(empCombox);
				result = false;
				
			} else {
				
				NComponentStyleTool.normalStyle(empCombox);
			}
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

		moneyLb = new javax.swing.JLabel();
		amountLb = new javax.swing.JLabel();
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
		jPanel3 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		empCombox = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
		jLabel7 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		memoTxArea = new javax.swing.JTextArea();
		jLabel2 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		jDatePicker2 = new com.mitavio.ui.JDatePicker();
		jLabel5 = new javax.swing.JLabel();
		nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
		jPanel2 = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		addReturnSalesBtn = new javax.swing.JButton();
		updateReturnNumBtn = new javax.swing.JButton();
		delBtn = new javax.swing.JButton();
		jScrollPane2 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();

		// The total is bold and 13 points larger than the label's base font, and starts at "0.00"
		// until the first table change.
		moneyLb.setFont(moneyLb.getFont().deriveFont(moneyLb.getFont().getStyle() | java.awt.Font.BOLD, moneyLb.getFont().getSize()+13));
		moneyLb.setForeground(new java.awt.Color(255, 83, 64));
		moneyLb.setText("0.00");

		amountLb.setText("总金额：");

		setLayout(new java.awt.BorderLayout());
		add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);

		jLabel4.setText("报损日期：");

		jLabel7.setForeground(new java.awt.Color(255, 0, 0));
		jLabel7.setText("*");

		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		memoTxArea.setColumns(20);
		memoTxArea.setLineWrap(true);
		memoTxArea.setRows(6);
		jScrollPane1.setViewportView(memoTxArea);

		jLabel2.setText("报损员：");

		jLabel8.setForeground(new java.awt.Color(255, 0, 0));
		jLabel8.setText("*");

		jLabel5.setText("备注：");

		// A small 10×10 busy indicator next to the combo, shown while the employee list is
		// loading.
		nProcessingPanel1.setMaximumSize(new java.awt.Dimension(10, 10));
		nProcessingPanel1.setPreferredSize(new java.awt.Dimension(10, 10));

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addComponent(jLabel7)
						.addGap(1, 1, 1)
						.addComponent(jLabel4))
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addComponent(jLabel8)
						.addGap(1, 1, 1)
						.addComponent(jLabel2)))
				.addGap(1, 1, 1)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(empCombox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addComponent(jDatePicker2, javax.swing.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addComponent(jLabel5)
				.addGap(1, 1, 1)
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
							.addComponent(jLabel2)
							.addComponent(empCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel8)
							.addComponent(jLabel5))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
							.addComponent(jLabel4)
							.addComponent(jDatePicker2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel7))
						.addGap(0, 0, Short.MAX_VALUE))
					.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
				.addContainerGap())
		);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		addReturnSalesBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
		addReturnSalesBtn.setText("添加产品报损");
		addReturnSalesBtn.setFocusable(false);
		addReturnSalesBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		addReturnSalesBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addReturnSalesBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(addReturnSalesBtn);

		updateReturnNumBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
		updateReturnNumBtn.setText("修改产品报损");
		updateReturnNumBtn.setFocusable(false);
		updateReturnNumBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		updateReturnNumBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateReturnNumBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(updateReturnNumBtn);

		delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
		delBtn.setText("删除产品报损");
		delBtn.setFocusable(false);
		delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		delBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(delBtn);

		jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Placeholder model. initUI replaces it with the detail model before the panel is shown.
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
		jScrollPane2.setViewportView(jTable1);

		jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The basic-info panel sits above the product-list panel, and the OK/Cancel bar was
		// already added at the bottom of this panel.
		add(jPanel3, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * 添加报损产品
	 * @param evt
	 */
	private void addReturnSalesBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addReturnSalesBtnActionPerformed

		// The add dialog is preloaded with the current rows, and the list it returns replaces the
		// whole table. Rows dropped in that dialog therefore disappear here too.
		AddRtPurchaseOrDamagedProductListPanel addSellProjectPane = new AddRtPurchaseOrDamagedProductListPanel("damaged_mode");
		addSellProjectPane.setInfoToUI(inventoryTabelModel.getDatas());
		NInternalDiag<List<InventoryAlterationDetail>, JComponent> dialog = new NInternalDiag<List<InventoryAlterationDetail>, JComponent>("添加报损产品", addSellProjectPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		// showInternalDiag hands back the list value the dialog is closed with, and that value
		// then becomes the table's data.
		List<InventoryAlterationDetail> selectedDetails = dialog.showInternalDiag(getRootPane(), 20);
		inventoryTabelModel.setDatas(selectedDetails);
		if(inventoryTabelModel.getDatas().size() > 0) {
			// Selecting row 0 triggers the selection listener, which enables edit and delete and
			// sets the current detail.
			jTable1.getSelectionModel().setSelectionInterval(0, 0);
		}
		// The total is rebuilt from every row after each change, formatted to 2 decimals, for
		// example 17.5 is shown as "17.50".
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}//GEN-LAST:event_addReturnSalesBtnActionPerformed
	
	/**
	 * 计算总价格
	 * @return
	 */
	private Double calcuteTotalPrice() {
		
		// Sums quantity × purchase price over all rows. It returns null rather than 0 for an empty
		// table, so callers can tell "no rows" apart from a zero total.
		List<InventoryAlterationDetail> details = inventoryTabelModel.getDatas();
		
		if(details.isEmpty()) {
			return null;
		}
		
		Double totalPrice = 0d;
		for (InventoryAlterationDetail detail : details) {
			// Each product is auto-unboxed and added into a boxed Double. For example, 2 × 4.25
			// followed by 1 × 3.0 accumulates 8.5 and then 11.5.
			totalPrice += detail.getNumber()*detail.getPurchasePrice();
		}
		
		return totalPrice;
	}

	/**
	 * 修改报损产品
	 * @param evt
	 */
	private void updateReturnNumBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateReturnNumBtnActionPerformed
		
		int idx = jTable1.getSelectedRow();

		if(idx > -1) {
			
			idx = jTable1.convertRowIndexToModel(idx);
			curInventoryAlterationDetail = (InventoryAlterationDetail) inventoryTabelModel.getData(idx);
			UpdateRtPurchaseOrDamagedProductPanel updatePane = new UpdateRtPurchaseOrDamagedProductPanel("damaged_mode");
			// The edit popup is anchored at the edit button and returns the edited detail, or
			// null, in which case the row is left unchanged.
			InventoryAlterationDetail inventoryAlterationDetail = updatePane.showMe(updateReturnNumBtn, curInventoryAlterationDetail);
			
			if(inventoryAlterationDetail != null) {
				
				// The edited detail replaces the row at the model index computed above, not the
				// view index.
				inventoryTabelModel.updateDataAt(idx, inventoryAlterationDetail);
			}
		} else {
			
			UIUtilities.warningDlg(this, "列表中没有数据");
		}
		
		// After an edit the selection jumps back to the first row rather than staying on the
		// edited row.
		if(inventoryTabelModel.getDatas().size() > 0) {
			jTable1.getSelectionModel().setSelectionInterval(0, 0);
		}
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}//GEN-LAST:event_updateReturnNumBtnActionPerformed

	/**
	 * 删除报损产品
	 * @param evt
	 */
	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
		
		int idx = jTable1.getSelectedRow();
		
		if(idx > -1) {
			
			idx = jTable1.convertRowIndexToModel(idx);
			curInventoryAlterationDetail = (InventoryAlterationDetail) inventoryTabelModel.getData(idx);
			// The row is removed by passing its detail object to the model rather than by index.
			inventoryTabelModel.deleteData(curInventoryAlterationDetail);
		} else {
			
			UIUtilities.warningDlg(this, "列表中没有数据");
		}
		
		// When rows remain, row 0 is reselected. Otherwise the selection listener sees no row and
		// disables edit and delete.
		if(inventoryTabelModel.getDatas().size() > 0) {
			jTable1.getSelectionModel().setSelectionInterval(0, 0);
		}
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}//GEN-LAST:event_delBtnActionPerformed
	
	/**
	 * Reacts to the save agent. Inputs are locked while the request runs and unlocked only on
	 * failure, because success closes the dialog.
	 */
	private AgentListener<InventoryAlteration> addRecordAgentLis = new AgentListener<InventoryAlteration>() {
		
		@Override
		public void onStarted(long seq) {
			
			oKCancelPanel1.gotoWaitMode("正在添加...");
			setCompEnable(false);
		}
		
		@Override
		public void onSucceeded(InventoryAlteration result, long seq) {
			
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			// The wait and the dialog close run on a separate thread, so
			// TimeFairy.sleepIfNecessary does not block the event thread while the success message
			// is shown.
			new Thread() {
				
				@Override
				public void run() {
					
					new TimeFairy().sleepIfNecessary();
					
					NInternalDiag<InventoryAlteration, JComponent> diag = NInternalDiag.findNInternalDiag(AddDamagedRecordPanel.this);
					// The saved record becomes the dialog's result for whoever opened this panel.
					diag.hideDiag(result);
				}
			}.start();
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			
			oKCancelPanel1.gotoErrorMode(errMsg);
			// Re-enables every input, including edit and delete, so the user can correct the data
			// and press OK again.
			setCompEnable(true);
		}
	};
	
	/**
	 * Toggles every input the user could change during a save: the reporter, memo, date and the
	 * three row buttons.
	 */
	private void setCompEnable(boolean enabled) {
		
		empCombox.setEnabled(enabled);
		memoTxArea.setEnabled(enabled);
		jDatePicker2.setEnabled(enabled);
		addReturnSalesBtn.setEnabled(enabled);
		updateReturnNumBtn.setEnabled(enabled);
		delBtn.setEnabled(enabled);
	}
	
	/**
	 * Fills the reporter combo. It stays disabled, with the busy indicator running, until the
	 * employee query finishes either way.
	 */
	private AgentListener<List<Employee>> querySelectEmployeeAgentLis = new AgentListener<List<Employee>>() {
		
		@Override
		public void onStarted(long seq) {
			
			empCombox.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
		}
		
		@Override
		public void onSucceeded(List<Employee> result, long seq) {
			
			empCombox.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			employeeModel.setObjectList(result);
			// The combo is attached to the model only after the list has been filled, so it shows
			// the loaded employees at once.
			empCombox.setComboBoxModel(employeeModel);
			// Preselects the logged-in user's staff entry when the context provides one. A new
			// Employee carrying only that staff id is passed as the selection.
			if(ClientContext.getUserCompanyMap() != null && !StringUtil.isEmpty(ClientContext.getUserCompanyMap().getStaffId())) {
				
				empCombox.setSelectedItem(new Employee(ClientContext.getUserCompanyMap().getStaffId()));
			}
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			
			// On failure the combo is re-enabled with no list, and the agent's error text is shown
			// in the OK panel.
			empCombox.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addReturnSalesBtn;
	private javax.swing.JLabel amountLb;
	private javax.swing.JButton delBtn;
	/**
	 * Auto-complete combo holding Employee items once the list is loaded. It is editable, so its
	 * selection can also be typed text.
	 */
	private com.altarex.shop.client.ui.common.NAutoCompleteComboBox empCombox;
	private com.mitavio.ui.JDatePicker jDatePicker2;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JTable jTable1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JTextArea memoTxArea;
	/**
	 * Shows the formatted total of all rows and is checked for emptiness when OK builds the
	 * record.
	 */
	private javax.swing.JLabel moneyLb;
	private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
	private javax.swing.JButton updateReturnNumBtn;
	// End of variables declaration//GEN-END:variables
}
