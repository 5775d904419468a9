/*
 * Shows a customer's wallet records one server page at a time, in a sortable table under a refresh
 * toolbar. The constructor builds the widgets, wraps the centre panel's card layout, installs the
 * table model and sorter, and wires up the agent and the pagination listener. setCustomer must
 * come before fetchData, which reads the pagination session's page number and size and starts the
 * agent with the customer's id. The refresh button and every page change call fetchData again. The
 * agent listener switches among the WAIT, CONTENT and EMPTY cards, and the shared timeSeq field
 * makes it drop any callback whose sequence differs from the last started request.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.customer.GetWalletConsumptionRecordByCusIdAndPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.customer.WalletConsumptionRecordModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.table.TableRowSorter;

public class WalletConsumptionPanel extends javax.swing.JPanel {

    /**
     * Set by setCustomer and dereferenced in fetchData, so it must be non-null before the first
     * fetch, including one fired by a page change.
     */
    private Customer customer;

    /**
     * Replaces the placeholder model from initComponents; onSucceeded refills it with each page's
     * list.
     */
    private WalletConsumptionRecordModel walletConsumptionRecordModel = null;
    private GetWalletConsumptionRecordByCusIdAndPageAgent getWalletConsumptionRecordByCusIdAndPageAgent = null;

    /**
     * Lets the listener switch the centre panel's cards by the WAIT, CONTENT and EMPTY names.
     */
    private CardLayoutWrapper consRecCardLayout = null;
    /** Creates new form WalletConsumptionPanel */
    public WalletConsumptionPanel() {
        // initComponents must run first, because the card wrapper, initModel and the pagination
        // listener all use components it creates and would otherwise hit null references.
        initComponents();
        consRecCardLayout = new CardLayoutWrapper(consumptionRecordMainPane);
        initModel();
        initAgentAndListener();
    }

    private void initModel() {
        consumptionRecordComp.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        consumptionRecordComp.getTableHeader().setReorderingAllowed(false);

        walletConsumptionRecordModel = new WalletConsumptionRecordModel();
        // Installing this model discards the four-row placeholder model set in initComponents.
        consumptionRecordComp.setModel(walletConsumptionRecordModel);

        //消费记录表格排序
        @SuppressWarnings("unchecked")
        TableRowSorter rowSorter = UIUtilities.generateAndSetTriStateRowSorter(consumptionRecordComp, walletConsumptionRecordModel);
        consumptionRecordComp.setRowSorter(rowSorter);
        // Column 1, which is right-aligned below, gets this comparator in place of the sorter's
        // default for that column.
        rowSorter.setComparator(1, ComparatorTool.getDoubleComparator());

        //设置列的preferWidth
        UIUtilities.setTableColumnPreferSize(consumptionRecordComp, 0, (int)(130 * NazcaLAFTool.getScaleFact()));

        //设置列的Renderer
        consumptionRecordComp.getColumnModel().getColumn(1).setCellRenderer(new RightTableRenderer());
        // Column 0, centred here, was given a preferred width of 130 times
        // NazcaLAFTool.getScaleFact(), truncated by the int cast, so a factor of 1.25 gives 162.
        consumptionRecordComp.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
    }

    private void initAgentAndListener() {
        // One agent instance is reused for every fetch, and its callbacks go to the anonymous
        // listener at the end of the class.
        getWalletConsumptionRecordByCusIdAndPageAgent = new GetWalletConsumptionRecordByCusIdAndPageAgent();
        getWalletConsumptionRecordByCusIdAndPageAgent.addListener(getWalletConsumptionRecordByCusIdAndPageAgentLis);

        // Every page change asks the server for the session's new page rather than slicing rows
        // held locally.
        consumptionRecordPaginationPane.addPaginationListener(new PaginationListener(){
            public void onPageChanged(TablePageSession tps) {
                fetchData();
            }
        });
    }


    /**
     * Only stores the customer; nothing is loaded until fetchData is called.
     */
    public void setCustomer(Customer cus) {
        customer = cus;
    }

    public void fetchData() {
        // Page number and size are read from the pagination session, so a refresh re-requests the
        // page currently shown.
        int curPageNum = consumptionRecordPaginationPane.getPageSession().getCurPageNum();
        int pageSize = consumptionRecordPaginationPane.getPageSession().getPageSize();
        getWalletConsumptionRecordByCusIdAndPageAgent.setArguments(customer.getId(), curPageNum, pageSize);
        // Results and errors come back through the agent listener, each tagged with the sequence
        // number that was given to onStarted.
        getWalletConsumptionRecordByCusIdAndPageAgent.start();
    }

    private void initComponents() {

        jToolBar6 = new javax.swing.JToolBar();
        refConsRecBtn = new javax.swing.JButton();
        consumptionRecordMainPane = new javax.swing.JPanel();
        consumptionRecordTablePane = new javax.swing.JPanel();
        consumptionRecordPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        consumptionRecordComp = new javax.swing.JTable();
        consRecWaitingPane = new com.mitavio.ui.NWaitingPanel();
        walletgeneralMessagePanel = new GeneralMessagePanel();

        setLayout(new java.awt.BorderLayout());

        jToolBar6.setFloatable(false);
        jToolBar6.setRollover(true);

        refConsRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refConsRecBtn.setText("刷新");
        refConsRecBtn.setFocusable(false);
        refConsRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refConsRecBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refConsRecBtnActionPerformed(evt);
            }
        });
        jToolBar6.add(refConsRecBtn);

        add(jToolBar6, java.awt.BorderLayout.PAGE_START);

        // Three cards share this panel: the table with its pagination bar, the waiting panel and
        // the message panel, added below as CONTENT, WAIT and EMPTY.
        consumptionRecordMainPane.setLayout(new java.awt.CardLayout());

        consumptionRecordTablePane.setLayout(new java.awt.BorderLayout());
        consumptionRecordTablePane.add(consumptionRecordPaginationPane, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0) );
        // Always showing the vertical bar keeps the viewport width fixed as pages with different
        // row counts load.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder model that initModel replaces during construction.
        consumptionRecordComp.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(consumptionRecordComp);

        consumptionRecordTablePane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        consumptionRecordMainPane.add(consumptionRecordTablePane, CONTENT);
        consumptionRecordMainPane.add(consRecWaitingPane, WAIT);
        consumptionRecordMainPane.add(walletgeneralMessagePanel, EMPTY);

        add(consumptionRecordMainPane, java.awt.BorderLayout.CENTER);

    }

    private void refConsRecBtnActionPerformed(java.awt.event.ActionEvent evt) {
        fetchData();
    }

    /**
     * Only the refresh button is toggled; the pagination bar stays enabled while a request runs.
     */
    private void setConsRecBtnEnabled(boolean isEnabled) {
        refConsRecBtn.setEnabled(isEnabled);
    }

    private javax.swing.JTable consumptionRecordComp;
    private javax.swing.JPanel consumptionRecordMainPane;
    private com.mitavio.ui.pagination.PaginationPanel consumptionRecordPaginationPane;
    private javax.swing.JPanel consumptionRecordTablePane;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar6;
    private javax.swing.JButton refConsRecBtn;
    private com.mitavio.ui.NWaitingPanel consRecWaitingPane;
    private com.altarex.shop.client.ui.GeneralMessagePanel walletgeneralMessagePanel;

    /**
     * Each name must match the one used when its card was added in initComponents.
     */
    private static final String WAIT = "WAIT";
    private static final String CONTENT = "CONTENT";
    private static final String EMPTY = "EMPTY";

    /**
     * Sequence of the most recently started request, 0 until the first onStarted.
     */
    private long timeSeq = 0;

    private AgentListener<PageResult<WalletConsumptionRecord>> getWalletConsumptionRecordByCusIdAndPageAgentLis = new AgentListener<PageResult<WalletConsumptionRecord>>() {
        public void onStarted(long seq) {
            // Recording seq here lets the later callbacks ignore replies from any request that a
            // newer start has superseded.
            timeSeq = seq;

            setConsRecBtnEnabled(false);

            consRecCardLayout.show(WAIT);
            consRecWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            consRecWaitingPane.setIndeterminate(true);
        }

        public void onSucceeded(PageResult<WalletConsumptionRecord> result, long seq) {
            // A stale reply returns here so it cannot overwrite the table or the card chosen for a
            // newer request.
            if( timeSeq != seq ) return;

            setConsRecBtnEnabled(true);
            consRecWaitingPane.setIndeterminate(false);
            //摆放消费记录
            walletConsumptionRecordModel.setDatas(result.getPageList());
            // Clearing after the new rows are in keeps no row index from the previous page
            // selected.
            consumptionRecordComp.getSelectionModel().clearSelection();
            // Whenever records exist, the first row of the page is selected and the pagination bar
            // takes the server's total count while keeping the current page number, even if this
            // page came back empty. With no records at all the bar's counts stay as they were.
            if(result.getTotalCount() > 0){
                if(!result.getPageList().isEmpty()){
                    consumptionRecordComp.getSelectionModel().setSelectionInterval(0, 0);
                }
                consumptionRecordPaginationPane.initPageButKeepSession(result.getTotalCount(),result.getPageSize());
                consRecCardLayout.show(CONTENT);
            } else {
                walletgeneralMessagePanel.setText("暂无充值记录");
                walletgeneralMessagePanel.showMessage();
                // The EMPTY card is shown only when the server reports a total of zero records.
                consRecCardLayout.show(EMPTY);
            }
        }

        public void onFailed(String errMsg, int errCode, long seq) {
            // Same stale-reply guard as in onSucceeded.
            if(timeSeq != seq) return;

            setConsRecBtnEnabled(true);
            consRecWaitingPane.setIndeterminate(false);
            // No card switch happens here: the WAIT card stays up, showing errMsg and errCode,
            // while the table keeps its previous rows underneath.
            consRecWaitingPane.showMsgMode(errMsg, errCode, 10);
        }

    };
}
