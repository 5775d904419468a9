/*
 * Lets the user pick inventory products and stage them, with prices, as takeaway products inside a
 * dialog. The top half of a vertical split shows a paged, filterable list of inventory products. A
 * separate check-box table sits in that list's row header. The bottom half lists the staged
 * products. The filter combos come from DistributorAndProfessionAndProductTypePane, whose listener
 * stores the current selection and runs queryStart. The batch-add button opens
 * BatchUpdateSellPricePane and merges its returned inventories into the staged model. The OK
 * button sends the staged list through BatchUpdateSellPriceAgent and, on success, closes the
 * enclosing NInternalDiag with the result.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.service.BatchUpdateSellPriceAgent;
import com.altarex.shop.client.agent.service.QueryAddSellProectAgent;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.model.AddAfterSellProjectTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.SelectInventoryTableModel;
import com.altarex.shop.client.renderer.AddSellProductRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.model.SellProductWap;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.table.CheckBoxTable;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Everything here runs from the fields set up by the constructor; no public methods beyond the
 * constructor are exposed.
 */
public class AddSellProjectListPane extends javax.swing.JPanel {
	/**
	 * Fetches one page of inventory products for the top list; it is created in initAgentLis and
	 * started only from queryStart.
	 */
	private QueryAddSellProectAgent querySellProectAgent = null;
	/**
	 * Switches jPanel2 between its CONTENT, WAIT and EMPTY cards.
	 */
	private CardLayoutWrapper cardLayout = null;
	/**
	 * A single model feeds both the check-box row-header table and the product table, so a check
	 * or row index means the same item in both.
	 */
	private SelectInventoryTableModel selectInventoryTableModel = new SelectInventoryTableModel();
	/**
	 * Staged products; it is the list sent on OK and the list passed to each query.
	 */
	private AddAfterSellProjectTableModel addSellProjectTableModel = new AddAfterSellProjectTableModel();
	/**
	 * Row-header table that shows only the check column of selectInventoryTableModel.
	 */
	private JTable checkBoxTableComp = new CheckBoxTable();
	/**
	 * Replaced in initModel; the listeners read this field when they fire, so they stop whichever
	 * editor is current.
	 */
	private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
	private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;

	/**
	 * Saves the staged list when OK is pressed.
	 */
	private BatchUpdateSellPriceAgent batchUpdateSellPriceAgent = null;
	private DistributorAndProfessionAndProductTypePane comboxPane = null;
	/**
	 * Null until the combo pane reports a selection; queryStart refuses to query while it is null.
	 */
	private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
	/**
	 * Look-and-feel scale factor used for every preferred column width below.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	
	/**
	 * The order matters: initComponents creates the widgets the other steps use, and initModel
	 * creates the cell editor and header renderer that the listeners added in initAgentLis refer
	 * to.
	 */
	public AddSellProjectListPane() {
		initComponents();
		initUI();
		initModel();
		initAgentLis();
	}

