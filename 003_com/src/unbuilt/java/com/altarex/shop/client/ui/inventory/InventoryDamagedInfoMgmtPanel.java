/*
 * Shows damaged-type inventory alteration records as a paged, sortable list in the top half of a
 * vertical split, and the detail lines of the selected record in the bottom half. The constructor
 * builds the components, wires models, sorters and two query agents, then clicks refresh. The list
 * query reads the page session and the keyword, and its success listener fills the upper table and
 * selects the first row. That row's selection listener then starts the detail query with the
 * record's receipts number. Two card layouts switch each half between CONTENT, WAIT and EMPTY
 * cards as the agents report start, success and failure, and a dismissible tips strip above the
 * split notifies registered tips listeners when it is closed.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoDetailAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.DamagedInfoDetailTableModel;
import com.altarex.shop.client.model.inventory.DamagedInfoTableModel;
import com.altarex.shop.client.renderer.DamagedInfoDetailTableRenderer;
import com.altarex.shop.client.renderer.InventoryDamagedRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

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
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 报损信息管理
 */
public class InventoryDamagedInfoMgmtPanel extends JPanel {

    /**
     * Switches the upper list area (jPanel3) between its CONTENT, WAIT and EMPTY cards; it is
     * created in initUI, so it is null until then.
     */
    private CardLayoutWrapper cardLayout1 = null;
    /**
     * Does the same card switching for the lower detail area (jPanel5); the names passed to show
     * must match the card names added in initComponents.
     */
    private CardLayoutWrapper cardLayout2 = null;
    /**
     * Runs the paged list query; its parameters are set in refreshBtnActionPerformed right before
     * each start.
     */
    private QueryDeliveryCargoInfoAgent saleAgent = null;
    /**
     * Loads the detail rows for one record, keyed by the receipts number of
     * curInventoryAlteration.
     */
    private QueryDeliveryCargoInfoDetailAgent saleDetailAgent = null;
    private DamagedInfoTableModel saleTabelModel = new DamagedInfoTableModel();
    private DamagedInfoDetailTableModel saleDetailTabelModel = new DamagedInfoDetailTableModel();
    /**
     * Holds the last record picked in the upper table; the detail refresh button and the selection
     * listener both read its receipts number, and it stays null until a row has been selected.
     */
    private InventoryAlteration curInventoryAlteration = null;
    /**
     * Keeps tips listeners in registration order; an ArrayList keeps duplicates, so a listener
     * added twice is notified twice and remove drops only one copy.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();
    /**
     * Is read once at construction and used for the column widths in initAgentLis.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Creates new form InventoryDamagedInfoMgmtPanel
     */
    public InventoryDamagedInfoMgmtPanel() {
        // Order matters here: initComponents creates every component the later steps touch,
        // initAgentLis creates the agents that refreshBtnActionPerformed uses, and only after both
        // can the first load start.
        initComponents();
        initUI();
        initAgentLis();
        // Starts the first list load through the same action listener that a user click would run.
        refreshBtn.doClick();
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

    /**
     * The tips strip starts hidden, and only this call shows it; dismissing it hides it again.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Is called after the user dismisses the tips strip, so that outer listeners learn about it.
     */
    private void fireOnKnownLbMouseClick() {
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    private void initUI() {
        //搜索框
        keyWordTxFd.setMaximumSize(new Dimension(
                (int) Math.ceil(150 * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
        keyWordTxFd.setPreferredSize(new Dimension(
                (int) Math.ceil(150 * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
        keyWordTxFd.setMinimumSize(new Dimension(
                (int) Math.ceil(150 * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
        //报损订单面板
        cardLayout1 = new CardLayoutWrapper(jPanel3);
        jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("damaged-record-32.png"), "报损单列表"));
        //报损产品面板
        cardLayout2 = new CardLayoutWrapper(jPanel5);
        jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("damaged-proLis-32.png"), "报损产品列表"));
        //属性
        NTextHinter.attach("请输入报损单号并回车", keyWordTxFd);
        UIUtilities.attachSearchIcon(keyWordTxFd);
        keyWordTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        // The search field is hidden, yet its text is still passed as the keyword on every list
        // query, and the listeners still toggle its enabled state.
        keyWordTxFd.setVisible(false);

        //新手提示面板
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Dismissing the tips hides the strip, tells the registered listeners, and stores a false
        // visibility flag under the same key used to load the tips icon and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();

                PropertyUtils.saveVisible("inventoryMgmt.inventory.damaged", false);
            }
        });
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon("inventoryMgmt.inventory.damaged");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr("inventoryMgmt.inventory.damaged");
        subModuleTipsComp1.setInfos(info);
    }

    private void initAgentLis() {
        // Single selection keeps at most one record driving the detail table at a time.
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Replaces the placeholder models set in initComponents with the real list and detail
        // models.
        jTable1.setModel(saleTabelModel);
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, saleTabelModel);
        jTable1.setRowSorter(rs);
        // Columns 1 and 2 of the list table get numeric comparators, so they sort by value rather
        // than as text; the detail table does the same for columns 1, 3 and 4 below.
        rs.setComparator(1, ComparatorTool.getIntComparator());
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        // 禁止拖动列
        jTable1.getTableHeader().setReorderingAllowed(false);

        jTable2.setModel(saleDetailTabelModel);
        TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(jTable2, saleDetailTabelModel);
        jTable2.setRowSorter(rs1);
        rs1.setComparator(1, ComparatorTool.getIntComparator());
        rs1.setComparator(3, ComparatorTool.getDoubleComparator());
        rs1.setComparator(4, ComparatorTool.getDoubleComparator());
        // 禁止拖动列
        jTable2.getTableHeader().setReorderingAllowed(false);

        // A default renderer for Object.class covers every column that no more specific renderer
        // matches.
        jTable1.setDefaultRenderer(Object.class, new InventoryDamagedRenderer());
        jTable2.setDefaultRenderer(Object.class, new DamagedInfoDetailTableRenderer());

        // Widths are scaled and then truncated to int: at a scale of 1.5, 100 becomes 150 and 250
        // becomes 375; at 1.25, 250 becomes 312.
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (250 * scale));

        UIUtilities.setTableColumnPreferSize(jTable2, 0, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 1, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 2, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 4, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable2, 5, (int) (250 * scale));

        saleAgent = new QueryDeliveryCargoInfoAgent();
        // The listener fields are instance initializers, so they are already set by the time the
        // constructor body reaches this call.
        saleAgent.addListener(queryDeliveryCargoInfoAgentLis);

        saleDetailAgent = new QueryDeliveryCargoInfoDetailAgent();
        saleDetailAgent.addListener(queryDeliveryCargoInfoProductAgentLis);
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so a drag across rows starts only one detail
                // query, for the final row.
                if (!e.getValueIsAdjusting()) {
                    int idx = jTable1.getSelectedRow();
                    if (idx > -1) {
                        // The row sorter may reorder rows, so the view index is converted before
                        // the record is looked up in the model.
                        idx = jTable1.convertRowIndexToModel(idx);
                        curInventoryAlteration = saleTabelModel.getData(idx);
                    }
                    // The detail query always runs for curInventoryAlteration, which keeps the
                    // previous record when no row is selected.
                    saleDetailAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
                    saleDetailAgent.start();
                }
            }
        });

