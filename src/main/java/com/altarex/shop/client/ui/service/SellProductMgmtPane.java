/*
 * Shows a paged, filterable table of inventory items queried with the sell-product flag set, and
 * offers refresh, add, batch sell-price update and mark-as-not-sold actions on checked or selected
 * rows. Startup loads the distributor/profession/product-type combo data, and that load's success
 * callback stores the current filter wrapper and calls queryStart, which configures the query
 * agent and starts it. The agent's listener swaps the center card between WAIT, CONTENT and EMPTY,
 * fills the shared table model and resets pagination, while sequence numbers discard replies from
 * superseded requests. Two JTables share one model and one row sorter: a narrow checkbox table
 * sits in the scroll pane's row header and the data table in the viewport. Each action that
 * reports a change ends by calling queryStart again to reload the current page.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.service.MarkNoIsSellProductAgent;
import com.altarex.shop.client.agent.service.QuerySellProectAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.SellProectTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * 外卖产品
 */
public class SellProductMgmtPane extends JPanel {

	/**
	 * Created in initAgentLis; queryStart sets all of its parameters before each start, so one
	 * instance serves every reload.
	 */
	private QuerySellProectAgent querySellProectAgent = null;
	
	/**
	 * Wraps centerCardPane so the listeners can switch between the "CONTENT", "WAIT" and "EMPTY"
	 * cards added in initComponents.
	 */
	private CardLayoutWrapper cardLayout = null;
	/**
	 * Single model behind both tables; model column 0 holds the check flags and the remaining
	 * columns the item data.
	 */
	private SellProectTableModel sellProectTableModel = new SellProectTableModel();
	
	/**
	 * Row-header table that keeps only model column 0 once initModel has removed its other
	 * columns.
	 */
	private JTable checkBoxTableComp = new CheckBoxTable();
	
	/**
	 * Editor for the checkbox column; it is stopped before bulk check changes so a pending edit
	 * does not write an old value back over them.
	 */
	private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
	private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
	
	private MarkNoIsSellProductAgent markNoIsSellProductAgent = null;
	
	/**
	 * The filter combos are created here, but initUI moves their components into jToolBar2.
	 */
	private DistributorAndProfessionAndProductTypePane comboxPane = null;
	
	/**
	 * Null until the first combo load succeeds or the user changes a combo; while it is null
	 * queryStart reloads the combos instead of querying products.
	 */
	private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
	
	/**
	 * Text shown on the EMPTY card when a query returns an empty page or a null result.
	 */
	private String emptyMsg = "暂无外卖产品";
	
	/**
	 * Notified after the tips bar hides itself; duplicates are allowed and removeTipsListener
	 * drops only the first match.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	
	/** 平台层缩放倍率 */
	private float scale = NazcaLAFTool.getScaleFact();
	
	/** Creates new form SellProductMgmtPane */
    public SellProductMgmtPane() {
        // The order matters: components must exist before initUI lays them out, initModel replaces
        // the builder's placeholder table model, and initAgentLis then hooks pagination, selection
        // and check listeners onto the finished tables.
        initComponents();
        initUI();
        initModel();
        initAgentLis();
    }