	private void initUI() {
		// Pins the keyword field to 200 scaled pixels, so a scale of 1.5 gives ceil(300.0) = 300,
		// keeping the current preferred height.
		keywordTxt.setMaximumSize(new Dimension((int) Math
						.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt
						.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int) Math
						.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt
						.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200		
						* NazcaLAFTool.getScaleFact()), keywordTxt
						.getPreferredSize().height));
		
		sellProductTable.setDefaultRenderer(Object.class, new AddSellProductRenderer());
		// The cards themselves are added to jPanel2 in initComponents.
		cardLayout = new CardLayoutWrapper(jPanel2);
		jPanel4.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("inventorylist.png"), "库存产品列表"));
		jPanel5.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("sellprojectlist.png"), "外卖产品列表"));
		NTextHinter.attach("输入名称并回车 ", keywordTxt);
		UIUtilities.attachSearchIcon(keywordTxt);
		oKCancelPanel1.setOKText("添加");
		keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		comboxPane = new DistributorAndProfessionAndProductTypePane();
		// The listener is added before initData so the first combo load is reported and leads to
		// the first query.
		comboxPane.addListener(comboxlistenser);
		comboxPane.initData();
		int idx = 0;
		// Moves the combo pane's children into the keyword toolbar at indices 0, 1, 2…, ahead of
		// the filler and the keyword field; getComponents returns an array, so reparenting does
		// not disturb the loop.
		for (Component comp : comboxPane.getComponents()) {
			jToolBar2.add(comp, idx);
			idx++;
		}
		// Nothing is staged yet, so there is nothing to delete.
		delBtn.setEnabled(false);
	}

	private void initAgentLis() {
		// 初始化代理
		batchUpdateSellPriceAgent = new BatchUpdateSellPriceAgent();
		batchUpdateSellPriceAgent.addListener(batchUpdateSellPriceAgentLis);
		querySellProectAgent = new QueryAddSellProectAgent();
		querySellProectAgent.addListener(querySellProectAgentLis);
		// Each page change reruns the query with the pagination session's new page number.
		paginationPane.addPaginationListener(new PaginationListener() {
			public void onPageChanged(TablePageSession page) {
				queryStart();
			}
		});
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// An empty staged list is refused with an error message in the OK panel instead of
				// starting the agent.
				if (addSellProjectTableModel.getDatas().size() > 0) {
					batchUpdateSellPriceAgent.setInventoryInfoList(addSellProjectTableModel.getDatas());
					batchUpdateSellPriceAgent.setIsModel(true);
					batchUpdateSellPriceAgent.start();
				} else {
					oKCancelPanel1.gotoErrorMode("没有外卖产品");
				}
			}

			@Override
			public void onCancelClicked() {
				// Cancel just hides the enclosing dialog without a result.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddSellProjectListPane.this);
				diag.hideDiag();
			}
		});
		selectInventoryTableModel.addListener(new CheckBoxTableCheckListener() {

			@Override
			public void checkStateChanged(boolean checked) {}

			@Override
			public void checkedCountChanged(int count) {
				// The header box is ticked only when every row on the page is checked; a count of
				// 0 on an empty page does not tick it.
				if (count == selectInventoryTableModel.getRowCount() && count > 0) {
					tableCheckBoxCellEditor.stopCellEditing();
					tableCheckBoxHeaderRenderer.setSelected(true);
					AddSellProjectListPane.this.revalidate();
					AddSellProjectListPane.this.repaint();
				} else {
					// When not all rows are checked, the header box is unticked, and each row that
					// is still checked has true written back so that row keeps its tick. The rows
					// are copied first so this loop does not walk the live checked list while
					// setValueAt runs.
					List<CheckableItem<SellProductWap>> checkedDataList = new ArrayList<CheckableItem<SellProductWap>>();
					checkedDataList.addAll(selectInventoryTableModel.getCheckedItemList());
					tableCheckBoxHeaderRenderer.setSelected(false);
					List<Integer> list = new ArrayList<Integer>();
					for (CheckableItem<SellProductWap> item : checkedDataList) {
						list.add(selectInventoryTableModel.getDataRow(item));
					}
					for (Integer integer : list) {
						int idx = integer;
						selectInventoryTableModel.setValueAt(true, idx, 0);
					}
					AddSellProjectListPane.this.revalidate();
					AddSellProjectListPane.this.repaint();
				}
			}
		});
	}
	
	private void initModel() {
		sellProductTable.getTableHeader().setReorderingAllowed(false);
		jTable2.getTableHeader().setReorderingAllowed(false);
		jTable2.setModel(addSellProjectTableModel);
		// Sorter comparators for the staged table: columns 2 and 3 sort as doubles, column 4 as an
		// integer.
		TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(jTable2, addSellProjectTableModel);
		jTable2.setRowSorter(rs1);
		rs1.setComparator(2, ComparatorTool.getDoubleComparator());
		rs1.setComparator(3, ComparatorTool.getDoubleComparator());
		rs1.setComparator(4, ComparatorTool.getIntComparator());
		
		// Single selection, because the batch-add fallback uses only one selected row.
		sellProductTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		checkBoxTableComp.setModel(selectInventoryTableModel);
		sellProductTable.setModel(selectInventoryTableModel);
		// This sorter is shared with the check-box table below, so both views sort the same way
		// and their view rows stay lined up.
		TableRowSorter rs = UIUtilities
				.generateAndSetTriStateRowSorter(sellProductTable, selectInventoryTableModel);
		sellProductTable.setRowSorter(rs);
		rs.setComparator(2, ComparatorTool.getDoubleComparator());
		rs.setComparator(3, ComparatorTool.getIntComparator());
		UIUtilities.setTableColumnFixedSize(checkBoxTableComp, 0, 24);
		UIUtilities.setTableColumnPreferSize(sellProductTable, 1,
				(int) (200F * scale));
		UIUtilities.setTableColumnPreferSize(sellProductTable, 2,
				(int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(sellProductTable, 3,
				(int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(sellProductTable, 4,
				(int) (50F * scale));
		UIUtilities.setTableColumnPreferSize(sellProductTable, 5,
				(int) (200F * scale));
		// First editor for the check column; it is replaced again at the end of this method.
		tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
		TableColumnModel columnModel = checkBoxTableComp.getColumnModel();
		columnModel.getColumn(0).setCellEditor(tableCheckBoxCellEditor);
		// Clicking the header check box stops any cell edit, then writes the header state into
		// column 0 of every row on the current page.
		tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(
				new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						tableCheckBoxCellEditor.stopCellEditing();
						Object source = e.getSource();
						// Only events from a button carry a usable checked state.
						if (!(source instanceof AbstractButton)) {
							return;
						}
						boolean checked = e.getStateChange() == ItemEvent.SELECTED;
						for (int i = 0; i < selectInventoryTableModel.getRowCount(); i++) {
							selectInventoryTableModel.setValueAt(checked, i, 0);
						}
					}
				}, checkBoxTableComp);
		columnModel = checkBoxTableComp.getColumnModel();
		columnModel.getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
		columnModel = checkBoxTableComp.getColumnModel();
		TableColumnModel columnModel2 = sellProductTable.getColumnModel();
		// the check box table keeps only the check column, the product table drops it
		for (int i = columnModel.getColumnCount() - 1; i >= 1; i--) {
			// Columns are removed from the highest index down so the lower indices stay valid
			// during the loop.
			columnModel.removeColumn(columnModel.getColumn(i));
		}
		// removeColumn only hides the view column; model column 0 still holds the check state the
		// code above writes to.
		columnModel2.removeColumn(columnModel2.getColumn(0));
		checkBoxTableComp.setRowSorter(rs);
		checkBoxTableComp.setRowSelectionAllowed(false);
		checkBoxTableComp.setColumnSelectionAllowed(false);
		// The check table becomes the row header, and its header fills the top-left corner so the
		// header check box lines up above the check column.
		jScrollPane1.setRowHeaderView(checkBoxTableComp);
		jScrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER, checkBoxTableComp.getTableHeader());
		jScrollPane1.setViewportView(sellProductTable);
		
		// The row header is 24 pixels wide, matching the fixed check-column width set earlier.
		jScrollPane1.getRowHeader().setPreferredSize(new Dimension(24,24));
		checkBoxTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		checkBoxTableComp.getTableHeader().setReorderingAllowed(false);
		checkBoxTableComp.getTableHeader().setResizingAllowed(false);
		// A click in the check column also selects the same view row in the product table; the two
		// tables share a sorter, so view indices match.
		checkBoxTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int selectRow = checkBoxTableComp.getSelectedRow();
					sellProductTable.getSelectionModel().setSelectionInterval(selectRow, selectRow);
				}
			}
		});
		jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Columns 2 and 3 of the staged table are right-aligned, the same columns that sort as
		// doubles.
		jTable2.getColumnModel().getColumn(2)
				.setCellRenderer(new RightTableRenderer());
		jTable2.getColumnModel().getColumn(3)
				.setCellRenderer(new RightTableRenderer());
		UIUtilities.setTableColumnPreferSize(jTable2, 
				0, (int) (200F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 
				3, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 
				2, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 
				4, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 
				1, (int) (50F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 
				5, (int) (200F * scale));
		// This editor replaces the one installed above; the field now points at it.
		tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
		checkBoxTableComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
	}
	
	private void queryStart() {
		// Without a combo selection there is nothing to filter by, so the combo data is reloaded;
		// its success callback sets curComboxWarp and calls back here.
		if (curComboxWarp == null) {
			comboxPane.initData();
			return;
		}
		final TablePageSession page = paginationPane.getPageSession();
		String keyword = keywordTxt.getText().trim();
		// A blank keyword is sent as null rather than as an empty string.
		if (StringUtil.isEmpty(keyword)) {
			keyword = null;
		}
		// The current staged list goes with every query, so each refresh reflects what is already
		// staged.
		querySellProectAgent.setSellList(addSellProjectTableModel.getDatas());
		querySellProectAgent.setIsSellProduct(false);
		querySellProectAgent.setCurPage(page.getCurPageNum());
		querySellProectAgent.setPageSize(page.getPageSize());
		querySellProectAgent.setKeywords(keyword);
		// curComboxWarp is only set by the combo listener; until then the combo data is loaded again above.
		querySellProectAgent.setDistributor(curComboxWarp.getDistributor() == null ? null : curComboxWarp
				.getDistributor().getId());
		querySellProectAgent.setProductTypeCode(curComboxWarp.getProductType() == null ? null : curComboxWarp
				.getProductType().getCode());
		querySellProectAgent.setProfessionTypeEnum(curComboxWarp.getProfessionTypeEnum());
		// The result comes back through querySellProectAgentLis.
		querySellProectAgent.start();
	}
	
	@SuppressWarnings("unchecked")
    private void initComponents() {
        // Builds the widget tree; the placeholder table models set here are replaced in initModel.
        oKCancelPanel1 = new OKCancelPanel();
        jPanel6 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel4 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        batchAddBtn = new JButton();
        jPanel1 = new JPanel();
        jToolBar2 = new JToolBar();
        // Horizontal glue: the combo components go in front of it and the keyword field after it,
        // so the field sits at the right end of the toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxt = new JTextField();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        sellProductTable = new JTable();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jPanel5 = new JPanel();
        jToolBar3 = new JToolBar();
        delBtn = new JButton();
        jScrollPane3 = new JScrollPane();
        jTable2 = new JTable();

        setLayout(new BorderLayout());

        add(oKCancelPanel1, BorderLayout.PAGE_END);

        jPanel6.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel6.setLayout(new BorderLayout());

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);

        jPanel4.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        batchAddBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png")));
        batchAddBtn.setText("批量设置为外卖产品");
        batchAddBtn.setFocusable(false);
        batchAddBtn.setMargin(new Insets(2, 5, 2, 5));
        batchAddBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                batchAddBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchAddBtn);

        jPanel4.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel1.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.add(filler1);

        keywordTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar2.add(keywordTxt);

        jPanel1.add(jToolBar2, BorderLayout.PAGE_START);

        jPanel2.setLayout(new CardLayout());

        jPanel3.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        sellProductTable.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(sellProductTable);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        jPanel3.add(paginationPane, BorderLayout.PAGE_END);

        // jPanel2 holds three cards: the paged table under CONTENT, a spinner under WAIT, and a
        // message under EMPTY.
        jPanel2.add(jPanel3, "CONTENT");

        jPanel2.add(nWaitingPanel1, "WAIT");

        jPanel2.add(generalMessagePanel1, "EMPTY");

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        jPanel4.add(jPanel1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel4);

        jPanel5.setLayout(new BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png")));
        delBtn.setText("删除");
        delBtn.setFocusable(false);
        delBtn.setMargin(new Insets(2, 5, 2, 5));
        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(delBtn);

        jPanel5.add(jToolBar3, BorderLayout.PAGE_START);

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jTable2.setModel(new DefaultTableModel(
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
        jScrollPane3.setViewportView(jTable2);

        jPanel5.add(jScrollPane3, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel5);

        jPanel6.add(jSplitPane1, BorderLayout.CENTER);

        add(jPanel6, BorderLayout.CENTER);

    }
	private void refreshBtnActionPerformed(ActionEvent evt) {
		queryStart();
	}

	/**
	 * Runs the query when Enter is pressed and returns focus to the field, since the query
	 * listener disables it while loading.
	 */
	private void keywordTxtActionPerformed(ActionEvent evt) {
		queryStart();
		keywordTxt.requestFocus(true);
	}

	private void batchAddBtnActionPerformed(ActionEvent evt) {
		// Checked rows take priority; these two lists are then extended in place if nothing is
		// checked.
		List<SellProductWap> warplist = selectInventoryTableModel.getCheckedSellProductWap();
		List<Inventory> inventoryInfoList = selectInventoryTableModel
				.getCheckedInventory();
		// With nothing checked, the single selected row is used instead, after converting its view
		// index to a model index.
		if (warplist.isEmpty()) {
			int idx = sellProductTable.getSelectedRow();
			if (idx > -1) {
				idx = sellProductTable.convertRowIndexToModel(idx);
				CheckableItem<SellProductWap> item = selectInventoryTableModel.getData(idx);
				if (item != null) {
					SellProductWap inventory = item.getItem();
					if (inventory != null) {
						warplist.add(inventory);
						inventoryInfoList.add(inventory.getInventory());
					}
				}
			}
		}
		// Checks whether any chosen product is already marked as existing; that case needs
		// confirmation before overwriting.
		boolean isexist = false;
		for (SellProductWap swap : warplist) {
			if (swap.isIsexist()) {
				isexist = true;
				break;
			}
		}
		// Nothing checked and nothing selected leads only to a warning.
		if (warplist.isEmpty()) {
			UIUtilities.warningDlg(this, "请先勾选产品再添加外卖产品");
		} else if (isexist) {
			boolean flag = UIUtilities.okCancelDlg(this, "批量设置为外卖产品", 
					"所选产品中已有产品是外卖产品，是否覆盖添加外卖产品？");
			if (flag) {
				BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
				// Opens the price dialog for the chosen inventories; a null or empty return means
				// nothing was confirmed and nothing changes.
				List<Inventory> list = bcpane.showMe(batchAddBtn, inventoryInfoList, false);
				if (list != null && !list.isEmpty()) {
					List<Inventory> addlist = new ArrayList<Inventory>();
					// Merges by inventory id: with ids A and B staged and A and C returned, A is
					// updated in place and C is appended.
					List<Inventory> originalList = addSellProjectTableModel.getDatas();
					if (originalList.size() > 0) {
						for (Inventory inveni : list) {
							boolean isFind = false;
							for (Inventory invenj : originalList) {
								// The inner loop does not break, so every staged entry with a
								// matching id triggers an update.
								if (inveni.getInventoryId().equals(invenj.getInventoryId())) {
									isFind = true;
									addSellProjectTableModel.updateData(inveni);
								}
							}
							if (!isFind) {
								addlist.add(inveni);
							}
						}
						// New entries are appended only after the scan, so they are not matched
						// against the staged list while it is being walked.
						for (Inventory inventory : addlist) {
							addSellProjectTableModel.addData(inventory);
							addSellProjectTableModel.fireTableDataChanged();
						}
					} else {
						for (Inventory inventory : list) {
							addSellProjectTableModel.addData(inventory);
							addSellProjectTableModel.fireTableDataChanged();
						}
					}
					queryStart();
				}
			}
		} else {
			// When no chosen product is marked as existing, the returned inventories are appended
			// without any id matching.
			BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
			final List<Inventory> list = bcpane.showMe(batchAddBtn, inventoryInfoList, false);
			if (list != null && !list.isEmpty()) {
				for (Inventory inventory : list) {
					addSellProjectTableModel.addData(inventory);
					addSellProjectTableModel.fireTableDataChanged();
				}
				// Reloads the top list with the updated staged list.
				queryStart();
			}
		}
		// Reselects the first staged row so the delete button always has a target while it is
		// enabled.
		if (addSellProjectTableModel.getDatas().size() > 0) {
			jTable2.getSelectionModel().setSelectionInterval(0, 0);
			delBtn.setEnabled(true);
		} else {
			delBtn.setEnabled(false);
		}
	}

	private void delBtnActionPerformed(ActionEvent evt) {
		// The selected view row is converted to a model index because the staged table can be
		// sorted.
		int idx = jTable2.getSelectedRow();
		if (idx >= 0) {
			idx = jTable2.convertRowIndexToModel(idx);
			addSellProjectTableModel.deleteDataAt(idx);
			queryStart();
		} else {
			delBtn.setEnabled(false);
			UIUtilities.warningDlg(this, "请先选择要删除的外卖产品信息");
		}
		// The same selection and button rule as after a batch add.
		if (addSellProjectTableModel.getDatas().size() > 0) {
			jTable2.getSelectionModel().setSelectionInterval(0, 0);
			delBtn.setEnabled(true);
		} else {
			delBtn.setEnabled(false);
		}
	}
	
	/**
	 * Drives the top list's cards and control states around each page query.
	 */
	private AgentListener<PageResult<SellProductWap>> querySellProectAgentLis = new AgentListener<PageResult<SellProductWap>>() {
		@Override
		public void onStarted(long seq) {
			setBtnsAndCmBoxesEnabled(false);
			delBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<SellProductWap> result, long seq) {
			// A null result is treated as an empty page; the batch-add button is left disabled
			// because there is nothing to pick.
			if (result == null) {
				refreshBtn.setEnabled(true);
				comboxPane.setComboxEnable(true);
				keywordTxt.setEnabled(true);
				generalMessagePanel1.setText("暂无产品");
				generalMessagePanel1.showMessage();
				cardLayout.show("EMPTY");
			} else {
				// The page rows replace the model's contents, and initPageButKeepSession updates
				// the totals while keeping the current page number.
				selectInventoryTableModel.setInventoryInfos(result.getPageList());
				paginationPane
						.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				sellProductTable.getSelectionModel().clearSelection();
				// Only a non-empty page enables batch add and selects its first row.
				if (!result.getPageList().isEmpty()) {
					setBtnsAndCmBoxesEnabled(true);
					sellProductTable.getSelectionModel().setSelectionInterval(0, 0);
					cardLayout.show("CONTENT");
				} else {
					refreshBtn.setEnabled(true);
					comboxPane.setComboxEnable(true);
					keywordTxt.setEnabled(true);
					generalMessagePanel1.setText("暂无产品");
					generalMessagePanel1.showMessage();
					cardLayout.show("EMPTY");
				}
			}
			// The staged list is untouched by the query, so the delete button follows its size
			// here too.
			if (addSellProjectTableModel.getDatas().size() > 0) {
				jTable2.getSelectionModel().setSelectionInterval(0, 0);
				delBtn.setEnabled(true);
			} else {
				delBtn.setEnabled(false);
			}
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			comboxPane.setComboxEnable(true);
			keywordTxt.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

	/**
	 * Enables or disables the refresh, batch-add, combo and keyword controls together; the delete
	 * button is handled separately by each caller.
	 */
	private void setBtnsAndCmBoxesEnabled(boolean flag) {
		refreshBtn.setEnabled(flag);
		batchAddBtn.setEnabled(flag);
		comboxPane.setComboxEnable(flag);
		keywordTxt.setEnabled(flag);
	}
	
	/**
	 * Drives the OK panel while the staged list is being saved.
	 */
	private AgentListener<List<Inventory>> batchUpdateSellPriceAgentLis = new AgentListener<List<Inventory>>() {

		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在添加...");
			setBtnsAndCmBoxesEnabled(false);
			delBtn.setEnabled(false);
		}

		@Override
		public void onSucceeded(final List<Inventory> result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			new Thread() {
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<List<Inventory>, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddSellProjectListPane.this);
					diag.hideDiag(result);
				}
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);
			setBtnsAndCmBoxesEnabled(true);
			delBtn.setEnabled(true);
		}
	};
	
	/**
	 * 下拉框 变化的监听
	 */
	private ComboxValueChangedListener comboxlistenser =  new ComboxValueChangedListener() {
		// Loading the combo data locks the controls and shows the WAIT card, like a page query.
		@Override
		public void onStartQuery(long seq) {
			setBtnsAndCmBoxesEnabled(false);
			delBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			cardLayout.show("WAIT");
		}

		@Override
		public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap,
				long seq) {
			// Stores the loaded selection so queryStart can build its filters, then runs the first
			// query.
			curComboxWarp = wrap;
			queryStart();
		}
		//值变化
		@Override
		public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap) {
			// Each change of a combo value reruns the query with the new selection.
			curComboxWarp = wrap;
			queryStart();	
		}
		
		@Override
		public void onQueryFailed(String msg, int errorCode, long seq) {
			setBtnsAndCmBoxesEnabled(true);
			batchAddBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(msg, errorCode, 10);
		}
	};
    private JButton batchAddBtn;
    private JButton delBtn;
    private Box.Filler filler1;
    private GeneralMessagePanel generalMessagePanel1;
    private JPanel jPanel1;
    /**
     * The card container driven by cardLayout.
     */
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    /**
     * The staged product table, backed by addSellProjectTableModel.
     */
    private JTable jTable2;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JTextField keywordTxt;
    private NWaitingPanel nWaitingPanel1;
    private OKCancelPanel oKCancelPanel1;
    private PaginationPanel paginationPane;
    private JButton refreshBtn;
    /**
     * The inventory product table; its check column is shown through checkBoxTableComp instead.
     */
    private JTable sellProductTable;
}