        // Any page change reloads the list using the new page number from the shared page session.
        paginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession page) {
                refreshBtnActionPerformed(null);
            }
        });

        keyWordTxFd.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Only Enter starts a search; typing alone does not send a query.
                if (KeyEvent.VK_ENTER == e.getKeyCode()) {
                    // A new keyword is listed from page 1.
                    paginationPane.getPageSession().setCurPageNum(1);
                    refreshBtnActionPerformed(null);
                    keyWordTxFd.requestFocus();
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        failPane = new FailedInfoPanel();
        waitingPanel1 = new WaitingPanel();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        jButton2 = new JButton();
        // The filler can grow to 32767 pixels wide, absorbing spare toolbar space so the search
        // field sits at the right end.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keyWordTxFd = new JTextField();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new NWaitingPanel();
        emptyPanel1 = new GeneralMessagePanel();
        jPanel2 = new JPanel();
        jToolBar2 = new JToolBar();
        refreshBtn2 = new JButton();
        jPanel5 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTable2 = new JTable();
        nWaitingPanel2 = new NWaitingPanel();
        emptyPanel2 = new GeneralMessagePanel();
        jPanel6 = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        setLayout(new BorderLayout());

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.5 splits extra height equally between the list half and the detail
        // half.
        jSplitPane1.setResizeWeight(0.5);

        jPanel1.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("\u5237\u65b0");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-damaged-record-16.png"))); // NOI18N
        jButton2.setText("\u6dfb\u52a0\u4ea7\u54c1\u62a5\u635f");
        jButton2.setFocusable(false);
        jButton2.setMargin(new Insets(2, 5, 2, 5));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);
        jToolBar1.add(filler1);
        jToolBar1.add(keyWordTxFd);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel3.setLayout(new CardLayout());

        jPanel4.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // This is a placeholder model from the form editor; initAgentLis swaps in saleTabelModel
        // before any data is loaded.
        jTable1.setModel(new DefaultTableModel(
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

        jPanel4.add(jScrollPane1, BorderLayout.CENTER);
        jPanel4.add(paginationPane, BorderLayout.PAGE_END);

        // The list listener switches to these exact card names through cardLayout1.
        jPanel3.add(jPanel4, "CONTENT");
        jPanel3.add(nWaitingPanel1, "WAIT");
        jPanel3.add(emptyPanel1, "EMPTY");

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanel1);

        jPanel2.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        refreshBtn2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn2.setText("\u5237\u65b0");
        refreshBtn2.setFocusable(false);
        refreshBtn2.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtn2ActionPerformed(evt);
            }
        });
        jToolBar2.add(refreshBtn2);

        jPanel2.add(jToolBar2, BorderLayout.PAGE_START);

        jPanel5.setLayout(new CardLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // This is a placeholder model as well, replaced by saleDetailTabelModel in initAgentLis.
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
        jScrollPane2.setViewportView(jTable2);

        jPanel5.add(jScrollPane2, "CONTENT");
        jPanel5.add(nWaitingPanel2, "WAIT");
        jPanel5.add(emptyPanel2, "EMPTY");

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        // In a vertical split the right component is the bottom one, so the detail area sits below
        // the list.
        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());
        jPanel6.add(subModuleTipsComp1, BorderLayout.CENTER);

        // The tips strip sits in the NORTH slot, above the split pane.
        add(jPanel6, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds each list query from the current state: page number and size from the pagination
     * session, the search field's text, and the damaged receipt type; then it starts the agent.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        TablePageSession page = paginationPane.getPageSession();
        saleAgent.setCurPage(page.getCurPageNum());
        saleAgent.setPageSize(page.getPageSize());
        saleAgent.setKeywords(keyWordTxFd.getText());
        saleAgent.setType(ReceiptsTypeEnum.damaged);
        saleAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void refreshBtn2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtn2ActionPerformed
        // Reloads the lower table for the record last selected in the upper table.
        saleDetailAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
        saleDetailAgent.start();
    }//GEN-LAST:event_refreshBtn2ActionPerformed

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Opens the add dialog; showInternalDiag returns the dialog's result, and only a non-null
        // result reloads the list so the new record appears.
        AddDamagedRecordPanel salesBadPane = new AddDamagedRecordPanel();
        NInternalDiag<InventoryAlteration, JComponent> dialog = new NInternalDiag<>("产品报损", salesBadPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        InventoryAlteration data = dialog.showInternalDiag(getRootPane(), 20);
        if (null != data) {
            refreshBtn.doClick();
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    private AgentListener<PageResult<InventoryAlteration>> queryDeliveryCargoInfoAgentLis = new AgentListener<PageResult<InventoryAlteration>>() {
        @Override
        public void onStarted(long seq) {
            // While the list loads, both halves show WAIT, because the details depend on which
            // list row will be selected.
            setBtnsAndCmBoxesEnabled(false);
            refreshBtn2.setEnabled(false);
            cardLayout1.show("WAIT");
            cardLayout2.show("WAIT");
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
        }

        @Override
        public void onSucceeded(PageResult<InventoryAlteration> result, long seq) {
            setBtnsAndCmBoxesEnabled(true);
            // A null result or an empty page puts both halves into EMPTY and disables the detail
            // refresh, since there is no record whose details could be loaded.
            if (null == result || result.getPageList().isEmpty()) {
                cardLayout1.show("EMPTY");
                emptyPanel1.setText("暂无报损记录");
                emptyPanel1.showMessage();
                cardLayout2.show("EMPTY");
                emptyPanel2.setText("暂无报损产品");
                emptyPanel2.showMessage();
                refreshBtn2.setEnabled(false);
                // The search field is disabled only when no keyword was given, so an empty result
                // from a keyword search still leaves the field usable for changing the keyword.
                if (StringUtil.isEmpty(keyWordTxFd.getText().trim())) {
                    keyWordTxFd.setEnabled(false);
                }
            } else {
                saleTabelModel.setDatas(result.getPageList());
                // Selecting the first view row fires the selection listener, which starts the
                // detail query; from there the detail listener drives the lower half's cards.
                jTable1.setRowSelectionInterval(0, 0);
                // The pagination bar receives the total count and page size from the result, so
                // its page buttons match the server's paging.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                cardLayout1.show("CONTENT");
            }
            nWaitingPanel1.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // After a failure the refresh button and search field are usable again for a retry,
            // but the add button stays disabled.
            setBtnsAndCmBoxesEnabled(true);
            jButton2.setEnabled(false);
            cardLayout1.show("WAIT");
            // Both halves show the error message in their waiting panels, using the WAIT card.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            cardLayout2.show("WAIT");
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
        }
    };

    /**
     * Toggles the list toolbar controls together; each listener handles the detail refresh button
     * separately.
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag) {
        refreshBtn.setEnabled(flag);
        jButton2.setEnabled(flag);
        keyWordTxFd.setEnabled(flag);
    }

    private AgentListener<List<InventoryAlterationDetail>> queryDeliveryCargoInfoProductAgentLis = new AgentListener<List<InventoryAlterationDetail>>() {
        @Override
        public void onStarted(long seq) {
            // Only the lower half changes state during a detail load, so the list stays usable.
            refreshBtn2.setEnabled(false);
            cardLayout2.show("WAIT");
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
        }

        @Override
        public void onSucceeded(List<InventoryAlterationDetail> result, long seq) {
            refreshBtn2.setEnabled(true);
            // An empty detail list shows the EMPTY card instead of the table.
            if (result.isEmpty()) {
                cardLayout2.show("EMPTY");
                emptyPanel2.setText("暂无报损产品");
                emptyPanel2.showMessage();
            } else {
                saleDetailTabelModel.setDatas(result);
                // The first detail row is selected, so the lower table shows a highlighted row
                // after each load.
                jTable2.setRowSelectionInterval(0, 0);
                cardLayout2.show("CONTENT");
            }
            nWaitingPanel2.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The detail refresh button is re-enabled on failure, so the user can retry the same
            // record.
            refreshBtn2.setEnabled(true);
            cardLayout2.show("WAIT");
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private GeneralMessagePanel emptyPanel1;
    private GeneralMessagePanel emptyPanel2;
    private FailedInfoPanel failPane;
    private Box.Filler filler1;
    private JButton jButton2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTable jTable1;
    private JTable jTable2;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JTextField keyWordTxFd;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private PaginationPanel paginationPane;
    private JButton refreshBtn;
    private JButton refreshBtn2;
    private SubModuleTipsComp subModuleTipsComp1;
    private WaitingPanel waitingPanel1;
    // End of variables declaration//GEN-END:variables
}
