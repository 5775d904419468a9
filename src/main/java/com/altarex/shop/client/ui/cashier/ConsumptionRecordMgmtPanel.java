/*
 * Lists the cashier's consumption (service order) records one page at a time, filtered by search
 * text, date range, status, server, sold product, printed flag and cancelled flag. Below the table
 * it shows totals and counts for the loaded page, and on the right the items of the selected
 * record. Every filter change ends in refInfo, which starts either the normal or the
 * deleted-record paging agent; both report to getConsumptionRecordByPageAgentLis, which fills the
 * table, the statistics and the item pane and drops stale replies by sequence number. The selected
 * row is kept in the consumption field, which the toolbar handlers read, and after an edit they
 * notify the registered DelSettlementListeners. The constructor order matters: widgets are built
 * first, then configured, then the server and product lookups start and the filter listeners are
 * attached.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.DeleteConsumptionAgent;
import com.altarex.shop.client.agent.cashier.DeletePayedConsumptionAgent;
import com.altarex.shop.client.agent.cashier.GetConsumptionRecordByPageAgent;
import com.altarex.shop.client.agent.cashier.GetDeletedConsumptionRecordByPageAgent;
import com.altarex.shop.client.agent.cashier.GetSellInventorysAgent;
import com.altarex.shop.client.agent.cashier.GetServerInfoByConsumptionAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.EmployeePerformanceItemChangedListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.cashier.ConsumptionRecordTableModel;
import com.altarex.shop.client.renderer.ConsumptionStatusListRenderer;
import com.altarex.shop.client.renderer.cashier.ConsumptionRecordRenderer;
import com.altarex.shop.client.renderer.cashier.ServerInfoComBoxForRecordStateRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.appointment.AddAppointmentInfoPanel;
import com.altarex.shop.client.ui.common.NInventoryListPicker;
import com.altarex.shop.client.ui.common.NInventoryListPickerListener;
import com.altarex.shop.client.ui.common.ProjectAndPricePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.customer.AddOrUpdateCustomerBasicInfoPanel;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NDateRangePicker;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.layout.NActionPaneLayout;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 收银模块的消费记录管理
 */
public class ConsumptionRecordMgmtPanel extends JPanel {

    /**
     * Holds only the current page of rows, so sorting reorders that page alone; rows are read by
     * model index, which means view indices from the sorter must be converted first.
     */
    private ConsumptionRecordTableModel consumptionRecordTableModel = null;
    /**
     * Holds a mixed list: the EMPTY_STR label, every ConsumptionStatusEnum value, then
     * RecordState.deleted, which is why the element type is Object. refInfo and the export handler
     * choose their query from the runtime type of the selected item.
     */
    private SimpleObjectListModel<Object> consumptionStatusModel = null;
    /**
     * Filled by serverInfoAgentLis with a placeholder ServerInfo at index 0 whose server number is
     * null, so picking it means no server filter.
     */
    private SimpleObjectListModel<ServerInfo> serverInfoModel = null;
    /**
     * Used when the selected status is the EMPTY_STR label or a ConsumptionStatusEnum.
     */
    private GetConsumptionRecordByPageAgent getConsumptionRecordByPageAgent = null;
    /**
     * Used when the selected status is RecordState.deleted; it reports to the same listener as the
     * normal paging agent, so refInfo starts only one of the two.
     */
    private GetDeletedConsumptionRecordByPageAgent getDeletedConsumptionRecordByPageAgent = null;
    /**
     * Its argument is set to the selected record's number, and it is then passed to
     * SimpleOperationPanel, which runs it when the user confirms.
     */
    private DeleteConsumptionAgent delConsumptionAgent = null;
    private GetServerInfoByConsumptionAgent serverInfoAgent = null;
    private DeletePayedConsumptionAgent delPayedConsumptionAgent = null;
    /**
     * Switches consRecTablePane between the "CONTENT", "WAIT" and "EMPTY" cards that
     * initComponents adds under those names.
     */
    private CardLayoutWrapper consRecCardLayout = null;
    /**
     * The record the toolbar actions work on. The row selection listener sets it, and so does each
     * successful load, which sets it to the first row. The handlers dereference it directly, so a
     * row must be chosen before they run.
     */
    private Consumption consumption = null;
    /**
     * A plain list with duplicates allowed, unlike the synchronized, duplicate-checked lists used
     * for the other listener kinds.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();
    /**
     * Goes first in the status list. refInfo and export turn it into a null status, meaning no
     * status filter.
     */
    private final static String EMPTY_STR = "全部";
    /**
     * Built as a synchronized list in the constructor. fireOnDelSettlement notifies it after an
     * add, update, cancel or new appointment.
     */
    private List<DelSettlementListener> delSettlementListeners = null;
    /**
     * Right-hand pane that loads and shows the items of one record, keyed by consumption number.
     */
    private ConsumptionItemListPanel consumptionItemListPane = null;
    /**
     * The last ServerInfo picked in serverComBo, the placeholder included; its server number, or
     * null, becomes the server filter. It also restores the selection when the server list
     * reloads.
     */
    private ServerInfo selectServerInfo = null;
    /**
     * Outside listeners that fireOnChanged relays item-pane changes to.
     */
    private List<EmployeePerformanceItemChangedListener> empPerformanceItemChangedListeners;
    /**
     * Loads the distributor-to-inventory map for the product picker. It starts at construction and
     * again from the refresh button.
     */
    private GetSellInventorysAgent getSellInventorysAgent = null;

    /**
     * Creates new form ConsumptionRecordMgmtPanel
     */
    public ConsumptionRecordMgmtPanel() {
        // Must run first, because every later init step touches the widgets it creates.
        initComponents();
        // The synchronized wrapper makes each add, contains and remove call atomic.
        delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
        empPerformanceItemChangedListeners = Collections.synchronizedList(new ArrayList<EmployeePerformanceItemChangedListener>());
        // initUI creates consumptionItemListPane, and initAgentAndListener later registers on it,
        // so these two calls cannot be swapped.
        initUI();
        // Installs the models and sets status index 0 before any item listener exists, so this
        // first selection starts no load.
        initModel();
        initAgentAndListener();
    }
    /**
     * Adds without a duplicate check, so a listener added twice is called twice per click.
     */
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
     * initUI hides the tips strip, so it stays hidden until this is called.
     */
    public void showTips(){
        subModuleTipsComp1.setVisible(true);
    }
    
    /**
     * Called after the tips strip hides itself, so outside listeners learn that the user dismissed
     * it.
     */
    private void fireOnKnownLbMouseClick(){
        for(SubModuleTipsCompListener lis:tipsListenerList){
            lis.onKnownLbMouseClick();
        }
    }

    /**
     * Replaces the PNG icons set in initComponents with SVG icons, and wires the tips strip, the
     * statistics panels and the item pane.
     */
    private void initUI() {
        refBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        appointmentBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add-appointment.svg"));
		delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("disable.svg"));

		addConsRecBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
        printReceiptBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("print.svg"));
		addCusBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add-customer.svg"));
        exportBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("export.svg"));
        debtRepaymentsBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("debt-repayment.svg"));


        checkConsRecBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("consumption-detail.svg"));
        // Pins the search field width to 230 scaled by the UI factor, e.g. factor 1.5 gives
        // ceil(345) = 345. Setting max, preferred and min together keeps the toolbar from
        // stretching or squeezing it.
        searchTeFd.setMaximumSize(new Dimension((int) Math.ceil(230 * NazcaLAFTool.getScaleFact()), searchTeFd.getPreferredSize().height));
        searchTeFd.setPreferredSize(new Dimension((int) Math.ceil(230 * NazcaLAFTool.getScaleFact()), searchTeFd.getPreferredSize().height));
        searchTeFd.setMinimumSize(new Dimension((int) Math.ceil(230 * NazcaLAFTool.getScaleFact()), searchTeFd.getPreferredSize().height));
        // Built after initComponents has added the three named cards to consRecTablePane.
        consRecCardLayout = new CardLayoutWrapper(consRecTablePane);
        NTextHinter.attach("输入姓名/电话/会员号并点击回车", searchTeFd);
        UIUtilities.attachSearchIcon(searchTeFd);
        // The limiter document controls which characters can be typed into the search field.
        searchTeFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        // Column dragging is turned off so the columns stay in the order that the index-based
        // widths and comparators in initModel assume.
        consRecComp.getTableHeader().setReorderingAllowed(false);
        
        subModuleTipsComp1.setBorder(new EmptyBorder(20,30,10,30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // A click on the tips strip's "known" label hides it, informs outside listeners and saves
        // false as the visibility for this module key.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_CONSUMPTION_MGMT_CONSUMPTION, Boolean.FALSE);
            }
        });
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_CONSUMPTION_MGMT_CONSUMPTION);
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_CONSUMPTION_MGMT_CONSUMPTION);
        subModuleTipsComp1.setInfos(info);
        // Shown only when the status filter is debt or settled; the status listener toggles it.
        isPrintedCkBox.setVisible(false);

        initStatInfo();


        // Created here rather than in initComponents. It must exist before initAgentAndListener
        // adds a listener to it.
        consumptionItemListPane = new ConsumptionItemListPanel();
        rightPane.add(consumptionItemListPane, BorderLayout.CENTER);

    }



    /**
     * Places the statistics panels on two NActionPaneLayout grids: jPanel4 holds the money totals
     * and jPanel5 holds the record counts. onSucceeded fills both from the loaded page.
     */
    private void initStatInfo(){
        NActionPaneLayout statAmountLayout = new NActionPaneLayout();
        jPanel4.setLayout(statAmountLayout);
        jPanel4.add(projectAndPricePanel1);
        jPanel4.add(projectAndPricePanel2);
        jPanel4.add(projectAndPricePanel4);
        jPanel4.add(projectAndPricePanel3);
        jPanel4.add(projectAndPricePanel5);
        jPanel4.add(projectAndPricePanel11);

        // Puts the grey swatch panel and the "cancelled" caption in the first row of the amounts
        // grid, ahead of the totals row.
        statAmountLayout.setCompPosition(jPanel12,0,0);
        statAmountLayout.setCompPosition(jLabel10,0,1);
        statAmountLayout.setCompPosition(projectAndPricePanel1,1,0);
        statAmountLayout.setCompPosition(projectAndPricePanel2,1,1);

        // The display order differs from the add order: repayment, debt, count-discount, prepaid,
        // received and total fill positions 0 to 5.
        statAmountLayout.setCompPosition(projectAndPricePanel3,1,5);
        statAmountLayout.setCompPosition(projectAndPricePanel4,1,3);
        statAmountLayout.setCompPosition(projectAndPricePanel5,1,2);
        statAmountLayout.setCompPosition(projectAndPricePanel11,1,4);


        // Captions are grey for every panel. Values use green for repayments, red for debt and
        // dark grey for the rest.
        projectAndPricePanel1.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel2.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel3.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel4.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel5.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel11.setProjectColor(Color.decode("#C5C5C5"));

        projectAndPricePanel1.setPriceColor(Color.decode("#54B98F"));
        projectAndPricePanel2.setPriceColor(Color.decode("#E66277"));
        projectAndPricePanel3.setPriceColor(Color.decode("#3E3E3E"));
        projectAndPricePanel4.setPriceColor(Color.decode("#3E3E3E"));
        projectAndPricePanel5.setPriceColor(Color.decode("#3E3E3E"));
        projectAndPricePanel11.setPriceColor(Color.decode("#3E3E3E"));


        // The captions mean repayment, debt on account, total consumption, prepaid balance used,
        // count-card discount used and amount actually received.
        projectAndPricePanel1.setProjectInfo("还款");
        projectAndPricePanel2.setProjectInfo("挂账");
        projectAndPricePanel3.setProjectInfo("消费总额");
        projectAndPricePanel4.setProjectInfo("预存款消耗");
        projectAndPricePanel5.setProjectInfo("计次优惠消耗");
        projectAndPricePanel11.setProjectInfo("实收金额");

        // The counts grid shows waiting, in progress, debt, settled and cancelled in positions 0
        // to 4, fed by the counters in onSucceeded.
        NActionPaneLayout statCountLayout = new NActionPaneLayout();
        jPanel5.setLayout(statCountLayout);
        jPanel5.add(projectAndPricePanel6);
        jPanel5.add(projectAndPricePanel7);
        jPanel5.add(projectAndPricePanel8);
        jPanel5.add(projectAndPricePanel9);
        jPanel5.add(projectAndPricePanel10);

        statCountLayout.setCompPosition(projectAndPricePanel6,1,0);
        statCountLayout.setCompPosition(projectAndPricePanel7,1,1);
        statCountLayout.setCompPosition(projectAndPricePanel8,1,2);
        statCountLayout.setCompPosition(projectAndPricePanel9,1,3);
        statCountLayout.setCompPosition(projectAndPricePanel10,1,4);


        projectAndPricePanel6.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel7.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel8.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel9.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel10.setProjectColor(Color.decode("#C5C5C5"));


        projectAndPricePanel6.setPriceColor(Color.decode("#54B98F"));
        projectAndPricePanel7.setPriceColor(Color.decode("#54B98F"));
        projectAndPricePanel8.setPriceColor(Color.decode("#E66277"));
        projectAndPricePanel9.setPriceColor(Color.decode("#3E3E3E"));
        projectAndPricePanel10.setPriceColor(Color.decode("#3E3E3E"));

        projectAndPricePanel6.setProjectInfo("等待");
        projectAndPricePanel7.setProjectInfo("进行中");
        projectAndPricePanel8.setProjectInfo("挂账");
        projectAndPricePanel9.setProjectInfo("已结算");
        projectAndPricePanel10.setProjectInfo("已取消");
    }

    /**
     * Replaces the designer's placeholder table model with the record model and sets up sorting,
     * renderers, column widths and the two combo models.
     */
    private void initModel() {
        consumptionRecordTableModel = new ConsumptionRecordTableModel();
        consRecComp.setModel(consumptionRecordTableModel);
        // A tri-state sorter cycles a column through ascending, descending and unsorted. Columns 2
        // and 4 get a double comparator, so their values sort by number rather than as text.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(consRecComp, consumptionRecordTableModel);
        consRecComp.setRowSorter(rs);
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        rs.setComparator(4, ComparatorTool.getDoubleComparator());
        // Sets the default header widths; the scaled fixed widths below then override columns 1,
        // 2, 3, 4, 6 and 7.
        consumptionRecordTableModel.initTblHeaderWidth(consRecComp);

        // Stays empty until serverInfoAgentLis installs the list with its placeholder.
        serverInfoModel = new SimpleObjectListModel<>();
        serverComBo.setModel(serverInfoModel);

        consumptionStatusModel = new SimpleObjectListModel<>();
        List<Object> statusEnums = new ArrayList<>();
        // The EMPTY_STR label is inserted at index 0, so the setSelectedIndex(0) below starts the
        // screen with no status filter.
        statusEnums.add(0, EMPTY_STR);
        statusEnums.addAll(Arrays.asList(ConsumptionStatusEnum.values()));
        // The deleted entry goes last. Selecting it switches refInfo to the deleted-record agent.
        statusEnums.add(RecordState.deleted);
        consumptionStatusModel.setObjectList(statusEnums);
        statusComBo.setRenderer(new ConsumptionStatusListRenderer());
        statusComBo.setModel(consumptionStatusModel);
        consRecComp.setDefaultRenderer(Object.class, new ConsumptionRecordRenderer());
        //设置固定列宽
		UIUtilities.setTableColumnPreferSize(consRecComp, 1, (int) (NazcaLAFTool.getScaleFact() * 110.0F));
		UIUtilities.setTableColumnPreferSize(consRecComp, 2, (int) (NazcaLAFTool.getScaleFact() * 50.0F));
        UIUtilities.setTableColumnPreferSize(consRecComp, 3, (int) (NazcaLAFTool.getScaleFact() * 50.0F));
        UIUtilities.setTableColumnPreferSize(consRecComp, 4, (int) (NazcaLAFTool.getScaleFact() * 50.0F));
        UIUtilities.setTableColumnPreferSize(consRecComp, 6, (int) (NazcaLAFTool.getScaleFact() * 130.0F));
        UIUtilities.setTableColumnPreferSize(consRecComp, 7, (int) (NazcaLAFTool.getScaleFact() * 50.0F));

        statusComBo.setSelectedIndex(0);
    }

    /**
     * Creates the agents, hooks their listeners, starts the server and product lookups, then
     * attaches every filter and selection listener so that each filter change calls refInfo.
     */
    private void initAgentAndListener() {
        delConsumptionAgent = new DeleteConsumptionAgent();
        delPayedConsumptionAgent = new DeletePayedConsumptionAgent();
        getConsumptionRecordByPageAgent = new GetConsumptionRecordByPageAgent();
        // Both paging agents share one listener. Because it keeps only the sequence number from
        // the latest onStarted, a late reply from an older query is ignored.
        getConsumptionRecordByPageAgent.addListener(getConsumptionRecordByPageAgentLis);
        getDeletedConsumptionRecordByPageAgent = new GetDeletedConsumptionRecordByPageAgent();
        getDeletedConsumptionRecordByPageAgent.addListener(getConsumptionRecordByPageAgentLis);
        serverInfoAgent = new GetServerInfoByConsumptionAgent();
        serverInfoAgent.addListener(serverInfoAgentLis);
        getSellInventorysAgent = new GetSellInventorysAgent();
        getSellInventorysAgent.addListener(querySellProectAgentLis);
        // Both lookups start before the combo listeners are attached below. Once the server list
        // arrives and its selection is set, the server listener calls refInfo.
        serverInfoAgent.start();
        getSellInventorysAgent.start();
        
        // JComboBox fires an item event on deselection as well as on selection, so one change can
        // call refInfo twice; the sequence check applies only the last reply.
        statusComBo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                Object obj = consumptionStatusModel.getSelectedItem();
                boolean flag = Boolean.FALSE;
                // The printed-receipt filter only applies to debt or settled records, so flag is
                // true only for those two statuses.
                if (obj != null && obj instanceof ConsumptionStatusEnum) {
                    ConsumptionStatusEnum state = (ConsumptionStatusEnum) obj;
                    if (state.equals(ConsumptionStatusEnum.debt) || state.equals(ConsumptionStatusEnum.totalpayamount)) {
                        flag = true;
                    }
                } else if(obj != null && obj instanceof RecordState){
                    RecordState state = (RecordState) obj;
                    if(state==RecordState.deleted){
                        // Selecting the deleted status also ticks "show cancelled". setSelected
                        // fires no ActionEvent, so jCheckBox2's action handler adds no extra load.
                        jCheckBox2.setSelected(true);
                    }
                }
                // When flag is false the printed box is cleared, so a hidden box cannot keep
                // filtering. When true it keeps its state, and it is shown or hidden to match.
                isPrintedCkBox.setSelected(flag ? isPrintedCkBox.isSelected() : flag);
                isPrintedCkBox.setVisible(flag);
                refInfo();
            }
        });
        // A selection that is not a ServerInfo leaves selectServerInfo unchanged. The placeholder
        // is a ServerInfo, so picking it stores it and removes the server filter.
        serverComBo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                Object obj = serverInfoModel.getSelectedItem();
                if (obj != null && obj instanceof ServerInfo) {
                    selectServerInfo = (ServerInfo) obj;
                }
                refInfo();
            }
        });
        dateRangePicker.addDateRangePickerListener(new NDateRangePickerListener() {
            @Override
            public void onDateRangeSelected(Date startDate, Date endDate) {
                refInfo();
            }
        });
        // refInfo reads the page number and page size from the pagination session, so a page
        // change loads that page.
        consRecPaginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                refInfo();
            }
        });
        // Tracks the selected row and sets the toolbar buttons from that record's state and
        // status.
        consRecComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still changing, so each row
                // change is handled once.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int idx = consRecComp.getSelectedRow();
                // Acts only on a single selected row. The view index goes through the sorter to
                // find the model row, because the table may be sorted.
                if (idx > -1 && consRecComp.getSelectedRowCount() == 1) {
                    int modelRow = consRecComp.convertRowIndexToModel(idx);
                    consumption = consumptionRecordTableModel.getData(modelRow);
                    // getData can return null; consumption is still replaced, and the buttons keep
                    // their previous states.
                    if (consumption != null) {  //或取到消费记录
                        if (!StringUtil.isEmpty(consumption.getConsumptionNum())) {
                            consumptionItemListPane.setConsumptionNum((consumption != null && !StringUtil.isEmpty(consumption.getConsumptionNum()))?consumption.getConsumptionNum(): null, true);
                        }
                        
                        // Deleted records turn off print, cancel, update and repay. Settled
                        // records allow printing only; debt records allow printing and repayment.
                        // Any other status allows cancel and update but not printing.
                        if (RecordState.deleted.equals(consumption.getRecordState())) {      //已删除的消费记录
                            printReceiptBtn.setEnabled(false);
                            delBtn.setEnabled(false);
                            updConsRecBtn.setEnabled(false);
                            debtRepaymentsBtn.setEnabled(false);
                        } else if (consumption.getStatus().equals(ConsumptionStatusEnum.totalpayamount)) {      //已结算的消费记录
                            printReceiptBtn.setEnabled(true);
                            delBtn.setEnabled(false);
                            updConsRecBtn.setEnabled(false);
                            debtRepaymentsBtn.setEnabled(false);
                        } else if (consumption.getStatus().equals(ConsumptionStatusEnum.debt)) {   //挂账的消费记录
                            printReceiptBtn.setEnabled(true);
                            delBtn.setEnabled(false);
                            updConsRecBtn.setEnabled(false);
                            debtRepaymentsBtn.setEnabled(true);
                        } else {
                            printReceiptBtn.setEnabled(false);
                            delBtn.setEnabled(true);
                            updConsRecBtn.setEnabled(true);
                            debtRepaymentsBtn.setEnabled(false);
                        }
                    }
                }
            }
        });

        consRecPaginationPane.addPaginationListener(new PaginationListener() {

            @Override
            public void onPageChanged(TablePageSession tps) {
                refInfo();
            }
        });
        // When jCheckBox1 is unticked, refInfo and export send null start and end dates, so the
        // date range no longer filters.
        jCheckBox1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (jCheckBox1.isSelected()) {
                    dateRangePicker.setEnabled(true);
                } else {
                    dateRangePicker.setEnabled(false);
                }
                refInfo();
            }
        });
        // Passes employee-performance changes from the item pane to this panel's own listeners.
        consumptionItemListPane.addEmpPerformanceItemChangedListener(new EmployeePerformanceItemChangedListener(){
            @Override
            public void onChanged() {
                fireOnChanged();
            }
        });
        // Choosing a sold product reloads the list filtered by that product's distributor product
        // id; onOK is left empty.
        nInventoryListPicker1.addNLocationPickerListener(new NInventoryListPickerListener(){
            @Override
            public void onLocationChanged(Inventory inventory) {
                refInfo();
            }
            @Override
            public void onOK(){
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

        projectAndPricePanel5 = new ProjectAndPricePanel();
        projectAndPricePanel4 = new ProjectAndPricePanel();
        projectAndPricePanel3 = new ProjectAndPricePanel();
        projectAndPricePanel2 = new ProjectAndPricePanel();
        projectAndPricePanel1 = new ProjectAndPricePanel();
        projectAndPricePanel11 = new ProjectAndPricePanel();
        jPanel12 = new JPanel();
        jPanel3 = new JPanel();
        jLabel10 = new JLabel();
        updConsRecBtn = new JButton();
        projectAndPricePanel6 = new ProjectAndPricePanel();
        projectAndPricePanel7 = new ProjectAndPricePanel();
        projectAndPricePanel8 = new ProjectAndPricePanel();
        projectAndPricePanel9 = new ProjectAndPricePanel();
        projectAndPricePanel10 = new ProjectAndPricePanel();
        jPanel10 = new JPanel();
        jPanel7 = new JPanel();
        jPanel2 = new JPanel();
        jSplitPane1 = new JSplitPane();
        consRecTablePane = new JPanel();
        consRecCompPane = new JPanel();
        jPanel11 = new JPanel();
        jScrollPane1 = new JScrollPane();
        consRecComp = new JTable();
        nScrollablePanel1 = new NScrollablePanel();
        jPanel5 = new JPanel();
        jPanel4 = new JPanel();
        consRecPaginationPane = new PaginationPanel();
        nWaitingPane = new NWaitingPanel();
        consRecMessagePane = new GeneralMessagePanel();
        rightPane = new JPanel();
        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        refBtn = new JButton();
        appointmentBtn = new JButton();
        checkConsRecBtn = new JButton();
        addConsRecBtn = new JButton();
        delBtn = new JButton();
        debtRepaymentsBtn = new JButton();
        printReceiptBtn = new JButton();
        exportBtn = new JButton();
        jCheckBox2 = new JCheckBox();
        // With a maximum width of 32767, this filler takes the spare toolbar width and pushes
        // addCusBtn to the right end.
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        addCusBtn = new JButton();
        jToolBar2 = new JToolBar();
        jCheckBox1 = new JCheckBox();
        jLabel2 = new JLabel();
        dateRangePicker = new NDateRangePicker();
        jLabel3 = new JLabel();
        statusComBo = new JComboBox<>();
        jLabel4 = new JLabel();
        serverComBo = new JComboBox<>();
        jLabel1 = new JLabel();
        nInventoryListPicker1 = new NInventoryListPicker();
        nProcessingPanel1 = new NProcessingPanel();
        isPrintedCkBox = new JCheckBox();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        searchTeFd = new javax.swing.JTextField();
        jPanel8 = new javax.swing.JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        // A 10x10 grey square that sits beside jLabel10 as a legend swatch for cancelled orders.
        jPanel12.setMaximumSize(new Dimension(10, 10));
        jPanel12.setOpaque(false);
        jPanel12.setLayout(new GridBagLayout());

        jPanel3.setBackground(new Color(194, 194, 194));
        jPanel3.setMaximumSize(new Dimension(10, 10));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel12.add(jPanel3, gridBagConstraints);

        jLabel10.setText(" 表示服务单已取消");

        updConsRecBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updConsRecBtn.setText("修改服务单");
        updConsRecBtn.setFocusable(false);
        updConsRecBtn.setMargin(new Insets(2, 5, 2, 5));
        updConsRecBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updConsRecBtnActionPerformed(evt);
            }
        });

        jPanel10.setBackground(new Color(255, 255, 255));
        jPanel10.setLayout(new BoxLayout2());

        setLayout(new BorderLayout());

        jPanel7.setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        jSplitPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // A weight of 0.65 gives the left record table 65% of any extra width and the item pane
        // the rest.
        jSplitPane1.setResizeWeight(0.65);

        consRecTablePane.setMinimumSize(new Dimension(10, 10));
        // A CardLayout, so only one of the content, waiting and empty cards is visible;
        // consRecCardLayout switches between them by name.
        consRecTablePane.setLayout(new CardLayout());

        consRecCompPane.setLayout(new BorderLayout());

        jPanel11.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder data from the form editor; initModel replaces this model.
        consRecComp.setModel(new DefaultTableModel(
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
        // Single selection, so the selection listener normally sees one row at a time.
        consRecComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A double-click opens the details or edit dialog for the selected record.
        consRecComp.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                consRecCompMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(consRecComp);

        jPanel11.add(jScrollPane1, BorderLayout.CENTER);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 821, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // The statistics panels sit in a scrollable strip under the table, so they stay tied to
        // the loaded page.
        jPanel11.add(nScrollablePanel1, BorderLayout.SOUTH);

        consRecCompPane.add(jPanel11, BorderLayout.CENTER);
        consRecCompPane.add(consRecPaginationPane, BorderLayout.SOUTH);

        // These three card names must match the strings that consRecCardLayout.show is called
        // with.
        consRecTablePane.add(consRecCompPane, "CONTENT");
        consRecTablePane.add(nWaitingPane, "WAIT");

        consRecMessagePane.setText("暂无消费记录");
        consRecTablePane.add(consRecMessagePane, "EMPTY");

        jSplitPane1.setLeftComponent(consRecTablePane);

        rightPane.setMinimumSize(new Dimension(10, 10));
        rightPane.setPreferredSize(new Dimension(10, 10));
        rightPane.setLayout(new BorderLayout());
        jSplitPane1.setRightComponent(rightPane);

        jPanel2.add(jSplitPane1, BorderLayout.CENTER);

        jPanel7.add(jPanel2, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refBtn.setText("刷新");
        refBtn.setFocusable(false);
        refBtn.setMargin(new Insets(2, 5, 2, 5));
        refBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refBtn);

        appointmentBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
        appointmentBtn.setText("新增预约");
        appointmentBtn.setFocusable(false);
        appointmentBtn.setMargin(new Insets(2, 5, 2, 5));
        appointmentBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                appointmentBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(appointmentBtn);

        checkConsRecBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/checkConsRec-16.png"))); // NOI18N
        checkConsRecBtn.setText("消费单详情");
        checkConsRecBtn.setFocusable(false);
        checkConsRecBtn.setMargin(new Insets(2, 5, 2, 5));
        checkConsRecBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkConsRecBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(checkConsRecBtn);

        addConsRecBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addConsRecBtn.setText("新开单");
        addConsRecBtn.setFocusable(false);
        addConsRecBtn.setMargin(new Insets(2, 5, 2, 5));
        addConsRecBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addConsRecBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addConsRecBtn);

        delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("取消服务单");
        delBtn.setFocusable(false);
        delBtn.setMargin(new Insets(2, 5, 2, 5));
        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);

        debtRepaymentsBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/debt-repayments.png"))); // NOI18N
        debtRepaymentsBtn.setText("挂账还款");
        debtRepaymentsBtn.setFocusable(false);
        debtRepaymentsBtn.setMargin(new Insets(2, 5, 2, 5));
        debtRepaymentsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                debtRepaymentsBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(debtRepaymentsBtn);
        debtRepaymentsBtn.getAccessibleContext().setAccessibleName("");

        printReceiptBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/print-receipt-16.png"))); // NOI18N
        printReceiptBtn.setText("打印小票");
        printReceiptBtn.setFocusable(false);
        printReceiptBtn.setMargin(new Insets(2, 5, 2, 5));
        printReceiptBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printReceiptBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(printReceiptBtn);

        exportBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/export-16.png"))); // NOI18N
        exportBtn.setText("导出");
        exportBtn.setFocusable(false);
        exportBtn.setMargin(new Insets(2, 5, 2, 5));
        exportBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(exportBtn);

        jCheckBox2.setText("显示已取消");
        jCheckBox2.setFocusable(false);
        jCheckBox2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jCheckBox2);
        jToolBar1.add(filler2);

        addCusBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-cus-16.png"))); // NOI18N
        addCusBtn.setText("添加会员");
        addCusBtn.setFocusable(false);
        addCusBtn.setMargin(new Insets(2, 5, 2, 5));
        addCusBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addCusBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addCusBtn);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        // The date filter is on by default.
        jCheckBox1.setSelected(true);
        jCheckBox1.setFocusable(false);
        jCheckBox1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar2.add(jCheckBox1);

        jLabel2.setText("按时间：");
        jToolBar2.add(jLabel2);
        jToolBar2.add(dateRangePicker);

        jLabel3.setText(" 按状态：");
        jToolBar2.add(jLabel3);

        // Placeholder items; initModel replaces both combo models.
        statusComBo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(statusComBo);

        jLabel4.setText(" 按服务：");
        jToolBar2.add(jLabel4);

        serverComBo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(serverComBo);

        jLabel1.setText(" 按外卖产品：");
        jToolBar2.add(jLabel1);
        jToolBar2.add(nInventoryListPicker1);

        // Small spinner shown while the product list is loading.
        nProcessingPanel1.setMaximumSize(new Dimension(16, 16));

        GroupLayout nProcessingPanel1Layout = new GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(nProcessingPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(nProcessingPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        jToolBar2.add(nProcessingPanel1);

        isPrintedCkBox.setText("已打印小票");
        isPrintedCkBox.setFocusable(false);
        isPrintedCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                isPrintedCkBoxActionPerformed(evt);
            }
        });
        // Starts hidden; initUI and the status listener decide when it appears.
        jToolBar2.add(isPrintedCkBox);
        // Takes the spare width so the search field sits at the right end of the filter toolbar.
        jToolBar2.add(filler1);

        searchTeFd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchTeFdActionPerformed(evt);
            }
        });
        jToolBar2.add(searchTeFd);

        jPanel1.add(jToolBar2, BorderLayout.CENTER);

        jPanel7.add(jPanel1, BorderLayout.NORTH);

        add(jPanel7, BorderLayout.CENTER);

        jPanel8.setLayout(new java.awt.BorderLayout());
        jPanel8.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

        // The tips strip sits above the whole panel.
        add(jPanel8, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Restarts only the product lookup. Its onStarted clears the table, disables the controls and
     * shows the waiting card.
     */
    private void refBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refBtnActionPerformed
    	getSellInventorysAgent.start();
    }//GEN-LAST:event_refBtnActionPerformed

    /**
     * Opens the settlement editor in add mode. A non-null result means something was saved: the
     * table reloads and listeners are told. If the editor ended in update mode, its
     * getAddToUpdateConsumption supplies the prior record as the old value.
     */
    private void addConsRecBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addConsRecBtnActionPerformed
        AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
        Consumption result = addOrUpdateSettlementPane.showAddMode(this, null);
        if (result != null) {  //创建成功
            refInfo();
            Consumption oldConsumption = null;
            if (addOrUpdateSettlementPane.getMode() == PanelOperationType.update) {    //是更新的话，oldConsumption就不能为null
                oldConsumption = addOrUpdateSettlementPane.getAddToUpdateConsumption();
            }

            fireOnDelSettlement(oldConsumption, result, null, result.getAppointmentInfo());
        }
    }//GEN-LAST:event_addConsRecBtnActionPerformed

    
    /**
     * Edits the selected record. On a non-null result, listeners get the old and new records
     * before the table reloads.
     */
    private void updConsRecBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updConsRecBtnActionPerformed
        AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
        Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
        if (result != null) {
            fireOnDelSettlement(consumption, result, null, null);
            refInfo();
        }
    }

    /**
     * Opens the add-customer form in a resizable internal dialog that closes on its own when the
     * form finishes. The table does not reload afterwards.
     */
    private void addCusBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addCusBtnActionPerformed
        AddOrUpdateCustomerBasicInfoPanel addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.add, null);
        addOrUpdateCustomerpane.setOperatorFinishedIsClose(true);
        NInternalDiag dialog = new NInternalDiag("添加会员信息", null, addOrUpdateCustomerpane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Customer customer = (Customer) dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }//GEN-LAST:event_addCusBtnActionPerformed

    /**
     * Listeners get only the new appointment, with every other argument null.
     */
    private void appointmentBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_appointmentBtnActionPerformed
        AddAppointmentInfoPanel addAppointmentPane = new AddAppointmentInfoPanel(PanelOperationType.add, null);
        AppointmentInfo newAppointmentInfo = addAppointmentPane.showMe(getRootPane(), "添加预约信息");
        if (newAppointmentInfo != null) {
            fireOnDelSettlement(null, null, null, newAppointmentInfo);
        }
    }//GEN-LAST:event_appointmentBtnActionPerformed

    /**
     * Opens the receipt print pane for the selected record.
     */
    private void printReceiptBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printReceiptBtnActionPerformed
        PrintTicketPane printTicketPane = new PrintTicketPane(consumption, true, null);
        printTicketPane.showMe(getRootPane());
    }//GEN-LAST:event_printReceiptBtnActionPerformed

    private void checkConsRecBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_checkConsRecBtnActionPerformed
        showAddOrUpdateSettlementPanel();
    }//GEN-LAST:event_checkConsRecBtnActionPerformed

    /**
     * Any record state other than normal, such as deleted, falls to the read-only view.
     */
    private void showAddOrUpdateSettlementPanel() {   //根据选中的条目，如果不是挂账和结算，显示修改；如果是挂账和结算，显示详情
        if (consumption.getStatus() == ConsumptionStatusEnum.totalpayamount || consumption.getStatus() == ConsumptionStatusEnum.debt) {
            AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
            pane.showViewModel(this, consumption);
        } else {
            // Only normal, unsettled records open in editable update mode; after a save the table
            // reloads and listeners get the old and new records.
            if (consumption.getRecordState() == RecordState.normal) {
                AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
                Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
                if (result != null) {
                    refInfo();
                    fireOnDelSettlement(consumption, result, null, null);
                }
            } else {
                AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
                pane.showViewModel(this, consumption);
            }

        }
    }

    private void searchTeFdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchTeFdActionPerformed
        refInfo();
    }//GEN-LAST:event_searchTeFdActionPerformed

    private void isPrintedCkBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_isPrintedCkBoxActionPerformed
        refInfo();
    }//GEN-LAST:event_isPrintedCkBoxActionPerformed

    /**
     * Asks for confirmation, then cancels the selected record through delConsumptionAgent; the
     * agent runs inside SimpleOperationPanel.
     */
    private void delBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
        SimpleOperationPanel opPane = null;
        String msg = "";
        delConsumptionAgent.setArgument(consumption.getConsumptionNum());
        opPane = new SimpleOperationPanel<>(delConsumptionAgent);

        //判断该服务单是否为轮牌
        if (consumption.isHasRotate() && ClientContext.isCashierModeEnabled() != null && ClientContext.isCashierModeEnabled()) {
            msg = "<html>确定要取消“" + consumption.getCustomerName() + "”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复，同时服务单中设置为轮牌的员工排位也无法恢复。</font></html>";
        } else {
            msg = "<html>确定要取消“" + consumption.getCustomerName() + "”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复。</font></html>";
        }
        opPane.configDeteleMsg(msg);
        opPane.getOKCancelPanel().toDeleteButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "取消服务单");
        // A non-null result means the cancel ran. The rotation flag is cleared locally, and
        // listeners get the same object as both old and new record before the reload.
        if (obj != null) {
            consumption.setHasRotate(false);
            fireOnDelSettlement(consumption, consumption, null, null);
            refInfo();
        }
    }//GEN-LAST:event_delBtnActionPerformed

    /**
     * Opens the repayment dialog, capped at the unpaid part of the debt.
     */
    private void debtRepaymentsBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_debtRepaymentsBtnActionPerformed
        double maxRepayPrice = 0.0;
        // With a debt of 300 and nothing repaid (null or zero), the cap is 300. If 120 has been
        // repaid, the cap is 300 - 120 = 180.
        if (consumption.getRepayDebtPrice() == null || consumption.getRepayDebtPrice() <= 0.0) {
            maxRepayPrice = consumption.getDebtPrice();
        } else {
            maxRepayPrice = consumption.getDebtPrice() - consumption.getRepayDebtPrice();
        }

        String hintInfo = "<html>该消费共挂账“" + consumption.getDebtPrice() + "”元，剩余挂账金额" + maxRepayPrice + "元，请检查收款金额。<br /><font color=\"#c47f2d\">提示：挂账金额还清后该消费单状态将变更为“已结算”。</font></html>";
        DebtRepaymentsPanel debtRepaymentsPane = new DebtRepaymentsPanel();
        debtRepaymentsPane.setHintInfo(hintInfo);
        debtRepaymentsPane.setConsumptionNum(consumption.getConsumptionNum());
        debtRepaymentsPane.setMaxRepayPrice(maxRepayPrice);
        NInternalDiag dialog = new NInternalDiag("挂账还款", null, debtRepaymentsPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // A non-null dialog result means a repayment was recorded, so the list reloads to show any
        // status change.
        Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refInfo();
        }
    }//GEN-LAST:event_debtRepaymentsBtnActionPerformed

    /**
     * Swing selects the row on mouse press, before the click event, so the consumption field
     * already holds the clicked row's record.
     */
    private void consRecCompMouseClicked(MouseEvent evt) {//GEN-FIRST:event_consRecCompMouseClicked
        if (consumption != null && evt.getClickCount() == 2) {
            showAddOrUpdateSettlementPanel();
        }
    }//GEN-LAST:event_consRecCompMouseClicked

    private void jCheckBox2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBox2ActionPerformed
        refInfo();
    }//GEN-LAST:event_jCheckBox2ActionPerformed

    /**
     * Builds the same filter set as refInfo, without paging, and hands it to the export pane.
     */
    private void exportBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exportBtnActionPerformed
        ExportConsumptionRecordPanel exportPane = new ExportConsumptionRecordPanel();
        // Trims the text; blank input becomes null, meaning no search filter.
        String searchStr = (!StringUtil.isEmpty(searchTeFd.getText().trim())) ? searchTeFd.getText().trim() : null;
        Date startTime = null;
        Date endTime = null;
        if (jCheckBox1.isSelected()) {
            startTime = (dateRangePicker.getStartDate() != null) ? dateRangePicker.getStartDate() : null;
            endTime = (dateRangePicker.getEndDate() != null) ? dateRangePicker.getEndDate() : null;
        }
        Object statusObj = consumptionStatusModel.getSelectedItem();
        
        boolean isPrint = isPrintedCkBox.isSelected();
        // The "全部" label becomes null, meaning no status filter.
        if (statusObj.equals(EMPTY_STR)) {
            statusObj = null;
        }
        
        Inventory curInventory = nInventoryListPicker1.getCurInventory();
        String disProductId = (curInventory == null)? null : curInventory.getDistributorProductId();
        
        String serverNum = (selectServerInfo != null) ? selectServerInfo.getServerNum() : null;
        // A null or enum status exports normal records and includes cancelled ones when "show
        // cancelled" is ticked. The deleted status switches the export to deleted records and
        // forces that flag true.
        if(statusObj==null || statusObj instanceof ConsumptionStatusEnum){
            ConsumptionStatusEnum state = (ConsumptionStatusEnum) statusObj;
            boolean isShowDeleted = jCheckBox2.isSelected();
            exportPane.setArgument(searchStr, startTime, endTime, state, isPrint, serverNum, disProductId, isShowDeleted);
        } else if(statusObj instanceof RecordState){
            exportPane.setIsExportDeleted(true);
            exportPane.setArgument(searchStr, startTime, endTime, null, isPrint, serverNum, disProductId, true);
        }  
        exportPane.showMe(this);
    }//GEN-LAST:event_exportBtnActionPerformed

    /**
     * Gathers every filter plus the page session's current page and size, then starts one paging
     * agent. Results arrive in getConsumptionRecordByPageAgentLis.
     */
    public void refInfo() {
        String searchStr = (!StringUtil.isEmpty(searchTeFd.getText().trim())) ? searchTeFd.getText().trim() : null;
        Date startTime = null;
        Date endTime = null;
        if (jCheckBox1.isSelected()) {
            startTime = (dateRangePicker.getStartDate() != null) ? dateRangePicker.getStartDate() : null;
            endTime = (dateRangePicker.getEndDate() != null) ? dateRangePicker.getEndDate() : null;
        }
        Object statusObj = consumptionStatusModel.getSelectedItem();
        // Reuses the session's current page, so a filter change reloads the page number already
        // shown.
        int curPageNum = consRecPaginationPane.getPageSession().getCurPageNum();
        int pageSize = consRecPaginationPane.getPageSession().getPageSize();
        
        boolean isPrint = isPrintedCkBox.isSelected();
        if (statusObj.equals(EMPTY_STR)) {
            statusObj = null;
        }
        Inventory curInventory = nInventoryListPicker1.getCurInventory();
        String disProductId = (curInventory == null)? null : curInventory.getDistributorProductId();
        // A null or enum status goes to the normal agent along with the "show cancelled" flag. The
        // deleted status goes to the deleted-record agent, which takes neither a status nor that
        // flag.
        if(statusObj==null || statusObj instanceof ConsumptionStatusEnum){
            ConsumptionStatusEnum state = (ConsumptionStatusEnum) statusObj;
            boolean isShowDeleted = jCheckBox2.isSelected();
            getConsumptionRecordByPageAgent.setArgument(searchStr, startTime, endTime, state, isPrint, (selectServerInfo != null) ? selectServerInfo.getServerNum() : null, disProductId, isShowDeleted, curPageNum, pageSize);
            getConsumptionRecordByPageAgent.start();
        } else if(statusObj instanceof RecordState){
            getDeletedConsumptionRecordByPageAgent.setArgument(searchStr, startTime, endTime, isPrint, (selectServerInfo != null) ? selectServerInfo.getServerNum() : null, disProductId, curPageNum, pageSize);
            getDeletedConsumptionRecordByPageAgent.start();
        }
    }

    /**
     * Sequence number of the latest started page query. Replies carrying any other number are
     * dropped.
     */
    private long searchSeq = 0;
    /**
     * Shared listener for both paging agents. It drives the waiting, content and empty cards, the
     * statistics panels, the item pane and the enabled state of the controls.
     */
    private AgentListener<PageResult<Consumption>> getConsumptionRecordByPageAgentLis = new AgentListener<PageResult<Consumption>>() {
        @Override
        public void onStarted(long seq) {
            // Records the sequence number without a check, so any newer start replaces the one
            // waited on. Controls are locked and the table is cleared until a reply arrives.
            searchSeq = seq;
            setBtnEnabled(false);
            setBoxEnabled(false);
            consumptionRecordTableModel.clear();
            nWaitingPane.setIndeterminate(true);
            nWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            consRecCardLayout.show("WAIT");
            consumptionItemListPane.showWaitingPane();
        }

        @Override
        public void onSucceeded(PageResult<Consumption> result, long seq) {
            if (searchSeq != seq) {
                return;
            }
            nWaitingPane.setIndeterminate(false);
            // The filter controls come back for any current reply. The buttons are re-enabled only
            // when the page has rows.
            setBoxEnabled(true);
            if (result != null && !result.getPageList().isEmpty()) {
                setBtnEnabled(true);
                double amountPrice = 0.0D;      //消费总额
                double debtPrice = 0.0D;        //挂账
                double repayDebtPrice = 0.0D;      //还款
                double walltePrice = 0.0D;      //预存款消耗
                double nonStoreDiscountAmount = 0.0D;
                int processingCount = 0;
                int waitCount = 0;
                int debtCount = 0;
                int settlementCount = 0;
                int delCount = 0;
                // Null amounts are skipped rather than counted as zero. A deleted record counts
                // only as cancelled, whatever its status. Statuses outside the four listed add to
                // no counter.
                for(Consumption c:result.getPageList()){
                    if(c.getAmountPrice()!=null){
                        amountPrice += c.getAmountPrice();
                    }
                    if(c.getDebtPrice()!=null){
                        debtPrice += c.getDebtPrice();
                    }
                    if(c.getRepayDebtPrice()!=null){
                         repayDebtPrice += c.getRepayDebtPrice();
                    }
                    if(c.getWalltePrice()!=null){
                        walltePrice+=c.getWalltePrice();
                    }
                    if(c.getNonStoreDiscountAmount()!=null){
                        nonStoreDiscountAmount += c.getNonStoreDiscountAmount();
                    }
                    
                    if(c.getRecordState()==RecordState.deleted){
                        delCount++;
                    } else {
                        if(c.getStatus()==ConsumptionStatusEnum.temporaryStorage){
                            waitCount++;
                        } else if(c.getStatus()==ConsumptionStatusEnum.processing){
                            processingCount++;
                        } else if(c.getStatus()==ConsumptionStatusEnum.debt){
                            debtCount++;
                        } else if(c.getStatus()==ConsumptionStatusEnum.totalpayamount){
                            settlementCount++;
                        } 
                    }
                }
                // Each total is rounded to two decimals by FormatNumberUtil before display.
                projectAndPricePanel2.setPriceInfo(FormatNumberUtil.formatDoubleNumber(debtPrice, 2).doubleValue());
                projectAndPricePanel1.setPriceInfo(FormatNumberUtil.formatDoubleNumber(repayDebtPrice,2).doubleValue());
                projectAndPricePanel3.setPriceInfo(FormatNumberUtil.formatDoubleNumber(amountPrice, 2).doubleValue());
                projectAndPricePanel4.setPriceInfo(FormatNumberUtil.formatDoubleNumber(walltePrice,2).doubleValue());
                projectAndPricePanel5.setPriceInfo(FormatNumberUtil.formatDoubleNumber(nonStoreDiscountAmount,2).doubleValue());
                
                projectAndPricePanel6.setPriceInfo(waitCount);
                projectAndPricePanel7.setPriceInfo(processingCount);
                projectAndPricePanel8.setPriceInfo(debtCount);
                projectAndPricePanel9.setPriceInfo(settlementCount);
                projectAndPricePanel10.setPriceInfo(delCount);
                // Received equals total minus prepaid minus debt; e.g. total 500, prepaid 200 and
                // debt 100 give 200. Repayments and count-discounts are not subtracted.
                projectAndPricePanel11.setPriceInfo(FormatNumberUtil.formatDoubleNumber(amountPrice-walltePrice-debtPrice, 2).doubleValue());
                consumptionRecordTableModel.setDatas(result.getPageList());
                // Updates the total count and page size from the reply while keeping the current
                // page session.
                consRecPaginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                // Selects the first row and makes that row's record the current record, so
                // actions work without a click.
                consRecComp.getSelectionModel().setSelectionInterval(0, 0);
                // View row 0 is mapped through the sorter, so the record matches the row just
                // selected even when the table is sorted.
                consumption = consumptionRecordTableModel.getData(consRecComp.convertRowIndexToModel(0));
                consumptionItemListPane.setConsumptionNum((consumption != null && !StringUtil.isEmpty(consumption.getConsumptionNum()))?consumption.getConsumptionNum(): null, true);
                consRecCardLayout.show("CONTENT");
            } else {
                // An empty page disables every button, then re-enables refresh and the three
                // creation actions, since these need no selected record. All statistics are
                // zeroed.
                setBtnEnabled(false);
                addConsRecBtn.setEnabled(true);
                addCusBtn.setEnabled(true);
                refBtn.setEnabled(true);
                appointmentBtn.setEnabled(true);
                consRecMessagePane.showMessage();
                consRecCardLayout.show("EMPTY");
                projectAndPricePanel1.setPriceInfo(FormatNumberUtil.formatDoubleNumber( 0.0D,2).doubleValue());
                projectAndPricePanel2.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0D,2).doubleValue());
                projectAndPricePanel3.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0D,2).doubleValue());
                projectAndPricePanel4.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0D,2).doubleValue());
                projectAndPricePanel5.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0D,2).doubleValue());

                projectAndPricePanel6.setPriceInfo(0);
                projectAndPricePanel7.setPriceInfo(0);
                projectAndPricePanel8.setPriceInfo(0);
                projectAndPricePanel9.setPriceInfo(0);
                projectAndPricePanel10.setPriceInfo(0);

                projectAndPricePanel11.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0D,2).doubleValue());

                consumptionItemListPane.showNullPane();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (searchSeq != seq) {
                return;
            }
            setBtnEnabled(false);
            setBoxEnabled(true);
            refBtn.setEnabled(true);
            nWaitingPane.showMsgMode(errMsg ,errCode, 10);
            consumptionItemListPane.showFailedPane(errMsg, errCode);
        }
    };

    /**
     * Has no sequence check. onStarted disables the combo and only onSucceeded enables it again,
     * so a failure leaves the server filter disabled.
     */
    private AgentListener<List<ServerInfo>> serverInfoAgentLis = new AgentListener<List<ServerInfo>>() {

        @Override
        public void onStarted(long seq) {
            serverComBo.setEnabled(false);
        }

        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
            serverComBo.setEnabled(true);
            // The placeholder is inserted into the returned list itself, at index 0, so "全部" is
            // always the first choice.
            ServerInfo nullServerInfo = new ServerInfo();
            nullServerInfo.setServerNum(null);
            nullServerInfo.setName("全部");
            result.add(0, nullServerInfo);
            serverInfoModel.setObjectList(result);
            serverComBo.setModel(serverInfoModel);
            serverComBo.setRenderer(new ServerInfoComBoxForRecordStateRenderer());
            // A changed selection fires the combo's item listener, which stores the choice and
            // calls refInfo. Restoring the earlier pick relies on ServerInfo equality to find it
            // in the new list.
            if (selectServerInfo != null) {
                serverComBo.setSelectedItem(selectServerInfo);
            } else {
                serverComBo.setSelectedIndex(0);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        }
    };
    /**
     * Sequence number of the latest product lookup; success and failure replies with other numbers
     * are dropped.
     */
    private long queryProdectSeq = 0;
    private AgentListener<Map<Distributor, List<Inventory>>> querySellProectAgentLis = new AgentListener<Map<Distributor, List<Inventory>>>() {
        // Besides showing the spinner, it locks the controls, clears the table and shows the
        // waiting card, the same way a page query does.
        @Override
        public void onStarted(long seq) {
        	queryProdectSeq = seq;
        	nProcessingPanel1.setVisible(true);
        	nInventoryListPicker1.setEnabled(false);
            setBtnEnabled(false);
            setBoxEnabled(false);
            consumptionRecordTableModel.clear();
            nWaitingPane.setIndeterminate(true);
            nWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            consRecCardLayout.show("WAIT");
            consumptionItemListPane.showWaitingPane();
        }

        @Override
        public void onSucceeded(Map<Distributor, List<Inventory>> result, long seq) {
            if (queryProdectSeq != seq) {
                return;
            }
            nInventoryListPicker1.initDatas(result);
            nProcessingPanel1.setVisible(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (queryProdectSeq != seq) {
                return;
            }
            setBtnEnabled(false);
            setBoxEnabled(true);
            refBtn.setEnabled(true);
            nWaitingPane.showMsgMode(errMsg ,errCode, 10);
            consumptionItemListPane.showFailedPane(errMsg, errCode);
        }
    };
    
    
    /**
     * Toggles all ten toolbar buttons together. Per-record states are set again by the selection
     * listener when a row is chosen.
     */
    private void setBtnEnabled(boolean enabled) {
        refBtn.setEnabled(enabled);
        appointmentBtn.setEnabled(enabled);
        checkConsRecBtn.setEnabled(enabled);
        addConsRecBtn.setEnabled(enabled);
        updConsRecBtn.setEnabled(enabled);
        printReceiptBtn.setEnabled(enabled);
        addCusBtn.setEnabled(enabled);
        delBtn.setEnabled(enabled);
        debtRepaymentsBtn.setEnabled(enabled);
        exportBtn.setEnabled(enabled);
    }

    /**
     * The date picker becomes enabled only if jCheckBox1 is ticked, so unlocking the filters
     * cannot activate an unused date range. The search field is made read-only rather than
     * disabled.
     */
    private void setBoxEnabled(boolean enabled) {
        if (jCheckBox1.isSelected()) {
            dateRangePicker.setEnabled(enabled);
        } else {
            dateRangePicker.setEnabled(false);
        }
        statusComBo.setEnabled(enabled);
        searchTeFd.setEditable(enabled);
        isPrintedCkBox.setEnabled(enabled);
        serverComBo.setEnabled(enabled);
        nInventoryListPicker1.setEnabled(enabled);
        jCheckBox2.setEnabled(enabled);
    }

    /**
     * Ignores a listener already present, so each one is notified once.
     */
    public void addDelSettlementListener(DelSettlementListener lis) {
        if (!delSettlementListeners.contains(lis)) {
            delSettlementListeners.add(lis);
        }
    }

    /**
     * Argument patterns: add passes a null or prior record plus the new record and its
     * appointment; update passes old and new records; cancel passes the same record twice; a new
     * appointment passes only the last argument.
     */
    private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
        for (DelSettlementListener lis : delSettlementListeners) {
            lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
        }
    }

    /**
     * Ignores a listener already present.
     */
    public void addEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {
        if (!empPerformanceItemChangedListeners.contains(lis)) {
            empPerformanceItemChangedListeners.add(lis);
        }
    }

    public void removeEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {
        if (empPerformanceItemChangedListeners.contains(lis)) {
            empPerformanceItemChangedListeners.remove(lis);
        }
    }

    /**
     * Public, so callers outside the item pane can also notify these listeners.
     */
    public void fireOnChanged() {
        for (EmployeePerformanceItemChangedListener lis : empPerformanceItemChangedListeners) {
            lis.onChanged();
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addConsRecBtn;
    private JButton addCusBtn;
    private JButton appointmentBtn;
    private JButton checkConsRecBtn;
    private JTable consRecComp;
    private JPanel consRecCompPane;
    private GeneralMessagePanel consRecMessagePane;
    private PaginationPanel consRecPaginationPane;
    private JPanel consRecTablePane;
    private NDateRangePicker dateRangePicker;
    private JButton debtRepaymentsBtn;
    private JButton delBtn;
    private JButton exportBtn;
    private Box.Filler filler1;
    private Box.Filler filler2;
    /**
     * Printed-receipt filter, shown only for debt or settled status.
     */
    private JCheckBox isPrintedCkBox;
    /**
     * Turns the date range filter on or off.
     */
    private JCheckBox jCheckBox1;
    /**
     * Includes cancelled records in the normal query; choosing the deleted status ticks it
     * automatically.
     */
    private JCheckBox jCheckBox2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private NInventoryListPicker nInventoryListPicker1;
    private NProcessingPanel nProcessingPanel1;
    private NScrollablePanel nScrollablePanel1;
    private NWaitingPanel nWaitingPane;
    private JButton printReceiptBtn;
    private ProjectAndPricePanel projectAndPricePanel1;
    private ProjectAndPricePanel projectAndPricePanel10;
    private ProjectAndPricePanel projectAndPricePanel11;
    private ProjectAndPricePanel projectAndPricePanel2;
    private ProjectAndPricePanel projectAndPricePanel3;
    private ProjectAndPricePanel projectAndPricePanel4;
    private ProjectAndPricePanel projectAndPricePanel5;
    private ProjectAndPricePanel projectAndPricePanel6;
    private ProjectAndPricePanel projectAndPricePanel7;
    private ProjectAndPricePanel projectAndPricePanel8;
    private ProjectAndPricePanel projectAndPricePanel9;
    private JButton refBtn;
    private JPanel rightPane;
    private JTextField searchTeFd;
    private JComboBox<String> serverComBo;
    private JComboBox statusComBo;
    private SubModuleTipsComp subModuleTipsComp1;
    private JButton updConsRecBtn;
    // End of variables declaration//GEN-END:variables

}
