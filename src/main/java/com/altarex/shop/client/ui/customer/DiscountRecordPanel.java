/*
 * Shows a customer's discount usage records one page at a time, for one of three record kinds
 * chosen in a combo box. The refresh button, the combo box and the pagination bar all lead to
 * fetchData, which passes the customer id, current page number and page size to the agent for the
 * chosen kind and starts it. Each agent reports back through its own listener. onStarted shows the
 * waiting card, locks the controls and rebuilds the table around that kind's model; onSucceeded or
 * onFailed then fills the table or shows a message. All three listeners share timeSeq, so only the
 * reply to the most recently started request is applied, and setCustomer must be called before
 * anything triggers a fetch.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.enums.CustomDiscountConsumptionRecordEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.shop.client.agent.customer.GetDiscountRecorBySellInventoryAgent;
import com.altarex.shop.client.agent.customer.GetDiscountRecordByConsumptionRecordAgent;
import com.altarex.shop.client.agent.customer.GetDiscountRecordByServerProjectAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.customer.DiscountRecordConsumptionModel;
import com.altarex.shop.client.model.customer.DiscountRecordSellInventoryModel;
import com.altarex.shop.client.model.customer.DiscountRecordServerProjectModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableRowSorter;

/**
 * Owns one table and one pagination bar that are reused for all three record kinds; the table's
 * model, sorter, column widths and renderers are replaced each time a request starts.
 */
public class DiscountRecordPanel extends javax.swing.JPanel {
    /**
     * Stays null until setCustomer is called; fetchData reads its id without a null check.
     */
    private Customer customer;
    /**
     * Each of the three agents loads one record kind and reports to the listener registered on it
     * in initAgentAndListener.
     */
    private GetDiscountRecordByServerProjectAgent getDiscountRecordByServerProjectAgent = null;
    private GetDiscountRecorBySellInventoryAgent getDiscountRecorBySellInventoryAgent = null;
    private GetDiscountRecordByConsumptionRecordAgent getDiscountRecordByConsumptionRecordAgent = null;
    /**
     * The three table models are created once in initModel and reused; each request replaces the
     * rows of the model for its kind.
     */
    private DiscountRecordSellInventoryModel discountRecordSellInventoryModel = null;
    private DiscountRecordServerProjectModel discountRecordServerProjectModel = null;
    private DiscountRecordConsumptionModel discountRecordConsumptionModel = null;
    /**
     * Backs the type combo box; fetchData reads the selected kind from this model, not from the
     * combo box itself.
     */
    private SimpleObjectListModel<CustomDiscountConsumptionRecordEnum> recordEnumModel = null;
    /**
     * Switches discountRecordMainPane between the CONTENT, WAIT and EMPTY cards added in
     * initComponents.
     */
    private CardLayoutWrapper disRecCardLayout = null;
    /**
     * The look-and-feel scale factor is read once, when the panel is built, and multiplies every
     * preferred column width.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Creates new form DiscountRecordPanel
     */
    public DiscountRecordPanel() {
        initComponents();
        // The wrapper can only be built after initComponents, because discountRecordMainPane does
        // not exist before that.
        disRecCardLayout = new CardLayoutWrapper(discountRecordMainPane);
        initModel();
        // The listener fields passed to addListener are already set here, because field
        // initializers run before the constructor body.
        initAgentAndListener();
    }

    private void initModel() {
        discountRecordComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        recordEnumModel = new SimpleObjectListModel<>();
        // Lists every record kind in enum declaration order, replacing the placeholder items set
        // in initComponents.
        recordEnumModel.setObjectList(Arrays.asList(CustomDiscountConsumptionRecordEnum.values()));
        jComboBox1.setModel(recordEnumModel);
        // This selection happens before initAgentAndListener adds the item listener, so building
        // the panel starts no request.
        jComboBox1.setSelectedIndex(0);
        // Columns stay in model order, which matters because comparators, widths and renderers are
        // all set by column index.
        discountRecordComp.getTableHeader().setReorderingAllowed(false);
        discountRecordSellInventoryModel = new DiscountRecordSellInventoryModel();
        discountRecordServerProjectModel = new DiscountRecordServerProjectModel();
        discountRecordConsumptionModel = new DiscountRecordConsumptionModel();
    }

