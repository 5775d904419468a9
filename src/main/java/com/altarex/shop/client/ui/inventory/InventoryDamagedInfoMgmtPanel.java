/*
 * Shows damaged-stock receipts in two stacked tables: a paged, sortable list of receipts on top
 * and, below it, the products of the selected receipt, plus a tips banner the user can dismiss.
 * Refresh, paging and Enter in the keyword field all lead to refreshBtnActionPerformed, which sets
 * up the list agent from the shared page session and the keyword and then starts it. The agent's
 * listener switches each area between its WAIT, EMPTY and CONTENT cards. Selecting a list row
 * stores the record in curInventoryAlteration and starts the detail agent, whose listener fills
 * the lower table. Adding and deleting run in dialogs, and a non-null dialog result triggers the
 * same refresh path.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.inventory.DeleteDamagedRecordAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoDetailAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.DamagedInfoDetailTableModel;
import com.altarex.shop.client.model.inventory.DamagedInfoTableModel;
import com.altarex.shop.client.renderer.DamagedInfoDetailTableRenderer;
import com.altarex.shop.client.renderer.InventoryDamagedRenderer;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 变更-损益单管理Panel
 * 
 */
public class InventoryDamagedInfoMgmtPanel extends javax.swing.JPanel {
    /**
     * Wraps jPanel3, the card panel of the receipt area, so the listeners can switch between the
     * CONTENT, WAIT and EMPTY cards added in initComponents. It is created in initUI and is null
     * until then.
     */
    private CardLayoutWrapper cardLayout1 = null;
    /**
     * Does the same for jPanel5, the product area. The list query also drives this wrapper,
     * because a new list replaces the receipt whose products are shown.
     */
    private CardLayoutWrapper cardLayout2 = null;
    
    /**
     * Pages through receipts. Before each start it is given the page number, page size, keyword
     * and ReceiptsTypeEnum.damaged, and it reports to queryDeliveryCargoInfoAgentLis.
     */
    private QueryDeliveryCargoInfoAgent saleAgent = null;
    /**
     * Loads the products of one receipt, keyed by the receipt's receipts number, and reports to
     * queryDeliveryCargoInfoProductAgentLis.
     */
    private QueryDeliveryCargoInfoDetailAgent saleDetailAgent = null;
    
    /**
     * Holds the current page of receipts. Its rows are read by model index, so a view index must
     * be converted first whenever the table is sorted.
     */
    private DamagedInfoTableModel saleTabelModel = new DamagedInfoTableModel();
     
    /**
     * Holds the products of the selected receipt. The table is emptied when the receipt list loses
     * its selection.
     */
    private DamagedInfoDetailTableModel saleDetailTabelModel = new DamagedInfoDetailTableModel();
    
    //上个页面选中信息
    private InventoryAlteration curInventoryAlteration = null;
    
    //指导页监听
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();  
    
    /**
     * Read once at construction and used to scale the preferred column widths in initAgentLis. For
     * example, a factor of 1.5 turns 100 into (int) 150.0, which is 150 px.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    
    /**
     * A new agent is created for each delete, bound to the receipts number that is selected at the
     * moment of the click.
     */
    private DeleteDamagedRecordAgent deleteAgent = null;

    /**
     * Builds the widgets first, then styles them and creates the card wrappers, then wires the
     * models, agents and listeners.
     */
    public InventoryDamagedInfoMgmtPanel() {
        initComponents();
        initUI();
        initAgentLis();
        // The first load must come last. The click runs refreshBtnActionPerformed, which needs
        // saleAgent, and that agent's listener switches cards through the wrappers made in initUI.
        refreshBtn.doClick();
    }
    
    //----------------------------- 判断指导页 Listener & Operation --------------------
    
