/*
 * Edits a category record (a title and a sub-category) together with an ordered list of employees
 * assigned to it, inside an internal dialog. When the panel is built, a position list is fetched
 * into the combo box; choosing a position queries that position's employees into the left table,
 * minus those already chosen. The arrow buttons move employees between the left and right tables
 * while emLis keeps one link record per chosen employee, and the up/down buttons reorder the right
 * table. On OK the input is validated, getCompContent turns the right table's row order into sort
 * orders on those links, and the add or update agent, chosen by the operation type, saves it; a
 * non-null result closes the dialog and is passed back. Each agent listener ignores callbacks
 * whose sequence number differs from that of its latest start.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandCategory;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.pojo.Position;
import com.altarex.shop.client.agent.cashier.AddWaterDishAgent;
import com.altarex.shop.client.agent.cashier.UpdateWaterDishAgent;
import com.altarex.shop.client.agent.employee.GetEmployeeInfoByPositionAgent;
import com.altarex.shop.client.agent.employee.GetPositionInfoAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.cashier.EmployeeDishTableModel;
import com.altarex.shop.client.model.cashier.EmployeeInfoTableModel;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 添加或修改水牌
 */

public class AddEmployDishPanel extends javax.swing.JPanel {

	/**
	 * Left table: employees of the selected position who are not yet chosen.
	 */
	private EmployeeInfoTableModel emInfoTableModel = null;
	/**
	 * Right table: chosen employees; its view row order becomes each link's sort order in
	 * getCompContent.
	 */
	private EmployeeDishTableModel emDishTableModel = null;
	/**
	 * Employees selected in the left table, rebuilt by that table's selection listener each time a
	 * selection settles; the add button uses it when more than one row is selected.
	 */
	private List<Employee> employee1 = null;
	/**
	 * Employees selected in the right table, rebuilt by its selection listener; the delete button
	 * uses it for multi-row removal.
	 */
	private List<Employee> employee2 = null;
	/**
	 * Either add or update; read when OK is clicked to decide which agent saves the data.
	 */
	private PanelOperationType operationType = null;
	/**
	 * Combo box model; after positions load, index 0 holds a '--' entry.
	 */
	private SimpleObjectListModel<Position> positionModel = null;
	/**
	 * Switches jPanel7 between the CONTENT, FAIL, WAIT and EMPTY cards registered in
	 * initComponents.
	 */
	private CardLayoutWrapper cardLayout = null;
	private GetEmployeeInfoByPositionAgent getEmployeeInfoByPositionAgent = null;
	private GetPositionInfoAgent getPositionInfoAgent = null;
	private AddWaterDishAgent addWaterDishAgent = null;
	private UpdateWaterDishAgent updateWaterDishAgent = null;
	/**
	 * Null while adding; set by setContentToComp when editing, in which case getCompContent reuses
	 * its category and id instead of creating a new one.
	 */
	private OrderBrandInfo info = null;
	/**
	 * One link record per employee in the right table, matched by employee id equal to job number.
	 * The add and delete handlers keep it in step with the table, and getCompContent fills in the
	 * category id and sort order before saving.
	 */
	private List<OrderBrandEmployee> emLis = new ArrayList<OrderBrandEmployee>();
	/**
	 * Creates new form AddEmployDishPanel
	 */
	public AddEmployDishPanel(PanelOperationType operationType) {
		// initUI and initModel must run before initAgentAndListener, because that method starts
		// the position query and its listener uses cardLayout and positionModel. The listener
		// fields it registers are field initializers, so they are already set when the constructor
		// body runs.
		initComponents();
		initUI();
		initModel();
		initAgentAndListener();
		// Assigned after the listeners are registered. The OK handler reads this field only at
		// click time, so the late assignment still takes effect.
		this.operationType = operationType;
	}
	
	/**
	 * Titles the two bordered sections and disables the four table buttons until a selection or
	 * data arrives.
	 */
	private void initUI(){
		jPanel5.setBorder(new NIconLabelBorder("分类信息"));
		jPanel1.setBorder(new NIconLabelBorder("员工排位信息"));
		cardLayout = new CardLayoutWrapper(jPanel7);
		moveUpBtn.setEnabled(false);
		moveDownBtn.setEnabled(false);
		addBtn.setEnabled(false);
		delBtn.setEnabled(false);
		// The OK button reads as add; setContentToComp changes the label for editing.
		this.oKCancelPanel1.setOKText("添加");
	}
	
