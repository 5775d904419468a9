/*
 * Builds a two-sided employee picker: after an agent loads the employee list, the left side shows
 * one category per distinct position plus an "all" category, above a grid of employee buttons
 * filtered by that category and by a name or pinyin search, and the right side is a table of
 * chosen employees. Clicking grid buttons gathers pending picks, which the → button moves into the
 * table and the ← button moves back. Buttons are kept by category in allMap and by employee in
 * btnMap, so they can be taken out of and put back into the grid without being rebuilt. Table rows
 * can be reordered one at a time; OK closes the enclosing dialog with the table's list as its
 * result, and Cancel closes it with none. Callers set the earlier choices, an optional limit and
 * the default-first option on the instance; the earlier choices hide grid buttons only if they are
 * set before the loaded list is processed.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.wechat.GetEmployeeInfoByPageAndShowInWeChatAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.RoundBtnChooseChangedListener;
import com.altarex.shop.client.listener.settlement.ServerTypeChooseChangedListener;
import com.altarex.shop.client.model.cashier.EmployeeDishTableModel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.settlement.ServerTypeItemPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The constructor builds the panel in full, and the panel expects to sit inside an NInternalDiag,
 * which OK and Cancel look up to close.
 */
public class SelectEmployeesPanel extends JPanel {

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	/**
	 * Look-and-feel scale factor read once at construction; it sizes the employee grid cells.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Upper bound on the table size after an add; null means no limit is checked.
	 */
	private Integer maxSelectedCount = null;

	/**
	 * Code of the "all" category: it is always the first category built and is the allMap key
	 * under which every employee button is kept.
	 */
	private static final String allTypeCode = "all";
	/**
	 * These wrappers switch the left and right panes between the cards registered as CONTENT, WAIT
	 * and EMPTY.
	 */
	private CardLayoutWrapper leftCardLayout = null;
	private CardLayoutWrapper rightCardLayout = null;
	private GetEmployeeInfoByPageAndShowInWeChatAgent getEmployeeInfoByPageAgent = null;
	/**
	 * Employees from the last successful load, in the order received; category order and button
	 * order follow it.
	 */
	private List<Employee> allEmployeeList = new ArrayList<Employee>();

	/**
	 * Switches the grid area between the employee grid and the no-employee message.
	 */
	private CardLayoutWrapper cardLayoutWrapper = null;
	/**
	 * Maps a category code to every button of that category, built once per load; for example, an
	 * employee with position P1 is in both allMap["all"] and allMap["P1"].
	 */
	private Map<String, List<RoundItemButton>> allMap = new HashMap<String, List<RoundItemButton>>();
	/**
	 * Maps each employee to its single grid button, so delete can put the button back into the
	 * grid and add can take it out; lookups depend on Employee's equals and hashCode.
	 */
	private Map<Employee, RoundItemButton> btnMap = new HashMap<Employee, RoundItemButton>();
	/**
	 * Employees picked in the grid but not yet moved into the table; the button listener keeps it
	 * free of duplicates and clearSelectDatas empties it.
	 */
	private List<Employee> selectedEmployees = new ArrayList<Employee>();
	/**
	 * Holds the chosen employees in display order; its list is the dialog result on OK.
	 */
	private EmployeeDishTableModel tableModel = null;
	private Employee curEmployee = null;
	/**
	 * Employees of the currently selected table rows, replaced by a new list on each selection
	 * change; the ← button removes exactly these.
	 */
	private List<Employee> selectedEmployee4Table = new ArrayList<Employee>();
	/**
	 * Category whose buttons the grid shows; null until the first category fires inside
	 * initTypeItemsComp.
	 */
	private String curTypeCode = null;
	/**
	 * Employees chosen before the dialog opened; initAllServerItemsComp leaves their buttons out
	 * of the grid because they already sit in the table.
	 */
	private List<Employee> oldSelectedEmployees = null;
	/**
	 * True from the start of a load until it succeeds; while it is true, choosing a category
	 * builds every button from scratch, and afterwards a choice only filters the existing ones.
	 */
	private boolean isInitData = true;
	/**
	 * 是否默认选中第一个，如果是true，就默认选中第一个，如果false，就是默认不选中任何一个
	 */
	private boolean defaultSelectedFirst = false;

	/**
	 * Order matters: initUI replaces the search field's document, so initAgentAndLisenter must run
	 * after it for the document listener to land on the document in use; initModel must come first
	 * so tableModel exists before any listener touches it.
	 */
	public SelectEmployeesPanel() {
		initComponents();
		initUI();
		initModel();
		initAgentAndLisenter();
	}

