/*
 * Shows a customer's wallet consumption records one page at a time in a Swing table. The
 * constructor builds the components, wraps the card panel, installs the table model and sorter,
 * then registers the agent listener and the page-change listener. The refresh button and every
 * page change call fetchData, which sends the customer id and the pagination session's page number
 * and size to the agent and starts it. The agent's callbacks switch the cards: WAIT on start, then
 * CONTENT or EMPTY on success, or an error message in the waiting panel on failure. setCustomer
 * must be called before any fetch, since fetchData reads the customer's id.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.customer.GetWalletConsumptionRecordByConsumptionPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.customer.WalletConsumptionRecordByConsumptionModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 *消费记录表
 */
public class WalletRecordByConsumptionPanel extends JPanel {

    /**
     * Set only through setCustomer; its id is the query argument for every fetch.
     */
    private Customer customer;

    private WalletConsumptionRecordByConsumptionModel walletConsumptionRecordByConsumptionModel = null;

    private GetWalletConsumptionRecordByConsumptionPageAgent getWalletConsumptionRecordByPageAgent
            = null;

    /**
     * Switches jPanel1 between the "CONTENT", "WAIT" and "EMPTY" cards added in initComponents.
     */
    private CardLayoutWrapper walletConsumptionCardLayout = null;

    public WalletRecordByConsumptionPanel() {
        initComponents();
        // Must come after initComponents, which creates jPanel1, and before any agent callback
        // calls show.
        walletConsumptionCardLayout = new CardLayoutWrapper(jPanel1);
        initModel();
        initAgentAndListener();
    }

    /**
     * 钱包消费记录数据模型
     */
    private void initModel() {
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.getTableHeader().setReorderingAllowed(false);
        walletConsumptionRecordByConsumptionModel = new WalletConsumptionRecordByConsumptionModel();
        // Replaces the placeholder DefaultTableModel set in initComponents, so the sorter below is
        // built on the real model.
        jTable1.setModel(walletConsumptionRecordByConsumptionModel);
        TableRowSorter rs = UIUtilities
                .generateAndSetTriStateRowSorter(jTable1,
                        walletConsumptionRecordByConsumptionModel);
        jTable1.setRowSorter(rs);
        // Column 1 gets the comparator from ComparatorTool.getDoubleComparator instead of the
        // sorter's default comparison.
        rs.setComparator(1,
                ComparatorTool.getDoubleComparator());
        // Width scales with the look-and-feel factor and is truncated by the int cast; a factor of
        // 1.5 gives 130 * 1.5 = 195 pixels.
        UIUtilities.setTableColumnPreferSize(
                jTable1,
                0,
                (int) (130f * NazcaLAFTool.getScaleFact()));
        jTable1.getColumnModel()
                .getColumn(1)
                .setCellRenderer(new RightTableRenderer());
        jTable1.getColumnModel()
                .getColumn(0)
                .setCellRenderer(new CenterTableRenderer());
    }

    /**
     * 初始化代理和监听
     */
    private void initAgentAndListener() {
        getWalletConsumptionRecordByPageAgent = new GetWalletConsumptionRecordByConsumptionPageAgent();
        // The listener field is declared further down but initialized at declaration, and field
        // initializers run before the constructor body, so it is already non-null here.
        getWalletConsumptionRecordByPageAgent.addListener(getWalletConsumptionRecordByPageAgentlis);
        // Each page change re-runs fetchData, which reads page number and size from the panel's
        // own session rather than from the tps argument.
        paginationPanel1.addPaginationListener(new PaginationListener() {
            public void onPageChanged(TablePageSession tps) {
                fetchData();
            }
        });
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * 获取信息
     */
    public void fetchData() {
        int curPageNum = paginationPanel1.getPageSession().getCurPageNum();
        int pageSize = paginationPanel1.getPageSession().getPageSize();
        // Throws NullPointerException if setCustomer has not been called with a non-null customer.
        getWalletConsumptionRecordByPageAgent.setArguments(customer.getId(), curPageNum, pageSize);
        // The result is delivered asynchronously to getWalletConsumptionRecordByPageAgentlis, not
        // returned here.
        getWalletConsumptionRecordByPageAgent.start();
    }

    /**
     * This method is called from within the constructor to initialize the form.   WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jToolBar2 = new JToolBar();
        jButton1 = new JButton();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        paginationPanel1 = new PaginationPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel3 = new GeneralMessagePanel();

        setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jButton1.setIcon(new ImageIcon(getClass().getResource(
                "/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        jButton1.setText("刷新");
        jButton1.setFocusable(false);
        jButton1.setMargin(new Insets(2, 5, 2, 5));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton1);

        add(jToolBar2, BorderLayout.PAGE_START);

        jPanel1.setLayout(new CardLayout());

        jPanel3.setLayout(new BorderLayout());
        jPanel3.add(paginationPanel1, BorderLayout.PAGE_END);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder only; initModel swaps in the consumption-record model right after
        // initComponents returns.
        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(jTable1);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        // These card names must match the strings passed to walletConsumptionCardLayout.show in
        // the listener.
        jPanel1.add(jPanel3, "CONTENT");
        jPanel1.add(nWaitingPanel1, "WAIT");
        jPanel1.add(generalMessagePanel3, "EMPTY");

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>

    private void jButton1ActionPerformed(ActionEvent evt) {
        fetchData();
    }

    /**
     * Holds the seq of the most recently started request. Callbacks carrying another seq are
     * dropped, so a late reply cannot overwrite newer data: start 1, then start 2 sets timeSeq to
     * 2, and a success for seq 1 returns early.
     */
    private long timeSeq = 0;

    private AgentListener<PageResult<WalletConsumptionRecord>> getWalletConsumptionRecordByPageAgentlis
            = new AgentListener<PageResult<WalletConsumptionRecord>>() {
        @Override
        public void onStarted(long seq) {
            timeSeq = seq;
            // Disabled while a request runs and re-enabled only by the success or failure callback
            // whose seq matches timeSeq.
            jButton1.setEnabled(false);
            walletConsumptionCardLayout.show("WAIT");
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(PageResult<WalletConsumptionRecord> result, long seq) {
            if (timeSeq != seq) {
                return;
            }
            jButton1.setEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            walletConsumptionRecordByConsumptionModel.setDatas(result
                    .getPageList());
            // Selection is cleared first so no row index from the previous page survives; row 0 is
            // then selected only when this page actually has rows.
            jTable1.getSelectionModel().clearSelection();
            if (result.getTotalCount() > 0) {
                if (!result.getPageList().isEmpty()) {
                    jTable1.getSelectionModel().setSelectionInterval(0, 0);
                }
                // Page totals are updated whenever records exist, even if this page came back
                // empty; with no records at all the pagination state is left as it was.
                paginationPanel1.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                walletConsumptionCardLayout.show("CONTENT");
            } else {
                // Shown only when the total count is zero or less; the table data was still
                // replaced above, just hidden behind the EMPTY card.
                generalMessagePanel3.setText("暂无消费记录");
                generalMessagePanel3.showMessage();
                walletConsumptionCardLayout.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (timeSeq != seq) {
                return;
            }
            jButton1.setEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            // The WAIT card stays visible and changes from the spinner to the error text and code,
            // so the previous table contents stay hidden until a later fetch succeeds.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
    };

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private GeneralMessagePanel generalMessagePanel3;
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JToolBar jToolBar2;
    private NWaitingPanel nWaitingPanel1;
    private PaginationPanel paginationPanel1;
    // End of variables declaration//GEN-END:variables
}
