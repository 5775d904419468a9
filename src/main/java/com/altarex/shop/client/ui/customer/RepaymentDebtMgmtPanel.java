/*
 * A Swing panel that lists a customer's consumptions in debt status, one page at a time,
 * optionally filtered by a server chosen in the toolbar combo box. The consumption selected in the
 * table is shown in an item-list detail pane on the right. fetchData reads the page number and
 * size from the pagination panel and starts an agent. The agent's listener switches the left side
 * between waiting, content and empty cards, and drops any result whose sequence number is not that
 * of the latest start. A second agent, started once in the constructor, fills the combo with an
 * extra leading entry whose server number is null, and each combo item change triggers a fetch.
 * The repayment button opens a dialog for the selected consumption; when it returns a history,
 * listeners are notified and the list is refetched.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.cashier.GetServerInfoByConsumptionAgent;
import com.altarex.shop.client.agent.customer.GetConsumptionsByCustomerAndServerAndStatusAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DebtRepaymentListener;
import com.altarex.shop.client.model.customer.AccountsRecordModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.renderer.cashier.ServerInfoComBoxForRecordStateRenderer;
import com.altarex.shop.client.ui.cashier.ConsumptionItemListPanel;
import com.altarex.shop.client.ui.cashier.DebtRepaymentsPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

public class RepaymentDebtMgmtPanel extends javax.swing.JPanel {

    /**
     * initComponents must run first because every later step uses the widgets it creates.
     * initAgentAndListener comes last because it starts the server agent, whose callback uses the
     * serverInfoModel built in initModel.
     */
    public RepaymentDebtMgmtPanel() {
        initComponents();
        // Wrapped with Collections.synchronizedList, so each single add, remove or contains call
        // is synchronized.
        repaymentListeners = Collections.synchronizedList(new ArrayList<DebtRepaymentListener>());
        accountsCardLayout = new CardLayoutWrapper(accountsMainPane);
        detailPane = new ConsumptionItemListPanel();
        detailPane.setPerformancePaneVisible(false);
        rightPane.add(detailPane, BorderLayout.CENTER);
        initModel();
        initAgentAndListener();
    }
    
    /**
     * Server filter used by fetchData, where null means no filter. Selecting the leading combo
     * entry stores that entry here, and its null server number is what reaches the agent.
     */
    private ServerInfo selectServerInfo = null;
    private SimpleObjectListModel<ServerInfo> serverInfoModel = null;
    
    private GetConsumptionsByCustomerAndServerAndStatusAgent getConsumptionsAgent = null;
    private GetServerInfoByConsumptionAgent serverInfoAgent = null;
    private AccountsRecordModel accountsRecordModel = null;
    private CardLayoutWrapper accountsCardLayout = null;
    /**
     * Screen scale factor read once at construction and multiplied into the column widths in
     * initModel.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    private ConsumptionItemListPanel detailPane;
    /**
     * Name given to the leading combo entry whose server number is null, the entry that stands for
     * no server filter.
     */
    private static final String EMPTY_STR = "全部";

    /**
     * Replaces the designer placeholder models of the table and combo. Column widths are base
     * pixels times scale; for example, 200 at scale 1.5 gives 300 for column 1. The column indexes
     * used here require the model to have at least seven columns.
     */
    private void initModel() {
        accountsComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        accountsComp.getTableHeader().setReorderingAllowed(false);
        accountsRecordModel = new AccountsRecordModel();
        accountsComp.setModel(accountsRecordModel);
        // With a sorter installed, selected rows are view indexes, which the selection listener
        // maps back to model rows.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(accountsComp, accountsRecordModel);
        accountsComp.setRowSorter(rs);
        // Columns 3 and 4 get a double comparator so they sort by number rather than as text.
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        rs.setComparator(4, ComparatorTool.getDoubleComparator());
        UIUtilities.setTableColumnPreferSize(accountsComp, 0, (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(accountsComp, 1, (int) (200 * scale));
        UIUtilities.setTableColumnPreferSize(accountsComp, 2, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(accountsComp, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(accountsComp, 4, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(accountsComp, 5, (int) (50 * scale));
        UIUtilities.setTableColumnPreferSize(accountsComp, 6, (int) (100 * scale));
        accountsComp.getColumnModel().getColumn(3).setCellRenderer(new RightTableRenderer());
        accountsComp.getColumnModel().getColumn(4).setCellRenderer(new RightTableRenderer());
        accountsComp.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());

        serverInfoModel = new SimpleObjectListModel<ServerInfo>();
        serverComBo.setModel(serverInfoModel);
    }

    private void initAgentAndListener() {
        getConsumptionsAgent = new GetConsumptionsByCustomerAndServerAndStatusAgent();
        getConsumptionsAgent.addListener(getAccountsRecordByCusIdAndPageAgentLis);
        serverInfoAgent = new GetServerInfoByConsumptionAgent();
        serverInfoAgent.addListener(serverInfoAgentLis);
        // Started once. Its success callback fills the combo and selects an item, which fires the
        // item listener and so the first fetch of consumptions.
        serverInfoAgent.start();
        // Each page change refetches, and fetchData reads the new page number from the page
        // session.
        accountsPaginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                fetchData();
            }
        });

        accountsComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips events fired while the selection is still adjusting, and the -1 row left
                // by clearSelection, so the detail pane loads only for a settled row.
                if (!e.getValueIsAdjusting()) {
                    int idx = accountsComp.getSelectedRow();
                    if (idx != -1) {
                        // The table may be sorted, so the view row is mapped to the model row
                        // before reading data; otherwise a sorted table would load the wrong
                        // consumption.
                        idx = accountsComp.convertRowIndexToModel(idx);
                        Consumption consumption = accountsRecordModel.getData(idx);
                        // The repayment button acts on this field, so it always tracks the last
                        // settled row selection.
                        curSelectedConsumption = consumption;
                        detailPane.setConsumptionNum(consumption.getConsumptionNum(), false);
                    }
                }
            }
        });

        
        // JComboBox fires this for both the deselected and the selected item, so one change can
        // start two fetches. The sequence check in the fetch listener keeps only the newer result.
        // If the selection is not a ServerInfo, the previous filter stays.
        serverComBo.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                Object obj = serverInfoModel.getSelectedItem();
                if (obj != null && obj instanceof ServerInfo) {
                    selectServerInfo = (ServerInfo) obj;
                }
                fetchData();
            }
        });
    }
    
    private Customer customer;

    /**
     * Must be set before any fetch, because fetchData dereferences it for the customer id.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * Always requests debt-status consumptions, and the server number is null when no server is
     * chosen or the leading entry is selected. Because page number and size come from the live
     * page session, a refresh stays on the current page.
     */
    public void fetchData() {
        int curPageNum = accountsPaginationPane.getPageSession().getCurPageNum();
        int pageSize = accountsPaginationPane.getPageSession().getPageSize();
        getConsumptionsAgent.setArguments(customer.getId() , selectServerInfo != null ? selectServerInfo.getServerNum() : null, ConsumptionStatusEnum.debt, curPageNum, pageSize);
        getConsumptionsAgent.start();
    }

    /**
     * this method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jToolBar7 = new javax.swing.JToolBar();
        refAccountsBtn = new javax.swing.JButton();
        debtRepaymentBtn = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        serverComBo = new javax.swing.JComboBox<>();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jSplitPane1 = new javax.swing.JSplitPane();
        accountsMainPane = new javax.swing.JPanel();
        accountsTablePane = new javax.swing.JPanel();
        accountsPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        accountsComp = new javax.swing.JTable();
        accountsWaitingPane = new com.mitavio.ui.NWaitingPanel();
        accountsMessagePanel = new com.altarex.shop.client.ui.GeneralMessagePanel();
        rightPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jToolBar7.setFloatable(false);
        jToolBar7.setRollover(true);

        refAccountsBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refAccountsBtn.setText("刷新");
        refAccountsBtn.setFocusable(false);
        refAccountsBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refAccountsBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refAccountsBtnActionPerformed(evt);
            }
        });
        jToolBar7.add(refAccountsBtn);

        debtRepaymentBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/debt-repayments.png"))); // NOI18N
        debtRepaymentBtn.setText("挂账还款");
        debtRepaymentBtn.setFocusable(false);
        debtRepaymentBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        debtRepaymentBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                debtRepaymentBtnActionPerformed(evt);
            }
        });
        jToolBar7.add(debtRepaymentBtn);

        jLabel4.setText(" 服务：");
        jToolBar7.add(jLabel4);

        // Placeholder strings, replaced by serverInfoModel in initModel and again in the server
        // agent's success callback.
        serverComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar7.add(serverComBo);
        jToolBar7.add(filler1);

        add(jToolBar7, java.awt.BorderLayout.PAGE_START);

        // The table side takes 70% of any extra width when the split pane grows.
        jSplitPane1.setResizeWeight(0.7);

        accountsMainPane.setLayout(new java.awt.CardLayout());

        accountsTablePane.setLayout(new java.awt.BorderLayout());
        accountsTablePane.add(accountsPaginationPane, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder model, replaced by AccountsRecordModel in initModel.
        accountsComp.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(accountsComp);

        accountsTablePane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // CONTENT, WAIT and EMPTY are the card keys that the fetch listener passes to
        // accountsCardLayout.show.
        accountsMainPane.add(accountsTablePane, "CONTENT");

        accountsMainPane.add(accountsWaitingPane, "WAIT");

        accountsMainPane.add(accountsMessagePanel, "EMPTY");

        jSplitPane1.setLeftComponent(accountsMainPane);

        rightPane.setLayout(new java.awt.BorderLayout());
        jSplitPane1.setRightComponent(rightPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                        

    private void refAccountsBtnActionPerformed(java.awt.event.ActionEvent evt) {
        fetchData();
    }

    private Consumption curSelectedConsumption;

    /**
     * Does nothing without a selected row; this includes the time while a fetch runs, since
     * onStarted clears the field.
     */
    private void debtRepaymentBtnActionPerformed(java.awt.event.ActionEvent evt) {
        if (curSelectedConsumption == null) {
            return;
        }
        double maxRepayPrice;
        // Remaining debt is the debt price minus the amount already repaid when that amount is
        // positive, otherwise the full debt price. For example, debt 100 with repaid 30 gives 70,
        // while a null or zero repaid gives 100.
        if (curSelectedConsumption.getRepayDebtPrice() != null && curSelectedConsumption.getRepayDebtPrice() > 0) {
            maxRepayPrice = curSelectedConsumption.getDebtPrice() - curSelectedConsumption.getRepayDebtPrice();
        } else {
            maxRepayPrice = curSelectedConsumption.getDebtPrice();
        }
        String str = "<html>该消费共挂账“" + curSelectedConsumption.getDebtPrice() + "”元，剩余挂账金额" + maxRepayPrice + "元，请检查收款金额。<br /><font color=\"#c47f2d\">提示：挂账金额还清后该消费单状态将变更为“已结算”。</font></html>";
        DebtRepaymentsPanel debtRepaymentsPane = new DebtRepaymentsPanel();
        debtRepaymentsPane.setHintInfo(str);
        debtRepaymentsPane.setConsumptionNum(curSelectedConsumption.getConsumptionNum());
        // The dialog is given the remaining debt as its cap, the same figure shown in the hint
        // text.
        debtRepaymentsPane.setMaxRepayPrice(maxRepayPrice);
        NInternalDiag dialog = new NInternalDiag("挂账还款", null, debtRepaymentsPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        // A non-null result is taken as the repayment's history. Listeners are told first, then
        // the page is refetched so the table shows the updated debt rows.
        if (obj != null) {
            DebtRepayHistory history = (DebtRepayHistory) obj;
            fireOnRepayment(history);
            fetchData();
        }
    }
    
    /**
     * Disabled together while a fetch is running, so no refresh, filter change or repayment starts
     * against a page that is being replaced.
     */
    private void setAccountsBtnEnabled(boolean b) {
        refAccountsBtn.setEnabled(b);
        serverComBo.setEnabled(b);
        debtRepaymentBtn.setEnabled(b);
    }

    /**
     * Sequence number of the latest started fetch. Success and failure callbacks carrying any
     * other number are ignored, so only the newest request updates the view.
     */
    private long timeSeq = 0;

    private AgentListener<PageResult<Consumption>> getAccountsRecordByCusIdAndPageAgentLis = new AgentListener<PageResult<Consumption>>() {

        @Override
        public void onStarted(long seq) {
            // Stored before anything else so the later callbacks of this same request can be
            // matched.
            timeSeq = seq;
            setAccountsBtnEnabled(false);
            // Cleared so a repayment cannot target a row from the page being replaced.
            curSelectedConsumption = null;
            detailPane.showWaitingPane();
            accountsCardLayout.show("WAIT");
            accountsWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            accountsWaitingPane.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(PageResult<Consumption> result, long seq) {
            if (timeSeq != seq) {
                return;
            }
            setAccountsBtnEnabled(true);
            accountsWaitingPane.setIndeterminate(false);
            accountsRecordModel.setDatas(result.getPageList());
            accountsComp.getSelectionModel().clearSelection();
            if (!result.getPageList().isEmpty()) {
                // Selecting row 0 fires the selection listener, which loads that consumption into
                // the detail pane and sets curSelectedConsumption.
                accountsComp.getSelectionModel().setSelectionInterval(0, 0);
                // The pagination panel is updated from the result's total count and page size only
                // when the page has rows.
                accountsPaginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                accountsCardLayout.show("CONTENT");
            } else {
                // An empty page clears the detail pane and shows the EMPTY card with a message,
                // leaving the pagination panel as it was.
                detailPane.showNullPane();
                accountsMessagePanel.setText("暂无结算记录");
                accountsMessagePanel.showMessage();
                accountsCardLayout.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (timeSeq != seq) {
                return;
            }
            setAccountsBtnEnabled(true);
            // On failure the card stays on WAIT, which now shows the error message and code in
            // place of the spinner, and the detail pane shows the same error.
            detailPane.showFailedPane(errMsg, errCode);
            accountsWaitingPane.setIndeterminate(false);
            accountsWaitingPane.showMsgMode(errMsg, errCode, 10);
        }
    };
    
    private AgentListener<List<ServerInfo>> serverInfoAgentLis = new AgentListener<List<ServerInfo>>() {

        @Override
        public void onStarted(long seq) {
            serverComBo.setEnabled(false);
        }

        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
            serverComBo.setEnabled(true);
            // A synthetic first entry with a null server number and the EMPTY_STR name, so index 0
            // stands for no server filter; it is inserted into the result list in place.
            ServerInfo nullServerInfo = new ServerInfo();
            nullServerInfo.setServerNum(null);
            nullServerInfo.setName(EMPTY_STR);
            result.add(0, nullServerInfo);
            serverInfoModel.setObjectList(result);
            serverComBo.setModel(serverInfoModel);
            serverComBo.setRenderer(new ServerInfoComBoxForRecordStateRenderer());
            // Reselects the earlier choice when there is one, otherwise index 0. The selection
            // change fires the item listener, which fetches data.
            if (selectServerInfo != null) {
                serverComBo.setSelectedItem(selectServerInfo);
            } else {
                serverComBo.setSelectedIndex(0);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the combo is re-enabled with its previous model, and no fetch is started
            // from here.
            serverComBo.setEnabled(true);
        }
    };
    
    private List<DebtRepaymentListener> repaymentListeners = null;
    
    /**
     * A listener already registered is ignored, so each one is notified once per repayment.
     */
    public void addRepaymentListener(DebtRepaymentListener lis) {
        if (!repaymentListeners.contains(lis)) {
            repaymentListeners.add(lis);
        }
    }
    
    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeRepaymentListener(DebtRepaymentListener lis) {
        if (repaymentListeners.contains(lis)) {
            repaymentListeners.remove(lis);
        }
    }
    
    /**
     * Called after a successful repayment and before the refetch. Listeners run in registration
     * order on the calling thread.
     */
    private void fireOnRepayment(DebtRepayHistory history) {
        for (DebtRepaymentListener lis : repaymentListeners) {
            lis.onRepayment(history);
        }
    }
    
    // Variables declaration                     
    private javax.swing.JTable accountsComp;
    /**
     * Card container holding the CONTENT, WAIT and EMPTY cards, switched through
     * accountsCardLayout.
     */
    private javax.swing.JPanel accountsMainPane;
    private com.altarex.shop.client.ui.GeneralMessagePanel accountsMessagePanel;
    private com.mitavio.ui.pagination.PaginationPanel accountsPaginationPane;
    private javax.swing.JPanel accountsTablePane;
    private com.mitavio.ui.NWaitingPanel accountsWaitingPane;
    private javax.swing.JButton debtRepaymentBtn;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar7;
    private javax.swing.JButton refAccountsBtn;
    private javax.swing.JPanel rightPane;
    private javax.swing.JComboBox<String> serverComBo;
    // End of variables declaration                   
}