	private void initUI() {
		// These SVG icons replace the PNG icons set in initComponents, which runs first.
		moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
		moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));
		// The search field gets a fixed width of 200 scaled pixels by pinning its minimum,
		// preferred and maximum sizes to the same value, so the toolbar filler takes the rest of
		// the row.
		searchTxFd.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));

		nGridPane4.setPreferedGridSize(new Dimension((int) (150 * scale), (int) (40 * scale)));
		NTextHinter.attach("输入技师名或拼音首字母", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);

		// The preferred height is multiplied by the scale factor once more while the width is
		// kept; for example, at scale 1.5 a 20-pixel height becomes 30.
		int searchTeFdWidth = (int) searchTxFd.getPreferredSize().getWidth();
		int searchTeFdHeight = (int) (searchTxFd.getPreferredSize().getHeight() * NazcaLAFTool.getScaleFact());
		searchTxFd.setPreferredSize(new Dimension(searchTeFdWidth, searchTeFdHeight));
		// Replaces the field's document with a limiting one, so listeners must be added to the new
		// document afterwards, as initAgentAndLisenter does.
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		leftCardLayout = new CardLayoutWrapper(leftCardPane);
		rightCardLayout = new CardLayoutWrapper(rightCardPane);
		cardLayoutWrapper = new CardLayoutWrapper(jPanel6);
		// Sizes the scrollable left content to the viewport width, so the category and employee
		// grids are laid out within the visible width.
		nScrollablePanel2.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
	}

	private void initModel() {
		// Columns are fixed in place; the placeholder model from initComponents is swapped for the
		// employee model here.
		jTable2.getTableHeader().setReorderingAllowed(false);
		tableModel = new EmployeeDishTableModel();
		jTable2.setModel(tableModel);
	}

	private void initAgentAndLisenter() {
		// The load starts inside the constructor, before any setter on this panel can run; its
		// results come back through queryEmpAgentLis.
		getEmployeeInfoByPageAgent = new GetEmployeeInfoByPageAndShowInWeChatAgent();
		getEmployeeInfoByPageAgent.addListener(queryEmpAgentLis);
		// Asks for page 1 with Integer.MAX_VALUE as the last argument; the listener reads only the
		// page list of that one result.
		getEmployeeInfoByPageAgent.setParam(true, 1, Integer.MAX_VALUE);
		getEmployeeInfoByPageAgent.start();

		// Every insert, removal or attribute change in the search text re-filters the current
		// category's buttons at once.
		searchTxFd.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				searchTxFdChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				searchTxFdChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				searchTxFdChanged();
			}
		});

		jTable2.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Acts once per completed selection change and skips the intermediate events of a
				// drag.
				if (!e.getValueIsAdjusting()) {
					int[] idxs = jTable2.getSelectedRows();
					// The move buttons are enabled only for a single selected row: up unless it is
					// the first row, down unless it is the last. With 3 rows, selecting row 0
					// turns up off and down on; selecting row 2 turns up on and down off.
					if (jTable2.getSelectedRowCount() == 1) {
						int idx = jTable2.getSelectedRow();
						if (idx > 0) {
							moveUpBtn.setEnabled(true);
						} else {
							moveUpBtn.setEnabled(false);
						}
						if (idx == tableModel.getDatas().size() - 1) {
							moveDownBtn.setEnabled(false);
						} else {
							moveDownBtn.setEnabled(true);
						}
					} else {
						moveUpBtn.setEnabled(false);
						moveDownBtn.setEnabled(false);
					}
					// A new list replaces the old one rather than clearing it, so a delete loop
					// already walking the old list is not disturbed when table changes alter the
					// selection.
					selectedEmployee4Table = new ArrayList<Employee>();
					// Selected view rows are converted to model rows before their data is read.
					// The ← button is enabled once a row is found; with nothing selected the loop
					// does not run and the button keeps its state.
					for (int idx : idxs) {
						if (idx > -1) {
							int modelRow = jTable2.convertRowIndexToModel(idx);
							Employee data = tableModel.getData(modelRow);
							selectedEmployee4Table.add(data);
							delBtn.setEnabled(true);
						} else {
							delBtn.setEnabled(false);
						}
					}
				}
			}
		});

		// OK closes the enclosing dialog with the table's current list as its result; Cancel
		// closes it without one.
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectEmployeesPanel.this);
				diag.hideDiag(tableModel.getDatas());
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectEmployeesPanel.this);
				diag.hideDiag();
			}
		});
	}

	/**
	 * Re-filters the current category's stored buttons instead of rebuilding them, and drops
	 * pending grid picks first because the visible set changes.
	 */
	private void searchTxFdChanged() {
		clearSelectDatas();
		nGridPane4.removeAll();
		String searchTxt = searchTxFd.getText().trim();
		// Before the first category fires, curTypeCode is null, allMap yields null and the grid
		// stays empty.
		List<RoundItemButton> curTypeItemBtns = allMap.get(curTypeCode);
		if (curTypeItemBtns != null && curTypeItemBtns.size() > 0) {
			for (RoundItemButton itemBtn : curTypeItemBtns) {
				List<Employee> selectedDatas = tableModel.getDatas();
				Employee employee = (Employee) itemBtn.getT();
				// Skips a button if its employee is already in the table, or if the search text is
				// non-empty and the name neither contains it nor matches it by pinyin. Because &&
				// binds tighter than ||, the table check applies even when the search is empty.
				if ((!selectedDatas.isEmpty() && selectedDatas.contains(employee)) || !StringUtil.isEmpty(searchTxt)
						&& (!employee.getName().contains(searchTxt) && !ComparatorTool.matchPinYin(employee.getName(), searchTxt))) {
					continue;
				}
				// Shown buttons are reset to unselected to match the pending list emptied above.
				itemBtn.setCompSelected(false);
				nGridPane4.add(itemBtn);
			}
		}

		// With nothing left, the EMPTY card replaces the grid; otherwise setFirstItemSelected may
		// preselect the first button.
		if (nGridPane4.getComponentCount() == 0) {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
			clearSelectDatas();
		} else {
			cardLayoutWrapper.show("CONTENT");
			setFirstItemSelected();
		}
		nGridPane4.revalidate();
		nGridPane4.repaint();
		// Add stays off unless setFirstItemSelected picked something; delete follows whether the
		// table has rows.
		addBtn.setEnabled(!selectedEmployees.isEmpty());
		delBtn.setEnabled(!tableModel.getDatas().isEmpty());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		leftPane = new JPanel();
		leftCardPane = new JPanel();
		jPanel4 = new JPanel();
		nScrollablePanel2 = new NScrollablePanel();
		nGridPane3 = new NGridPane();
		jPanel6 = new JPanel();
		jScrollPane4 = new JScrollPane();
		nGridPane4 = new NGridPane();
		generalMessagePanel1 = new GeneralMessagePanel();
		jSeparator1 = new JSeparator();
		nWaitingPanel1 = new NWaitingPanel();
		leftMessagePane = new GeneralMessagePanel();
		jToolBar3 = new JToolBar();
		nTitle1 = new NTitle();
		// Stretchable filler that pushes the search field to the right end of the title toolbar.
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		searchTxFd = new JTextField();
		rightCardPane = new JPanel();
		jPanel2 = new JPanel();
		jPanel7 = new JPanel();
		delBtn = new JButton();
		addBtn = new JButton();
		jPanel3 = new JPanel();
		jToolBar2 = new JToolBar();
		moveUpBtn = new JButton();
		moveDownBtn = new JButton();
		jScrollPane2 = new JScrollPane();
		jTable2 = new JTable();
		nWaitingPanel2 = new NWaitingPanel();
		rightMessagePane = new GeneralMessagePanel();
		oKCancelPanel1 = new OKCancelPanel();

		setLayout(new BorderLayout());

		leftPane.setLayout(new BorderLayout());

		// A zero preferred size keeps the left cards from adding to the panel's preferred width;
		// in BorderLayout's center they still fill the space left over.
		leftCardPane.setMinimumSize(new Dimension(0, 0));
		leftCardPane.setPreferredSize(new Dimension(0, 0));
		leftCardPane.setLayout(new CardLayout());

		jPanel4.setLayout(new BorderLayout());

		nGridPane3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		nGridPane3.setPreferedGridSize(new Dimension(100, 40));

		jPanel6.setLayout(new CardLayout());

		jScrollPane4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		nGridPane4.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 15));
		nGridPane4.setPreferedGridSize(new Dimension(200, 40));
		jScrollPane4.setViewportView(nGridPane4);

		// The grid area has two cards: CONTENT holds the scrolling employee grid and EMPTY holds
		// the no-employee message.
		jPanel6.add(jScrollPane4, "CONTENT");

		generalMessagePanel1.setText("暂无技师");

		GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 396, Short.MAX_VALUE));
		generalMessagePanel1Layout.setVerticalGroup(generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 349, Short.MAX_VALUE));

		jPanel6.add(generalMessagePanel1, "EMPTY");

		jSeparator1.setForeground(new Color(231, 231, 231));

		GroupLayout nScrollablePanel2Layout = new GroupLayout(nScrollablePanel2);
		nScrollablePanel2.setLayout(nScrollablePanel2Layout);
		// The left content stacks the category grid, a separator with container gaps on both
		// sides, and the grid area, which is the only part that grows vertically.
		nScrollablePanel2Layout.setHorizontalGroup(nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				.addComponent(nGridPane3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(nScrollablePanel2Layout.createSequentialGroup().addContainerGap().addComponent(jSeparator1).addContainerGap()));
		nScrollablePanel2Layout.setVerticalGroup(nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(nScrollablePanel2Layout.createSequentialGroup().addComponent(nGridPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(3, 3, 3).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(1, 1, 1)));

		jPanel4.add(nScrollablePanel2, BorderLayout.CENTER);

		// The left side has three cards: CONTENT, WAIT for the waiting panel, and EMPTY for the
		// message shown when the load returns nobody.
		leftCardPane.add(jPanel4, "CONTENT");
		leftCardPane.add(nWaitingPanel1, "WAIT");

		leftMessagePane.setOpaque(true);
		leftMessagePane.setText("暂无技师");
		leftCardPane.add(leftMessagePane, "EMPTY");

		leftPane.add(leftCardPane, BorderLayout.CENTER);

		jToolBar3.setFloatable(false);
		jToolBar3.setRollover(true);

		nTitle1.setText("选择技师");
		jToolBar3.add(nTitle1);
		jToolBar3.add(filler1);

		searchTxFd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				searchTxFdActionPerformed(evt);
			}
		});
		jToolBar3.add(searchTxFd);

		leftPane.add(jToolBar3, BorderLayout.PAGE_START);

		add(leftPane, BorderLayout.CENTER);

		rightCardPane.setLayout(new CardLayout());

		jPanel2.setLayout(new BorderLayout());

		jPanel7.setMinimumSize(new Dimension(100, 100));
		jPanel7.setPreferredSize(new Dimension(100, 100));
		jPanel7.setLayout(new GridBagLayout());

		delBtn.setText("←");
		delBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		// The → button sits in row 0 and ← in row 1, even though ← is added first; both anchor to
		// the top left of the narrow column between the two sides.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 10, 10);
		jPanel7.add(delBtn, gridBagConstraints);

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
		jPanel7.add(addBtn, gridBagConstraints);

		jPanel2.add(jPanel7, BorderLayout.WEST);

		jPanel3.setPreferredSize(new Dimension(350, 429));
		jPanel3.setLayout(new BorderLayout());

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		// This PNG icon is later replaced by an SVG one in initUI.
		moveUpBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-up-16.png")));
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

		moveDownBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-down-16.png")));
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

		jPanel3.add(jToolBar2, BorderLayout.NORTH);

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Placeholder model that initModel replaces with the employee table model.
		jTable2.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] {
				"Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(jTable2);

		jPanel3.add(jScrollPane2, BorderLayout.CENTER);

		jPanel2.add(jPanel3, BorderLayout.CENTER);

		// The right side uses the same three card names as the left, so both switch together
		// during loading.
		rightCardPane.add(jPanel2, "CONTENT");
		rightCardPane.add(nWaitingPanel2, "WAIT");

		rightMessagePane.setOpaque(true);
		rightMessagePane.setText("暂无技师");
		rightCardPane.add(rightMessagePane, "EMPTY");

		// The chosen list sits on the east side, the picker fills the center, and OK and Cancel
		// run along the bottom.
		add(rightCardPane, BorderLayout.EAST);
		add(oKCancelPanel1, BorderLayout.SOUTH);
	}

	/**
	 * Moves the employees of the selected table rows back to the picker. It reinserts each button
	 * only if it fits the current category and search, then picks a new table row and updates the
	 * grid card.
	 */
	private void delBtnActionPerformed(ActionEvent evt) {
		// The new selection is the row above a single selected row, otherwise row 0. Deleting row
		// 2 of A, B, C selects row 1 (B); deleting row 0, or several rows, selects row 0.
		int newSelectIdx = 0;
		int selectCount = jTable2.getSelectedRowCount();
		if (selectCount == 1) {
			int idx = jTable2.getSelectedRow();
			if (idx > 0) {
				newSelectIdx = idx - 1;
			}
		}
		String searchTxt = searchTxFd.getText().trim();
		for (Employee employee : selectedEmployee4Table) {
			String empName = employee.getName();
			tableModel.deleteData(employee);
			// In the all category every returned button qualifies; in any other category only
			// employees whose position equals it do (Objects.equals, so a null position matches a
			// null code). Reinserted buttons are appended at the end of the grid.
			if (allTypeCode.equals(curTypeCode)) {
				if (StringUtil.isEmpty(searchTxt) || empName.contains(searchTxt) || ComparatorTool.matchPinYin(empName, searchTxt)) {
					RoundItemButton itemButton = btnMap.get(employee);
					// A button is absent only for an employee outside the loaded list, such as one
					// passed in through setOldSelectedEmployees that the load did not return.
					if (itemButton != null) {
						itemButton.setCompSelected(false);
						nGridPane4.add(itemButton);
					}
				}
			} else {
				if (Objects.equals(employee.getPositionId(), curTypeCode) && (StringUtil.isEmpty(searchTxt) || empName.contains(searchTxt) || ComparatorTool.matchPinYin(empName, searchTxt))) {
					RoundItemButton itemButton = btnMap.get(employee);
					if (itemButton != null) {
						itemButton.setCompSelected(false);
						nGridPane4.add(itemButton);
					}
				}
			}
		}
		if (tableModel.getDatas().size() > 0) {
			// In range: after deleting a single row at idx > 0, at least idx rows remain, so idx -
			// 1 exists.
			jTable2.setRowSelectionInterval(newSelectIdx, newSelectIdx);
		} else {
			jTable2.clearSelection();
			delBtn.setEnabled(false);
		}

		// The view returns to the grid only if the empty message was showing; when the grid was
		// already visible, the pending picks are kept.
		if (nGridPane4.getComponentCount() > 0) {
			if (generalMessagePanel1.isShowing()) {
				clearSelectDatas();
				setFirstItemSelected();
				cardLayoutWrapper.show("CONTENT");
			}
		} else {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
			addBtn.setEnabled(false);
		}
		addBtn.setEnabled(!selectedEmployees.isEmpty());
		nGridPane4.revalidate();
		nGridPane4.repaint();
	}

	/**
	 * Moves the pending grid picks into the table within maxSelectedCount, then refreshes the grid
	 * and the table selection.
	 */
	private void addBtnActionPerformed(ActionEvent evt) {
		// The check is on the total after adding: with a limit of 3 and 2 rows, adding 1 gives 3
		// and proceeds, while adding 2 gives 4 and shows the warning without changing anything.
		if (maxSelectedCount != null && selectedEmployees.size() + tableModel.getDatas().size() > maxSelectedCount) {
			UIUtilities.warningDlg(this, "提示", "最多只能选择" + maxSelectedCount + "个技师");
			return;
		}
		// Each pick's button leaves the grid and its employee is appended to the table, so rows
		// arrive in the order the picks were made.
		for (Employee employee : selectedEmployees) {
			RoundItemButton itemButton = btnMap.get(employee);
			nGridPane4.remove(itemButton);
			tableModel.addData(employee);
		}
		clearSelectDatas();
		if (nGridPane4.getComponentCount() > 0) {
			setFirstItemSelected();
			cardLayoutWrapper.show("CONTENT");
		} else {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
		}
		// If no row was selected, row 0 is selected so the selection listener sets the move and
		// delete buttons.
		if (jTable2.getSelectedRow() < 0) {
			if (tableModel.getDatas().size() > 0) {
				jTable2.setRowSelectionInterval(0, 0);
			}
		}

		// The selection listener set moveDown while the table had fewer rows. When the single
		// selected row is no longer the last one after rows are added, moveDown has to be
		// re-enabled here.
		if (tableModel.getDatas().size() > 1) {
			if (jTable2.getSelectedRowCount() == 1 && jTable2.getSelectedRow() < tableModel.getDatas().size() - 1) {
				if (!moveDownBtn.isEnabled()) {
					moveDownBtn.setEnabled(true);
				}
			}
		}
		addBtn.setEnabled(!selectedEmployees.isEmpty());
		nGridPane4.revalidate();
		nGridPane4.repaint();

	}

	/**
	 * Moves the single selected row up one place by removing it and inserting it one index
	 * earlier, and the selection follows it. Row 0 is excluded only because the selection listener
	 * disables this button there; view and model indexes are treated as the same order, since no
	 * row sorter is set here.
	 */
	private void moveUpBtnActionPerformed(ActionEvent evt) {
		int selectedRowCount = jTable2.getSelectedRowCount();
		if (selectedRowCount == 1) {
			int idx = jTable2.getSelectedRow();
			if (idx > -1) {
				int modelRow = jTable2.convertRowIndexToModel(idx);
				Employee employee = tableModel.getData(modelRow);
				tableModel.deleteDataAt(modelRow);
				tableModel.addDataAt(modelRow - 1, employee);
				// Reselecting fires the selection listener, which updates both move buttons for
				// the new position.
				jTable2.setRowSelectionInterval(idx - 1, idx - 1);
			}
		}
	}

	/**
	 * Mirror of moving up; the last row is excluded only because the listener disables this button
	 * there. With rows A, B, C and B selected, the order becomes A, C, B and row 2 is selected,
	 * which turns moving down off.
	 */
	private void moveDownBtnActionPerformed(ActionEvent evt) {
		int selectedRowCount = jTable2.getSelectedRowCount();
		if (selectedRowCount == 1) {
			int idx = jTable2.getSelectedRow();
			if (idx > -1) {
				int modelRow = jTable2.convertRowIndexToModel(idx);
				Employee employee = tableModel.getData(modelRow);
				tableModel.deleteDataAt(modelRow);
				tableModel.addDataAt(modelRow + 1, employee);
				jTable2.setRowSelectionInterval(idx + 1, idx + 1);
			}
		}
	}

	/**
	 * Pressing Enter in the search field re-runs the same filtering as typing.
	 */
	private void searchTxFdActionPerformed(ActionEvent evt) {
		searchTxFdChanged();
	}

	/**
	 * Drives the load: it shows the waiting cards on start, builds categories and buttons on
	 * success, and leaves the error in the waiting cards on failure.
	 */
	private AgentListener<PageResult<Employee>> queryEmpAgentLis = new AgentListener<PageResult<Employee>>() {

		@Override
		public void onStarted(long seq) {
			// Set here so that the first category fired after success builds every button.
			isInitData = true;
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCardLayout.show("WAIT");
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightCardLayout.show("WAIT");
			searchTxFd.setEnabled(false);
			// OK stays off while loading, so the dialog cannot close with a half-built list.
			oKCancelPanel1.setOKButtonEnabled(false);
		}

		@Override
		public void onSucceeded(PageResult<Employee> result, long seq) {
			// A null result, a null list or an empty list all end on the EMPTY cards with no
			// categories built.
			if (result == null || result.getPageList() == null || result.getPageList().size() <= 0) {
				leftCardLayout.show("EMPTY");
				rightCardLayout.show("EMPTY");
				leftMessagePane.showMessage();
				rightMessagePane.showMessage();
			} else {
				// initTypeItemsComp runs while isInitData is still true, so it fires the all
				// category, which builds every employee button.
				allEmployeeList = result.getPageList();
				initTypeItemsComp();
				nWaitingPanel1.setIndeterminate(false);
				leftCardLayout.show("CONTENT");
				nWaitingPanel2.setIndeterminate(false);
				rightCardLayout.show("CONTENT");
			}
			searchTxFd.setEnabled(true);
			oKCancelPanel1.setOKButtonEnabled(true);
			// Only after this build do category clicks switch to filtering the existing buttons.
			isInitData = false;
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the WAIT cards stay up and now show the error; OK stays off and
			// isInitData remains true.
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			leftCardLayout.show("WAIT");
			rightCardLayout.show("WAIT");
			searchTxFd.setEnabled(true);
			oKCancelPanel1.setOKButtonEnabled(false);
		}
	};

	/**
	 * Each button gets its own listener instance, which mirrors the button's selected state into
	 * selectedEmployees: an employee is added only once and removed when deselected.
	 */
	private RoundBtnChooseChangedListener itemChooseChangedListener() {
		return new RoundBtnChooseChangedListener() {

			@Override
			public void onItemChooseChanged(RoundItemButton itemButton, boolean selected) {
				itemButton.setCompSelected(selected);
				Employee employee = (Employee) itemButton.getT();
				if (selected) {
					if (!selectedEmployees.contains(employee)) {
						selectedEmployees.add(employee);
					}
				} else {
					if (selectedEmployees.contains(employee)) {
						selectedEmployees.remove(employee);
					}
				}
				addBtn.setEnabled(!selectedEmployees.isEmpty());
				delBtn.setEnabled(!tableModel.getDatas().isEmpty());
			}
		};
	}

	/**
	 * Rebuilds the category bar from allEmployeeList: the all category first, then each distinct
	 * position in order of first appearance; a null position becomes its own category. For
	 * example, positions P1, P2, P1 give all, P1, P2.
	 */
	public void initTypeItemsComp() {
		nGridPane3.removeAll();
		if (allEmployeeList == null || allEmployeeList.size() <= 0) {
			return;
		}
		List<String> positionList = new ArrayList<String>();
		positionList.add(allTypeCode);
		for (Employee employee : allEmployeeList) {
			String positionId = employee.getPositionId();
			if (!positionList.contains(positionId)) {
				positionList.add(positionId);
			}
		}

		if (positionList.size() > 0) {
			for (String position : positionList) {
				ServerTypeItemPanel itemPanel = new ServerTypeItemPanel();
				itemPanel.setServerTypeCode(position);
				if (allTypeCode.equals(position)) {
					itemPanel.setCompContent("全部");
				} else {
					itemPanel.setCompContent(position);
				}
				itemPanel.addServerTypeChooseChangedListener(new ServerTypeChooseChangedListener() {

					@Override
					public void onServerTypeChooseChanged(String typeCode) {
						// Pending picks are cleared because the grid contents change; the first
						// firing builds all buttons, and later ones filter the stored ones.
						curTypeCode = typeCode;
						setServerTypeItemUI(typeCode);
						clearSelectDatas();
						if (isInitData) {
							initAllServerItemsComp();
						} else {
							reBuildServerItemsByType(typeCode);
						}
					}
				});
				nGridPane3.add(itemPanel);
			}
		}
		// Firing the first panel, which is always the all category, starts the initial
		// employee-button build through the listener set above.
		Component[] components = nGridPane3.getComponents();
		for (Component component : components) {
			if (component instanceof ServerTypeItemPanel) {
				ServerTypeItemPanel itemPanel = (ServerTypeItemPanel) component;
				itemPanel.fireOnServerTypeChooseChanged(itemPanel.getServerTypeCode());
				break;
			}
		}
		nGridPane3.revalidate();
		nGridPane3.repaint();
	}

	/**
	 * Highlights only the panel whose code equals typeCode and unmarks the rest.
	 */
	private void setServerTypeItemUI(String typeCode) {
		for (Component component : nGridPane3.getComponents()) {
			if (component instanceof ServerTypeItemPanel) {
				ServerTypeItemPanel itemPanel = (ServerTypeItemPanel) component;
				itemPanel.setSelectedItemUI(Objects.equals(itemPanel.getServerTypeCode(), typeCode));
			}
		}
	}

	/**
	 * Creates one button per non-null employee and fills allMap and btnMap, but adds to the grid
	 * only those that pass the search and were not chosen earlier; buttons of hidden employees
	 * still exist in the maps.
	 */
	private void initAllServerItemsComp() {
		nGridPane4.removeAll();
		allMap.clear();
		String searchTxt = searchTxFd.getText().trim();
		for (Employee employee : allEmployeeList) {
			if (employee != null) {
				boolean flag = true;
				// Employees in oldSelectedEmployees already appear in the table, so their buttons
				// are built but left out of the grid.
				if (oldSelectedEmployees != null && !oldSelectedEmployees.isEmpty() && oldSelectedEmployees.contains(employee)) {
					flag = false;
				}
				buildServerItemBtn(employee, searchTxt, flag);
			}
		}

		// The empty message gets the height of the left content minus the category bar, so it
		// fills the area below the categories.
		int height = jPanel4.getHeight() - nGridPane3.getPreferredSize().height;
		generalMessagePanel1.setPreferredSize(new Dimension(0, height));

		if (nGridPane4.getComponentCount() == 0) {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
		} else {
			cardLayoutWrapper.show("CONTENT");
			setFirstItemSelected();
		}
		nGridPane4.revalidate();
		nGridPane4.repaint();
		addBtn.setEnabled(!selectedEmployees.isEmpty());
		delBtn.setEnabled(!tableModel.getDatas().isEmpty());
		// Selecting the first table row lets the selection listener set the move and delete
		// buttons; with an empty table, both move buttons are turned off directly.
		if (!tableModel.getDatas().isEmpty()) {
			jTable2.setRowSelectionInterval(0, 0);
		} else {
			moveUpBtn.setEnabled(false);
			moveDownBtn.setEnabled(false);
		}
	}

	/**
	 * A button is always created and registered in allMap and btnMap; the search text and the flag
	 * decide only whether it joins the grid now.
	 */
	private void buildServerItemBtn(Employee employee, String searchTxt, boolean flag) {
		RoundItemButton serverItemBtn = new RoundItemButton<Employee>();
		serverItemBtn.addItemChooseChangedListener(itemChooseChangedListener());
		String name = employee.getName();
		serverItemBtn.setContent(employee, name);

		if (StringUtil.isEmpty(searchTxt) || name.contains(searchTxt) || ComparatorTool.matchPinYin(name, searchTxt)) {
			if (flag) {
				nGridPane4.add(serverItemBtn);
			}
		}

		String position = employee.getPositionId();
		calAllServerItemMap(serverItemBtn, position);
		btnMap.put(employee, serverItemBtn);
	}

	/**
	 * Appends the button to the all list and to its own category's list, creating each list on
	 * first use.
	 */
	private void calAllServerItemMap(RoundItemButton itemBtn, String serverTypeCode) {
		List<RoundItemButton> allList = allMap.get(allTypeCode);
		if (allList == null) {
			allList = new ArrayList<>();
		}
		allList.add(itemBtn);
		allMap.put(allTypeCode, allList);

		List<RoundItemButton> list = allMap.get(serverTypeCode);
		if (list == null) {
			list = new ArrayList<>();
		}
		list.add(itemBtn);
		allMap.put(serverTypeCode, list);
	}

	/**
	 * Shows typeCode's stored buttons, skipping those whose employee is in the table or that fail
	 * the search, with the same test the search handler uses. allMap holds a list for every
	 * category code because both come from the same employee list.
	 */
	private void reBuildServerItemsByType(String typeCode) {
		nGridPane4.removeAll();
		String searchTxt = searchTxFd.getText().trim();
		List<RoundItemButton> itemButtons = allMap.get(typeCode);
		for (RoundItemButton serverItemBtn : itemButtons) {
			List<Employee> selectedDatas = tableModel.getDatas();
			Employee employee = (Employee) serverItemBtn.getT();
			if ((!selectedDatas.isEmpty() && selectedDatas.contains(employee)) || !StringUtil.isEmpty(searchTxt)
					&& (!employee.getName().contains(searchTxt) && !ComparatorTool.matchPinYin(employee.getName(), searchTxt))) {
				continue;
			}
			serverItemBtn.setCompSelected(false);
			nGridPane4.add(serverItemBtn);
		}

		int height = jPanel4.getHeight() - nGridPane3.getPreferredSize().height;
		generalMessagePanel1.setPreferredSize(new Dimension(0, height));

		if (nGridPane4.getComponentCount() == 0) {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
		} else {
			cardLayoutWrapper.show("CONTENT");
			setFirstItemSelected();
		}
		nGridPane4.revalidate();
		nGridPane4.repaint();
		addBtn.setEnabled(!selectedEmployees.isEmpty());
		delBtn.setEnabled(!tableModel.getDatas().isEmpty());
	}

	/**
	 * When defaultSelectedFirst is on, fires a choose event on every grid button, selecting the
	 * first and deselecting the rest; through the button listener, selectedEmployees then holds
	 * just the first employee if it was empty before. When it is off, nothing is preselected.
	 */
	private void setFirstItemSelected() {
		if (defaultSelectedFirst) {
			Component[] components = nGridPane4.getComponents();
			for (int i = 0; i < components.length; i++) {
				Component component = components[i];
				RoundItemButton itemBtn = (RoundItemButton) component;
				if (i == 0) {
					itemBtn.fireOnItemChooseChanged(itemBtn, true);
				} else {
					itemBtn.fireOnItemChooseChanged(itemBtn, false);
				}
			}
		}
	}

	/**
	 * Empties the pending picks and disables add without touching button visuals, so callers
	 * either reset the buttons or remove them from the grid.
	 */
	private void clearSelectDatas() {
		selectedEmployees.clear();
		addBtn.setEnabled(false);
		delBtn.setEnabled(!tableModel.getDatas().isEmpty());
	}

	/**
	 * Toggles the employee buttons in the grid and the search field.
	 */
	private void setBtnEnabled(boolean b) {
		setItemPanelEnable(b);
		setItemPanelEnable(b);
		searchTxFd.setEnabled(b);
	}

	/**
	 * Enables or disables every category panel in the bar.
	 */
	private void setTypeItemPanelEnable(boolean flag) {
		Component[] typeComponents = nGridPane3.getComponents();
		if (typeComponents != null && typeComponents.length > 0) {
			for (Component component : typeComponents) {
				if (component instanceof ServerTypeItemPanel) {
					ServerTypeItemPanel typePanel = (ServerTypeItemPanel) component;
					typePanel.setCompEnable(flag);
				}
			}
		}
	}

	/**
	 * Enables or disables every employee button currently in the grid; buttons not shown keep
	 * their state.
	 */
	private void setItemPanelEnable(boolean flag) {
		Component[] itemComponents = nGridPane4.getComponents();
		if (itemComponents != null && itemComponents.length > 0) {
			for (Component component : itemComponents) {
				if (component instanceof RoundItemButton) {
					RoundItemButton itemBtn = (RoundItemButton) component;
					itemBtn.setCompEnable(flag);
				}
			}
		}
	}

	/**
	 * Puts the given employees into the table at once; the same list hides their grid buttons only
	 * if initAllServerItemsComp runs after this call.
	 */
	public void setOldSelectedEmployees(List<Employee> oldSelectedEmployees) {
		this.oldSelectedEmployees = oldSelectedEmployees;
		tableModel.setDatas(oldSelectedEmployees);
	}

	/**
	 * A null value turns the add limit off.
	 */
	public void setMaxSelectedCount(Integer maxSelectedCount) {
		this.maxSelectedCount = maxSelectedCount;
	}

	/**
	 * Takes effect at the next grid rebuild, search, add or return to the grid.
	 */
	public void setDefaultSelectedFirst(boolean defaultSelectedFirst) {
		this.defaultSelectedFirst = defaultSelectedFirst;
	}

	private JButton addBtn;
	private JButton delBtn;
	private Box.Filler filler1;
	private GeneralMessagePanel generalMessagePanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane4;
	private JSeparator jSeparator1;
	private JTable jTable2;
	private JToolBar jToolBar2;
	private JToolBar jToolBar3;
	private JPanel leftCardPane;
	private GeneralMessagePanel leftMessagePane;
	private JPanel leftPane;
	private JButton moveDownBtn;
	private JButton moveUpBtn;
	private NGridPane nGridPane3;
	private NGridPane nGridPane4;
	private NScrollablePanel nScrollablePanel2;
	private NTitle nTitle1;
	private NWaitingPanel nWaitingPanel1;
	private NWaitingPanel nWaitingPanel2;
	private OKCancelPanel oKCancelPanel1;
	private JPanel rightCardPane;
	private GeneralMessagePanel rightMessagePane;
	private JTextField searchTxFd;
}