    /**
     * 界面初始化
     */
    private void initUI(){

    	// Fixes the keyword field at 200 pixels times the platform scale, rounded up, so a scale
    	// of 1.25 gives 250; setting max, preferred and min together stops the toolbar from
    	// stretching or shrinking it.
    	keywordTxt.setMaximumSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
    	
    	cardLayout = new CardLayoutWrapper(centerCardPane);
		
    	
    	comboxPane = new DistributorAndProfessionAndProductTypePane();
    	
    	// The listener is attached before initData so the start and success callbacks of this
    	// first load reach this pane and lead to the first product query.
    	comboxPane.addListener(comboxlistenser);
    	
    	comboxPane.initData();
    	
    	// Adding a component to jToolBar2 takes it out of comboxPane; the loop still visits every
    	// combo because getComponents returns an array copy, and the combos end up ahead of the
    	// filler and keyword field.
    	for (Component comp : comboxPane.getComponents()) {
    		jToolBar2.add(comp);
		}
    	// The filler can grow to 32767 wide, which pushes the keyword field to the right end of
    	// the toolbar.
    	jToolBar2.add(filler1);
    	jToolBar2.add(keywordTxt);
    	
        /* 标题边框 */
    	jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("sellprojectlist.png"), "外卖产品列表"));
    	
    	/* 输入提示 */
        NTextHinter.attach("输入名称并回车 ", keywordTxt);
        /* 搜索图标 */
        UIUtilities.attachSearchIcon(keywordTxt);
        /* 过滤特殊字符 */
    	keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
    	/* 边距 */
    	subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
    	/* 配色 */
    	subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
    	// Dismissing the tips is saved under the module key, so the choice outlives this panel;
    	// listeners registered through addTipsListener are told after the bar is hidden.
    	subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				SellProductMgmtPane.this.fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_SERVICE_MGMT_SELL_PRODUCT, false);
			}
		});
    	// Stays hidden until the owner calls showTips.
    	subModuleTipsComp1.setVisible(false);//默认不显示
    	ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_SERVICE_MGMT_SELL_PRODUCT);
    	subModuleTipsComp1.setImg(icon);
    	String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_SERVICE_MGMT_SELL_PRODUCT);
    	subModuleTipsComp1.setInfos(info);
    }

	/**
	 * 初始化数据模型
	 */
	private void initModel() {
		
		// Both tables get the same model so the checkbox column and the data columns always
		// describe the same rows.
		checkBoxTableComp.setModel(sellProectTableModel);
		sellProductTable.setModel(sellProectTableModel);
		
		sellProductTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
    	// The same sorter is later set on checkBoxTableComp, so sorting reorders both tables
    	// together and view row i is the same item in each.
    	TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(sellProductTable, sellProectTableModel);
    	sellProductTable.setRowSorter(rs);
    	// Comparators are keyed by model column index, so columns 3 and 4 sort as decimals and
    	// column 5 as an integer rather than as text.
    	rs.setComparator(3, ComparatorTool.getDoubleComparator());
    	rs.setComparator(5, ComparatorTool.getIntComparator());
    	rs.setComparator(4, ComparatorTool.getDoubleComparator());
    	    	    	
    	//设置固定列宽
    	sellProductTable.getTableHeader().setReorderingAllowed(false);	//不允许拖动
    	// Renderers and widths are assigned before column 0 is removed from sellProductTable, so
    	// these indices are model column numbers; the TableColumn objects keep their settings
    	// after the removal.
    	sellProductTable.getColumnModel().getColumn(4).setCellRenderer(new RightTableRenderer());
    	sellProductTable.getColumnModel().getColumn(3).setCellRenderer(new RightTableRenderer());
    	sellProductTable.getColumnModel().getColumn(5).setCellRenderer(new RightTableRenderer());
    	sellProductTable.getColumnModel().getColumn(7).setCellRenderer(new CenterTableRenderer());
    	
    	// The checkbox column is a fixed 24 pixels without scaling, matching the row header's
    	// preferred width set further down.
    	UIUtilities.setTableColumnPreferSize(checkBoxTableComp, 0, 24);//24：选中框默认宽度
    	
    	// Data column widths scale with the platform factor and are truncated; for example, 180 at
    	// a scale of 1.5 gives 270, and 50 at 1.25 gives 62.
    	UIUtilities.setTableColumnPreferSize(sellProductTable, 1, (int)(180 * scale));
    	UIUtilities.setTableColumnPreferSize(sellProductTable, 2, (int)(50 * scale));
    	UIUtilities.setTableColumnPreferSize(sellProductTable, 7, (int)(100 * scale));
    	UIUtilities.setTableColumnPreferSize(sellProductTable, 6, (int)(50 * scale));
    	UIUtilities.setTableColumnPreferSize(sellProductTable, 3, (int)(100 * scale));
    	UIUtilities.setTableColumnPreferSize(sellProductTable, 4, (int)(100 * scale));
    	
		tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
    	checkBoxTableComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);

    	// Toggling the header checkbox sets the check flag of every model row to the header's new
    	// state, whatever the sort order.
    	tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer
    									(new ItemListener() {
											
											@Override
											public void itemStateChanged(ItemEvent e) {
												// Ending the edit first keeps an open cell editor
												// from committing its value after the bulk change.
												tableCheckBoxCellEditor.stopCellEditing();
												Object source = e.getSource();
                                                // Events that do not come from a button are ignored.
                                                if (!(source instanceof AbstractButton)) {
                                                    return;
                                                }
                                                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                                                for (int i=0; i < sellProectTableModel.getRowCount();i++) {
                                                	sellProectTableModel.setValueAt(checked,i,0);
                                                }

											}
										}, checkBoxTableComp
									);
    	
    	checkBoxTableComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
    	
    	TableColumnModel columnModel = checkBoxTableComp.getColumnModel();
		TableColumnModel columnModel2 = sellProductTable.getColumnModel();
		
		// 勾选表只保留勾选列，数据表去掉勾选列
		for (int i = columnModel.getColumnCount()-1; i >= 1; i--) {
			columnModel.removeColumn(columnModel.getColumn(i));
		}
		
		// The data table drops the checkbox column so the column appears only once, in the row
		// header.
		columnModel2.removeColumn(columnModel2.getColumn(0));

    	checkBoxTableComp.setRowSorter(rs);
    	// Highlighting is turned off on the checkbox table; its row selection is mirrored onto
    	// sellProductTable by the listener added in initAgentLis.
    	checkBoxTableComp.setRowSelectionAllowed(false);
    	checkBoxTableComp.setColumnSelectionAllowed(false);
    	
    	// In the row header the checkbox table stays fixed while the data scrolls horizontally,
    	// and the corner receives its header so the select-all checkbox sits directly above it.
    	jScrollPane1.setRowHeaderView(checkBoxTableComp);
    	jScrollPane1.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, checkBoxTableComp.getTableHeader());
    	jScrollPane1.setViewportView(sellProductTable);
    	
    	jScrollPane1.getRowHeader().setPreferredSize(new Dimension(24, 24));
    	checkBoxTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    	checkBoxTableComp.getTableHeader().setReorderingAllowed(false);
    	checkBoxTableComp.getTableHeader().setResizingAllowed(false);
	}
	
	/**
	 * 初始化Agent监听
	 */
	private void initAgentLis(){
		// Registered once; the listener compares sequence numbers so only the most recently
		// started query updates the view.
		querySellProectAgent = new QuerySellProectAgent();
		querySellProectAgent.addListener(querySellProectAgentLis);
		
		// Receives its item list just before each use in markBtnActionPerformed and is run through
		// SimpleOperationPanel in markCommon.
		markNoIsSellProductAgent = new MarkNoIsSellProductAgent();
		
		// Any page change runs the query again with the session's new page number and size.
		paginationPane.addPaginationListener(new PaginationListener() {
        	public void onPageChanged(TablePageSession page) {
        		SellProductMgmtPane.this.queryStart();
        	}
        });
		
        // A selection in the checkbox table is copied to the data table; because both use the same
        // sorter, the same view row index points at the same item.
        checkBoxTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int selectRow = checkBoxTableComp.getSelectedRow();
					sellProductTable.getSelectionModel().setSelectionInterval(selectRow, selectRow);
				}
			}
        	
        });
        
        
        // Keeps the header checkbox in line with the row checks: it is ticked only when every row
        // is checked and at least one row exists, so an empty table never shows it ticked.
        sellProectTableModel.addListener(new CheckBoxTableCheckListener() {
        	
        	public void checkedCountChanged(int count) {
        		if (count == sellProectTableModel.getRowCount() && count > 0) {
					tableCheckBoxCellEditor.stopCellEditing();
        			tableCheckBoxHeaderRenderer.setSelected(true);
        			revalidate();
        			repaint();
				} else {
					// The checked items are copied before the header is cleared and their rows are
					// checked again afterward, so the checked set survives even if clearing the
					// header unchecks every row through its item listener.
					List<CheckableItem<Inventory>> checkedDataList = new ArrayList<CheckableItem<Inventory>>();
					checkedDataList.addAll(sellProectTableModel.getCheckedItemList());
					tableCheckBoxHeaderRenderer.setSelected(false);
					List<Integer> list = new ArrayList<Integer>();
					for (CheckableItem<Inventory> item : checkedDataList) {
						list.add(sellProectTableModel.getDataRow(item));
					}
					for (int idx : list) {
						sellProectTableModel.setValueAt(true, idx, 0);
					}
					revalidate();
        			repaint();
				}
			}

			@Override
			public void checkStateChanged(boolean checkState) {
			}
		});
	}
	
	
	/**
	 * Loads the combo data again until curComboxWarp has been set by the combo listener; after that its
	 * distributor, product type and profession are read without further checks. An empty or
	 * blank keyword becomes null and applies no name filter.
	 */
	private void queryStart(){
		if (curComboxWarp == null) {
			comboxPane.initData();
			return;
		}
		// The page session supplies the page number and size the user is on, so refreshes and
		// filter changes reload that same page.
		TablePageSession page = paginationPane.getPageSession();
		
		String keyword = (keywordTxt.getText()).trim();
		
		if(StringUtil.isEmpty(keyword)){
			keyword = null;
		}
		
		// The flag is always true here, so this pane only ever requests items flagged as sell
		// products.
		this.querySellProectAgent.setIsSellProduct(true);
		this.querySellProectAgent.setCurPage(page.getCurPageNum());
		this.querySellProectAgent.setPageSize(page.getPageSize());
		this.querySellProectAgent.setKeywords(keyword);
		
		// A null distributor or product type in the wrapper is passed on as null instead of
		// reading its id or code; only the id and code travel to the agent, not the objects.
		this.querySellProectAgent.setDistributor(curComboxWarp.getDistributor() == null ? null : curComboxWarp.getDistributor().getId());
		this.querySellProectAgent.setProductTypeCode(curComboxWarp.getProductType() == null ? null : curComboxWarp.getProductType().getCode());
		this.querySellProectAgent.setProfessionTypeEnum(curComboxWarp.getProfessionTypeEnum());
		
		// Starting the agent leads to onStarted, which records this request's sequence number and
		// shows the WAIT card.
		this.querySellProectAgent.start();
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builder-generated layout: a toolbar of action buttons on top, a filter toolbar, and a
        // card panel whose three cards are the table with pagination, a waiting panel and a
        // message panel.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxt = new JTextField();
        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        addBtn = new JButton();
        batchUpdateBtn = new JButton();
        markBtn = new JButton();
        centerMgmtPane = new JPanel();
        jToolBar2 = new JToolBar();
        centerCardPane = new JPanel();
        centerPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        sellProductTable = new JTable();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        keywordTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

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

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png")));
        addBtn.setText("添加外卖产品");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        batchUpdateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/batchsellprice.png")));
        batchUpdateBtn.setText("批量修改售价");
        batchUpdateBtn.setFocusable(false);
        batchUpdateBtn.setMargin(new Insets(2, 5, 2, 5));
        batchUpdateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                batchUpdateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchUpdateBtn);

        markBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/makenosell.png")));
        markBtn.setText("设置为非卖品");
        markBtn.setFocusable(false);
        markBtn.setMargin(new Insets(2, 5, 2, 5));
        markBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                markBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(markBtn);

        jPanel1.add(jToolBar1, BorderLayout.NORTH);

        centerMgmtPane.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        centerMgmtPane.add(jToolBar2, BorderLayout.NORTH);

        centerCardPane.setLayout(new CardLayout());

        centerPane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Placeholder model from the form builder; initModel replaces it with
        // sellProectTableModel.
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

        centerPane.add(jScrollPane1, BorderLayout.CENTER);
        centerPane.add(paginationPane, BorderLayout.SOUTH);

        // These card names are the strings passed to cardLayout.show by the listeners.
        centerCardPane.add(centerPane, "CONTENT");
        centerCardPane.add(nWaitingPanel1, "WAIT");
        centerCardPane.add(generalMessagePanel1, "EMPTY");

        centerMgmtPane.add(centerCardPane, BorderLayout.CENTER);

        jPanel1.add(centerMgmtPane, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
        // The tips bar sits above the whole list in the NORTH slot.
        add(subModuleTipsComp1, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	// Reloads with the current filters and page; if no combo wrapper has been stored yet,
    	// queryStart retries the combo load instead.
    	queryStart();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void keywordTxtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
    	// Pressing Enter in the keyword field runs the query with the typed text as the name
    	// filter.
    	queryStart();
    	keywordTxt.requestFocus(true);
    }//GEN-LAST:event_keywordTxtActionPerformed

    private void addBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
    	
    	// Opens the add list in a maximized internal dialog; only a non-null return value triggers
    	// a reload.
    	AddSellProjectListPane addSellProjectPane = new AddSellProjectListPane();
 	   
 	   	NInternalDiag dialog = new NInternalDiag("添加外卖产品", addSellProjectPane);
 	   	dialog.setResizable(true);
 	   	dialog.setCloseButtonVisible(true);
 	   	dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX) ;
		
		if(obj != null){
			queryStart();
		}

    }//GEN-LAST:event_addBtnActionPerformed

    private void batchUpdateBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_batchUpdateBtnActionPerformed
    	// Checked rows take priority; when none are checked, the single selected row is used
    	// instead, and a warning is shown if there is neither.
    	List<Inventory> inventoryInfoList = sellProectTableModel.getCheckedInventory();
    	
    	if (inventoryInfoList.isEmpty()) {
			int idx = sellProductTable.getSelectedRow();
        	if (idx > -1) {
        		// The selected index is a view index under the row sorter, so it is converted
        		// before reading the model; after sorting, view row 0 may be model row 7.
        		idx = sellProductTable.convertRowIndexToModel(idx);
        		CheckableItem<Inventory> item = sellProectTableModel.getData(idx);
        		if (item != null) {
        			Inventory inventory = item.getItem();
					if (inventory != null) {
						inventoryInfoList.add(inventory);
						BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
						// addBtn is the component the price dialog is shown against; a non-null,
						// non-empty returned list triggers a reload.
						List<Inventory> list = bcpane.showMe(addBtn, inventoryInfoList, true);
			    		if (list != null && !list.isEmpty()) {
			    			queryStart();
						}
					}else {
						UIUtilities.warningDlg(this, "请先勾选产品");
					}
				}else {
					UIUtilities.warningDlg(this, "请先勾选产品");
				}
			}else {
				UIUtilities.warningDlg(this, "请先勾选产品");
			}
		}else {
			BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
			List<Inventory> list = bcpane.showMe(addBtn, inventoryInfoList, true);
    		if (list != null && !list.isEmpty()) {
    			queryStart();
			}
		}
    }//GEN-LAST:event_batchUpdateBtnActionPerformed

    private void markBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_markBtnActionPerformed
        // Same fallback as batch update: checked rows first, else the one selected row, else a
        // warning.
        List<Inventory> inventoryInfoList = sellProectTableModel.getCheckedInventory();
        SimpleOperationPanel opPane = null;
    	if (inventoryInfoList.isEmpty()) {
			int idx = sellProductTable.getSelectedRow();
        	if (idx > -1) {
        		idx = sellProductTable.convertRowIndexToModel(idx);
        		CheckableItem<Inventory> item = sellProectTableModel.getData(idx);
        		if (item != null) {
        			Inventory inventory = item.getItem();
					if (inventory != null) {
						inventoryInfoList.add(inventory);
						// The agent must hold the list before markCommon hands it to
						// SimpleOperationPanel.
						markNoIsSellProductAgent.setInventoryInfoList(inventoryInfoList);
		   	        	markCommon(markNoIsSellProductAgent, opPane, "选中的产品标记为非卖品", "标记产品为非卖品");
					}else {
						UIUtilities.warningDlg(this, "请先勾选产品");
					}
				}else {
					UIUtilities.warningDlg(this, "请先勾选产品");
				}
			}else {
				UIUtilities.warningDlg(this, "请先勾选产品");
			}
		}else {
			markNoIsSellProductAgent.setInventoryInfoList(inventoryInfoList);
			markCommon(markNoIsSellProductAgent, opPane, "选中的产品标记为非卖品", "标记产品为非卖品");
		}
    	
    }//GEN-LAST:event_markBtnActionPerformed

    
    // Variables declaration//GEN-BEGIN:variables
    private JButton addBtn;
    private JButton batchUpdateBtn;
    private JPanel centerCardPane;
    private JPanel centerMgmtPane;
    private JPanel centerPane;
    private Box.Filler filler1;
    private GeneralMessagePanel generalMessagePanel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JTextField keywordTxt;
    private JButton markBtn;
    private NWaitingPanel nWaitingPanel1;
    private PaginationPanel paginationPane;
    private JButton refreshBtn;
    private JTable sellProductTable;
    private SubModuleTipsComp subModuleTipsComp1;
    // End of variables declaration//GEN-END:variables
    
	private void setBtnsAndCmBoxesEnabled(boolean flag){
		// Used by the query listeners to lock every action, the combos and the keyword field while
		// a query runs, and to unlock them all when a page with rows arrives.
		refreshBtn.setEnabled(flag);
		
		addBtn.setEnabled(flag);

		batchUpdateBtn.setEnabled(flag);

		markBtn.setEnabled(flag);

		comboxPane.setComboxEnable(flag);
		keywordTxt.setEnabled(flag);
	}
    
	private void markCommon(AbstractAgent agent, SimpleOperationPanel opPane, String str, String basicCodeName){
		
		// The panel is built around the given agent; the message wraps str in HTML with a second,
		// colored line saying the product will no longer appear in this list once marked.
		opPane = new SimpleOperationPanel(agent);
		opPane.getOKCancelPanel().toAddButtonStyle();
		
		str = "<html>确定要将" + str + "吗？"
				+"<br/>"+ "<font color=#c47f2d\">"+"提示：确认标记后该产品在外卖产品列表将不再显示"+ "</font></html>";

		opPane.configDeteleMsg(str);
		
		// The dialog's result is cast to String, and a non-null result triggers a reload.
		String obj = (String)opPane.showMe(this, null, basicCodeName);
		
		if(obj != null){
			queryStart();
		}
	}
	
	/**
	 * Sequence number of the latest started product query; replies carrying any other number are
	 * ignored, so a slow earlier request cannot overwrite newer results.
	 */
	private long queryProdectSeq = 0;
	
	private AgentListener<PageResult<Inventory>> querySellProectAgentLis = new AgentListener<PageResult<Inventory>>() {

		@Override
		public void onStarted(long agentSeq) {
			// Recorded at start, so any query started later replaces this value and the earlier
			// reply is dropped.
			queryProdectSeq = agentSeq;
			
			SellProductMgmtPane.this.nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			setBtnsAndCmBoxesEnabled(false);
			SellProductMgmtPane.this.cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<Inventory> result, long agentSeq) {
			
			if(queryProdectSeq != agentSeq){
				return;
			}
			
			// The old selection is cleared before the model changes so no stale row index carries
			// over into the new data.
			sellProductTable.getSelectionModel().clearSelection();
			// A non-null result resets pagination from its total count and page size while keeping
			// the session, even when the page is empty; a null result shows the empty card and
			// leaves pagination as it was.
			if(result != null){
				if(result.getPageList() != null && !result.getPageList().isEmpty()){
					// All controls are re-enabled only when there are rows; in the empty case
					// batch update and mark stay disabled.
					setBtnsAndCmBoxesEnabled(true);
					SellProductMgmtPane.this.sellProectTableModel.setInventories(result.getPageList());
					// The first row is selected so batch update and mark have a target even when
					// nothing is checked.
					sellProductTable.getSelectionModel().setSelectionInterval(0, 0);
					
					SellProductMgmtPane.this.cardLayout.show("CONTENT");
				}else{
					refreshBtn.setEnabled(true);
					
					addBtn.setEnabled(true);

					comboxPane.setComboxEnable(true);
					keywordTxt.setEnabled(true);
					
					SellProductMgmtPane.this.generalMessagePanel1.setText(emptyMsg);
					generalMessagePanel1.showMessage();
					SellProductMgmtPane.this.cardLayout.show("EMPTY");
				}
				
				// 初始化分页组件
				SellProductMgmtPane.this.paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
			}else{
				refreshBtn.setEnabled(true);
				
				addBtn.setEnabled(true);

				comboxPane.setComboxEnable(true);
				keywordTxt.setEnabled(true);
				
				SellProductMgmtPane.this.generalMessagePanel1.setText(emptyMsg);
				generalMessagePanel1.showMessage();
				SellProductMgmtPane.this.cardLayout.show("EMPTY");
			}
			// The indeterminate animation stops on every path that gets past the sequence check.
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long agentSeq) {
			// Stale failures are dropped the same way as stale successes.
			if(queryProdectSeq != agentSeq){
				return;
			}
			
			refreshBtn.setEnabled(true);

			comboxPane.setComboxEnable(true);
			keywordTxt.setEnabled(true);
			
			nWaitingPanel1.setIndeterminate(false);
			// The WAIT card stays in place but switches to message mode with the error text and
			// code; add, batch update and mark stay disabled.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}

	};
	
	/**
	 * Sequence number of the latest combo data load, checked the same way as queryProdectSeq.
	 */
	private long productCmBoxSeq = 0;
	
	private ComboxValueChangedListener comboxlistenser = new ComboxValueChangedListener() {

		@Override
		public void onStartQuery(long agentSeq) {
			// A combo load shows the same waiting card and locks the same controls as a product
			// query.
			productCmBoxSeq = agentSeq;
			
			SellProductMgmtPane.this.nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			setBtnsAndCmBoxesEnabled(false);
			SellProductMgmtPane.this.cardLayout.show("WAIT");
		}

		@Override
		public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long agentSeq) {
			if(productCmBoxSeq != agentSeq){
				return;
			}
			
			// Storing the wrapper first lets queryStart get past its null check and query products
			// instead of reloading the combos.
			SellProductMgmtPane.this.curComboxWarp = wrap;
			
			queryStart();
		}

		@Override
		public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap) {
			
			// User changes to a combo carry no sequence number, so each one stores the new wrapper
			// and starts a query.
			SellProductMgmtPane.this.curComboxWarp = wrap;
			
			queryStart();
		}

		@Override
		public void onQueryFailed(String msg, int errorCode, long agentSeq) {
			// If no wrapper has been stored yet, pressing the re-enabled refresh button calls
			// queryStart, which retries comboxPane.initData rather than querying products.
			refreshBtn.setEnabled(true);
			
			comboxPane.setComboxEnable(true);
			keywordTxt.setEnabled(true);
			
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(msg, errorCode, 10);
		}
		
	};
	
	public void showTips(){
		// Reverses the hidden default set in initUI.
		subModuleTipsComp1.setVisible(true);
	}
	
	public void addTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.add(lis);
	}
	
	public void removeTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.remove(lis);
	}
	
	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}
	
	private void fireOnKnownLbMouseClick() {
		// Listeners run in the order they were added, after the tips bar has been hidden and
		// before the hidden state is saved.
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}

}
