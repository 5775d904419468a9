/*
 * Swing panel for building an ordered list of employees under a named category and saving it as an
 * OrderBrandInfo. A position agent fills the combo box as soon as the panel is built, and each
 * position choice starts an employee query whose result fills the left table, leaving out anyone
 * already on the right. The arrow buttons move employees between the two tables, and the move
 * buttons reorder the right table. emLis keeps one OrderBrandEmployee per right-table employee,
 * matched by job number. On OK, getCompContent turns the right table's row order into sort orders,
 * and the add or update agent saves the result depending on operationType.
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
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class AddEmployDishPanel extends JPanel {

	/**
	 * The left model holds candidate employees for the selected position; the right model holds
	 * the chosen employees, and its row order becomes the saved sort order.
	 */
	private EmployeeInfoTableModel leftTableModel = null;
	private EmployeeDishTableModel rightTableModel = null;
	/**
	 * Both lists are rebuilt by the table selection listeners and are read by the multi-row
	 * branches of the add and delete handlers.
	 */
	private List<Employee> leftSelectedEmps = null;
	private List<Employee> rightSelectedEmps = null;
	/**
	 * Chooses between the add and update agents when OK is clicked; any other value makes OK do
	 * nothing after validation.
	 */
	private PanelOperationType operationType = null;
	/**
	 * Position list shown in the combo box, with a "--" placeholder inserted at index 0 when
	 * positions load.
	 */
	private SimpleObjectListModel<Position> positionModel = null;

	/**
	 * Switches jPanel7 between the cards named CONTENT, FAIL, WAIT and EMPTY in initComponents.
	 */
	private CardLayoutWrapper cardLayout = null;
	private GetEmployeeInfoByPositionAgent getEmployeeInfoByPositionAgent = null;
	private GetPositionInfoAgent getPositionInfoAgent = null;
	private AddWaterDishAgent addWaterDishAgent = null;
	private UpdateWaterDishAgent updateWaterDishAgent = null;

	/**
	 * Stays null until setContentToComp or the first getCompContent; after that the same object
	 * and category id are reused on every later save.
	 */
	private OrderBrandInfo info = null;
	/**
	 * Kept in step with the right table by the add and delete handlers, keyed by job number as
	 * employee id; getCompContent fills in category id and sort order.
	 */
	private List<OrderBrandEmployee> emLis = new ArrayList<>();

	/**
	 * Creates new form AddEmployDishPanel
	 */
	public AddEmployDishPanel(PanelOperationType operationType) {
		// Runs first because every later init step uses the components it creates.
		initComponents();

		initUI();
		initModel();
		initAgentAndListener();

		// Set after the listeners are wired, which works because the OK listener reads it only
		// when clicked.
		this.operationType = operationType;
	}

	/**
	 * Replaces the PNG icons set in initComponents with SVG icons, and leaves the four action
	 * buttons disabled until selections or loaded data enable them.
	 */
	private void initUI() {
		moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
		moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));
		
		jPanel5.setBorder(new NIconLabelBorder("分类信息"));
		cardLayout = new CardLayoutWrapper(jPanel7);

		moveUpBtn.setEnabled(false);
		moveDownBtn.setEnabled(false);
		addBtn.setEnabled(false);
		delBtn.setEnabled(false);
		
		// Add label for OK; setContentToComp switches it to the edit label.
		oKCancelPanel1.setOKText("添加");
	}

	/**
	 * Swaps the placeholder table and combo models from initComponents for the real models.
	 */
	private void initModel() {
		leftTable.getTableHeader().setReorderingAllowed(false);
		rightTable.getTableHeader().setReorderingAllowed(false);
		
		leftTableModel = new EmployeeInfoTableModel();
		leftTable.setModel(leftTableModel);
		rightTableModel = new EmployeeDishTableModel();
		rightTable.setModel(rightTableModel);
		positionModel = new SimpleObjectListModel<>();
		positionCombx.setModel(positionModel);
		positionCombx.setRenderer(new ComBoxFirstItemRenderer());

		leftTable.getTableHeader().setReorderingAllowed(false);
		// Only the left table gets a row sorter, so the right table's view rows and model rows
		// share the same index, which the move and save code depends on.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(leftTable, leftTableModel);
		leftTable.setRowSorter(rs);
	}

	/**
	 * The position query starts at once; when it succeeds it selects index 0 in the combo box, and
	 * the item listener then starts the employee query for that position.
	 */
	private void initAgentAndListener() {
		getEmployeeInfoByPositionAgent = new GetEmployeeInfoByPositionAgent();
		getEmployeeInfoByPositionAgent.addListener(getEmployeeInfoByPositionAgentLis);
		getPositionInfoAgent = new GetPositionInfoAgent();
		getPositionInfoAgent.addListener(getPositionInfoAgentLis);
		getPositionInfoAgent.start();

		addWaterDishAgent = new AddWaterDishAgent();
		addWaterDishAgent.addListener(addDishAgentLis);
		// Add and update share one listener, so both show the same wait, success and error states.
		updateWaterDishAgent = new UpdateWaterDishAgent();
		updateWaterDishAgent.addListener(addDishAgentLis);
		
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				// On failed validation infoValidata has already put the OK panel into error mode
				// with the reason.
				if (infoValidata()) {
					if (AddEmployDishPanel.this.operationType.equals(PanelOperationType.add)) {
						OrderBrandInfo info = getCompContent();
						addWaterDishAgent.setInfo(info);
						addWaterDishAgent.start();
					}else if (AddEmployDishPanel.this.operationType.equals(PanelOperationType.update)) {
						OrderBrandInfo info = getCompContent();
						updateWaterDishAgent.setInfo(info);
						updateWaterDishAgent.start();
					}
				}
			}

			@Override
			public void onCancelClicked() {
				// Closes the enclosing internal dialog without a result; nothing happens if the
				// panel is not inside one.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddEmployDishPanel.this);
				if(diag!=null) {
					diag.hideDiag();
				}
			}
		});

		
		// Ignores intermediate drag events, then rebuilds leftSelectedEmps from every selected
		// row, converting view rows to model rows because the left table can be sorted.
		leftTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int idxs [] =leftTable.getSelectedRows();
					leftSelectedEmps = new ArrayList<Employee>();
					for (int idx : idxs) {
						if (idx > -1) {
							int ids = leftTable.convertRowIndexToModel(idx);
							Employee data = leftTableModel.getData(ids);
							leftSelectedEmps.add(data);
							addBtn.setEnabled(true);
						} else {
							addBtn.setEnabled(false);
						}
					}
				}
			}
		});

		// With one row selected, move-up is enabled unless it is the first row and move-down
		// unless it is the last; with three rows, selecting row 2 enables up and disables down.
		// Several selected rows disable both move buttons and collect every selected employee for
		// deletion.
		rightTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int idxs []=rightTable.getSelectedRows();
					if (rightTable.getSelectedRowCount()==1) {
						int idx = rightTable.getSelectedRow();
						if (idx > 0) {
							moveUpBtn.setEnabled(true);
						} else {
							moveUpBtn.setEnabled(false);
						}
						if (idx == rightTableModel.getDatas().size() - 1) {
							moveDownBtn.setEnabled(false);
						} else {
							moveDownBtn.setEnabled(true);
						}

						if (idx > -1) {
							rightSelectedEmps = new ArrayList<Employee>();
							int ids = rightTable.convertRowIndexToModel(idx);
							Employee data = rightTableModel.getData(ids);
							rightSelectedEmps.add(data);
							delBtn.setEnabled(true);
						} else {
							delBtn.setEnabled(false);
						}
					}else {
						moveUpBtn.setEnabled(false);
						moveDownBtn.setEnabled(false);
						rightSelectedEmps = new ArrayList<Employee>();
						for (int idx : idxs) {
							if (idx > -1) {
								int ids = rightTable.convertRowIndexToModel(idx);
								Employee data = rightTableModel.getData(ids);
								rightSelectedEmps.add(data);
								delBtn.setEnabled(true);
							} else {
								delBtn.setEnabled(false);
							}
						}
						
					}
				}
			}
		});
	}
	
	/**
	 * The first call creates the info and a category with a random UUID id; later calls reuse the
	 * existing category so an update keeps its id.
	 */
	private OrderBrandInfo getCompContent() {
		OrderBrandCategory category = null;
		if (this.info == null) {
			this.info = new OrderBrandInfo();
			category = new OrderBrandCategory();
			category.setId(UUID.randomUUID().toString());
		}else {
			category = info.getCategory();
		} 
		// Category and subcategory names are stored trimmed; only the title was checked by
		// infoValidata.
		category.setCategoryName(typeTxFd.getText().trim());
		category.setSubCategoryName(serverTxFd.getText().trim());
		
		
		// For each right-table row i, every emLis entry whose employee id equals that employee's
		// job number gets the category id and sort order i, so rows A, B, C become 0.0, 1.0, 2.0.
		// The order of emLis itself is unchanged.
		int size = rightTableModel.getDatas().size();
		for (int i = 0; i < size; i++) {
			int ids = rightTable.convertRowIndexToModel(i);
			Employee em = rightTableModel.getData(ids);
			for (OrderBrandEmployee emLi : emLis) {
				if (emLi.getEmployeeId().equals(em.getJobNumber())) {
					emLi.setOrderBrandCategoryId(category.getId());
					emLi.setSortOrder(i*1.0);
				}
			}
		}
		
		this.info.setCategory(category);
		this.info.setEmployeeLis(emLis);
		return this.info;
	}
	
	/**
	 * Puts the panel into edit mode: keeps the given info so getCompContent reuses its category,
	 * appends its employee links to emLis, and fills the right table with their embedded employees
	 * in list order.
	 */
	public void setContentToComp(OrderBrandInfo info) {
		this.info = info;
		oKCancelPanel1.setOKText("修改");
		if (info.getEmployeeLis() != null) {
			for (OrderBrandEmployee em : info.getEmployeeLis()) {
				emLis.add(em);
			}
		}
		// Reads the category without a null check, so the info must carry a category.
		typeTxFd.setText(info.getCategory().getCategoryName());
		serverTxFd.setText(info.getCategory().getSubCategoryName());
		List<OrderBrandEmployee> employeeLis = info.getEmployeeLis();
		if (employeeLis != null && employeeLis.size() > 0) {
			List<Employee> empLis = new ArrayList<>();
			for (OrderBrandEmployee e : employeeLis) {
				empLis.add(e.getEmployee());
			}
			// The left table is filled later by the employee query, which leaves out these
			// employees.
			rightTableModel.setDatas(empLis);
		}
	}
	
	/**
	 * Checks in order: title non-empty after trimming, title at most 10 characters (so "  abc  "
	 * passes as 3), and at least one employee in the right table.
	 */
	private boolean infoValidata() {
		if (typeTxFd.getText().trim().isEmpty()) {
			oKCancelPanel1.gotoErrorMode("标题不能为空");
			return false;
		}
		if (typeTxFd.getText().trim().length()>10) {
			oKCancelPanel1.gotoErrorMode("标题不能超过10个字符");
			return false;
		}
		if (rightTableModel.getDatas().size()<=0) {
			oKCancelPanel1.gotoErrorMode("员工排位信息不能为空");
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

        jLabel5 = new JLabel();
        jLabel2 = new JLabel();
        serverTxFd = new JTextField();
        contentPanel = new JPanel();
        jPanel5 = new JPanel();
        jLabel3 = new JLabel();
        typeTxFd = new JTextField();
        jLabel4 = new JLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jToolBar1 = new JToolBar();
        nTitle1 = new NTitle();
        // Expanding filler that pushes the position label and combo box to the right end of the
        // toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jLabel1 = new JLabel();
        positionCombx = new JComboBox<String>();
        jPanel7 = new JPanel();
        jScrollPane1 = new JScrollPane();
        leftTable = new JTable();
        failedInfoPane1 = new FailedInfoPanel();
        waitingPane1 = new WaitingPanel();
        emptyPanel1 = new GeneralMessagePanel();
        jPanel3 = new JPanel();
        delBtn = new JButton();
        addBtn = new JButton();
        jPanel4 = new JPanel();
        jToolBar2 = new JToolBar();
        moveUpBtn = new JButton();
        moveDownBtn = new JButton();
        jScrollPane2 = new JScrollPane();
        rightTable = new JTable();
        oKCancelPanel1 = new OKCancelPanel();

        jLabel5.setForeground(new Color(255, 0, 0));
        jLabel5.setText("*");

        jLabel2.setText("二级分类：");

        setLayout(new BorderLayout());

        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        contentPanel.setLayout(new BorderLayout());

        jLabel3.setText("标题：");

        jLabel4.setForeground(new Color(255, 0, 0));
        jLabel4.setText("*");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addGap(1, 1, 1)
                .addComponent(jLabel3)
                .addGap(0, 0, 0)
                .addComponent(typeTxFd, GroupLayout.DEFAULT_SIZE, 716, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(jLabel3)
                    .addComponent(typeTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        contentPanel.add(jPanel5, BorderLayout.NORTH);

        jPanel1.setPreferredSize(new Dimension(100, 451));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        jPanel6.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("员工排位信息");
        jToolBar1.add(nTitle1);
        jToolBar1.add(filler1);

        jLabel1.setText("岗位：");
        jToolBar1.add(jLabel1);

        // Placeholder items, replaced by positionModel in initModel.
        positionCombx.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Item events arrive for both deselection and selection, so one change can start the
        // employee query twice; the sequence check in its listener keeps only the latest result.
        positionCombx.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                positionCombxItemStateChanged(evt);
            }
        });
        jToolBar1.add(positionCombx);

        jPanel6.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel7.setLayout(new CardLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        leftTable.setModel(new DefaultTableModel(new Object [][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String [] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        jScrollPane1.setViewportView(leftTable);

        // These card names are the ones passed to cardLayout.show by the agent listeners.
        jPanel7.add(jScrollPane1, "CONTENT");
        jPanel7.add(failedInfoPane1, "FAIL");
        jPanel7.add(waitingPane1, "WAIT");
        jPanel7.add(emptyPanel1, "EMPTY");

        jPanel6.add(jPanel7, BorderLayout.CENTER);

        jPanel2.add(jPanel6, BorderLayout.CENTER);

        jPanel3.setMinimumSize(new Dimension(100, 100));
        jPanel3.setPreferredSize(new Dimension(100, 100));
        jPanel3.setLayout(new GridBagLayout());

        // Moves selected employees from the right table back to the left; addBtn below moves them
        // left to right.
        delBtn.setText("←");
        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 10, 10);
        jPanel3.add(delBtn, gridBagConstraints);

        addBtn.setText("→");
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        jPanel3.add(addBtn, gridBagConstraints);

        jPanel2.add(jPanel3, BorderLayout.EAST);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        jPanel4.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        moveUpBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-up-16.png"))); // NOI18N
        moveUpBtn.setText("上移");
        moveUpBtn.setFocusable(false);
        moveUpBtn.setMargin(new Insets(2, 5, 2, 5));
        moveUpBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveUpBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(moveUpBtn);

        moveDownBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-down-16.png"))); // NOI18N
        moveDownBtn.setText("下移");
        moveDownBtn.setFocusable(false);
        moveDownBtn.setMargin(new Insets(2, 5, 2, 5));
        moveDownBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveDownBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(moveDownBtn);

        jPanel4.add(jToolBar2, BorderLayout.NORTH);

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rightTable.setModel(new DefaultTableModel(new Object [][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String [] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        jScrollPane2.setViewportView(rightTable);

        jPanel4.add(jScrollPane2, BorderLayout.CENTER);

        jPanel1.add(jPanel4, BorderLayout.EAST);

        contentPanel.add(jPanel1, BorderLayout.CENTER);

        add(contentPanel, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * With one row selected, moves that employee from left to right, links it in emLis, and
	 * selects the row above it, so removing view row 3 selects row 2. Row 0 is reselected if the
	 * table still has rows. With several rows selected, it moves every employee in the
	 * leftSelectedEmps snapshot.
	 */
	private void addBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_addBtnActionPerformed
		int selectCount = leftTable.getSelectedRowCount();
		
		if (selectCount==1) {
			int idx = leftTable.getSelectedRow();
			if (idx > -1) {
				int ids = leftTable.convertRowIndexToModel(idx);
				Employee emp1 = leftTableModel.getData(ids);
				leftTableModel.deleteData(emp1);
				rightTableModel.addData(emp1);
				
				OrderBrandEmployee orderEm = new OrderBrandEmployee();
				orderEm.setEmployeeId(emp1.getJobNumber());
				orderEm.setEmployee(emp1);
				emLis.add(orderEm);
				
				if (idx > 0) {
					leftTable.setRowSelectionInterval(idx - 1, idx - 1);
				} else if (idx == 0 && leftTableModel.getDatas().size() > 0) {
					leftTable.setRowSelectionInterval(0, 0);
				}
			}
		} else {
			for (Employee employee : leftSelectedEmps) {
				leftTableModel.deleteData(employee);
				rightTableModel.addData(employee);
				
				OrderBrandEmployee orderEm = new OrderBrandEmployee();
				orderEm.setEmployeeId(employee.getJobNumber());
				orderEm.setEmployee(employee);
				emLis.add(orderEm);
			}

			// Selecting a left row fires the selection listener, which rebuilds leftSelectedEmps
			// for the next click.
			if (leftTableModel.getDatas().size() > 0) {
				leftTable.setRowSelectionInterval(0, 0);
			}
		}

		if (leftTableModel.getDatas().size() > 0) {
			addBtn.setEnabled(true);
		} else {
			addBtn.setEnabled(false);
		}

		// Gives the right table a selection so delete and the move buttons have a row to act on.
		if (rightTable.getSelectedRow() < 0 && rightTableModel.getDatas().size() > 0) {
			rightTable.setRowSelectionInterval(0, 0);
		}

		// Enables move-down once there are at least two rows and the selected row is not the last.
		int lastRowIdx = rightTable.getRowCount() - 1;
		if (rightTableModel.getDatas().size() > 1 && rightTable.getSelectedRow() < lastRowIdx && !moveDownBtn.isEnabled()) {
			moveDownBtn.setEnabled(true);
		}

	}// GEN-LAST:event_addBtnActionPerformed

	/**
	 * Mirrors the add handler in the other direction, and also drops the employee's emLis entries
	 * so getCompContent no longer saves them.
	 */
	private void delBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_delBtnActionPerformed
		Position selectedPosition = positionModel.getSelectedItem();
		
		int selectCount = rightTable.getSelectedRowCount();
		
		if (selectCount==1) {
			int idx = rightTable.getSelectedRow();
			if (idx > -1) {
				int ids = rightTable.convertRowIndexToModel(idx);
				Employee employee2 = rightTableModel.getData(ids);
				rightTableModel.deleteData(employee2);
				//判断已删除的员工是否能被加到左表中
				if (selectedPosition == null || selectedPosition.getCode() == null   //是否选择了拥有的岗位
						|| selectedPosition.getCode().equals(employee2.getPositionId())) {
					leftTableModel.addData(employee2);
				}
				//更新数据
				Iterator<OrderBrandEmployee> iterator = emLis.iterator();
				while (iterator.hasNext()) {
					OrderBrandEmployee em = iterator.next();
					if (em.getEmployeeId().equals(employee2.getJobNumber())) {
						iterator.remove();
					}
				}
				
				// Keeps the selection near the removed row, so removing row 2 selects row 1.
				if (idx > 0) {
					rightTable.setRowSelectionInterval(idx - 1, idx - 1);
				} else if (idx == 0 && rightTableModel.getDatas().size() > 0) {
					rightTable.setRowSelectionInterval(0, 0);
				}
			}
		} else {
			for (Employee employee : rightSelectedEmps) {
				rightTableModel.deleteData(employee);
				//判断已删除的员工是否能被加到左表中
				if (selectedPosition == null || selectedPosition.getCode() == null   //是否选择了拥有的岗位
						|| selectedPosition.getCode().equals(employee.getPositionId())) {
					leftTableModel.addData(employee);
				}
				//更新数据
				Iterator<OrderBrandEmployee> iterator = emLis.iterator();
				while (iterator.hasNext()) {
					OrderBrandEmployee em = iterator.next();
					if (em.getEmployeeId().equals(employee.getJobNumber())) {
						iterator.remove();
					}
				}
			}

			if (rightTableModel.getDatas().size() > 0) {
				rightTable.setRowSelectionInterval(0, 0);
			}
		}
		
		
		// An empty right table leaves nothing to delete, so the button is disabled.
		if (rightTableModel.getDatas().size() <= 0) {
			rightTable.clearSelection();
			delBtn.setEnabled(false);
		}

		if (leftTableModel.getDatas().size() > 0) {
			leftTable.setRowSelectionInterval(0, 0);
		}
	}// GEN-LAST:event_delBtnActionPerformed

	/**
	 * Passes the selected position, which may be the "--" placeholder, to the agent and starts a
	 * new query.
	 */
	private void positionCombxItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_positionCombxItemStateChanged
		getEmployeeInfoByPositionAgent.setArguments(positionModel.getSelectedItem());
		getEmployeeInfoByPositionAgent.start();
	}// GEN-LAST:event_positionCombxItemStateChanged

	/**
	 * Works only with a single selection; the button is enabled only when the row is above 0, so
	 * ids-1 is never negative. Row 2 is removed, reinserted at 1, and the selection follows it to
	 * row 1.
	 */
	private void moveUpBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_moveUpBtnActionPerformed
		int selectedRowCount = rightTable.getSelectedRowCount();
		if (selectedRowCount==1) {
			int idx = rightTable.getSelectedRow();
			if (idx > -1) {
				int ids = rightTable.convertRowIndexToModel(idx);
				Employee employee2 = rightTableModel.getData(ids);
				rightTableModel.deleteDataAt(ids);
				rightTableModel.addDataAt(ids-1, employee2);
				rightTable.setRowSelectionInterval(idx-1, idx-1);
			}
		}
	}// GEN-LAST:event_moveUpBtnActionPerformed

	/**
	 * Same as moving up, but toward the end; the button is enabled only when the row is not the
	 * last, so ids+1 stays within the list.
	 */
	private void moveDownBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_moveDownBtnActionPerformed
		int selectedRowCount = rightTable.getSelectedRowCount();
		if (selectedRowCount==1) {
			int idx = rightTable.getSelectedRow();
			if (idx > -1) {
				int ids = rightTable.convertRowIndexToModel(idx);
				Employee employee2 = rightTableModel.getData(ids);
				rightTableModel.deleteDataAt(ids);
				rightTableModel.addDataAt(ids+1, employee2);
				rightTable.setRowSelectionInterval(idx+1, idx+1);
			}
		}
	}// GEN-LAST:event_moveDownBtnActionPerformed
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton addBtn;
	private JPanel contentPanel;
	private JButton delBtn;
	private GeneralMessagePanel emptyPanel1;
	private FailedInfoPanel failedInfoPane1;
	private Box.Filler filler1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JToolBar jToolBar1;
	private JToolBar jToolBar2;
	private JTable leftTable;
	private JButton moveDownBtn;
	private JButton moveUpBtn;
	private NTitle nTitle1;
	private OKCancelPanel oKCancelPanel1;
	private JComboBox<String> positionCombx;
	private JTable rightTable;
	private JTextField serverTxFd;
	private JTextField typeTxFd;
	private WaitingPanel waitingPane1;
	// End of variables declaration//GEN-END:variables

	private long queryEmployeeSeq = 0L;
	/**
	 * Handles the employee query: start shows the WAIT card and locks editing, success fills the
	 * left table and restores the panel, and failure shows the FAIL card.
	 */
	private AgentListener<List<Employee>> getEmployeeInfoByPositionAgentLis = new AgentListener<List<Employee>>() {

		@Override
		public void onStarted(long seq) {
			// Records the newest run so that callbacks from older, overlapping runs are ignored.
			queryEmployeeSeq = seq;
			cardLayout.show("WAIT");
			waitingPane1.setIndeterminate(true);
			waitingPane1.showWaitingMode();
			
			addBtn.setEnabled(false);
			delBtn.setEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
			rightTable.setEnabled(false);
		}

		@Override
		public void onSucceeded(List<Employee> result, long seq) {
			// The result belongs to a superseded query.
			if (AddEmployDishPanel.this.queryEmployeeSeq != seq) {
				return;
			}
			
			waitingPane1.setIndeterminate(false);
			cardLayout.show("CONTENT");
			leftTableModel.clear();
			typeTxFd.setEnabled(true);
			serverTxFd.setEnabled(true);
			positionCombx.setEnabled(true);
			// Re-enables OK and cancel, which onStarted and a previous failure disabled.
			oKCancelPanel1.setButtonsEnabled(true);
			rightTable.setEnabled(true);
			
			// Removes employees already chosen, using Employee equality; a result of A, B, C with
			// B on the right leaves A and C on the left.
			if (result.size() > 0) {
				List<Employee> selectedEmps = rightTableModel.getDatas();
				if (selectedEmps.size() > 0) {
					for (Employee selectedEmp : selectedEmps) {
						if(result.contains(selectedEmp)) {
							result.remove(selectedEmp);
						}
					}
				}
				
				leftTableModel.setDatas(result);
				if (result.size() > 0) {
					leftTable.setRowSelectionInterval(0, 0);
					addBtn.setEnabled(true);
				}
			} else {
				addBtn.setEnabled(false);
			}
			
			if (rightTableModel.getDatas().size() > 0) {
				rightTable.setRowSelectionInterval(0, 0);
				delBtn.setEnabled(true);
			} else {
				delBtn.setEnabled(false);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (AddEmployDishPanel.this.queryEmployeeSeq != seq) {
				return;
			}
			
			cardLayout.show("FAIL");
			failedInfoPane1.setFailedInfo(errMsg, errCode);
			
			// setPaneEnabled(false) also disables cancel, so cancel is turned back on to let the
			// user close the dialog.
			setPaneEnabled(false);
			oKCancelPanel1.getCancelButton().setEnabled(true);
		}

	};
	/**
	 * Sequence number of the latest position query, compared in the listener below.
	 */
	private long getPositionSeq = 0L;
	/**
	 * Handles the position query; success fills the combo box but leaves the card as it is, since
	 * the employee query started by the selection switches it to CONTENT or FAIL.
	 */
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
			
			oKCancelPanel1.setOKButtonEnabled(false);
			rightTable.setEnabled(false);
		}

		@Override
		public void onSucceeded(List<Position> result, long seq) {
			if (AddEmployDishPanel.this.getPositionSeq != seq) {
				return;
			}
			
			positionCombx.setEnabled(true);
			
			addBtn.setEnabled(false);
			delBtn.setEnabled(false);
			
			// A null result is treated as an empty list, so the placeholder is always added.
			if (result == null) {
				result = new ArrayList<Position>();
			}
			// Placeholder with only a name, inserted first and drawn by ComBoxFirstItemRenderer.
			Position p = new Position();
			p.setName("--");
			result.add(0, p);
			positionModel.setObjectList(result);
			positionCombx.setSelectedIndex(0);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (AddEmployDishPanel.this.getPositionSeq != seq) {
				return;
			}
			
			// Re-enables the combo box so picking a position can start an employee query again; OK
			// stays disabled from onStarted.
			positionCombx.setEnabled(true);
			
			cardLayout.show("FAIL");
			failedInfoPane1.setFailedInfo(errMsg, errCode);
		}

	};

	/**
	 * Derives each button's state from the current selections instead of using b alone; with four
	 * right rows and the last one selected, b true enables up but not down.
	 */
	private void setPaneEnabled(boolean b) {
		typeTxFd.setEnabled(b);
		serverTxFd.setEnabled(b);
		positionCombx.setEnabled(b);
		boolean single = rightTable.getSelectedRowCount() == 1;
		moveUpBtn.setEnabled(b && single && rightTable.getSelectedRow() > 0);
		moveDownBtn.setEnabled(b && single && rightTable.getSelectedRow() < rightTableModel.getDatas().size() - 1);
		addBtn.setEnabled(b && leftTable.getSelectedRowCount() > 0);
		delBtn.setEnabled(b && rightTable.getSelectedRowCount() > 0);
		oKCancelPanel1.getOKButton().setEnabled(b);
		oKCancelPanel1.getCancelButton().setEnabled(b);
	}
	
	/**
	 * Listener for both save agents. A non-null result closes the dialog and returns the saved
	 * info; a null result or a failure shows an error and re-enables the panel so the user can
	 * retry.
	 */
	private AgentListener<OrderBrandInfo> addDishAgentLis = new AgentListener<OrderBrandInfo>() {

		@Override
		public void onStarted(long seq) {
			// Locks every control while the save runs, so a second save cannot start.
			setPaneEnabled(false);
			oKCancelPanel1.gotoWaitMode("正在保存...");
		}

		@Override
		public void onSucceeded(OrderBrandInfo result, long seq) {
			setPaneEnabled(true);
			if(result!=null) {
				oKCancelPanel1.gotoWaitMode("保存成功");
				oKCancelPanel1.getOKButton().setEnabled(true);
				oKCancelPanel1.getCancelButton().setEnabled(true);
				
				// Hands the saved info to the dialog as its result so the opener can use it.
				NInternalDiag<OrderBrandInfo, JComponent> diag = NInternalDiag.findNInternalDiag(AddEmployDishPanel.this);
				diag.hideDiag(result);
			}else {
				oKCancelPanel1.gotoErrorMode("保存失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setPaneEnabled(true);
			// Shows the agent's own error message in the OK panel.
			oKCancelPanel1.gotoErrorMode(errMsg);
		}

	};
}
