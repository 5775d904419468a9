/*
 * Shows a paged, filterable table of discount coupons in an internal dialog, lets the user tick
 * coupons across pages, and returns the ticked ones as DiscountGroupMap entries. The constructor
 * seeds the ticked set from the group's existing entries, builds the widgets, then fires the first
 * query. Each query runs through QueryDiscountCouponsAgent, and its listener swaps between the
 * wait, empty and content cards. checkedItems outlives page changes: each new page re-ticks rows
 * whose items it already holds. The table model's check-count callback keeps it in sync. On OK,
 * calCheckedDiscountCoupons turns checkedItems into group entries, keeping the sell price each
 * coupon already had in the group.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.shop.client.agent.service.QueryDiscountCouponsAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.ChooseDiscountGroupCouponTableModel;
import com.altarex.shop.client.renderer.CheckableTableCellRenderrer;
import com.altarex.shop.client.renderer.DiscountCouponCanShareTbRenderer;
import com.altarex.shop.client.renderer.DiscountCouponTransactionRenderer;
import com.altarex.shop.client.renderer.DiscountCouponTypeRenderer;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableRowSorter;

public class ChooseDiscountGroupCouponsPanel extends JPanel {

    /**
     * UI scale factor, read once and used to size table columns, so column widths grow with it.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    private CardLayoutWrapper centerWrap = null;
    /**
     * Text put on the EMPTY card when a query returns no rows.
     */
    private String emptyMsg = "暂无优惠";
    
    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
    
    /**
     * Backs the coupon table for the current page only; its rows are rebuilt on every successful
     * query.
     */
    private ChooseDiscountGroupCouponTableModel discountTableModel 
            = new ChooseDiscountGroupCouponTableModel();
            
    
    private QueryDiscountCouponsAgent queryDiscountCouponAgent = null;
    
    private SimpleObjectListModel<DiscountCouponTypeEnum> couponTypeModel = new SimpleObjectListModel<DiscountCouponTypeEnum>();
    
    /**
     * Sell price each coupon had in the group passed to the constructor, keyed by the coupon
     * itself, so lookups depend on DiscountCoupon's equals and hashCode.
     */
    private Map<DiscountCoupon, Double> oldCheckedMap = null;
    /**
     * Every coupon ticked so far on any page, kept here because the table model is cleared on each
     * page load.
     */
    private List<CheckableItem<DiscountCoupon>> checkedItems = null;


    /**
     * The order matters: initComponents must create the widgets before initUI and initModel touch
     * them, and initAgentAndListener must create the agent before startQuery uses it.
     */
    public ChooseDiscountGroupCouponsPanel(List<DiscountGroupMap> discountGroupMaps) {
        initComponents();
        checkedItems = new ArrayList<CheckableItem<DiscountCoupon>>();
        oldCheckedMap = new HashMap<DiscountCoupon, Double>();
        
        // Each existing group entry starts out ticked, and its sell price is remembered so OK
        // returns that price unchanged.
        for (DiscountGroupMap groupMap : discountGroupMaps) {
            checkedItems.add(new CheckableItem<DiscountCoupon>(groupMap.getDiscountCoupon()));
            oldCheckedMap.put(groupMap.getDiscountCoupon(), groupMap.getSellPrice());
        }
        
        initUI();
        initModel();
        initAgentAndListener();
        startQuery();
    }
    
    private void initUI() {
        refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        centerWrap = new CardLayoutWrapper(cardPane);
        
        // Pins the keyword field to 200 scaled pixels in every size hint so the toolbar filler
        // cannot stretch it; with a scale of 1.5 this gives 300 pixels.
        keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        NTextHinter.attach("输入名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
    }
    
    /**
     * Fills the type filter, then sets up the table's sorter, column sizes, renderers and the
     * tick-all header.
     */
    private void initModel() {
        List<DiscountCouponTypeEnum> couponTypelist = new ArrayList<>();
        // A null first entry stands for no type filter; startQuery passes it to the agent as a
        // null type.
        couponTypelist.add(0, null);
        couponTypelist.addAll(Arrays.asList(DiscountCouponTypeEnum.values()));
        couponTypeModel.setObjectList(couponTypelist);
        couponTypeCmBox.setModel(couponTypeModel);
        couponTypeCmBox.setRenderer(new ProfessionTypeComBoxRenderer());
        // Runs before initAgentAndListener adds the combo's item listener, so choosing this
        // default does not start an extra query.
        couponTypeCmBox.setSelectedIndex(0);

        discountCouponTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        discountCouponTb.setModel(discountTableModel);
        // The sorter lets the view order differ from the model order, so view rows must be
        // converted before model lookups, as calCheckedDiscounts does.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(
                discountCouponTb, discountTableModel);
        discountCouponTb.setRowSorter(rs);
        // Column 0 holds the tick box and is not sortable; the numeric columns below get numeric
        // comparators so they do not sort as text.
        rs.setSortable(0, false);
        rs.setComparator(6, ComparatorTool.getIntComparator());
        rs.setComparator(7, ComparatorTool.getOnlyDoubleComparator());
        rs.setComparator(8, ComparatorTool.getDoubleComparator());
        rs.setComparator(9, ComparatorTool.getDoubleComparator());
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        rs.setComparator(13, ComparatorTool.getDoubleComparator());
        rs.setComparator(12, ComparatorTool.getDoubleComparator());
        discountCouponTb.getTableHeader().setReorderingAllowed(false);

        discountCouponTb.setDefaultRenderer(Object.class,
                new CheckableTableCellRenderrer());

        UIUtilities.setTableColumnFixedSize(discountCouponTb, 0,
                (int) (24 * scale));
        UIUtilities.setTableColumnFixedSize(discountCouponTb, 1,
                (int) (24 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 2,
                (int) (200 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 4,
                (int) (80 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 5,
                (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 6,
                (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 7,
                (int) (50 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 8,
                (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 9,
                (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 3,
                (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 10,
                (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 11,
                (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 12,
                (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 13,
                (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 14,
                (int) (200 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 15,
                (int) (80 * scale));
        // This editor instance is kept in a field so the header listener and the check-count
        // listener can stop an edit in progress before they change tick values.
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();

        // Column 0 is drawn by a second TableCheckBoxCellEditor instance and edited by the stored
        // one.
        discountCouponTb.getColumnModel().getColumn(0)
                .setCellRenderer(new TableCheckBoxCellEditor());
        discountCouponTb.getColumnModel().getColumn(0)
                .setCellEditor(tableCheckBoxCellEditor);
                
        discountCouponTb.getColumnModel().getColumn(1).setCellRenderer(
                new DiscountCouponCanShareTbRenderer(1));
        discountCouponTb.getColumnModel().getColumn(10).setCellRenderer(
                new DiscountCouponTransactionRenderer(10));
        discountCouponTb.getColumnModel().getColumn(11).setCellRenderer(
                new DiscountCouponTransactionRenderer(11));
        discountCouponTb.getColumnModel().getColumn(4).setCellRenderer(
                new DiscountCouponTypeRenderer(4));
                
        // Ticking or clearing the header box sets the tick on every row of the current page; each
        // setValueAt may fire the model's check-count callback.
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // Ends any open cell edit first, so the editor does not write its old
                        // value back over the values set below.
                        tableCheckBoxCellEditor.stopCellEditing();
                        Object source = e.getSource();
                        if (!(source instanceof AbstractButton)) {
                            return;
                        }
                        boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                        for (int i = 0; i < discountTableModel.getRowCount(); i++) {
                            discountTableModel.setValueAt(checked, i, 0);
                        }
                    }
                }, discountCouponTb);
        discountCouponTb.getColumnModel().getColumn(0)
                .setHeaderRenderer(tableCheckBoxHeaderRenderer);
    }
    
    private void initAgentAndListener() {
        queryDiscountCouponAgent = new QueryDiscountCouponsAgent();
        queryDiscountCouponAgent.addListener(queryDiscountCouponAgentLis);
        
        // Page changes, type changes, the refresh button and Enter in the keyword field each run
        // startQuery again.
        paginationPane.addPaginationListener(new PaginationListener() {
            public void onPageChanged(TablePageSession page) {
                startQuery();
            }
        });
        
        couponTypeCmBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                startQuery();
            }
        });
        
        // Keeps checkedItems in step with ticks on the current page, which is all the model itself
        // tracks.
        discountTableModel.addListener(new CheckBoxTableCheckListener() {
            public void checkStateChanged(boolean checked) {

            }

            @Override
            public void checkedCountChanged(int count) {
                // With 5 rows on the page, 5 ticked takes this branch and adds every row; 0 ticked
                // takes the next branch and removes every row; 2 ticked takes the last branch. An
                // empty page has 0 rows and also falls to the last branch.
                if (count == discountTableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditor.stopCellEditing();
                    tableCheckBoxHeaderRenderer.setSelected(true);
                    for (CheckableItem<DiscountCoupon> item : discountTableModel.getDatas()) {
                        if (!checkedItems.contains(item)) {
                            checkedItems.add(item);
                        }
                    }
                    revalidate();
                    repaint();
                } else if (discountTableModel.getRowCount() > 0 && count == 0) {
                    // Only this page's items are removed, so ticks kept from other pages survive
                    // clearing the header box.
                    tableCheckBoxHeaderRenderer.setSelected(false);
                    for (CheckableItem<DiscountCoupon> item : discountTableModel.getDatas()) {
                        if (checkedItems.contains(item)) {
                            checkedItems.remove(item);
                        }
                    }
                } else {
                    // Copies the model's ticked rows, so the setValueAt calls below do not walk
                    // the model's own list while they change it.
                    List<CheckableItem<DiscountCoupon>> checkedDataList = new ArrayList<CheckableItem<DiscountCoupon>>();
                    checkedDataList.addAll(discountTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRenderer.setSelected(false);
                    
                    // Row indexes of the ticked items, collected first and then set to true again.
                    List<Integer> list = new ArrayList<Integer>();
                    for (CheckableItem<DiscountCoupon> item : checkedDataList) {
                        list.add(discountTableModel.getDataRow(item));
                        if (!checkedItems.contains(item)) {
                            checkedItems.add(item);
                        }
                    }

                    for (int idx : list) {
                        discountTableModel.setValueAt(true, idx, 0);
                    }
                    
                    // This branch only adds ticked items; removing a row whose box was just
                    // cleared is left to calCheckedDiscounts, which looks at the selected row.
                    calCheckedDiscounts();
                    revalidate();
                    repaint();
                }
            }
        });
        
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            public void onOKClicked() {
                // With nothing ticked, OK shows a message and keeps the dialog open; otherwise the
                // list becomes the value returned by showMe.
                List<DiscountGroupMap> checkedDataList = calCheckedDiscountCoupons();
                if (checkedDataList.isEmpty()) {
                    UIUtilities.infoDlg(
                            ChooseDiscountGroupCouponsPanel.this, "提示",
                            "请先勾选优惠");
                    return;
                }
                NInternalDiag<List<DiscountGroupMap>, JComponent> diag = NInternalDiag
                        .findNInternalDiag(ChooseDiscountGroupCouponsPanel.this);
                diag.hideDiag(checkedDataList);
            }
            
            // Closes the dialog without passing a result list.
            public void onCancelClicked() {
                NInternalDiag<List<DiscountGroupMap>, JComponent> diag = NInternalDiag
                        .findNInternalDiag(ChooseDiscountGroupCouponsPanel.this);
                diag.hideDiag();
            }
        });
    }
    
    /**
     * Syncs only the selected row with checkedItems, adding it when ticked and removing it when
     * not. Does nothing when no row is selected.
     */
    private void calCheckedDiscounts() {
        int idx = discountCouponTb.getSelectedRow();
        if (idx > -1) {
            // The selected index is in sorted view order and must be mapped to the model row
            // before getData.
            idx = discountCouponTb.convertRowIndexToModel(idx);

            CheckableItem<DiscountCoupon> item = discountTableModel.getData(idx);
            if (item != null) {
                if (item.isChecked()) {
                    if (!checkedItems.contains(item)) {
                        checkedItems.add(item);
                    }
                } else {
                    if (checkedItems.contains(item)) {
                        checkedItems.remove(item);
                    }
                }
            }
        }
    }
    
    /**
     * Builds one DiscountGroupMap per entry in checkedItems, in the order they were ticked.
     * Coupons that came from the constructor keep their stored group sell price; new ones take the
     * coupon's own sell price. For example, a coupon priced 8.0 that was in the group at 5.0 comes
     * back at 5.0, while a newly ticked coupon priced 8.0 comes back at 8.0.
     */
    public List<DiscountGroupMap> calCheckedDiscountCoupons () {
        List<DiscountGroupMap> discountCouponMaps = new ArrayList<DiscountGroupMap>();
        for (CheckableItem<DiscountCoupon> checkedCustomer : checkedItems) {
            
            DiscountCoupon discountCoupon = checkedCustomer.getItem();
            DiscountGroupMap groupMap = new DiscountGroupMap();
            groupMap.setDiscountCoupon(discountCoupon);
            groupMap.setDiscountCouponId(discountCoupon.getId());
            if (oldCheckedMap.containsKey(discountCoupon)) {
                groupMap.setSellPrice(oldCheckedMap.get(discountCoupon));
            } else {
                groupMap.setSellPrice(discountCoupon.getSellPrice());
            }
            
            discountCouponMaps.add(groupMap);
        }
        
        return discountCouponMaps;
    }

    /**
     * Reads the current page number, page size, keyword and type, then starts the agent. Results
     * come back through queryDiscountCouponAgentLis.
     */
    private void startQuery() {
        
        TablePageSession page = paginationPane.getPageSession();
        String keyword = keywordTxt.getText().trim();
        // A blank or all-space keyword is sent as null rather than an empty string.
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        // Record state and coupon status are fixed to normal; only the keyword, page and type vary
        // between queries.
        queryDiscountCouponAgent.setArgument(keyword, page.getCurPageNum(),
                page.getPageSize(),
                RecordState.normal, null, null, DiscountCouponStatusEnum.normal,
                couponTypeModel.getSelectedItem());
        queryDiscountCouponAgent.start();
    }
    
    /**
     * Wraps this panel in an internal dialog opened at full size and returns the list OK passes to
     * hideDiag.
     */
    public List<DiscountGroupMap> showMe(JComponent parent) {
        NInternalDiag<List<DiscountGroupMap>, JComponent> d = new NInternalDiag<List<DiscountGroupMap>, JComponent>("添加优惠",
                this);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);
    }
    
    /**
     * Builds the widget tree: toolbar at the top, card panel in the centre, OK and Cancel at the
     * bottom. The placeholder icon, combo items and table model set here are replaced by initUI
     * and initModel.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        couponTypeCmBox = new javax.swing.JComboBox<>();
        // A filler with zero preferred width and a very large maximum width takes the spare
        // toolbar space, pushing the keyword field to the right.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        keywordTxt = new javax.swing.JTextField();
        cardPane = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        discountCouponTb = new javax.swing.JTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();

        setLayout(new java.awt.BorderLayout());
        add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        jLabel8.setText(" 优惠类型：");
        jToolBar1.add(jLabel8);

        // Placeholder items only; initModel replaces this model with the coupon-type list.
        couponTypeCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(couponTypeCmBox);
        jToolBar1.add(filler1);
        keywordTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar1.add(keywordTxt);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.NORTH);

        cardPane.setLayout(new java.awt.CardLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        discountCouponTb.setModel(new javax.swing.table.DefaultTableModel(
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
        discountCouponTb.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        discountCouponTb.setAutoscrolls(false);
        jScrollPane1.setViewportView(discountCouponTb);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel3.add(paginationPane, java.awt.BorderLayout.SOUTH);

        // These card names must match the strings passed to centerWrap.show in the agent listener.
        cardPane.add(jPanel3, "CONTENT");
        cardPane.add(nWaitingPanel1, "WAIT");
        cardPane.add(generalMessagePanel1, "EMPTY");

        jPanel1.add(cardPane, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	startQuery();
    }

    /**
     * Pressing Enter in the keyword field runs the search, then gives focus back to the field.
     */
    private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {
    	startQuery();
        keywordTxt.requestFocus(true);
    }

    /**
     * Sequence number of the latest query started, used to drop results from older queries.
     */
    private long querySiscountSeq = 0;
    /**
     * Runs the query life cycle: onStarted shows the wait card, then exactly one of onSucceeded or
     * onFailed handles the result. The two result handlers act only when the sequence number
     * matches the latest query.
     */
    private AgentListener<PageResult<DiscountCoupon>> queryDiscountCouponAgentLis = new AgentListener<PageResult<DiscountCoupon>>() {
        // Recording the sequence here is what makes later replies with other numbers get ignored.
        public void onStarted(long seq) {
            querySiscountSeq = seq;
            // The controls stay disabled until a matching success or failure enables them again.
            setBtnsAndCmBoxesEnabled(false);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
            centerWrap.show("WAIT");
        }

        
        public void onSucceeded(PageResult<DiscountCoupon> result, long seq) {
            // A reply from a query that was replaced by a newer one is dropped, so it cannot
            // overwrite the newer page.
            if (querySiscountSeq != seq) {
                return;
            }
            // A copy taken before the model is changed, because setValueAt below fires the
            // check-count listener, which can change checkedItems while it is being walked.
            List<CheckableItem<DiscountCoupon>> newList = new ArrayList<CheckableItem<DiscountCoupon>>();
            for (CheckableItem<DiscountCoupon> checkedDiscountCoupon : checkedItems) {
                newList.add(checkedDiscountCoupon);
            }
            discountTableModel.clear();
            // For an empty page the controls are enabled one by one, the EMPTY card is shown, and
            // the pagination panel keeps its previous state.
            if (result.getPageList() == null || result.getPageList().isEmpty()) {
                refreshBtn.setEnabled(true);
                keywordTxt.setEnabled(true);
                couponTypeCmBox.setEnabled(true);
                generalMessagePanel1.setText(emptyMsg);
                generalMessagePanel1.showMessage();
                centerWrap.show("EMPTY");
            } else {
                setBtnsAndCmBoxesEnabled(true);
                discountTableModel.setDataList(result.getPageList());
                // Updates the page count from the total while keeping the current page session.
                paginationPane.initPageButKeepSession(result.getTotalCount(),
                        result.getPageSize());
                // Selects the first row so calCheckedDiscounts has a selected row to sync.
                discountCouponTb.getSelectionModel().setSelectionInterval(0, 0);
                if (!newList.isEmpty()) {
                    int row;
                    for (CheckableItem<DiscountCoupon> item : newList) {
                        // Only coupons on this page are ticked again; getDataRow returns a
                        // negative value for ones not shown here, and they are skipped.
                        row = discountTableModel.getDataRow(item);
                        if (row > -1) {
                            discountTableModel.setValueAt(true, row, 0);
                        }
                    }
                }
                centerWrap.show("CONTENT");
            }
        }

        
        // On a matching failure the controls are enabled again and the error is shown on the WAIT
        // card, which stays visible.
        public void onFailed(String errMsg, int errCode, long seq) {
            if (querySiscountSeq != seq) {
                return;
            }
            refreshBtn.setEnabled(true);
            keywordTxt.setEnabled(true);
            couponTypeCmBox.setEnabled(true);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            centerWrap.show("WAIT");
        }
    };
    
    
    /**
     * Enables or disables the three query controls together, so no new query starts while one is
     * running.
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag) {
        refreshBtn.setEnabled(flag);
        keywordTxt.setEnabled(flag);
        couponTypeCmBox.setEnabled(flag);
    }

    private javax.swing.JPanel cardPane;
    private javax.swing.JComboBox<String> couponTypeCmBox;
    private javax.swing.JTable discountCouponTb;
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTextField keywordTxt;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
}
