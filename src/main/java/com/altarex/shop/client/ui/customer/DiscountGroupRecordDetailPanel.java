/*
 * Shows a customer's discount-group records as a list with a detail table beside it. setCustomer
 * or the refresh button starts GetDiscountGroupRecordsByCusIdAgent. Its listener first switches
 * both card panels to a waiting view, then to an empty message, the record list or an error. Each
 * record becomes a DiscountGroupRecordItemComp row in nGroupList1. Selecting a row loads that
 * record's item wraps into the table through DiscountGroupRecordItemTableModel. jPanel2 and
 * jPanel3 share the card names CONTENT, EMPTY and WAIT, and a sequence number saved on start makes
 * the listener ignore every reply but the latest.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.shop.client.agent.customer.GetDiscountGroupRecordsByCusIdAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.customer.DiscountGroupRecordItemTableModel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 顾客套餐记录面板
 */
public class DiscountGroupRecordDetailPanel extends JPanel {

    // 顾客的单品表格 model
    private DiscountGroupRecordItemTableModel tableModel = null;
    // 管理器1
    private CardLayoutWrapper cardLayout = null;
    // 管理器2
    private CardLayoutWrapper rightCardLayout = null;
    // 顾客套餐请求代理
    private GetDiscountGroupRecordsByCusIdAgent getGroupRecordAgent;
    // 当前顾客的id
    private String customerId;

    /**
     * 构造器
     */
    public DiscountGroupRecordDetailPanel() {
        // Order matters: initComponents creates every widget, and the later steps wrap, restyle
        // and attach to those widgets. getRecordListener is a field initializer, so it is already
        // assigned when the constructor body runs, even though it is declared near the end of the
        // class.
        initComponents();
        initUI();
        initModel();
        initAgentAndListener();
    }