	/**
	 * Replaces the design-time table and combo models with the typed models that the rest of the
	 * class reads from; column reordering is turned off in both tables.
	 */
	private void initModel(){
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable2.getTableHeader().setReorderingAllowed(false);
		emInfoTableModel = new EmployeeInfoTableModel();
		jTable1.setModel(emInfoTableModel);
		emDishTableModel = new EmployeeDishTableModel();
		jTable2.setModel(emDishTableModel);
		positionModel = new SimpleObjectListModel<Position>();
		positionCombx.setModel(positionModel);
		positionCombx.setRenderer(new ComBoxFirstItemRenderer());
	}
	
	/**
	 * Creates the four agents, starts the position query right away, and wires the OK/cancel
	 * buttons and both tables' selection listeners. The add and update agents share one listener
	 * because both finish the same way.
	 */
	private void initAgentAndListener(){
		//查询员工信息（第一个表格）
		getEmployeeInfoByPositionAgent = new GetEmployeeInfoByPositionAgent();
		getEmployeeInfoByPositionAgent.addListener(getEmployeeInfoByPositionAgentLis);
		//获取职位列表
		getPositionInfoAgent = new GetPositionInfoAgent();
		getPositionInfoAgent.addListener(getPositionInfoAgentLis);
		getPositionInfoAgent.start();
		//添加水牌
		addWaterDishAgent = new AddWaterDishAgent();
		addWaterDishAgent.addListener(addDishAgentLis);
		//修改水牌
		updateWaterDishAgent = new UpdateWaterDishAgent();
		updateWaterDishAgent.addListener(addDishAgentLis);
		
    	this.oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// Nothing is sent unless validation passes; infoValidata shows the reason in the
				// OK/cancel panel.
				if(infoValidata()){
					// An operation type other than add or update does nothing on OK.
					if(operationType.equals(PanelOperationType.add)){
						// On add, the first call stores a new info with a random category id;
						// later clicks reuse that object, so retries keep the same category id.
						OrderBrandInfo info = getCompContent();
						addWaterDishAgent.setInfo(info);
						addWaterDishAgent.start();
					}else if(operationType.equals(PanelOperationType.update)){
						OrderBrandInfo info = getCompContent();
						updateWaterDishAgent.setInfo(info);
						updateWaterDishAgent.start();
					}
					
				}
			}
			@Override
			public void onCancelClicked() {
				// Closes the enclosing internal dialog without a result; if the panel is not
				// inside one, nothing happens.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddEmployDishPanel.this);
				if(diag != null){
					diag.hideDiag();
				}
			}
		});
		
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Acts only once the selection has settled, not while the user is still dragging.
				if(!e.getValueIsAdjusting()){
					int idxs[] = jTable1.getSelectedRows();
					// Rebuilt from scratch so it matches the current selection; view indices are
					// mapped to model indices before the data is read.
					employee1 = new ArrayList<Employee>();
					for(int idx : idxs){
						if(idx > -1){
							int ids = jTable1.convertRowIndexToModel(idx);
							Employee data = (Employee)emInfoTableModel.getData(ids);
							//将选中员工添加到集合里去
							employee1.add(data);
							addBtn.setEnabled(true);
						}else{
							addBtn.setEnabled(false);
						}
					}
				}
			}
		});
		
		jTable2.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(!e.getValueIsAdjusting()){
					int idxs[] = jTable2.getSelectedRows();
					// With one row selected, the move buttons depend on its position: with 3 rows,
					// row 0 enables only move-down, row 2 only move-up, and row 1 both.
					if(jTable2.getSelectedRowCount()==1){
						int idx = jTable2.getSelectedRow();
						if(idx > 0){
							moveUpBtn.setEnabled(true);
						}else{
							moveUpBtn.setEnabled(false);
						}
						if(idx == emDishTableModel.getDatas().size()-1){
							moveDownBtn.setEnabled(false);
						}else{
							moveDownBtn.setEnabled(true);
						}
						if(idx > -1){
							employee2 = new ArrayList<Employee>();
							int ids = jTable2.convertRowIndexToModel(idx);
							Employee data = (Employee)emDishTableModel.getData(ids);
							employee2.add(data);
							delBtn.setEnabled(true);
						}else{
							delBtn.setEnabled(false);
						}
					}else{
						moveUpBtn.setEnabled(false);
						moveDownBtn.setEnabled(false);
						employee2 = new ArrayList<Employee>();
						for(int idx : idxs){
							if(idx > -1){
								int ids = jTable2.convertRowIndexToModel(idx);
								Employee data = (Employee)emDishTableModel.getData(ids);
								employee2.add(data);
								delBtn.setEnabled(true);
							}else{
								delBtn.setEnabled(false);
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Builds the info to save. With no info yet, a new category gets a random UUID id; otherwise
	 * the loaded category keeps its id. The title and sub-category are trimmed from the text
	 * fields.
	 */
	private OrderBrandInfo getCompContent(){
		OrderBrandCategory category = null;
		if(info == null){
			info = new OrderBrandInfo();
			category = new OrderBrandCategory();
			category.setId(UUID.randomUUID().toString());
		}else{
			category = info.getCategory();
		}
		category.setCategoryName(typeTxFd.getText().trim());
		category.setSubCategoryName(serverTxFd.getText().trim());
		//员工，菜品关系表
		int size = emDishTableModel.getDatas().size();
		for(int i = 0;i<size;i++){
			int ids = jTable2.convertRowIndexToModel(i);
			Employee em = (Employee) emDishTableModel.getData(ids);
			for(OrderBrandEmployee emLi : emLis){
				if(emLi.getEmployeeId().equals(em.getJobNumber())){
					emLi.setOrderBrandCategoryId(category.getId());
					emLi.setSortOrder(i*1.0);
				}
			}
		}
		// The same emLis list is attached, so links for employees removed from the table were
		// already dropped by the delete handler.
		info.setCategory(category);
		info.setEmployeeLis(emLis);
		return info;
	}
	

	//显示内容到界面上
	public void setContentToComp(OrderBrandInfo info){
		// Loads an existing record for editing: keeps the info for getCompContent, switches OK to
		// the modify label, copies the record's links into emLis and shows each link's employee in
		// the right table. The left table is not touched here; when the employee list next loads,
		// its success handler drops employees already on the right.
		this.info = info;
		this.oKCancelPanel1.setOKText("修改");
		if(info.getEmployeeLis() != null){
			for(OrderBrandEmployee em : info.getEmployeeLis()){
				emLis.add(em);
			}
		}
		typeTxFd.setText(info.getCategory().getCategoryName());
		serverTxFd.setText(info.getCategory().getSubCategoryName());
		List<OrderBrandEmployee> employeeLis = info.getEmployeeLis();
		if(employeeLis != null && employeeLis.size()>0){
			List<Employee> empLis = new ArrayList<Employee>();
			for(OrderBrandEmployee e:employeeLis){
				empLis.add(e.getEmployee());
			}
			emDishTableModel.setDatas(empLis);
		}
	}
	
	/**
	 * Requires a title of at most 10 characters after trimming and at least one chosen employee;
	 * the sub-category is not checked. The first failure is shown in the OK/cancel panel and false
	 * is returned.
	 */
	private boolean infoValidata(){
		if(this.typeTxFd.getText().trim().isEmpty()){
			this.oKCancelPanel1.gotoErrorMode("标题不能为空");
			return false;
		}
		if(this.typeTxFd.getText().trim().length()>10){
			this.oKCancelPanel1.gotoErrorMode("标题不能超过10个字符");
			return false;
		}
		if(emDishTableModel.getDatas().size()<=0){
			this.oKCancelPanel1.gotoErrorMode("员工排位信息不能为空");
			return false;
		}
		return true;
	}

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel5 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        serverTxFd = new javax.swing.JTextField();
        contentPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        typeTxFd = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        // Glue that takes up the free toolbar width, pushing the position label and combo box to
        // the right.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jLabel1 = new javax.swing.JLabel();
        positionCombx = new javax.swing.JComboBox<String>();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        failedInfoPane1 = new com.mitavio.ui.FailedInfoPanel();
        waitingPane1 = new com.mitavio.ui.WaitingPanel();
        emptyPanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel3 = new javax.swing.JPanel();
        delBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        moveUpBtn = new javax.swing.JButton();
        moveDownBtn = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable2 = new javax.swing.JTable();
        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

        jLabel5.setForeground(new java.awt.Color(255, 0, 0));
        jLabel5.setText("*");

        jLabel2.setText("二级分类：");

        setLayout(new java.awt.BorderLayout());

        contentPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 0, 10));
        contentPanel.setLayout(new java.awt.BorderLayout());

        jLabel3.setText("标题：");

        jLabel4.setForeground(new java.awt.Color(255, 0, 0));
        jLabel4.setText("*");

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addGap(1, 1, 1)
                .addComponent(jLabel3)
                .addGap(0, 0, 0)
                .addComponent(typeTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(jLabel3)
                    .addComponent(typeTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        contentPanel.add(jPanel5, java.awt.BorderLayout.NORTH);

        jPanel1.setPreferredSize(new java.awt.Dimension(100, 451));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.add(filler1);

        jLabel1.setText("岗位：");
        jToolBar1.add(jLabel1);

        // These design-time items are replaced by positionModel in initModel.
        positionCombx.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Each selection change re-queries employees for the selected position. Swing fires both a
        // deselect and a select event per change, so the query can start twice; the sequence check
        // in its listener keeps only the last reply.
        positionCombx.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                positionCombxItemStateChanged(evt);
            }
        });
        jToolBar1.add(positionCombx);

        jPanel6.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel7.setLayout(new java.awt.CardLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Replaced by emInfoTableModel in initModel.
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

        // Card names used by cardLayout; the listeners switch between CONTENT, WAIT and FAIL.
        jPanel7.add(jScrollPane1, "CONTENT");
        jPanel7.add(failedInfoPane1, "FAIL");
        jPanel7.add(waitingPane1, "WAIT");
        jPanel7.add(emptyPanel1, "EMPTY");

        jPanel6.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel3.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanel3.setPreferredSize(new java.awt.Dimension(100, 100));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        // The left arrow moves chosen employees back out of the right table.
        delBtn.setText("←");
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 10);
        jPanel3.add(delBtn, gridBagConstraints);

        // The right arrow moves employees from the left table into the right one.
        addBtn.setText("→");
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        jPanel3.add(addBtn, gridBagConstraints);

        jPanel2.add(jPanel3, java.awt.BorderLayout.EAST);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        moveUpBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-up-16.png"))); // NOI18N
        moveUpBtn.setText("上移");
        moveUpBtn.setFocusable(false);
        moveUpBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveUpBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveUpBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(moveUpBtn);

        moveDownBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-down-16.png"))); // NOI18N
        moveDownBtn.setText("下移");
        moveDownBtn.setFocusable(false);
        moveDownBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveDownBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveDownBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(moveDownBtn);

        jPanel4.add(jToolBar2, java.awt.BorderLayout.NORTH);

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Replaced by emDishTableModel in initModel.
        jTable2.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(jTable2);

        jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.EAST);

        contentPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        add(contentPanel, java.awt.BorderLayout.CENTER);
        add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * A single selected row is moved directly; with several, the list built by the left table's
	 * selection listener is used. Each moved employee gets a new link whose employee id is its job
	 * number. Afterwards the row above the removed one is selected, so removing row 3 selects row
	 * 2; if row 0 was removed and rows remain, row 0 is selected.
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
		int selectCount = jTable1.getSelectedRowCount();
		if(selectCount==1){
			int idx = jTable1.getSelectedRow();
			if(idx > -1){
				int ids = this.jTable1.convertRowIndexToModel(idx);
				Employee emp1 = (Employee) emInfoTableModel.getData(ids);
				emInfoTableModel.deleteData(emp1);
				emDishTableModel.addData(emp1);
				OrderBrandEmployee orderEm = new OrderBrandEmployee();
				orderEm.setEmployeeId(emp1.getJobNumber());
				orderEm.setEmployee(emp1);
				emLis.add(orderEm);
				if(idx > 0){
					this.jTable1.setRowSelectionInterval(idx-1, idx-1);
				}else if(idx == 0){
					if(emInfoTableModel.getDatas().size()>0)
						this.jTable1.setRowSelectionInterval(0, 0);
				}
			}
		}else{
			for(Employee employee : employee1){
				emInfoTableModel.deleteData(employee);
				emDishTableModel.addData(employee);
				OrderBrandEmployee orderEm = new OrderBrandEmployee();
				orderEm.setEmployeeId(employee.getJobNumber());
				orderEm.setEmployee(employee);
				emLis.add(orderEm);
			}
			if(emInfoTableModel.getDatas().size()>0)
				this.jTable1.setRowSelectionInterval(0, 0);
		}
		// Add stays usable only while the left table has rows.
		if(emInfoTableModel.getDatas().size() > 0){
			this.addBtn.setEnabled(true);
		}else{
			this.addBtn.setEnabled(false);
		}
		// If nothing is selected on the right, its first row is selected so that delete and the
		// move buttons get a state.
		if(this.jTable2.getSelectedRow()<0 && emDishTableModel.getDatas().size() > 0){
			this.jTable2.setRowSelectionInterval(0, 0);
		}
		// Adding rows does not change the right table's selection, so its listener does not rerun.
		// The move-down state is corrected here once a row exists below the selected one.
		if(emDishTableModel.getDatas().size() > 1){
			if(this.jTable2.getSelectedRowCount()==1 && this.jTable2.getSelectedRow() < emDishTableModel.getDatas().size()-1 && !moveDownBtn.isEnabled()){
				moveDownBtn.setEnabled(true);
			}
		}
    }//GEN-LAST:event_addBtnActionPerformed

    /**
     * Removes employees from the right table and their links from emLis. An employee returns to
     * the left table only when no position is selected, the selection has no code, or the
     * employee's position id equals that code, so the left table keeps showing only the current
     * position.
     */
    private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
    	Position selectedPosition = (Position)positionModel.getSelectedItem();
		int selectCount = jTable2.getSelectedRowCount();
		if(selectCount==1){
			int idx = jTable2.getSelectedRow();
			if(idx > -1){
				int ids = jTable2.convertRowIndexToModel(idx);
				Employee employee2 = (Employee) emDishTableModel.getData(ids);
				emDishTableModel.deleteData(employee2);
				if(selectedPosition==null || selectedPosition.getCode()==null || employee2.getPositionId().equals(selectedPosition.getCode()))
					emInfoTableModel.addData(employee2);
				// Removes every link with this job number, so duplicate links are removed as well.
				for(Iterator<OrderBrandEmployee> iterator = emLis.iterator();iterator.hasNext();){
					OrderBrandEmployee em = iterator.next();
				    if(em.getEmployeeId().equals(employee2.getJobNumber())){
				        iterator.remove();   
				    }
				}
				// Keeps the selection near the removed row: the row above it, or row 0 if the
				// first row was removed and rows remain.
				if(idx > 0){
					jTable2.setRowSelectionInterval(idx-1, idx-1);
				}else if(idx == 0){
					if(emDishTableModel.getDatas().size()>0)
						jTable2.setRowSelectionInterval(0, 0);
				}
			}
			
		}else{
			for(Employee employee : employee2){
				emDishTableModel.deleteData(employee);
				if(selectedPosition==null || selectedPosition.getCode()==null || employee.getPositionId().equals(selectedPosition.getCode()))
					emInfoTableModel.addData(employee);
				for(Iterator<OrderBrandEmployee> iterator = emLis.iterator();iterator.hasNext();){
					OrderBrandEmployee em = iterator.next();
				    if(em.getEmployeeId().equals(employee.getJobNumber())){
				        iterator.remove();   
				    }
				}
			}
			if(emDishTableModel.getDatas().size()>0)
				jTable2.setRowSelectionInterval(0, 0);
		}
		// With the right table empty there is nothing left to remove, so the selection is cleared
		// and delete is disabled.
		if(emDishTableModel.getDatas().size() <= 0){
			jTable2.clearSelection();
			delBtn.setEnabled(false);
		}
		if(emInfoTableModel.getDatas().size()>0)
			this.jTable1.setRowSelectionInterval(0, 0);
    }//GEN-LAST:event_delBtnActionPerformed

    /**
     * Passes the currently selected position, which may be the '--' entry, as the query argument.
     */
    private void positionCombxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_positionCombxItemStateChanged
    	getEmployeeInfoByPositionAgent.setArguments((Position)positionModel.getSelectedItem());
		getEmployeeInfoByPositionAgent.start();
    }//GEN-LAST:event_positionCombxItemStateChanged

    /**
     * Moves the single selected row up one place: the employee is removed at its model index and
     * reinserted one index earlier, and the selection follows it, so row 2 becomes row 1. The
     * button is enabled only when the row is above 0, so the target index is never negative.
     */
    private void moveUpBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveUpBtnActionPerformed
    	int selectedRowCount = jTable2.getSelectedRowCount();
		if(selectedRowCount == 1){
			int idx = jTable2.getSelectedRow();
			if(idx > -1){
				int ids = jTable2.convertRowIndexToModel(idx);
				Employee employee2 = (Employee) emDishTableModel.getData(ids);
				emDishTableModel.deleteDataAt(ids);
				emDishTableModel.addDataAt(ids-1, employee2);
				jTable2.setRowSelectionInterval(idx-1, idx-1);
			}
		}
    }//GEN-LAST:event_moveUpBtnActionPerformed

    /**
     * The mirror of move-up: the row is reinserted one index later and the selection follows, so
     * row 1 of 3 becomes row 2. The button is off for the last row.
     */
    private void moveDownBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveDownBtnActionPerformed
    	int selectedRowCount = jTable2.getSelectedRowCount();
		if(selectedRowCount == 1){
			int idx = jTable2.getSelectedRow();
			if(idx > -1){
				int ids = jTable2.convertRowIndexToModel(idx);
				Employee employee2 = (Employee) emDishTableModel.getData(ids);
				emDishTableModel.deleteDataAt(ids);
				emDishTableModel.addDataAt(ids+1, employee2);
				jTable2.setRowSelectionInterval(idx+1, idx+1);
			}
		}
    }//GEN-LAST:event_moveDownBtnActionPerformed


    /**
     * Sequence number of the latest employee query; replies carrying another number are stale and
     * are ignored.
     */
    private long queryEmployeeSeq = 0;
    private AgentListener<List<Employee>> getEmployeeInfoByPositionAgentLis = new AgentListener<List<Employee>>() {
        // Shows the waiting card and disables both arrow buttons while the query runs.
        @Override
        public void onStarted(long seq) {
        	queryEmployeeSeq = seq;
        	cardLayout.show("WAIT");
            waitingPane1.setIndeterminate(true);
            waitingPane1.showWaitingMode();
            addBtn.setEnabled(false);
            delBtn.setEnabled(false);
        }
        @Override
        public void onSucceeded(List<Employee> result, long seq) {
        	// A reply from an earlier query is dropped so it cannot overwrite a newer list.
        	if(queryEmployeeSeq != seq){
        		return;
        	}
        	waitingPane1.setIndeterminate(false);
        	cardLayout.show("CONTENT");
        	// Clears the left table and re-enables the inputs that a failed load disabled.
        	emInfoTableModel.clear();
        	typeTxFd.setEnabled(true);
        	serverTxFd.setEnabled(true);
        	positionCombx.setEnabled(true);
        	oKCancelPanel1.setButtonsEnabled(true);
            if(result.size()>0){
            	List<Employee> selectedEmps = emDishTableModel.getDatas();
            	if(selectedEmps.size()>0){//表格2中有数据，则过滤掉已选项
	            	// Uses contains and remove on the result list, so matching depends on Employee
	            	// equality.
	            	for(Employee selectedEmp : selectedEmps){
	            		if(result.contains(selectedEmp)){
	            			result.remove(selectedEmp);
	            		}
	            	}
            	}
            	emInfoTableModel.setDatas(result);
            	// Checked again because filtering may have emptied the list.
            	if(result.size()>0){
            		jTable1.setRowSelectionInterval(0, 0);
            		addBtn.setEnabled(true);
            	}
            }else{
            	addBtn.setEnabled(false);
            }
            // Gives the right table a selection so delete is usable at once.
            if(emDishTableModel.getDatas().size() > 0){
            	jTable2.setRowSelectionInterval(0, 0);
            	delBtn.setEnabled(true);
            }else{
            	delBtn.setEnabled(false);	
            }
        }
      
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	if(queryEmployeeSeq != seq){
        		return;
        	}
        	// Shows the failure card and disables the whole panel, then re-enables cancel so the
        	// dialog can still be closed.
        	cardLayout.show("FAIL");
        	failedInfoPane1.setFailedInfo(errMsg, errCode);
        	setPaneEnabled(false);
        	oKCancelPanel1.getCancelButton().setEnabled(true);
        }
    };
    
    /**
     * Sequence number of the latest position query, checked the same way as queryEmployeeSeq.
     */
    private long getPositionSeq = 0L;
    private AgentListener<List<Position>> getPositionInfoAgentLis = new AgentListener<List<Position>>() {
        @Override
        public void onStarted(long seq) {
        	getPositionSeq = seq;
        	positionCombx.setEnabled(false);
        	addBtn.setEnabled(false);
        	delBtn.setEnabled(false);
        	cardLayout.show("WAIT");
            waitingPane1.setIndeterminate(true);
            waitingPane1.showWaitingMode();
        }
        @Override
        public void onSucceeded(List<Position> result, long seq) {
        	if(getPositionSeq != seq){
        		return;
        	}
        	positionCombx.setEnabled(true);
        	addBtn.setEnabled(false);
        	delBtn.setEnabled(false);
        	// A null result is treated as no positions, so the combo box still gets the '--'
        	// entry.
        	if(result == null){
        		result = new ArrayList<Position>();
        	}
        	// A '--' entry with only its name set is put first. Selecting index 0 triggers the
        	// employee query through the item listener when the selection changes.
        	Position p = new Position();
        	p.setName("--");
        	result.add(0, p);
        	positionModel.setObjectList(result);
        	positionCombx.setSelectedIndex(0);
        }
      
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	if(getPositionSeq != seq){
        		return;
        	}
        	// Re-enables the combo box so another position can be chosen, which starts a new
        	// employee query.
        	positionCombx.setEnabled(true);
        	cardLayout.show("FAIL");
        	failedInfoPane1.setFailedInfo(errMsg, errCode);
        }
    };
    
    /**
     * Toggles every input together; the table buttons only where the tables' selection allows.
     */
    private void setPaneEnabled(boolean b){
        typeTxFd.setEnabled(b);
        serverTxFd.setEnabled(b);
        positionCombx.setEnabled(b);
        // With 4 rows and row 3 selected, move-down stays off because 3 is not below 3, while
        // move-up is on because 3 is above 0.
        boolean single = jTable2.getSelectedRowCount() == 1;
        moveUpBtn.setEnabled(b && single && jTable2.getSelectedRow() > 0);
    	moveDownBtn.setEnabled(b && single && jTable2.getSelectedRow() < emDishTableModel.getDatas().size() - 1);
    	addBtn.setEnabled(b && jTable1.getSelectedRowCount() > 0);
    	delBtn.setEnabled(b && jTable2.getSelectedRowCount() > 0);
        oKCancelPanel1.getOKButton().setEnabled(b);
        oKCancelPanel1.getCancelButton().setEnabled(b);
    }

    /**
     * Shared by the add and update agents. While saving, the whole panel is disabled and the OK
     * panel shows a waiting message.
     */
    private AgentListener<OrderBrandInfo> addDishAgentLis = new AgentListener<OrderBrandInfo>() {
        @Override
        public void onStarted(long seq) {
            setPaneEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在保存...");
        }
        @Override
        public void onSucceeded(OrderBrandInfo result, long seq) {
            // The inputs are re-enabled first so that a failed save can be retried.
            setPaneEnabled(true);
            if (result != null) {
                oKCancelPanel1.gotoWaitMode("保存成功");
                oKCancelPanel1.getOKButton().setEnabled(true);
                oKCancelPanel1.getCancelButton().setEnabled(true);
                // The enclosing dialog is closed with the saved info as its result.
                NInternalDiag<OrderBrandInfo, JComponent> diag = NInternalDiag.findNInternalDiag(AddEmployDishPanel.this);
        	    diag.hideDiag(result);
            } else {
                // A null result counts as a failed save and leaves the dialog open.
                oKCancelPanel1.gotoErrorMode("保存失败");
            }
        }
      
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The error message is shown and the inputs stay usable for another try.
            setPaneEnabled(true);
            oKCancelPanel1.gotoErrorMode(errMsg);
        }
    };


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JButton delBtn;
    private com.altarex.shop.client.ui.GeneralMessagePanel emptyPanel1;
    private com.mitavio.ui.FailedInfoPanel failedInfoPane1;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jTable1;
    private javax.swing.JTable jTable2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JButton moveDownBtn;
    private javax.swing.JButton moveUpBtn;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JComboBox<String> positionCombx;
    private javax.swing.JTextField serverTxFd;
    private javax.swing.JTextField typeTxFd;
    private com.mitavio.ui.WaitingPanel waitingPane1;
    // End of variables declaration//GEN-END:variables
}
