/*
 * Swing panel for picking which employees appear on a board and in what order. The left table
 * lists employees of the position chosen in the combo box, and the right table holds the board
 * list. Arrow buttons move employees between the tables, and the up and down buttons reorder the
 * right table. At construction a position query starts. Its result fills the combo box, and the
 * combo's item listener then starts an employee query. On OK, the right table's row order is
 * written into each employee before an update agent saves them. A successful save closes the
 * enclosing dialog and hands back the saved list.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.shop.client.agent.employee.GetEmployeeInfoByPositionAgent;
import com.altarex.shop.client.agent.employee.GetPositionInfoAgent;
import com.altarex.shop.client.agent.employee.UpdateEmployeesBoardAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.cashier.EmployeeDishTableModel;
import com.altarex.shop.client.model.cashier.EmployeeInfoTableModel;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class UpdateEmployeesBoardPanel extends JPanel {
	private EmployeeInfoTableModel leftTableModel = null;
	private EmployeeDishTableModel rightTableModel = null;
	/**
	 * Rebuilt by the left selection listener after each settled selection change; the add button's
	 * multi-row path moves exactly these employees.
	 */
	private List<Employee> leftSelectedEmps = null;
	/**
	 * Rebuilt by the right selection listener; the delete button's multi-row path moves exactly
	 * these employees back.
	 */
	private List<Employee> rightSelectedEmps = null;
	/**
	 * After positions load, index 0 is a synthetic "--" Position with no code, which the delete
	 * handler treats as "no position filter".
	 */
	private SimpleObjectListModel<Position> positionModel = null;
	
	/**
	 * Switches jPanel7 between its CONTENT, FAIL, WAIT and EMPTY cards, using the names registered
	 * in initComponents.
	 */
	private CardLayoutWrapper cardLayout = null;
	
	private GetEmployeeInfoByPositionAgent getEmployeeInfoByPositionAgent = null;
	private GetPositionInfoAgent getPositionInfoAgent = null;
	private UpdateEmployeesBoardAgent updateEmployeesBoardAgent = null;
	
	/**
	 * Stays true until the first successful employee query; that first result fills the right
	 * table from each employee's showInBoard flag, while later results only refill the left table.
	 */
	private boolean isFirstInit = true;
	
	/**
	 * Creates new form UpdateEmployeesBoardPanel
	 */
	public UpdateEmployeesBoardPanel() {
		// Order matters: initComponents creates the widgets the later steps use, and initModel
		// must install the models before initAgentAndListener starts the position query, whose
		// listener writes into positionModel and cardLayout.
		initComponents();
		initUI();
		initModel();
		initAgentAndListener();
	}
	
	private void initUI() {
		// These SVG icons replace the PNG icons set in initComponents.
		moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
		moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));
		cardLayout = new CardLayoutWrapper(jPanel7);
		// All four action buttons start disabled; the agent listeners and selection listeners
		// enable them once data and a selection exist.
		moveUpBtn.setEnabled(false);
		moveDownBtn.setEnabled(false);
		addBtn.setEnabled(false);
		delBtn.setEnabled(false);
	}
	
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
		// Only the left table gets a sorter, so its view rows can differ from model rows; that is
		// why the handlers convert view indexes to model indexes before reading data.
		TableRowSorter sorter = UIUtilities.generateAndSetTriStateRowSorter(leftTable, leftTableModel);
		leftTable.setRowSorter(sorter);
		
	}
	
	private void initAgentAndListener() {
		getEmployeeInfoByPositionAgent = new GetEmployeeInfoByPositionAgent();
		getEmployeeInfoByPositionAgent.addListener(getEmployeeInfoByPositionAgentLis);
		getPositionInfoAgent = new GetPositionInfoAgent();
		getPositionInfoAgent.addListener(getPositionInfoAgentLis);
		// Starting here means the combo box fills, and so the first employee query runs, without
		// any user action.
		getPositionInfoAgent.start();
		updateEmployeesBoardAgent = new UpdateEmployeesBoardAgent();
		updateEmployeesBoardAgent.addListener(updateEmployeesBoardAgentLis);
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// Saving is refused while the board list is empty; infoValidata shows the error in
				// the OK/cancel panel instead.
				if (infoValidata()) {
					List<Employee> sortOrderEmployees = getSortOrderEmployees();
					updateEmployeesBoardAgent.setArguments(sortOrderEmployees);
					updateEmployeesBoardAgent.start();
				}
			}

			@Override
			public void onCancelClicked() {
				// Null when the panel is not hosted in an NInternalDiag; Cancel then does nothing.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateEmployeesBoardPanel.this);
				if (diag != null) {
					diag.hideDiag();
				}
			}
		});
		
		leftTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag-selection are skipped, so the list is rebuilt
				// only once the selection settles.
				if (!e.getValueIsAdjusting()) {
					int[] idxs = leftTable.getSelectedRows();
					// When nothing is selected the array is empty, so the list stays empty and
					// addBtn keeps its previous state because the loop body never runs.
					leftSelectedEmps = new ArrayList<>();
					for (int idx : idxs) {
						if (idx > -1) {
							idx = leftTable.convertRowIndexToModel(idx);
							Employee data = leftTableModel.getData(idx);
							leftSelectedEmps.add(data);
							addBtn.setEnabled(true);
						} else {
							addBtn.setEnabled(false);
						}
					}
				}
			}
		});
		
		rightTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int[] idxs = rightTable.getSelectedRows();
					// With exactly one row selected, up is enabled unless it is the first row and
					// down unless it is the last. Any other selection count disables both.
					if (rightTable.getSelectedRowCount() == 1) {
						int idx = rightTable.getSelectedRow();
						if (idx > 0) {
							moveUpBtn.setEnabled(true);
						} else {
							moveUpBtn.setEnabled(false);
						}
						// Example with three rows: idx 2 disables down, idx 0 disables up but
						// enables down, and idx 1 enables both.
						if (idx == rightTableModel.getDatas().size() - 1) {
							moveDownBtn.setEnabled(false);
						} else {
							moveDownBtn.setEnabled(true);
						}
						if (idx > -1) {
							rightSelectedEmps = new ArrayList<>();
							idx = rightTable.convertRowIndexToModel(idx);
							Employee data = rightTableModel.getData(idx);
							rightSelectedEmps.add(data);
							delBtn.setEnabled(true);
						} else {
							delBtn.setEnabled(false);
						}
					} else {
						moveUpBtn.setEnabled(false);
						moveDownBtn.setEnabled(false);
						rightSelectedEmps = new ArrayList<>();
						for (int idx : idxs) {
							if (idx > -1) {
								idx = rightTable.convertRowIndexToModel(idx);
								Employee data = rightTableModel.getData(idx);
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
	 * Walks the right table in row order and stamps each employee with its position as the sort
	 * order (0.0, 1.0, 2.0, …) and showInBoard true. The employee objects held by the model are
	 * changed in place. Employees moved back to the left are not in the result, so their flags are
	 * not touched here.
	 */
	private List<Employee> getSortOrderEmployees() {
		List<Employee> employees = new ArrayList<>();
		int size = rightTableModel.getDatas().size();
		for (int i = 0; i < size; i++) {
			int idx = rightTable.convertRowIndexToModel(i);
			Employee emp = rightTableModel.getData(idx);
			emp.setBoardSortOrder(i * 1.);
			emp.setShowInBoard(true);
			employees.add(emp);
		}
		return employees;
	}
	
	/**
	 * Replaces the right table's contents, and null is ignored. If the first employee query later
	 * returns a non-empty result, that result replaces what was set here.
	 */
	public void setShowInBoardEmployees(List<Employee> employees) {
		if (employees != null) {
			rightTableModel.setDatas(employees);
		}
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jPanel6 = new JPanel();
		jToolBar1 = new JToolBar();
		nTitle1 = new NTitle();
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		jLabel1 = new JLabel();
		positionCombx = new JComboBox<>();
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

		setLayout(new BorderLayout());

		jPanel1.setPreferredSize(new Dimension(100, 451));
		jPanel1.setLayout(new BorderLayout());

		jPanel2.setLayout(new BorderLayout());

		jPanel6.setLayout(new BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		nTitle1.setText("员工列表");
		jToolBar1.add(nTitle1);
		jToolBar1.add(filler1);

		jLabel1.setText("岗位：");
		jToolBar1.add(jLabel1);

		// Placeholder strings; initModel swaps in positionModel.
		positionCombx.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		positionCombx.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				positionCombxItemStateChanged(evt);
			}
		});
		jToolBar1.add(positionCombx);

		jPanel6.add(jToolBar1, BorderLayout.PAGE_START);

		// The card names added below are the ones cardLayout.show switches between.
		jPanel7.setLayout(new CardLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Placeholder model; initModel replaces it with EmployeeInfoTableModel.
		leftTable.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(leftTable);

		jPanel7.add(jScrollPane1, "CONTENT");
		jPanel7.add(failedInfoPane1, "FAIL");
		jPanel7.add(waitingPane1, "WAIT");
		jPanel7.add(emptyPanel1, "EMPTY");

		jPanel6.add(jPanel7, BorderLayout.CENTER);

		jPanel2.add(jPanel6, BorderLayout.CENTER);

		jPanel3.setMinimumSize(new Dimension(100, 100));
		jPanel3.setPreferredSize(new Dimension(100, 100));
		jPanel3.setLayout(new GridBagLayout());

		// The left arrow takes employees off the board (right table); the right arrow below puts
		// them on it.
		delBtn.setText("←");
		delBtn.addActionListener(new ActionListener() {
			@Override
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
			@Override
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
			@Override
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
			@Override
			public void actionPerformed(ActionEvent evt) {
				moveDownBtnActionPerformed(evt);
			}
		});
		jToolBar2.add(moveDownBtn);

		jPanel4.add(jToolBar2, BorderLayout.NORTH);

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Placeholder model; initModel replaces it with EmployeeDishTableModel.
		rightTable.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(rightTable);

		jPanel4.add(jScrollPane2, BorderLayout.CENTER);

		jPanel1.add(jPanel4, BorderLayout.EAST);

		add(jPanel1, BorderLayout.CENTER);
		add(oKCancelPanel1, BorderLayout.PAGE_END);
	}// </editor-fold>//GEN-END:initComponents

	private void positionCombxItemStateChanged(ItemEvent evt) {
		//GEN-FIRST:event_positionCombxItemStateChanged
		getEmployeeInfoByPositionAgent.setArguments(positionModel.getSelectedItem());
		getEmployeeInfoByPositionAgent.start();
	}//GEN-LAST:event_positionCombxItemStateChanged

	/**
	 * One selected row is read straight from the table; several rows use rightSelectedEmps,
	 * captured by the selection listener. A removed employee is shown on the left only if no
	 * position filter is active (null selection or a code-less entry) or its positionId equals the
	 * filter's code. Otherwise it just leaves the board and reappears when its position is
	 * queried.
	 */
	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {
		//GEN-FIRST:event_delBtnActionPerformed
		Position selectedPosition = positionModel.getSelectedItem();
		int selectCount = rightTable.getSelectedRowCount();
		if (selectCount == 1) {
			int idx = rightTable.getSelectedRow();
			if (idx > -1) {
				int modelIdx = rightTable.convertRowIndexToModel(idx);
				Employee selectedEmp = rightTableModel.getData(modelIdx);
				rightTableModel.deleteData(selectedEmp);
				if (selectedPosition == null || selectedPosition.getCode() == null
						|| selectedEmp.getPositionId().equals(selectedPosition.getCode())) {
					leftTableModel.addData(selectedEmp);
				}
				// Selection moves to the row above the removed one: removing row 2 selects row 1.
				// Removing row 0 reselects the new row 0 if any row is left.
				if (idx > 0) {
					rightTable.setRowSelectionInterval(idx - 1, idx - 1);
				} else if (idx == 0 && rightTableModel.getDatas().size() > 0) {
					rightTable.setRowSelectionInterval(0, 0);
				}
			}
		} else {
			for (Employee employee : rightSelectedEmps) {
				rightTableModel.deleteData(employee);
				if (selectedPosition == null || selectedPosition.getCode() == null
						|| employee.getPositionId().equals(selectedPosition.getCode())) {
					leftTableModel.addData(employee);
				}
			}
			if (rightTableModel.getDatas().size() > 0) {
				rightTable.setRowSelectionInterval(0, 0);
			}
		}
		// An empty board clears the selection and disables delete, because nothing is left to move
		// back.
		if (rightTableModel.getDatas().size() <= 0) {
			rightTable.clearSelection();
			delBtn.setEnabled(false);
		}
		// Reselecting the first left row fires the left listener, which rebuilds leftSelectedEmps
		// and re-enables add.
		if (leftTableModel.getDatas().size() > 0) {
			leftTable.setRowSelectionInterval(0, 0);
		}
	}//GEN-LAST:event_delBtnActionPerformed

	/**
	 * Unlike delete, no position check is needed, because every left row came from the current
	 * position query.
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
		//GEN-FIRST:event_addBtnActionPerformed
		int selectCount = leftTable.getSelectedRowCount();
		if (selectCount == 1) {
			int idx = leftTable.getSelectedRow();
			if (idx > -1) {
				int modelIdx = leftTable.convertRowIndexToModel(idx);
				Employee emp = leftTableModel.getData(modelIdx);
				leftTableModel.deleteData(emp);
				rightTableModel.addData(emp);
				if (idx > 0) {
					leftTable.setRowSelectionInterval(idx - 1, idx - 1);
				} else if (idx == 0 && leftTableModel.getDatas().size() > 0) {
					leftTable.setRowSelectionInterval(0, 0);
				}
			}
		} else {
			// Uses leftSelectedEmps, which the selection listener filled with model rows, so
			// sorter order does not matter here.
			for (Employee employee : leftSelectedEmps) {
				leftTableModel.deleteData(employee);
				rightTableModel.addData(employee);
			}
			if (leftTableModel.getDatas().size() > 0) {
				leftTable.setRowSelectionInterval(0, 0);
			}
		}
		if (leftTableModel.getDatas().size() > 0) {
			addBtn.setEnabled(true);
		} else {
			addBtn.setEnabled(false);
		}
		// Gives the board a selection after the first add, so delete and the move buttons get
		// state from the right listener.
		if (rightTable.getSelectedRow() < 0 && rightTableModel.getDatas().size() > 0) {
			rightTable.setRowSelectionInterval(0, 0);
		}
		// Enables down when the board has more than one row and the selection is above the last
		// row; for example, with two rows and row 0 selected, down is enabled.
		int lastRowIdx = rightTable.getRowCount() - 1;
		if (rightTableModel.getDatas().size() > 1 && rightTable.getSelectedRow() < lastRowIdx
				&& !moveDownBtn.isEnabled()) {
			moveDownBtn.setEnabled(true);
		}
	}//GEN-LAST:event_addBtnActionPerformed

	/**
	 * Moves the employee by removing it and reinserting it one model slot earlier, then
	 * reselecting the new row so the selection follows it. The right listener then recomputes the
	 * up and down state. The button is only enabled with a single selection above row 0.
	 */
	private void moveUpBtnActionPerformed(java.awt.event.ActionEvent evt) {
		//GEN-FIRST:event_moveUpBtnActionPerformed
		int selectedRowCount = rightTable.getSelectedRowCount();
		if (selectedRowCount == 1) {
			int idx = rightTable.getSelectedRow();
			if (idx > -1) {
				int modelIdx = rightTable.convertRowIndexToModel(idx);
				Employee emp = rightTableModel.getData(modelIdx);
				rightTableModel.deleteDataAt(modelIdx);
				rightTableModel.addDataAt(modelIdx - 1, emp);
				rightTable.setRowSelectionInterval(idx - 1, idx - 1);
			}
		}
	}//GEN-LAST:event_moveUpBtnActionPerformed

	/**
	 * Mirror of move-up: reinserts one slot later and reselects the row below; the button is only
	 * enabled when the selected row is not the last.
	 */
	private void moveDownBtnActionPerformed(java.awt.event.ActionEvent evt) {
		//GEN-FIRST:event_moveDownBtnActionPerformed
		int selectedRowCount = rightTable.getSelectedRowCount();
		if (selectedRowCount == 1) {
			int idx = rightTable.getSelectedRow();
			if (idx > -1) {
				int modelIdx = rightTable.convertRowIndexToModel(idx);
				Employee emp = rightTableModel.getData(modelIdx);
				rightTableModel.deleteDataAt(modelIdx);
				rightTableModel.addDataAt(modelIdx + 1, emp);
				rightTable.setRowSelectionInterval(idx + 1, idx + 1);
			}
		}
	}//GEN-LAST:event_moveDownBtnActionPerformed
	
	/**
	 * The only rule checked before saving is that the board holds at least one employee.
	 */
	private boolean infoValidata() {
		if (rightTableModel.getDatas().size() <= 0) {
			oKCancelPanel1.gotoErrorMode("员工看板信息不能为空");
			return false;
		}
		return true;
	}

	// Variables declaration//GEN-BEGIN:variables
	private JButton addBtn;
	private JButton delBtn;
	private GeneralMessagePanel emptyPanel1;
	private FailedInfoPanel failedInfoPane1;
	private Box.Filler filler1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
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
	private WaitingPanel waitingPane1;
	// End of variables declaration//GEN-END:variables
	
	private long queryEmployeeSeq = 0;
	/**
	 * Each start records its sequence number in queryEmployeeSeq, and results with any other
	 * number are dropped. A slow earlier query therefore cannot overwrite a later one's result.
	 */
	private AgentListener<List<Employee>> getEmployeeInfoByPositionAgentLis
			= new AgentListener<List<Employee>>() {

		@Override
		public void onStarted(long seq) {
			queryEmployeeSeq = seq;
			// While loading, add, delete and OK are disabled and the board table is locked, so
			// neither table can change under the running query.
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
			if (queryEmployeeSeq != seq) {
				return;
			}
			waitingPane1.setIndeterminate(false);
			cardLayout.show("CONTENT");
			leftTableModel.clear();
			positionCombx.setEnabled(true);
			oKCancelPanel1.setButtonsEnabled(true);
			rightTable.setEnabled(true);
			// First load example: five employees, two with showInBoard set; the right table gets
			// those two and the left table the other three.
			if (result != null && result.size() > 0) {
				if (isFirstInit) {
					List<Employee> leftDatas = new ArrayList<>();
					List<Employee> rightDatas = new ArrayList<>();
					for (Employee employee : result) {
						if (employee.isShowInBoard()) {
							rightDatas.add(employee);
						} else {
							leftDatas.add(employee);
						}
					}
					leftTableModel.setDatas(leftDatas);
					rightTableModel.setDatas(rightDatas);
				} else {
					// Later loads fill the left table with the result minus the employees already
					// on the board, using contains and therefore Employee.equals.
					List<Employee> rightDatas = new ArrayList<>();
					List<Employee> selectedEmps = rightTableModel.getDatas();
					if (selectedEmps != null) {
						for (Employee employee : result) {
							if (!selectedEmps.contains(employee)) {
								rightDatas.add(employee);
							}
						}
					}
					leftTableModel.setDatas(rightDatas);
				}
			} else {
				addBtn.setEnabled(false);
			}
			// Selecting the first row of each table fires the selection listeners, which fill the
			// selected lists and set the move buttons.
			if (leftTableModel.getDatas().size() > 0) {
				leftTable.setRowSelectionInterval(0, 0);
				addBtn.setEnabled(true);
			}
			if (rightTableModel.getDatas().size() > 0) {
				rightTable.setRowSelectionInterval(0, 0);
				delBtn.setEnabled(true);
			} else {
				delBtn.setEnabled(false);
			}
			isFirstInit = false;
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (queryEmployeeSeq != seq) {
				return;
			}
			// On failure the FAIL card is shown and every control is disabled except Cancel, so
			// the user can still close the dialog.
			cardLayout.show("FAIL");
			failedInfoPane1.setFailedInfo(errMsg, errCode);
			setPaneEnabled(false);
			oKCancelPanel1.getCancelButton().setEnabled(true);
		}
		
	};
	
	/**
	 * Plays the same role as queryEmployeeSeq for the position query, dropping results from any
	 * other run.
	 */
	private long getPositionSeq = 0;
	private AgentListener<List<Position>> getPositionInfoAgentLis
			= new AgentListener<List<Position>>() {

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
			if (getPositionSeq != seq) {
				return;
			}
			positionCombx.setEnabled(true);
			addBtn.setEnabled(false);
			delBtn.setEnabled(false);
			// A null result becomes an empty list, so the "--" entry is always added and the combo
			// always has at least one item.
			if (result == null) {
				result = new ArrayList<>();
			}
			// The synthetic entry has a name but no code; the delete handler reads the missing
			// code as "no position filter".
			Position allItem = new Position();
			allItem.setName("--");
			result.add(0, allItem);
			positionModel.setObjectList(result);
			// Selecting the first entry goes through the combo's item listener, which starts the
			// employee query for this entry.
			positionCombx.setSelectedIndex(0);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getPositionSeq != seq) {
				return;
			}
			positionCombx.setEnabled(true);
			// Only the combo box is re-enabled; the other controls keep the state set when the
			// query started.
			cardLayout.show("FAIL");
			failedInfoPane1.setFailedInfo(errMsg, errCode);
		}
	};

	/**
	 * Turns the whole panel on or off. Up and down are enabled only when a single row is selected
	 * and it is not at that button's edge, matching the right selection listener. For example,
	 * with four rows and row 3 selected, down stays off.
	 */
	private void setPaneEnabled(boolean enabled) {
		positionCombx.setEnabled(enabled);
		boolean single = rightTable.getSelectedRowCount() == 1;
		moveUpBtn.setEnabled(enabled && single && rightTable.getSelectedRow() > 0);
		moveDownBtn.setEnabled(enabled && single && rightTable.getSelectedRow() < rightTableModel.getDatas().size() - 1);
		addBtn.setEnabled(enabled);
		delBtn.setEnabled(enabled);
		oKCancelPanel1.getOKButton().setEnabled(enabled);
		oKCancelPanel1.getCancelButton().setEnabled(enabled);
	}
	
	private AgentListener<List<Employee>> updateEmployeesBoardAgentLis
			= new AgentListener<List<Employee>>() {

		@Override
		public void onStarted(long seq) {
			// While saving, every control is disabled and the OK/cancel panel shows a waiting
			// message.
			setPaneEnabled(false);
			oKCancelPanel1.gotoWaitMode("正在保存...");
		}

		@Override
		public void onSucceeded(List<Employee> result, long seq) {
			setPaneEnabled(true);
			// A non-null result closes the enclosing dialog and passes the saved list to it; a
			// null result keeps the dialog open and shows a save error.
			if (result != null) {
				oKCancelPanel1.gotoWaitMode("保存成功");
				oKCancelPanel1.getOKButton().setEnabled(true);
				oKCancelPanel1.getCancelButton().setEnabled(true);
				NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateEmployeesBoardPanel.this);
				diag.hideDiag(result);
			} else {
				oKCancelPanel1.gotoErrorMode("保存失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Controls come back so the user can retry, and the agent's message is shown as the
			// error.
			setPaneEnabled(true);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};
}