    /**
     * 初始化UI外观
     */
    private void initUI() {
        // 设置图标
        refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));

        // 设置管理器
        cardLayout = new CardLayoutWrapper(jPanel2);
        // Both wrappers drive panels that initComponents gave a CardLayout, so every name passed
        // to show() must match a name used when the cards were added.
        rightCardLayout = new CardLayoutWrapper(jPanel3);
        // 视口透明，显示底层面板的背景色
        jScrollPane1.getViewport().setOpaque(false);
        // The theme colour shows through the transparent viewport, and the list's selection colour
        // comes from the same theme class.
        jPanel1.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
    }

    /**
     * 初始化MODEL
     */
    private void initModel() {
        // Replaces the four-column placeholder model from initComponents; the column indexes below
        // refer to this model.
        tableModel = new DiscountGroupRecordItemTableModel();
        jTable1.setModel(tableModel);
        TableRowSorter sorter = UIUtilities.generateAndSetTriStateRowSorter(jTable1, tableModel);
        // Columns 2, 3 and 6 sort as doubles and column 4 as integers; columns 0, 1 and 5 keep the
        // sorter's default comparison.
        sorter.setComparator(2, ComparatorTool.getDoubleComparator());
        sorter.setComparator(3, ComparatorTool.getDoubleComparator());
        sorter.setComparator(4, ComparatorTool.getIntComparator());
        sorter.setComparator(6, ComparatorTool.getDoubleComparator());
        jTable1.setRowSorter(sorter);
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Widths scale with the look-and-feel factor and are truncated by the int cast: at 1.25,
        // column 0 gets 250 and column 5 gets (int) 62.5 = 62.
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (200 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (100 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (100 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (50 * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(jTable1, 6, (int) (100 * NazcaLAFTool.getScaleFact()));
    }

    /**
     * 初始化代理和监听器
     */
    private void initAgentAndListener() {
        // 获取顾客对应的套餐记录
        getGroupRecordAgent = new GetDiscountGroupRecordsByCusIdAgent();
        getGroupRecordAgent.addListener(getRecordListener);
        // 记录列表监听器
        nGroupList1.addListSelectionListener(new NListSelectionListener() {
            @Override
            public void valueChanged(NListSelectionEvent event) {
                // Adjusting events are skipped, so the table reloads once per finished selection
                // change.
                if (!event.isAdjusting()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            // 获取当前对象
                            CellItem cellItem = nGroupList1.getSelectedCellItem();
                            // Every CellItem is built in initGroupListData around a
                            // DiscountGroupRecordWrap, which is what makes this cast hold.
                            DiscountGroupRecordWrap wrap = (DiscountGroupRecordWrap) cellItem.getT();
                            List<DiscountGroupRecordItemWrap> itemWraps = wrap.getItemWraps();
                            // 填充到表格中
                            tableModel.setDatas(itemWraps);
                            // 显示内容
                            if (itemWraps == null || itemWraps.isEmpty()) {
                                // A null or empty item list shows the 暂无套餐 card instead of an
                                // empty table; tableModel still receives the list first.
                                rightCardLayout.show("EMPTY");
                                generalMessagePanel2.showMessage();
                            } else {
                                rightCardLayout.show("CONTENT");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化列表数据和选中记录
     *
     * @param records
     */
    private void initGroupListData(List<DiscountGroupRecordWrap> records) {
        // The rebuild is posted to the Swing event thread with invokeLater. records must be
        // non-null because the loop reads it directly.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // 清空数据
                nGroupList1.removeAll();
                nGroupList1.revalidate();
                nGroupList1.repaint();
                // Adds one group per record, shown with its name, creation time and practical
                // price. The CellItem carries the whole wrap so the selection listener can reach
                // its item wraps.
                for (DiscountGroupRecordWrap wrap : records) {
                    CellItem<DiscountGroupRecordWrap> cellItem = new CellItem(wrap);
                    DiscountGroupRecord record = wrap.getDiscountGroupRecord();
                    DiscountGroupRecordItemComp itemPane = new DiscountGroupRecordItemComp();
                    itemPane.setLabelTxt(record.getDiscountGroupName(), record.getCreateTime(), record.getPracticalPrice());
                    nGroupList1.addGroup(cellItem, itemPane, 1000);
                }
                // 设置第一条被选择
                if (records.size() > 0) {
                    // Selects the first group; the right-hand table and cards change only through
                    // the list selection listener, never from here. The size check keeps get(0)
                    // off an empty list.
                    nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));
                }
                nGroupList1.revalidate();
                nGroupList1.repaint();
            }
        });
    }

    /**
     * 设置顾客面板展示的是哪个顾客
     *
     * @param customerId
     */
    public void setCustomer(String customerId) {
        // The id is kept so refresh can repeat the query for the same customer. Each call starts a
        // new request, and replies to earlier ones are dropped by sequence number.
        this.customerId = customerId;
        getGroupRecordAgent.setArguments(customerId, true, 1, Integer.MAX_VALUE);
        getGroupRecordAgent.start();
    }

    // Variables declaration
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTable jTable1;
    private JToolBar jToolBar1;
    private NGroupList nGroupList1;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private JButton refreshBtn;

    /**
     * Builds a non-floating toolbar with the refresh button on top and jPanel2 in the centre.
     * jPanel2's CONTENT card is a split pane with the record list on the left and jPanel3 on the
     * right. jPanel3 holds table, 暂无套餐 and waiting cards; jPanel2 adds its own 暂无记录 and waiting
     * cards.
     */
    private void initComponents() {

        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        jPanel2 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        nGroupList1 = new NGroupList();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();
        generalMessagePanel2 = new GeneralMessagePanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        nWaitingPanel1 = new NWaitingPanel();

        setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // This PNG icon is replaced by the SVG icon set in initUI.
        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        add(jToolBar1, BorderLayout.PAGE_START);

        jPanel2.setLayout(new CardLayout());

        // Extra width from resizing goes 33% to the record list and 67% to the table side.
        jSplitPane1.setResizeWeight(0.33);

        jPanel1.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setViewportView(nGroupList1);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel1);

        jPanel3.setLayout(new CardLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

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
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(jTable1);

        jPanel3.add(jScrollPane2, "CONTENT");

        generalMessagePanel2.setText("暂无套餐");

        // The message panels have empty GroupLayouts whose gaps only set a preferred size (266×269
        // here, 400×271 below) and let them stretch to Short.MAX_VALUE.
        GroupLayout generalMessagePanel2Layout = new GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
                generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 266, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
                generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 269, Short.MAX_VALUE)
        );

        jPanel3.add(generalMessagePanel2, "EMPTY");
        jPanel3.add(nWaitingPanel2, "WAIT");

        jSplitPane1.setRightComponent(jPanel3);

        jPanel2.add(jSplitPane1, "CONTENT");

        generalMessagePanel1.setText("暂无记录");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
                generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 400, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
                generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 271, Short.MAX_VALUE)
        );

        jPanel2.add(generalMessagePanel1, "EMPTY");
        jPanel2.add(nWaitingPanel1, "WAIT");

        add(jPanel2, BorderLayout.CENTER);
    }

    /**
     * Repeats setCustomer's request with the stored id; the button stays disabled from onStarted
     * until the reply to the latest request arrives.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {
        getGroupRecordAgent.setArguments(customerId, true, 1, Integer.MAX_VALUE);
        getGroupRecordAgent.start();
    }

    // 顾客套餐记录请求序号
    private long queryRecordSeq = 0L;

    private AgentListener<PageResult<DiscountGroupRecordWrap>> getRecordListener = new AgentListener<PageResult<DiscountGroupRecordWrap>>() {
        @Override
        public void onStarted(long seq) {
            // If requests A and B overlap, B's start overwrites this number, so A's later reply
            // fails the check at the top of onSucceeded or onFailed and is ignored.
            queryRecordSeq = seq;
            refreshBtn.setEnabled(false);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
            cardLayout.show("WAIT");

            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.setIndeterminate(true);
            rightCardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<DiscountGroupRecordWrap> result, long seq) {
            // Superseded replies return here without touching the UI or re-enabling the button.
            if (queryRecordSeq != seq) return;
            refreshBtn.setEnabled(true);
            // 加载成功
            if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
                // A null result, a null page list and an empty page list all show 暂无记录 over the
                // whole split pane.
                cardLayout.show("EMPTY");
                generalMessagePanel1.showMessage();
            } else {
                // 有数据
                List<DiscountGroupRecordWrap> groupRecordWraps = result.getPageList();
                // 初始化列表数据和选中记录
                initGroupListData(groupRecordWraps);
                // 显示内容
                cardLayout.show("CONTENT");
            }
            // The left spinner stops in every success case; the right card panel stays on WAIT
            // until the selection listener shows CONTENT or EMPTY.
            nWaitingPanel1.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (queryRecordSeq != seq) return;
            refreshBtn.setEnabled(true);

            nWaitingPanel1.setIndeterminate(false);
            // On failure both sides stay on their WAIT card, now showing errMsg and errCode in
            // place of the spinner.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            cardLayout.show("WAIT");

            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
            rightCardLayout.show("WAIT");
        }
    };


}
