/*
 * Lists the inventory items flagged for sale in a paged, sortable table with a check box column,
 * and lets the user refresh, add items, change sell prices in bulk or mark items as not for sale.
 * Control starts in the distributor, profession and product type combo pane: its load result or a
 * user change stores the filter in curComboxWarp and calls queryStart. queryStart copies the page,
 * keyword and filter into the query agent and starts it. The agent listener switches the centre
 * card between WAIT, CONTENT and EMPTY, disables controls while a request runs, and drops replies
 * whose sequence number is not the latest. Bulk actions use the checked rows, or the selected row
 * when none is checked, and rerun the query when their dialog returns a result.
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
import com.altarex.shop.client.renderer.CheckableTableAlignmentRenderder;
import com.altarex.shop.client.renderer.CheckableTableCellRenderrer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class SellProductMgmtPane extends javax.swing.JPanel {

    // 外卖产品查询终端
    private QuerySellProectAgent querySellProectAgent = null;
    /**
     * Wraps centerCardPane and is created in initUI, so it is null until then; every card switch
     * in the listeners goes through it.
     */
    private CardLayoutWrapper cardLayout = null;

    /**
     * Shared by the table, the header check box and the bulk actions; column 0 holds each row's
     * check state.
     */
    private SellProectTableModel sellProectTableModel = new SellProectTableModel();

    /**
     * The editing instance for column 0, kept so it can be stopped before header or count changes
     * rewrite column 0 values.
     */
    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;

    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;

    /**
     * Receives the rows to mark in markBtnActionPerformed and is handed to the confirmation panel
     * in markCommon.
     */
    private MarkNoIsSellProductAgent markNoIsSellProductAgent = null;
    
    private DistributorAndProfessionAndProductTypePane comboxPane = null;
    
    /**
     * Last filter choice from the combo pane; null until its onQuerySuccess or onValueChanged
     * runs, and queryStart will not query while it is null.
     */
    private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null; 
    
    /**
     * Text for the EMPTY card, shown when a query returns null or a page with no rows.
     */
    private String emptyMsg = "暂无外卖产品";
    
    /**
     * Notified by fireOnKnownLbMouseClick when the tips banner's acknowledge label is clicked.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();
    
    /**
     * Read once when the panel is built and multiplied into the column widths in initModel.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    /**
     * Each renderer is shared by several columns: right alignment for columns 3, 4 and 5, centre
     * alignment for column 7.
     */
    private CheckableTableAlignmentRenderder centerRenderer = new CheckableTableAlignmentRenderder(DefaultTableCellRenderer.CENTER);
    private CheckableTableAlignmentRenderder rightRenderer = new CheckableTableAlignmentRenderder(DefaultTableCellRenderer.RIGHT);
    
    /**
     * Creates new form SellProductMgmtPane
     */
    public SellProductMgmtPane() {
        // Order matters: initUI and initModel reconfigure widgets that initComponents creates, and
        // initModel replaces the placeholder table model.
        initComponents();
        initUI();
        initModel();
        initAgentLis();
    }

    private void initUI() {
        // Replaces the PNG icons set in initComponents with SVG icons.
        refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        addBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
        batchUpdateBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
        markBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("make-no-sell.svg"));
        
        // Minimum, preferred and maximum width are all 200 scaled pixels rounded up, so the
        // toolbar neither stretches nor squeezes the field; with a scale of 1.5 the width is 300.
        // Height keeps the preferred value.
        keywordTxt.setMaximumSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setPreferredSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));

        // Created before comboxPane.initData because the combo listener's onStartQuery switches
        // cards through it.
        cardLayout = new CardLayoutWrapper(centerCardPane);
        
        comboxPane = new DistributorAndProfessionAndProductTypePane();
        // The listener is registered before initData so the first load result reaches it.
        comboxPane.addListener(comboxlistenser);
        comboxPane.initData();
        // Moves the combo pane's child components into jToolBar2. getComponents returns an array,
        // so taking children out of their parent while looping does not skip any.
        for(Component comp:comboxPane.getComponents()){ 
            jToolBar2.add(comp);
        }
        
        // filler1 can grow to 32767 pixels wide, which pushes the keyword field to the right end
        // of the toolbar.
        jToolBar2.add(filler1);
        jToolBar2.add(keywordTxt);
        
        NTextHinter.attach("输入名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        // Replaces the field's document with one that limits which characters can be typed.
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

        
      // Sets up the tips banner shown above the main panel.
      subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
      subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);

      // Clicking the acknowledge label hides the banner, tells the registered listeners, and saves
      // visible=false under the "serviceMgmt.sellProduct" key.
      subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener(){

          @Override
          public void onKnownLbMouseClick() {
              subModuleTipsComp1.setVisible(false);
              fireOnKnownLbMouseClick();
              PropertyUtils.saveVisible("serviceMgmt.sellProduct", false);
          }
      });
      // Starts hidden; showTips makes it visible.
      subModuleTipsComp1.setVisible(false);
      // The icon and the text are read with the same key that the click handler saves under.
      ImageIcon icon = TipsInfoTool.getTipsIcon("serviceMgmt.sellProduct");
      subModuleTipsComp1.setImg(icon);
      
      String info = TipsInfoTool.getTipsStr("serviceMgmt.sellProduct");
      subModuleTipsComp1.setInfos(info);
    }

    private void initModel() {
        // Replaces the placeholder four-column model from initComponents.
        sellProductTable.setModel(sellProectTableModel);
        sellProductTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Tri-state sorter. Column 0, the check box, cannot be sorted. Columns 3 and 4 compare as
        // doubles and column 5 as ints instead of with the default comparison.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(sellProductTable, sellProectTableModel);
        sellProductTable.setRowSorter(rs);

        rs.setSortable(0, false);
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        rs.setComparator(5, ComparatorTool.getIntComparator());
        rs.setComparator(4, ComparatorTool.getDoubleComparator());

        sellProductTable.getTableHeader().setReorderingAllowed(false);

        // Widths are scaled and truncated by the int cast. With a scale of 1.25, column 0 is fixed
        // at 30 pixels and column 1 prefers 225.
        UIUtilities.setTableColumnFixedSize(sellProductTable, 0, (int) (24 * scale));
        UIUtilities.setTableColumnPreferSize(sellProductTable, 1, (int) (180 * scale));
        UIUtilities.setTableColumnPreferSize(sellProductTable, 2, (int) (50 * scale));
        UIUtilities.setTableColumnPreferSize(sellProductTable, 7, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(sellProductTable, 6, (int) (50 * scale));
        UIUtilities.setTableColumnPreferSize(sellProductTable, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(sellProductTable, 4, (int) (100 * scale));
        sellProductTable.getColumnModel().getColumn(4).setCellRenderer(rightRenderer);
        sellProductTable.getColumnModel().getColumn(3).setCellRenderer(rightRenderer);
        sellProductTable.getColumnModel().getColumn(5).setCellRenderer(rightRenderer);
        sellProductTable.getColumnModel().getColumn(7).setCellRenderer(centerRenderer);
        // Columns without their own renderer fall back to this check-aware default.
        sellProductTable.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());
        
        // Two separate TableCheckBoxCellEditor instances are used: a fresh one renders column 0
        // and the field instance edits it. Only the editor is kept for stopCellEditing.
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        sellProductTable.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
        sellProductTable.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
        
        // Header check box. Toggling it first ends any open cell edit, then writes the same
        // boolean into column 0 of every model row in any sort order. Events whose source is not
        // an AbstractButton change nothing.
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener(){
            @Override
            public void itemStateChanged(ItemEvent e) {
                tableCheckBoxCellEditor.stopCellEditing();
                Object source = e.getSource();
                if (!(source instanceof AbstractButton)) {
                    return;
                }
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                for (int i = 0; i < sellProectTableModel.getRowCount(); i++) {
                    sellProectTableModel.setValueAt(checked, i, 0);
                }
            }
        },sellProductTable);
        
        TableColumnModel columnModel = sellProductTable.getColumnModel();

        // Puts the check box into the header of column 0.
        columnModel.getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
        
    }

    private void initAgentLis() {
        // The listener is attached before any start call, so onStarted can record the sequence
        // number.
        querySellProectAgent = new QuerySellProectAgent();
        querySellProectAgent.addListener(querySellProectAgentLis);

        markNoIsSellProductAgent = new MarkNoIsSellProductAgent();

        // A page change reruns the query; queryStart reads the new page number from the session.
        paginationPane.addPaginationListener(new PaginationListener() {
			
			@Override
			public void onPageChanged(TablePageSession page) {
				queryStart();
			}
		});
        
        // Keeps the header box in step with the row checks.
        sellProectTableModel.addListener(new CheckBoxTableCheckListener() {
            @Override
            public void checkStateChanged(boolean checked) {
            }

            @Override
            public void checkedCountChanged(int count) {
                // The header is checked only when every row is checked and there is at least one
                // row. With 3 rows and 3 checked it becomes selected. With 0 rows, 0 == 0 but
                // count > 0 fails, so the else branch runs.
                if (count == sellProectTableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditor.stopCellEditing();
                    tableCheckBoxHeaderRenderer.setSelected(true);
                    SellProductMgmtPane.this.revalidate();
                    SellProductMgmtPane.this.repaint();
                } else {
                    // Rows are resolved through getDataRow from a copy of the checked list, taken
                    // before any write.
                    List<CheckableItem<Inventory>> checkedDataList = new ArrayList(); 
                    checkedDataList.addAll(sellProectTableModel.getCheckedItemList());
                    // If clearing the header box sets every row to false through the header
                    // listener, the loop below puts the previously checked rows back to true.
                    tableCheckBoxHeaderRenderer.setSelected(false);
                    
                    List<Integer> list = new ArrayList<>();
                    for(CheckableItem<Inventory> item:checkedDataList){
                        list.add(sellProectTableModel.getDataRow(item));
                    }
                    for (int idx : list){
                        sellProectTableModel.setValueAt(true, idx, 0);
                    }
                    
                    SellProductMgmtPane.this.revalidate();
                    SellProductMgmtPane.this.repaint();
                }
            }
        });

    }

    /**
     * Requires curComboxWarp, which is set only by the combo pane's onQuerySuccess and
     * onValueChanged. While it is unset, the combo data is loaded again instead.
     */
    private void queryStart(){
    	
    	if(curComboxWarp == null){
    		comboxPane.initData();
    		return;
    	}
    	
    	// Page number and page size come from the pagination panel's session.
    	TablePageSession page = paginationPane.getPageSession();
    	
    	String keyword = keywordTxt.getText().trim();
    	
    	// A blank or all-space keyword becomes null after the trim, so no keyword filter is sent;
    	// "  " gives null.
    	if(StringUtil.isEmpty(keyword)){
    		keyword = null;
    	}
    		
    	// Every query asks only for items flagged for sale.
    	querySellProectAgent.setIsSellProduct(true);
    	querySellProectAgent.setCurPage(page.getCurPageNum());
    	querySellProectAgent.setPageSize(page.getPageSize());
    	querySellProectAgent.setKeywords(keyword);
    	
    	// The distributor id and product type code are sent only when that filter part is set;
    	// otherwise null is passed.
    	querySellProectAgent.setDistributor(curComboxWarp.getDistributor() == null? null:curComboxWarp.getDistributor().getId());
    	querySellProectAgent.setProductTypeCode(curComboxWarp.getProductType() == null? null:curComboxWarp.getProductType().getCode());
    	querySellProectAgent.setProfessionTypeEnum(curComboxWarp.getProfessionTypeEnum());
    	// The listener's onStarted then records this request's sequence number.
    	querySellProectAgent.start();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        keywordTxt = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        nTitle1 = new com.mitavio.ui.NTitle();
        refreshBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        batchUpdateBtn = new javax.swing.JButton();
        markBtn = new javax.swing.JButton();
        centerMgmtPane = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        centerCardPane = new javax.swing.JPanel();
        centerPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        sellProductTable = new javax.swing.JTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        keywordTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("外卖产品列表");
        jToolBar1.add(nTitle1);

        // This icon is replaced by an SVG icon in initUI.
        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加外卖产品");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        batchUpdateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/batchsellprice.png"))); // NOI18N
        batchUpdateBtn.setText("批量修改售价");
        batchUpdateBtn.setFocusable(false);
        batchUpdateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        batchUpdateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchUpdateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchUpdateBtn);

        markBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/makenosell.png"))); // NOI18N
        markBtn.setText("设置为非卖品");
        markBtn.setFocusable(false);
        markBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        markBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                markBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(markBtn);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        centerMgmtPane.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        centerMgmtPane.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        centerCardPane.setLayout(new java.awt.CardLayout());

        centerPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Placeholder model, replaced in initModel.
        sellProductTable.setModel(new javax.swing.table.DefaultTableModel(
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

        centerPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        centerPane.add(paginationPane, java.awt.BorderLayout.SOUTH);

        // These card names are the keys passed to cardLayout.show by the listeners.
        centerCardPane.add(centerPane, "CONTENT");
        centerCardPane.add(nWaitingPanel1, "WAIT");
        centerCardPane.add(generalMessagePanel1, "EMPTY");

        centerMgmtPane.add(centerCardPane, java.awt.BorderLayout.CENTER);

        jPanel1.add(centerMgmtPane, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
        add(subModuleTipsComp1, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	// Reruns the query with the current filter, keyword and page.
    	queryStart();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
    	// Enter in the keyword field starts the query, then asks for focus again because onStarted
    	// disables the field.
    	queryStart();
    	keywordTxt.requestFocus(true);
    }//GEN-LAST:event_keywordTxtActionPerformed

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        // The list is reloaded only when the dialog returns a non-null result.
        AddSellProjectListPane addSellProjectPane = new AddSellProjectListPane();
        NInternalDiag dialog = new NInternalDiag("添加外卖产品", addSellProjectPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 20);
        if(obj != null)
            queryStart();
    }//GEN-LAST:event_addBtnActionPerformed

    private void batchUpdateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_batchUpdateBtnActionPerformed
        // Checked rows take priority. With none checked, the selected view row is converted to a
        // model index, because sorting can show model row 4 as view row 0. A warning is shown when
        // nothing is selected or the row holds no item or inventory.
        List<Inventory> inventoryInfoList = sellProectTableModel.getCheckedDataList();
        if(inventoryInfoList.isEmpty()) {
            int idx = sellProductTable.getSelectedRow();

            if (idx > -1) {
                CheckableItem<Inventory> item;
                Inventory inventory;

                idx = sellProductTable.convertRowIndexToModel(idx);
                item = sellProectTableModel.getData(idx);

                if (item == null)
                    UIUtilities.warningDlg(this, "请先勾选产品");
                else {
                    inventory = item.getItem();

                    if (inventory == null)
                        UIUtilities.warningDlg(this, "请先勾选产品");
                    else {
                        // The single selected inventory is added to the empty list from
                        // getCheckedDataList and sent on its own.
                        inventoryInfoList.add(inventory);
                        BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
                        // A non-empty returned list reloads the table; null or empty leaves it as
                        // it is.
                        List<Inventory> list = bcpane.showMe(addBtn, inventoryInfoList, true);
                        if(list != null && !list.isEmpty())
                            queryStart();
                    }
                }
            } else
                UIUtilities.warningDlg(this, "请先勾选产品");
        }
        else {
            BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
            List<Inventory> list = bcpane.showMe(addBtn, inventoryInfoList, true);
            if(list != null && !list.isEmpty())
                queryStart();
        }
    }//GEN-LAST:event_batchUpdateBtnActionPerformed

    private void markBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_markBtnActionPerformed
        // Uses the same row choice as the batch price update: checked rows first, then the
        // selected row converted to a model index.
        List<Inventory> inventoryInfoList = sellProectTableModel.getCheckedDataList();
        SimpleOperationPanel opPane = null;
        if(inventoryInfoList.isEmpty()) {
            int idx = sellProductTable.getSelectedRow();

            if (idx > -1) {
                CheckableItem<Inventory> item;
                Inventory inventory;

                idx = sellProductTable.convertRowIndexToModel(idx);
                item = sellProectTableModel.getData(idx);

                if (item == null)
                    UIUtilities.warningDlg(this, "请先勾选产品");
                else {
                    inventory = item.getItem();

                    if (inventory == null)
                        UIUtilities.warningDlg(this, "请先勾选产品");
                    else {
                        inventoryInfoList.add(inventory);
                        // The agent gets the list before markCommon wraps it in the confirmation
                        // panel.
                        markNoIsSellProductAgent.setInventoryInfoList(inventoryInfoList);
                        markCommon(markNoIsSellProductAgent, opPane, "选中的产品标记为非卖品", "标记产品为非卖品");
                    }
                }
            } else
                UIUtilities.warningDlg(this, "请先勾选产品");
        }
        else {
            markNoIsSellProductAgent.setInventoryInfoList(inventoryInfoList);
            markCommon(markNoIsSellProductAgent, opPane, "选中的产品标记为非卖品", "标记产品为非卖品");
        }
    }//GEN-LAST:event_markBtnActionPerformed
    
    
    /**
     * Sequence number of the latest started query. Replies with any other number are ignored, so a
     * slow older reply cannot overwrite newer results.
     */
    private long queryProdectSeq = 0;
    private AgentListener<PageResult<Inventory>> querySellProectAgentLis = new AgentListener<PageResult<Inventory>>(){

        @Override
        public void onStarted(long seq) {
        	queryProdectSeq = seq;
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            nWaitingPanel1.setIndeterminate(true);
            // All buttons, combos and the keyword field stay disabled until a reply arrives.
            setBtnsAndCmBoxesEnabled(false);
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<Inventory> result, long seq) {
        	if(queryProdectSeq != seq){
        		return;
        	}
        	// Clears the selection first. With rows, all controls come back, the data is loaded
        	// and row 0 is selected, so the bulk actions have a row to fall back to.
        	sellProductTable.getSelectionModel().clearSelection();
            if (result != null) {
                if (result.getPageList() != null && !result.getPageList().isEmpty()){
                	setBtnsAndCmBoxesEnabled(true);
                    sellProectTableModel.setDataList(result.getPageList());
                    sellProductTable.getSelectionModel().setSelectionInterval(0, 0);
                    cardLayout.show("CONTENT");
                }
                else{
                    refreshBtn.setEnabled(true);
                    addBtn.setEnabled(true);
                    comboxPane.setComboxEnable(true);
                    keywordTxt.setEnabled(true);
                    generalMessagePanel1.setText(emptyMsg);
                    generalMessagePanel1.showMessage();
                    cardLayout.show("EMPTY");
                }
                // Runs for any non-null result and updates the total and page size while keeping
                // the current page.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
            }else{
                refreshBtn.setEnabled(true);
                addBtn.setEnabled(true);
                comboxPane.setComboxEnable(true);
                keywordTxt.setEnabled(true);
                generalMessagePanel1.setText(emptyMsg);
                generalMessagePanel1.showMessage();
                cardLayout.show("EMPTY");
            }
            // The spinner stops on every non-stale success path.
            nWaitingPanel1.setIndeterminate(false);
        }

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
        	// On failure the WAIT card stays up with the error shown on it, and refresh, the
        	// combos and the keyword field come back.
        	if(queryProdectSeq != seq){
        		return;
        	}
            refreshBtn.setEnabled(true);
            comboxPane.setComboxEnable(true);
            keywordTxt.setEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
    };    

    /**
     * Turns all six controls on or off together; used when a query or combo load starts and after
     * a non-empty result.
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag){
    	refreshBtn.setEnabled(flag);
    	addBtn.setEnabled(flag);
    	batchUpdateBtn.setEnabled(flag);
    	markBtn.setEnabled(flag);
    	comboxPane.setComboxEnable(flag);
    	keywordTxt.setEnabled(flag);
    }
    
    /**
     * Wraps the agent in a confirmation panel and builds the HTML prompt from str. A non-null
     * result from showMe reloads the list.
     */
    private void markCommon(AbstractAgent agent, SimpleOperationPanel opPane, String str, String operation){
        opPane = new SimpleOperationPanel(agent);
        opPane.getOKCancelPanel().toAddButtonStyle();
        str = "<html>确定要将" + str + "吗？<br/><font color=#c47f2d\">提示：确认标记后该产品在外卖产品列表将不再显示</font></html>";
        opPane.configDeteleMsg(str);
        String obj = (String)opPane.showMe(this, null, operation);
        if(obj != null)
            queryStart();
    }


    /**
     * Sequence number of the latest combo data load; results with another number are ignored.
     */
    private long productCmBoxSeq = 0;
    private ComboxValueChangedListener comboxlistenser = new ComboxValueChangedListener() {
		
		@Override
		public void onStartQuery(long seq) {
			productCmBoxSeq = seq;
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            nWaitingPanel1.setIndeterminate(true);
            setBtnsAndCmBoxesEnabled(false);
            cardLayout.show("WAIT");
		}
		
		@Override
		public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq) {
			if(productCmBoxSeq != seq){
				return;
			}
			// Stores the loaded filter before querying, so queryStart passes its null check.
			curComboxWarp = wrap;
			queryStart();
		}

        @Override
        public void onValueChanged(ComboxDistributorProfessionProductTypeWarp comboxWrap) {
            // A user change in the combos has no sequence check; it replaces the filter and
            // queries at once.
            curComboxWarp = comboxWrap;
            queryStart();
        }

        @Override
		public void onQueryFailed(String msg, int errorCode, long seq) {
			 // Leaves curComboxWarp unchanged, so if it is still null, the next queryStart asks
			 // the combo pane to load again.
			 refreshBtn.setEnabled(true);
	         comboxPane.setComboxEnable(true);
	         keywordTxt.setEnabled(true);
	         nWaitingPanel1.setIndeterminate(false);
	         nWaitingPanel1.showMsgMode(msg, errorCode, 10);
		}
	};
	

    /**
     * Shows the tips banner that initUI hides and that the acknowledge click hides again.
     */
    public void showTips(){
        subModuleTipsComp1.setVisible(true);
    }
    
    public void addTipsListener(SubModuleTipsCompListener lis){
        tipsListenerList.add(lis);
    }
    
    public void removeTipsListener(SubModuleTipsCompListener lis){
        tipsListenerList.remove(lis);
    }
    
    public void removeAllTipsListeners(){
        tipsListenerList.clear();
    }
    
    /**
     * Calls each registered listener in the order it was added.
     */
    private void fireOnKnownLbMouseClick(){
        for(SubModuleTipsCompListener lis:tipsListenerList){
            lis.onKnownLbMouseClick();
        }
    }
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    private javax.swing.JButton batchUpdateBtn;
    private javax.swing.JPanel centerCardPane;
    private javax.swing.JPanel centerMgmtPane;
    private javax.swing.JPanel centerPane;
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JTextField keywordTxt;
    private javax.swing.JButton markBtn;
    private com.mitavio.ui.NTitle nTitle1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    /**
     * Its page session supplies the page number and page size for each query.
     */
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JTable sellProductTable;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    // End of variables declaration//GEN-END:variables
}