    private void initAgentAndListener() {
        getDiscountRecordByServerProjectAgent = new GetDiscountRecordByServerProjectAgent();
        getDiscountRecordByServerProjectAgent.addListener(getDiscountRecordByServerProjectAgentLis);
        getDiscountRecorBySellInventoryAgent = new GetDiscountRecorBySellInventoryAgent();
        getDiscountRecorBySellInventoryAgent.addListener(getDiscountRecorBySellInventoryAgentLis);
        getDiscountRecordByConsumptionRecordAgent = new GetDiscountRecordByConsumptionRecordAgent();
        getDiscountRecordByConsumptionRecordAgent.addListener(getDiscountRecordByConsumptionRecordAgentLis);
        // Page changes, type changes and the refresh button all go through fetchData, which always
        // reloads the currently selected type. A type change starts again from page 1.
        discountRecordPaginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                fetchData();
            }
        });
        jComboBox1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A different record kind restarts at page 1, so a page number from the previous
                // kind is not carried over.
                discountRecordPaginationPane.getPageSession().setCurPageNum(1);
                fetchData();
            }
        });
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void fetchData() {
        // Both values come from the pagination session; a page change has already updated
        // curPageNum before onPageChanged calls here.
        int curPageNum = discountRecordPaginationPane.getPageSession().getCurPageNum();
        int pageSize = discountRecordPaginationPane.getPageSession().getPageSize();
        // Only one agent is started per call, chosen by the selected kind; if the selection
        // matches none of the three constants, nothing is started.
        if (recordEnumModel.getSelectedItem().equals(CustomDiscountConsumptionRecordEnum.consumptionRecord)) {
            // Throws a NullPointerException if setCustomer has not been called yet.
            getDiscountRecordByConsumptionRecordAgent.setArguments(customer.getId(), curPageNum, pageSize);
            getDiscountRecordByConsumptionRecordAgent.start();
        } else if (recordEnumModel.getSelectedItem().equals(CustomDiscountConsumptionRecordEnum.sellInventory)) {
            getDiscountRecorBySellInventoryAgent.setArguments(customer.getId(), curPageNum, pageSize);
            getDiscountRecorBySellInventoryAgent.start();
        } else if (recordEnumModel.getSelectedItem().equals(CustomDiscountConsumptionRecordEnum.serverProject)) {
            getDiscountRecordByServerProjectAgent.setArguments(customer.getId(), curPageNum, pageSize);
            getDiscountRecordByServerProjectAgent.start();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar4 = new javax.swing.JToolBar();
        refDisRecBtn = new javax.swing.JButton();
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jLabel10 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        discountRecordMainPane = new javax.swing.JPanel();
        discountRecordTablePane = new javax.swing.JPanel();
        discountRecordPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        discountRecordComp = new javax.swing.JTable();
        disRecWaitingPane = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel8 = new com.altarex.shop.client.ui.GeneralMessagePanel();

        setLayout(new java.awt.BorderLayout());

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        refDisRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refDisRecBtn.setText("刷新");
        refDisRecBtn.setFocusable(false);
        refDisRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refDisRecBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refDisRecBtnActionPerformed(evt);
            }
        });
        jToolBar4.add(refDisRecBtn);
        jToolBar4.add(filler3);

        jLabel10.setText("选择消费类型：");
        jToolBar4.add(jLabel10);

        // These placeholder items are replaced in initModel by the record-kind model.
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar4.add(jComboBox1);

        add(jToolBar4, java.awt.BorderLayout.PAGE_START);

        discountRecordMainPane.setLayout(new java.awt.CardLayout());

        discountRecordTablePane.setLayout(new java.awt.BorderLayout());
        discountRecordTablePane.add(discountRecordPaginationPane, java.awt.BorderLayout.SOUTH);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // This placeholder model is replaced in each listener's onStarted by the model for the
        // kind being loaded.
        discountRecordComp.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(discountRecordComp);

        discountRecordTablePane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // These three card names must match the strings passed to disRecCardLayout.show in the
        // listeners.
        discountRecordMainPane.add(discountRecordTablePane, "CONTENT");
        discountRecordMainPane.add(disRecWaitingPane, "WAIT");
        discountRecordMainPane.add(generalMessagePanel8, "EMPTY");

        add(discountRecordMainPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void refDisRecBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refDisRecBtnActionPerformed
        fetchData();
    }//GEN-LAST:event_refDisRecBtnActionPerformed
    
    /**
     * Refresh and type selection are locked while a request is running and unlocked when the reply
     * matching timeSeq arrives. The pagination bar is not locked here.
     */
    private void setDisRecBtnEnabled(boolean b) {
        refDisRecBtn.setEnabled(b);
        jComboBox1.setEnabled(b);
    }
    
    /**
     * Holds the sequence number of the last request that started, across all three kinds. A late
     * reply from an earlier request, even one for another kind, carries an older seq and is
     * ignored.
     */
    private long timeSeq = 0L;
    private AgentListener<PageResult<ServerConsumptionRecord>> getDiscountRecordByServerProjectAgentLis = new AgentListener<PageResult<ServerConsumptionRecord>>() {
        @Override
        public void onStarted(long seq) {
            // Overwrites any earlier pending seq, so the reply to that earlier request will be
            // discarded.
            timeSeq = seq;
            disRecCardLayout.show("WAIT");
            setDisRecBtnEnabled(false);
            // The model is swapped when the request starts, so the table already has this kind's
            // columns before any rows arrive.
            discountRecordComp.setModel(discountRecordServerProjectModel);
            // A new tri-state sorter is built for each start, because the previous one was bound
            // to whichever model was shown before.
            final TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(discountRecordComp, discountRecordServerProjectModel);
            discountRecordComp.setRowSorter(rs);
            // Columns 4 and 2 hold numbers, so they are compared as doubles rather than as text.
            rs.setComparator(4, ComparatorTool.getDoubleComparator());
            rs.setComparator(2, ComparatorTool.getDoubleComparator());
            // Widths scale with the look-and-feel factor and are truncated by the int cast; for
            // example a factor of 1.25 gives 130 × 1.25 = 162.5, set as 162.
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 0, (int) (130f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 1, (int) (200f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 2, (int) (100f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 3, (int) (200f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 4, (int) (100f * scale));
            // Numeric columns 2 and 4 are right-aligned and column 0 is centred; fresh renderers
            // are needed because the columns were rebuilt with the new model.
            discountRecordComp.getColumnModel().getColumn(2).setCellRenderer(new RightTableRenderer());
            discountRecordComp.getColumnModel().getColumn(4).setCellRenderer(new RightTableRenderer());
            discountRecordComp.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
            discountRecordComp.repaint();
            // Puts the waiting pane, already shown as the WAIT card above, into its spinner mode
            // with the shared waiting message.
            disRecWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            disRecWaitingPane.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(PageResult<ServerConsumptionRecord> result, long seq) {
            // Drops any reply whose seq differs from the latest onStarted, so it can touch neither
            // the controls nor the table.
            if (timeSeq != seq) return;
            setDisRecBtnEnabled(true);
            disRecWaitingPane.setIndeterminate(false);
            // Replaces the rows of the server-project model that onStarted put on the table.
            discountRecordServerProjectModel.setDatas(result.getPageList());
            // Clearing first and then selecting row 0 leaves the first row selected on each
            // non-empty page; the table allows only one selected row.
            discountRecordComp.getSelectionModel().clearSelection();
            if (!result.getPageList().isEmpty()) {
                discountRecordComp.getSelectionModel().setSelectionInterval(0, 0);
                // The pagination bar is updated from the total count and page size only when the
                // page has rows; the current page number in the session is kept.
                discountRecordPaginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                disRecCardLayout.show("CONTENT");
            } else {
                // An empty page switches to the EMPTY card with a fixed message, and the
                // pagination bar keeps its previous state.
                generalMessagePanel8.setText("暂无使用记录");
                generalMessagePanel8.showMessage();
                disRecCardLayout.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (timeSeq != seq) return;
            setDisRecBtnEnabled(true);
            // No card switch happens here, so the WAIT card stays visible and its pane changes
            // from spinner to a message showing errMsg and errCode.
            disRecWaitingPane.showMsgMode(errMsg, errCode, 10);
            disRecWaitingPane.setIndeterminate(false);
        }
    };
    /**
     * Follows the same start, success and failure steps as the server-project listener, but for
     * take-out product records and the sell-inventory model, with the same five-column layout.
     */
    private AgentListener<PageResult<TakeOutProductRecord>> getDiscountRecorBySellInventoryAgentLis = new AgentListener<PageResult<TakeOutProductRecord>>() {
        @Override
        public void onStarted(long seq) {
            // Shares timeSeq with the other two listeners, so starting this kind discards any
            // reply still pending for another kind.
            timeSeq = seq;
            setDisRecBtnEnabled(false);
            disRecCardLayout.show("WAIT");
            discountRecordComp.setModel(discountRecordSellInventoryModel);
            final TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(discountRecordComp, discountRecordSellInventoryModel);
            discountRecordComp.setRowSorter(rs);
            rs.setComparator(4, ComparatorTool.getDoubleComparator());
            rs.setComparator(2, ComparatorTool.getDoubleComparator());
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 0, (int) (130f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 1, (int) (200f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 2, (int) (100f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 3, (int) (200f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 4, (int) (100f * scale));
            discountRecordComp.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
            discountRecordComp.getColumnModel().getColumn(2).setCellRenderer(new RightTableRenderer());
            discountRecordComp.getColumnModel().getColumn(4).setCellRenderer(new RightTableRenderer());
            discountRecordComp.repaint();
            disRecWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            disRecWaitingPane.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(PageResult<TakeOutProductRecord> result, long seq) {
            // A stale seq is ignored here just as in the server-project listener.
            if (timeSeq != seq) return;
            setDisRecBtnEnabled(true);
            disRecWaitingPane.setIndeterminate(false);
            discountRecordSellInventoryModel.setDatas(result.getPageList());
            discountRecordComp.getSelectionModel().clearSelection();
            if (!result.getPageList().isEmpty()) {
                discountRecordComp.getSelectionModel().setSelectionInterval(0, 0);
                discountRecordPaginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                disRecCardLayout.show("CONTENT");
            } else {
                generalMessagePanel8.setText("暂无使用记录");
                generalMessagePanel8.showMessage();
                disRecCardLayout.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (timeSeq != seq) return;
            setDisRecBtnEnabled(true);
            disRecWaitingPane.showMsgMode(errMsg, errCode, 10);
            disRecWaitingPane.setIndeterminate(false);
        }
    };
    /**
     * Handles consumption records in the same way, but the consumption model is laid out with four
     * columns, so the comparators, widths and renderers below use indexes 0 to 3.
     */
    private AgentListener<PageResult<Consumption>> getDiscountRecordByConsumptionRecordAgentLis = new AgentListener<PageResult<Consumption>>() {
        @Override
        public void onStarted(long seq) {
            timeSeq = seq;
            disRecCardLayout.show("WAIT");
            setDisRecBtnEnabled(false);
            discountRecordComp.setModel(discountRecordConsumptionModel);
            final TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(discountRecordComp, discountRecordConsumptionModel);
            discountRecordComp.setRowSorter(rs);
            // Columns 3 and 2 are the numeric ones for this kind and are compared as doubles.
            rs.setComparator(3, ComparatorTool.getDoubleComparator());
            rs.setComparator(2, ComparatorTool.getDoubleComparator());
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 0, (int) (130f * scale));
            // Column 1 is given 250 rather than 200 scaled units, since this layout has one column
            // fewer.
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 1, (int) (250f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 2, (int) (100f * scale));
            UIUtilities.setTableColumnPreferSize(discountRecordComp, 3, (int) (100f * scale));
            discountRecordComp.getColumnModel().getColumn(2).setCellRenderer(new RightTableRenderer());
            discountRecordComp.getColumnModel().getColumn(3).setCellRenderer(new RightTableRenderer());
            discountRecordComp.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
            discountRecordComp.repaint();
            disRecWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            disRecWaitingPane.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(PageResult<Consumption> result, long seq) {
            // Replies older than the latest start of any kind are dropped before the controls are
            // re-enabled.
            if (timeSeq != seq) return;
            setDisRecBtnEnabled(true);
            disRecWaitingPane.setIndeterminate(false);
            discountRecordConsumptionModel.setDatas(result.getPageList());
            discountRecordComp.getSelectionModel().clearSelection();
            if (!result.getPageList().isEmpty()) {
                discountRecordComp.getSelectionModel().setSelectionInterval(0, 0);
                discountRecordPaginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                // CONTENT is shown only after the rows and the pagination bar have been updated.
                disRecCardLayout.show("CONTENT");
            } else {
                generalMessagePanel8.setText("暂无使用记录");
                generalMessagePanel8.showMessage();
                disRecCardLayout.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // A failure from a superseded request does not unlock the controls, because the newer
            // request is still running.
            if (timeSeq != seq) return;
            setDisRecBtnEnabled(true);
            // The WAIT card remains on screen, now showing the error instead of the spinner.
            disRecWaitingPane.showMsgMode(errMsg, errCode, 10);
            disRecWaitingPane.setIndeterminate(false);
       }
    };
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.NWaitingPanel disRecWaitingPane;
    /**
     * Shared by all three record kinds; its model is replaced each time a request starts.
     */
    private javax.swing.JTable discountRecordComp;
    private javax.swing.JPanel discountRecordMainPane;
    /**
     * Its page session supplies the page number and size read by fetchData and is reset to page 1
     * when the kind changes.
     */
    private com.mitavio.ui.pagination.PaginationPanel discountRecordPaginationPane;
    private javax.swing.JPanel discountRecordTablePane;
    private javax.swing.Box.Filler filler3;
    /**
     * Shown as the EMPTY card when a page comes back with no rows.
     */
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel8;
    /**
     * Declared raw; initModel gives it the record-kind model, and its item listener triggers a
     * fetch on each selection change.
     */
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JButton refDisRecBtn;
    // End of variables declaration//GEN-END:variables
}