    public void addTipsListener(SubModuleTipsCompListener lis) {
        // Listeners registered here are notified only when the user clicks the banner's
        // acknowledge label, after the banner has already hidden itself.
        tipsListenerList.add(lis);
    }
    
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }
    
    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }
    
    /**
     * initUI hides the banner, so it appears only when a caller asks for it through this method.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);        
    }
    
    /**
     * Called from the banner's own listener, and it notifies the registered listeners in the order
     * they were added.
     */
    private void fireOnKnownLbMouseClick() {
        for(SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }    
    }
    
    //-------------------------------- UI --------------------------------
    private void initUI() {
        //Set Images
        refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        // These SVG icons replace the PNG icons set in initComponents, which runs before initUI.
        jButton2.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
        delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));
        refreshBtn2.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        
        //Scale layout
        keyWordTxFd.setMaximumSize(new Dimension((int) Math.ceil(150.0F * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
        // Minimum, preferred and maximum widths are all pinned to 150 times the scale factor,
        // rounded up, so the toolbar filler can neither stretch nor shrink the field. At a factor
        // of 1.25 this gives ceil(187.5) = 188 px, and the height stays at its preferred value.
        keyWordTxFd.setPreferredSize(new Dimension((int) Math.ceil(150.0F * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
        keyWordTxFd.setMinimumSize(new Dimension((int) Math.ceil(150.0F * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
        
        //CardLayout
        cardLayout1 = new CardLayoutWrapper(jPanel3);
        // Both wrappers must exist before the first list query, because the agent listeners switch
        // cards through them.
        cardLayout2 = new CardLayoutWrapper(jPanel5);
        
        //NTextHinter
        NTextHinter.attach("请输入报损单号并回车", keyWordTxFd);
        UIUtilities.attachSearchIcon(keyWordTxFd);
        // Replaces the field's document with the one from TextFieldLimiterFactory, which controls
        // the text the field accepts.
        keyWordTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        
        keyWordTxFd.setVisible(false);

        //判断指导页
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Acknowledging the banner hides it, notifies the registered listeners and saves the
        // hidden state through PropertyUtils under the damaged-inventory module key.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_DAMAGED,false);
            }
        });
        // The banner is hidden by default, and showTips is the way to reveal it.
        subModuleTipsComp1.setVisible(false);
        
        // The icon and the text both come from TipsInfoTool under the same module constant that is
        // used when saving visibility.
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_DAMAGED);
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_DAMAGED);
        subModuleTipsComp1.setInfos(info);
        
    }
    
    /**
     * 初始化Agent并设置监听器
     */
    private void initAgentLis() {
        //Table
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single selection on both tables keeps exactly one current receipt, which both the
        // product query and delete depend on.
        jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        //报损单列表
        jTable1.setModel(saleTabelModel);
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, saleTabelModel);
        jTable1.setRowSorter(rs);
        
        // Column 1 sorts as integers and column 2 as doubles rather than as text, so 10 comes
        // after 9 instead of before it.
        rs.setComparator(1, ComparatorTool.getIntComparator());
        rs.setComparator(2, ComparatorTool.getDoubleComparator());

        // Reordering is turned off so that the fixed column indexes used for comparators and
        // widths keep matching the columns the user sees.
        jTable1.getTableHeader().setReorderingAllowed(false);
        
        //报损产品列表
        jTable2.setModel(saleDetailTabelModel);
        TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(jTable2, saleDetailTabelModel);
        jTable2.setRowSorter(rs1);
        
        // In the product table, column 1 sorts as integers and columns 3 and 4 sort as doubles.
        rs1.setComparator(1, ComparatorTool.getIntComparator());
        rs1.setComparator(3, ComparatorTool.getDoubleComparator());
        rs1.setComparator(4, ComparatorTool.getDoubleComparator());
       
        jTable2.getTableHeader().setReorderingAllowed(false);
        
        //Set Renderer
        jTable1.setDefaultRenderer(Object.class, new InventoryDamagedRenderer());
        // Each renderer is registered for Object.class, so it draws every cell whose column class
        // resolves to Object.
        jTable2.setDefaultRenderer(Object.class, new DamagedInfoDetailTableRenderer());
        
        //Set Prefer Width
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (100*scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (100 * scale));
        // Column 5 of the receipt table gets 250 scaled pixels, and columns 0 to 4 get 100 each.
        UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (250 * scale));
        
        // In the product table, columns 0, 2 and 5 get 250 scaled pixels and columns 1, 3 and 4
        // get 100.
        UIUtilities.setTableColumnPreferSize(jTable2, 0, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 1, (int) (100*scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 2, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 4, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 5, (int) (250 * scale));
        
        saleAgent = new QueryDeliveryCargoInfoAgent();
        // Each listener is attached once here, and every later start of the same agent reports
        // through it.
        saleAgent.addListener(queryDeliveryCargoInfoAgentLis);
        
        saleDetailAgent = new QueryDeliveryCargoInfoDetailAgent();
        saleDetailAgent.addListener(queryDeliveryCargoInfoProductAgentLis);
        
        //报损单列表选中事件
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection change is handled, so dragging across rows
                // does not start a product query for each row.
                if (!e.getValueIsAdjusting()) {
                    int idx =  jTable1.getSelectedRow();
                    if(idx>-1){
                        // The sorter can reorder rows, so the view index is mapped back to the
                        // model. For example, after sorting by a column, view row 0 may be model
                        // row 4.
                        idx=jTable1.convertRowIndexToModel(idx);
                        delBtn.setEnabled(true);

                        //将选中的数据拿出来，根据报损单号查询报损单详情
                        curInventoryAlteration = saleTabelModel.getData(idx);
                        // The selected record's receipts number keys the product query. The record
                        // also stays in curInventoryAlteration for product refresh and delete.
                        saleDetailAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
                        saleDetailAgent.start();
                    }else{
                        // When nothing is selected, delete is turned off and the product table is
                        // emptied.
                        delBtn.setEnabled(false);
                        saleDetailTabelModel.clear();
                    }
                }
            }
        });
        
        //设置分页控件监听
        paginationPane.addPaginationListener(new PaginationListener() {
            public void onPageChanged(TablePageSession page) {
                // A page change reuses the refresh handler, which reads the page number the
                // session now holds.
                refreshBtnActionPerformed(null);
            } 
        });
        
        //关键字查询（按 Enter 直接查询）
        keyWordTxFd.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (KeyEvent.VK_ENTER == e.getKeyCode()) {
                    // Reruns the query for the typed keyword from page 1. The query disables the
                    // field while it runs, so focus is requested back.
                    paginationPane.getPageSession().setCurPageNum(1);
                    refreshBtnActionPerformed(null);
                    keyWordTxFd.requestFocus();
                }
            }
        });
        
    }

    //-----------------------------------------------------------------------------
    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        failPane = new FailedInfoPanel();
        waitingPanel1 = new WaitingPanel();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        nTitle1 = new com.mitavio.ui.NTitle();
        refreshBtn = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        // The filler's maximum width of 32767 takes up the spare toolbar width, which pushes
        // keyWordTxFd to the right end.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keyWordTxFd = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        emptyPanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel2 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        nTitle2 = new com.mitavio.ui.NTitle();
        refreshBtn2 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable2 = new javax.swing.JTable();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        emptyPanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel6 = new javax.swing.JPanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        setLayout(new java.awt.BorderLayout());

        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.5 splits extra height equally between the receipt area and the
        // product area.
        jSplitPane1.setResizeWeight(0.5);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("报损单列表");
        jToolBar1.add(nTitle1);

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

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-damaged-record-16.png"))); // NOI18N
        jButton2.setText("报损录入");
        jButton2.setFocusable(false);
        jButton2.setMargin(new java.awt.Insets(2, 5, 2, 5));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除报损记录");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);
        jToolBar1.add(filler1);
        jToolBar1.add(keyWordTxFd);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setLayout(new java.awt.CardLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // This is a placeholder model with four null rows, and initAgentLis replaces it with
        // saleTabelModel.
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

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.add(paginationPane, java.awt.BorderLayout.PAGE_END);

        // These card names must match the strings that the agent listeners pass to
        // cardLayout1.show.
        jPanel3.add(jPanel4, "CONTENT");
        jPanel3.add(nWaitingPanel1, "WAIT");
        jPanel3.add(emptyPanel1, "EMPTY");

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanel1);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        nTitle2.setText("报损产品列表");
        jToolBar2.add(nTitle2);

        refreshBtn2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn2.setText("刷新");
        refreshBtn2.setFocusable(false);
        refreshBtn2.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtn2ActionPerformed(evt);
            }
        });
        jToolBar2.add(refreshBtn2);

        jPanel2.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        jPanel5.setLayout(new java.awt.CardLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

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

        // The product area uses the same three card names, switched through cardLayout2.
        jPanel5.add(jScrollPane2, "CONTENT");
        jPanel5.add(nWaitingPanel2, "WAIT");
        jPanel5.add(emptyPanel2, "EMPTY");

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());
        jPanel6.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

        add(jPanel6, java.awt.BorderLayout.NORTH);

    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(
        java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        // The query is built from the shared page session. Paging, Enter and the step after a
        // delete all choose which page loads by updating this session before calling here.
        TablePageSession page = paginationPane.getPageSession();
        saleAgent.setCurPage(page.getCurPageNum());
        saleAgent.setPageSize(page.getPageSize());
        // The field's current text goes out as the keyword. Because of the limiter document, it
        // can hold only what that document accepts.
        saleAgent.setKeywords(keyWordTxFd.getText());
        // The type is fixed to damaged, so this panel only requests damaged receipts.
        saleAgent.setType(ReceiptsTypeEnum.damaged);
        saleAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void refreshBtn2ActionPerformed(
        java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtn2ActionPerformed
        // Reloads the products of the record remembered from the last selection. The empty-list
        // branch sets that record to null and also disables this button.
        saleDetailAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
        saleDetailAgent.start();
    }//GEN-LAST:event_refreshBtn2ActionPerformed
/* <——————————————————————————————————————————————————————————————————————————————> */
    private void jButton2ActionPerformed(
        java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // The entry panel is shown in an internal dialog on this panel's root pane, opened with
        // INIT_SIZE_MODE_MAX.
        AddDamagedRecordPanel salesBadPane = new AddDamagedRecordPanel();
        NInternalDiag<InventoryAlteration, JComponent> dialog = new NInternalDiag<InventoryAlteration, JComponent>("报损录入", salesBadPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The call returns the dialog's result. Only a non-null record triggers a reload, so
        // closing the dialog without one leaves the list as it is.
        InventoryAlteration data = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
        if (data != null) {
            refreshBtn.doClick();
        }
    }//GEN-LAST:event_jButton2ActionPerformed
/* <——————————————————————————————————————————————————————————————————————————————> */
    private void delBtnActionPerformed(
        java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
        //删除方法
        if(curInventoryAlteration != null){
            // Each delete builds a new agent carrying the receipts number of the current
            // selection.
            deleteAgent = new DeleteDamagedRecordAgent();
            deleteAgent.setArguments(curInventoryAlteration.getReceiptsNum());

            // The agent is handed to SimpleOperationPanel, which shows the confirmation text below
            // under the title passed to showMe.
            SimpleOperationPanel opPane = new SimpleOperationPanel(deleteAgent);
            String str = "<html>" +
                "<font color=#000000\">确定删除选中的报损记录吗？</font><br/>" +
                "<font color=#c47f2d\">提示：删除后报损记录将无法恢复，并且报损单中的商品库存数量将会相应变更。</font>" +
                "</html>";
            opPane.configDeteleMsg(str);
            // The OK button is relabeled so that the confirming action reads as delete.
            opPane.getOKCancelPanel().setOKText("删除");
            Object obj = opPane.showMe(InventoryDamagedInfoMgmtPanel.this, null, "删除选中信息");
            // A non-null result from the confirm dialog means the deletion ran, so the list is
            // reloaded, from the page before when the deleted row was a later page's only one.
            if (obj != null) {
                TablePageSession page = paginationPane.getPageSession();
                // For example, on page 3 with one row left, deleting that row would leave page 3
                // empty, so the session moves to page 2 before the refresh. On page 1 the page is
                // kept, and an empty result shows the EMPTY cards.
                if (saleTabelModel.getRowCount() == 1 && page.getCurPageNum() > 1) {
                    page.setCurPageNum(page.getCurPageNum() - 1);
                }
                refreshBtn.doClick();
            }
        }
    }//GEN-LAST:event_delBtnActionPerformed
    
     // 查询报损单主信息
    private AgentListener<PageResult<InventoryAlteration>> queryDeliveryCargoInfoAgentLis =
            new AgentListener<PageResult<InventoryAlteration>>() {
        public void onStarted(long seq) {
            // Refresh, add, keyword and delete are disabled while the list loads, so no second
            // query starts from them. Product refresh is disabled too, because its area is about
            // to be replaced.
            setBtnsAndCmBoxesEnabled(false);
            refreshBtn2.setEnabled(false);
            // Both areas show the waiting card, since the product list belongs to the selection
            // this query is replacing.
            cardLayout1.show("WAIT");
            cardLayout2.show("WAIT");
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
        }
        public void onSucceeded(PageResult<InventoryAlteration> result, long seq) {
            // The controls are re-enabled before the branch, and the empty branch then turns
            // delete and product refresh back off.
            setBtnsAndCmBoxesEnabled(true);
            // A null result or an empty page shows the EMPTY cards in both areas and drops the
            // current record, so product refresh and delete have nothing to act on.
            if (result == null || result.getPageList().isEmpty()) {
                cardLayout1.show("EMPTY");
                emptyPanel1.setText("暂无报损记录");
                emptyPanel1.showMessage();
                
                cardLayout2.show("EMPTY");
                emptyPanel2.setText("暂无报损产品");
                emptyPanel2.showMessage();
                
                refreshBtn2.setEnabled(false);
                delBtn.setEnabled(false);
                curInventoryAlteration = null;
                
                // The keyword field is disabled only when no keyword was typed. After a search
                // with no hits it stays enabled, so a different keyword can be entered.
                if(StringUtil.isEmpty(keyWordTxFd.getText().trim())){
                    keyWordTxFd.setEnabled(false);
                }
            } else {
                saleTabelModel.setDatas(result.getPageList());
                //默认选中第一条
                jTable1.setRowSelectionInterval(0, 0);
                
                // Selecting view row 0 just above fires the selection listener, which starts the
                // product query for that receipt. After that, the pagination panel gets the total
                // count and page size, and the list card is shown.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                cardLayout1.show("CONTENT");
            }
            // The list's waiting indicator is stopped in both the empty and the filled branch.
            nWaitingPanel1.setIndeterminate(false);
        }
        public void onFailed(final String errMsg, int errCode, long seq) {
            setBtnsAndCmBoxesEnabled(true);
            // After a failure, refresh and the keyword field are usable again for a retry, while
            // add and delete stay off.
            jButton2.setEnabled(false);
            delBtn.setEnabled(false);
            //损益单
            cardLayout1.show("WAIT");
            // The failure reuses the WAIT card in message mode to show the error text and code.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            //损益产品
            cardLayout2.show("WAIT");
            // The product area shows the same error, because no receipt could be selected.
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
        }
    };
    /**
     * Switches the four top-toolbar controls together. The list listener uses it to block input
     * during a query and to restore input afterwards.
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag) {
        refreshBtn.setEnabled(flag);
        jButton2.setEnabled(flag);
        keyWordTxFd.setEnabled(flag);
        delBtn.setEnabled(flag);
    }
    
    // 查询报损单详细信息
    private AgentListener<List<InventoryAlterationDetail>> queryDeliveryCargoInfoProductAgentLis 
            = new AgentListener<List<InventoryAlterationDetail>>() {
        public void onStarted(long seq) {
            // Product refresh is disabled while products load, so repeated clicks cannot start
            // overlapping product queries.
            refreshBtn2.setEnabled(false);
            cardLayout2.show("WAIT");
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
        }
        
        public void onSucceeded(List<InventoryAlterationDetail> result, long seq) {
            refreshBtn2.setEnabled(true);
            
            // An empty product list shows the EMPTY card with its message in place of the table.
            if(result.isEmpty()){
                cardLayout2.show("EMPTY");
                emptyPanel2.setText("暂无报损产品");
                emptyPanel2.showMessage();
            }else{
               saleDetailTabelModel.setDatas(result);
               //默认选中第一条
                jTable2.setRowSelectionInterval(0, 0);
               
                // The table card is shown only after the rows are set and the first row is
                // selected.
                cardLayout2.show("CONTENT");
            }            
            nWaitingPanel2.setIndeterminate(false);
        }

        public void onFailed(String errMsg, int errCode, long seq) {
            // A failure re-enables product refresh for a retry and shows the error in the WAIT
            // card's message mode.
            refreshBtn2.setEnabled(true);
            cardLayout2.show("WAIT");
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
        }
    };
    
    

    /* <——————————————————————————————————————————————————————————————————————————————> */
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.altarex.shop.client.ui.GeneralMessagePanel emptyPanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel emptyPanel2;
    private FailedInfoPanel failPane;
    private Box.Filler filler1;
    private javax.swing.JButton delBtn;
    private javax.swing.JButton jButton2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JTable jTable2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    /**
     * Its text is sent as the keyword of every list query, and pressing Enter in it restarts from
     * page 1.
     */
    private javax.swing.JTextField keyWordTxFd;
    private com.mitavio.ui.NTitle nTitle1;
    private com.mitavio.ui.NTitle nTitle2;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    /**
     * Its page session is the single source of the page number and page size for every list query.
     */
    private PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JButton refreshBtn2;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private WaitingPanel waitingPanel1;
    // End of variables declaration//GEN-END:variables

}
