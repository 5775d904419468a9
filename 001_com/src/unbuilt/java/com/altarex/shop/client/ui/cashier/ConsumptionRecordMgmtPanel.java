/*
 * Lists consumption records one page at a time, filtered by an optional date range, a status, a
 * server, a printed-receipt flag and a search text. Every filter change, page change or refresh
 * calls refInfo, which starts either the normal-record agent or the deleted-record agent; both
 * report to one shared listener. That listener switches the table card among WAIT, EMPTY and
 * CONTENT, sums five totals for the footer, selects the first row and refreshes the side item
 * list. The selected record is kept in the consumption field, set by the table selection listener
 * and after each load. Toolbar actions read that field, open dialogs, then notify
 * DelSettlementListeners and reload. The constructor's init calls must run in their fixed order
 * because the last one fires the first query.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.DeleteConsumptionAgent;
import com.altarex.shop.client.agent.cashier.GetConsumptionRecordByPageAgent;
import com.altarex.shop.client.agent.cashier.GetDeletedConsumptionRecordByPageAgent;
import com.altarex.shop.client.agent.cashier.GetServerInfoByConsumptionAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.cashier.ConsumptionRecordTableModel;
import com.altarex.shop.client.renderer.ConsumptionStatusListRenderer;
import com.altarex.shop.client.renderer.cashier.ConsumptionRecordRenderer;
import com.altarex.shop.client.renderer.cashier.ServerInfoComBoxForRecordStateRenderer;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.customer.AddOrUpdateCustomerBasicInfoPanel;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.layout.NActionPaneLayout;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 消费记录管理面板
 */
public class ConsumptionRecordMgmtPanel extends javax.swing.JPanel {
    /* 消费记录表格数据模型 */
    private ConsumptionRecordTableModel consumptionRecordTableModel = null;
    /* 消费状态下拉框数据模型 */
    private SimpleObjectListModel<Object> consumptionStatusModel = null;
    /* 服务员数据模型 */
    private SimpleObjectListModel<ServerInfo> serverInfoModel = null;
    /* 获取分页显示的消费记录代理 */
    private GetConsumptionRecordByPageAgent getConsumptionRecordByPageAgent = null;
    /* 获取分页显示的消费回收站消费记录代理 */
    private GetDeletedConsumptionRecordByPageAgent getDeletedConsumptionRecordByPageAgent = null;
    /* 取消某个消费记录代理 */
    private DeleteConsumptionAgent delConsumptionAgent = null;
    /* 获取可用服务员数据的代理 */
    private GetServerInfoByConsumptionAgent serverInfoAgent = null;
    /* 消费记录表格所在面板的卡片容器 */
    private CardLayoutWrapper consRecCardLayout = null;
    /* 存放当前选中的消费记录 */
    private Consumption consumption = null;
    /** 用于提示面板 */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
    /**
     * First entry of the status combo. refInfo compares the selected item to this text with equals
     * and sends a null status for it, so the query has no status filter.
     */
    private final static String EMPTY_STR = "全部";
    /** 结算表发生变化的监听器（增删改） */
    private List<DelSettlementListener> delSettlementListeners = null;
    // 消费记录项面板
    private ConsumptionItemListPanel consumptionItemListPane = null;
    // 选中的服务员信息
    private ServerInfo selectServerInfo = null;

    /**
     * Creates new form ConsumptionRecordMgmtPanel
     */
    public ConsumptionRecordMgmtPanel() {
        // initComponents comes first because initUI and initModel configure the components it
        // creates. initAgentAndListener comes last because it calls refInfo, which reads the
        // models initModel builds.
        initComponents();
        // 初始化结算表发生变化的监听器
        delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
        // 初始化ui
        initUI();
        // 初始化消费项模型
        initModel();
        // 初始化代理及监听器
        initAgentAndListener();
    }

    /**
     * 增加提示模块的事件监听
     * 
     * @param lis
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        // Plain ArrayList with no duplicate check, so a listener added twice is called twice by
        // fireOnKnownLbMouseClick.
        tipsListenerList.add(lis);
    }

    /**
     * 移除tips组件事件监听
     * 
     * @param lis
     */
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        // Removes only the first equal occurrence of the listener.
        tipsListenerList.remove(lis);
    }

    /**
     * 移除所有事件监听
     */
    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    /**
     * 显示提示面板
     */
    public void showTips() {
        // initUI hides the tips component, so it stays hidden until a caller invokes this.
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * 触发“知道了”点击事件
     */
    private void fireOnKnownLbMouseClick() {
        // Calls listeners in registration order. A listener that adds or removes tips listeners
        // during this loop makes the ArrayList iterator throw ConcurrentModificationException.
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    /*
     * 初始化UI组件等
     */
    private void initUI() {
        // Wraps the CardLayout panel whose cards are named CONTENT, WAIT and EMPTY in
        // initComponents. Every consRecCardLayout.show call must use one of those names.
        this.consRecCardLayout = new CardLayoutWrapper(this.consRecTablePane);
        // The panel border shows an icon and the title "消费记录" (consumption records).
        this.jPanel7.setBorder(new IconLabelBorder(ResourceUtil.readImage(
                "cashier-list-32.png"), "消费记录"));
        // 搜索框
        NTextHinter.attach("输入姓名/电话/会员号并点击回车", this.searchTeFd);
        UIUtilities.attachSearchIcon(this.searchTeFd);
        // Scales the field's preferred size by the look-and-feel factor and truncates with the int
        // cast. For example, 230x21 at factor 1.5 becomes 345x31, because 31.5 is cut to 31.
        int searchTeFdWidth = (int) (this.searchTeFd.getPreferredSize()
                .getWidth() * NazcaLAFTool.getScaleFact());
        int searchTeFdHeight = (int) (this.searchTeFd.getPreferredSize()
                .getHeight() * NazcaLAFTool.getScaleFact());
        this.searchTeFd.setPreferredSize(new Dimension(searchTeFdWidth,
                searchTeFdHeight));
        // Replaces the field's document with a limiter that restricts what can be typed into the
        // search text.
        this.searchTeFd.setDocument(TextFieldLimiterFactory
                .createSpecialWordLimiter());

        // 设置表格头不能重新排序
        this.consRecComp.getTableHeader().setReorderingAllowed(false);
        // tips组件
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        // The tips component uses separate left and right background colors from the theme.
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor,
                Jk2cloudShopTheme.tipsRightBgColor);
        // Handles the tips "知道了" (got it) click: hides the tips, forwards the click to listeners
        // registered through addTipsListener, then saves visibility false under the same key used
        // below for the icon and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                // 当点击完面板所触发事件
                fireOnKnownLbMouseClick();
                // 点击知道了后保存至properties
                PropertyUtils.saveVisible(
                        "consumptionMgmt.consumption", false);
            }
        });
        // Hidden by default; only showTips makes it visible.
        subModuleTipsComp1.setVisible(false);

        // 根据图片存储路劲获取图片ICON
        ImageIcon icon = TipsInfoTool.getTipsIcon("consumptionMgmt.consumption");
        // Icon and text are both looked up by the key "consumptionMgmt.consumption", the key the
        // got-it handler saves under.
        subModuleTipsComp1.setImg(icon);
        // 根据传入的key值来匹配相应的tips
        String info = TipsInfoTool
                .getTipsStr("consumptionMgmt.consumption");
        subModuleTipsComp1.setInfos(info);
        // 打印小票Ckbox
        isPrintedCkBox.setVisible(false);

        // Replaces the GroupLayout that initComponents set on jPanel10, turning it into the footer
        // row for the legend and the five totals panels.
        NActionPaneLayout napl = new NActionPaneLayout();
        jPanel10.setLayout(napl);
        jPanel10.add(projectAndPricePanel1);
        jPanel10.add(projectAndPricePanel2);
        jPanel10.add(projectAndPricePanel4);
        jPanel10.add(projectAndPricePanel3);
        jPanel10.add(projectAndPricePanel5);
        // projectAndPricePanel区域
        napl.setCompPosition(jPanel12, 0f, 0);
        napl.setCompPosition(jLabel10, 0f, 1);
        napl.setCompPosition(projectAndPricePanel1, 1f, 0);
        napl.setCompPosition(projectAndPricePanel2, 1f, 1);
        napl.setCompPosition(projectAndPricePanel3, 1f, 4);
        napl.setCompPosition(projectAndPricePanel4, 1f, 3);
        napl.setCompPosition(projectAndPricePanel5, 1f, 2);
        // projectAndPricePanel项目颜色
        projectAndPricePanel1.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel2.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel3.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel4.setProjectColor(Color.decode("#C5C5C5"));
        projectAndPricePanel5.setProjectColor(Color.decode("#C5C5C5"));
        // projectAndPricePanel价格颜色
        projectAndPricePanel1.setPriceColor(Color.decode("#54B98F"));
        projectAndPricePanel2.setPriceColor(Color.decode("#E66277"));
        projectAndPricePanel3.setPriceColor(Color.decode("#3E3E3E"));
        projectAndPricePanel4.setPriceColor(Color.decode("#3E3E3E"));
        projectAndPricePanel5.setPriceColor(Color.decode("#3E3E3E"));
        // projectAndPricePanel信息
        projectAndPricePanel1.setProjectInfo("还款");
        projectAndPricePanel2.setProjectInfo("挂账");
        projectAndPricePanel3.setProjectInfo("消费");
        projectAndPricePanel4.setProjectInfo("预存款消耗");
        projectAndPricePanel5.setProjectInfo("计次优惠消耗");

        // 消费记录项列表面板
        consumptionItemListPane = new ConsumptionItemListPanel();
        this.jSplitPane1.setRightComponent(consumptionItemListPane);
    }

    /*
     * 初始化模型
     */
    private void initModel() {
        // 初始化消费记录表模型
        this.consumptionRecordTableModel = new ConsumptionRecordTableModel();
        // 初始化table数据
        this.consRecComp.setModel(this.consumptionRecordTableModel);
        // With a row sorter installed, view rows and model rows can differ. Every lookup of a
        // Consumption by selected row must therefore go through convertRowIndexToModel.
        TableRowSorter rs = UIUtilities
                .generateAndSetTriStateRowSorter(this.consRecComp, this.consumptionRecordTableModel);
        this.consRecComp.setRowSorter(rs);
        // 注册排序列
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        // Columns 2 and 3 sort with a double comparator, so their values are ordered by number,
        // not as text.
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        // 设置表格头宽度
        this.consumptionRecordTableModel.initTblHeaderWidth(this.consRecComp);

        // 服务员comBox
        this.serverInfoModel = new SimpleObjectListModel<ServerInfo>();
        // Starts empty; serverInfoAgentLis fills it once the server list arrives.
        this.serverComBo.setModel(this.serverInfoModel);

        // 设置消费服务项模型
        this.consumptionStatusModel = new SimpleObjectListModel<Object>();
        // 定义一组消费状态List
        List statusEnums = new ArrayList();
        // Raw list because it mixes three types: the "全部" text at index 0, every
        // ConsumptionStatusEnum value, then RecordState.deleted last. refInfo chooses its agent by
        // the type of the selected entry.
        statusEnums.add(0, EMPTY_STR);
        statusEnums.addAll(Arrays.asList(ConsumptionStatusEnum.values()));
        statusEnums.add(RecordState.deleted);
        this.consumptionStatusModel.setObjectList(statusEnums);
        // The renderer has to display the String, enum and RecordState entries together.
        statusComBo.setRenderer(new ConsumptionStatusListRenderer());
        statusComBo.setModel(this.consumptionStatusModel);
        // 文字内容替换
        this.consRecComp.setDefaultRenderer(Object.class,
                new ConsumptionRecordRenderer());
        // 设置表格宽度
        UIUtilities.setTableColumnPreferSize(consRecComp, 1, (int) (110f * NazcaLAFTool.getScaleFact()));
        // Preferred widths for columns 1, 2, 3, 5 and 6 scale with the look-and-feel factor. For
        // example, 110 at factor 1.25 is 137.5, which the int cast cuts to 137.
        UIUtilities.setTableColumnPreferSize(consRecComp, 2, (int) (50f * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(consRecComp, 3, (int) (50f * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(consRecComp, 5, (int) (130f * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(consRecComp, 6, (int) (50f * NazcaLAFTool.getScaleFact()));

        // Selects "全部" so refInfo's first call finds a non-null item, which it must because it
        // calls equals on it. The status item listener is not attached yet, so no query starts
        // here.
        statusComBo.setSelectedIndex(0);
    }

    /*
     * 初始化后台代理和监听器
     */
    private void initAgentAndListener() {
        // 初始化删除消费记录代理
        delConsumptionAgent = new DeleteConsumptionAgent();
        // 初始化获取消费记录代理
        getConsumptionRecordByPageAgent = new GetConsumptionRecordByPageAgent();
        // 为代理绑定监听
        getConsumptionRecordByPageAgent.addListener(this.getConsumptionRecordByPageAgentLis);
        // 初始化获取已删除消费记录代理
        getDeletedConsumptionRecordByPageAgent = new GetDeletedConsumptionRecordByPageAgent();
        // 为代理绑定监听
        getDeletedConsumptionRecordByPageAgent.addListener(this.getConsumptionRecordByPageAgentLis);
        
        // 初始化获取服务员数据代理
        serverInfoAgent = new GetServerInfoByConsumptionAgent();
        // 服务员代理绑定监听
        serverInfoAgent.addListener(serverInfoAgentLis);
        
        // 刷新显示信息
        refInfo();
        // 获取服务员数据
        this.serverInfoAgent.start();
        // 状态下拉框
        this.statusComBo.addItemListener(new ItemListener() {

            // Status filter change. The printed-receipt checkbox only applies to debt and fully
            // settled records. Choosing debt shows the box and keeps its tick. Choosing "全部",
            // another status or deleted hides and unticks it, so refInfo then sends isPrint false.
            @Override
            public void itemStateChanged(ItemEvent e) {
                // 选择状态
                Object obj = consumptionStatusModel.getSelectedItem();
                // 已打印小票可否启用
                boolean flag = false;
                // 只有挂账和已结算状态才有打印小票
                if (obj != null && obj instanceof ConsumptionStatusEnum) {
                    ConsumptionStatusEnum state = (ConsumptionStatusEnum) obj;
                    flag = state.equals(ConsumptionStatusEnum.debt)
                            || state.equals(ConsumptionStatusEnum.totalpayamount);
                }
                isPrintedCkBox
                        .setSelected(flag ? isPrintedCkBox.isSelected() : false);
                isPrintedCkBox.setVisible(flag);
                // 刷新
                refInfo();
            }
        });
        // 服务员下拉框
        this.serverComBo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // 得到选中类别
                Object obj = serverInfoModel.getSelectedItem();
                // The "全部" server entry is also a ServerInfo, with a null number. Choosing it
                // stores that entry, and refInfo then sends a null server number, which means any
                // server.
                if (obj != null && obj instanceof ServerInfo) {
                    selectServerInfo = (ServerInfo) obj;
                }
                // 刷新
                refInfo();
            }
        });
        // 日期选择器绑定监听
        this.dateRangePicker
                .addDateRangePickerListener(new NDateRangePickerListener() {

                    // A new date range reloads at once, even when the date checkbox is unticked.
                    // In that case refInfo ignores the dates.
                    @Override
                    public void onDateRangeSelected(Date startDate, Date endDate) {
                        // 刷新
                        refInfo();
                    }
                });
        // 消费记录页码监听
        this.consRecPaginationPane
                .addPaginationListener(new PaginationListener() {

                    // Reloads using the page number the pagination session now holds.
                    @Override
                    public void onPageChanged(TablePageSession tps) {
                        refInfo();
                    }
                });

        // 消费记录表格选择监听
        this.consRecComp.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        // 过滤意外的监听调用
                        if (e.getValueIsAdjusting()) {
                            return;
                        }
                        // 选中索引
                        int idx = consRecComp.getSelectedRow();
                        // No row or more than one row selected: returns at once. onStarted clears
                        // the table, and that leaves no selection, so the consumption field keeps
                        // the previously chosen record.
                        if (idx <= -1 || consRecComp.getSelectedRowCount() != 1) {
                            return;
                        }
                        // 根据索引获取服务项
                        int ids = consRecComp.convertRowIndexToModel(idx);
                        // The view index is converted to the model index because the row sorter
                        // may have reordered the rows.
                        consumption = (Consumption) consumptionRecordTableModel
                                .getData(ids);
                        
                        if (consumption != null) {
                            // The item list is refreshed only when the record has a consumption
                            // number; otherwise it keeps showing the items it had.
                            if (!StringUtil.isEmpty(consumption.getConsumptionNum())) {
                                // 选择消费单号刷新消费记录项列表
                                consumptionItemListPane.setConsumptionNum(consumption != null &&
                                        !StringUtil.isEmpty(consumption.getConsumptionNum()) 
                                        ? consumption.getConsumptionNum() : null);
                            }
                            
                            // 回收站数据
                            if (RecordState.deleted.equals(consumption.getRecordState())) {
                                // Deleted records allow none of the four record actions, whatever
                                // their status.
                                printReceiptBtn.setEnabled(false);
                                delBtn.setEnabled(false);
                                updConsRecBtn.setEnabled(false);
                                debtRepaymentsBtn.setEnabled(false);
                            } else {
                                // 已结算
                                if (consumption.getStatus().equals(ConsumptionStatusEnum.totalpayamount)) {
                                    // A fully settled record can only print a receipt.
                                    printReceiptBtn.setEnabled(true);
                                    delBtn.setEnabled(false);
                                    updConsRecBtn.setEnabled(false);
                                    
                                    debtRepaymentsBtn.setEnabled(false);
                                } else if (consumption.getStatus().equals(ConsumptionStatusEnum.debt)) {
                                    // 挂账状态
                                    printReceiptBtn.setEnabled(true);
                                    // A debt record can print a receipt and take repayments, but
                                    // cannot be cancelled or edited.
                                    delBtn.setEnabled(false);
                                    updConsRecBtn.setEnabled(false);
                                    
                                    debtRepaymentsBtn.setEnabled(true);
                                } else {
                                    // 正常
                                    printReceiptBtn.setEnabled(false);
                                    // Any other status can be cancelled or edited, but cannot
                                    // print or take repayments.
                                    delBtn.setEnabled(true);
                                    updConsRecBtn.setEnabled(true);
                                    
                                    debtRepaymentsBtn.setEnabled(false);
                                }
                            }
                        }
                    }
                });
        // 消费记录页码监听
        this.consRecPaginationPane
            .addPaginationListener(new PaginationListener() {

                @Override
                public void onPageChanged(TablePageSession tps) {
                    refInfo();
                }
            });
        // Toggles date filtering. refInfo reads dates only while this box is ticked, so unticking
        // it sends null start and end dates. The picker is disabled to match.
        this.jCheckBox1.addItemListener(new ItemListener() {
            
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
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        projectAndPricePanel5 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
        projectAndPricePanel4 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
        projectAndPricePanel3 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
        projectAndPricePanel2 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
        projectAndPricePanel1 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
        jPanel12 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        updConsRecBtn = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        consRecTablePane = new javax.swing.JPanel();
        consRecCompPane = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        consRecComp = new javax.swing.JTable();
        jPanel10 = new javax.swing.JPanel();
        consRecPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        nWaitingPane = new com.mitavio.ui.NWaitingPanel();
        consRecMessagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refBtn = new javax.swing.JButton();
        appointmentBtn = new javax.swing.JButton();
        checkConsRecBtn = new javax.swing.JButton();
        addConsRecBtn = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        debtRepaymentsBtn = new javax.swing.JButton();
        printReceiptBtn = new javax.swing.JButton();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        addCusBtn = new javax.swing.JButton();
        jToolBar2 = new javax.swing.JToolBar();
        jCheckBox1 = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        dateRangePicker = new com.mitavio.ui.NDateRangePicker();
        jLabel3 = new javax.swing.JLabel();
        statusComBo = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        serverComBo = new javax.swing.JComboBox<>();
        isPrintedCkBox = new javax.swing.JCheckBox();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        searchTeFd = new javax.swing.JTextField();
        jPanel8 = new javax.swing.JPanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        // The legend swatch container. It holds the 10x10 jPanel3 box, which is paired in the
        // footer with jLabel10's text.
        jPanel12.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanel12.setOpaque(false);
        jPanel12.setLayout(new java.awt.GridBagLayout());

        // Background of the 10x10 legend swatch.
        jPanel3.setBackground(new java.awt.Color(194, 194, 194));
        jPanel3.setMaximumSize(new java.awt.Dimension(10, 10));

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel12.add(jPanel3, gridBagConstraints);

        // Legend text "表示服务单已取消": the swatch marks a cancelled service order.
        jLabel10.setText(" 表示服务单已取消");

        // Opens the edit dialog for the current consumption. The selection listener enables it
        // only for non-deleted records whose status is neither debt nor fully settled.
        updConsRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updConsRecBtn.setText("修改服务单");
        updConsRecBtn.setFocusable(false);
        updConsRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updConsRecBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updConsRecBtnActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The left table side gets 70% of any extra width when the split pane grows.
        jSplitPane1.setResizeWeight(0.7);

        // CardLayout holder. Its three cards are added under the names CONTENT, WAIT and EMPTY
        // further down.
        consRecTablePane.setPreferredSize(new java.awt.Dimension(450, 427));
        consRecTablePane.setLayout(new java.awt.CardLayout());

        consRecCompPane.setLayout(new java.awt.BorderLayout());

        jPanel11.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder model; initModel replaces it with consumptionRecordTableModel.
        consRecComp.setModel(new javax.swing.table.DefaultTableModel(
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
        // Single selection matches the selection listener, which acts only when exactly one row is
        // selected.
        consRecComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // A double-click on a row opens the read-only view through consRecCompMouseClicked.
        consRecComp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                consRecCompMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(consRecComp);

        jPanel11.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // Footer under the table. initUI replaces this GroupLayout with NActionPaneLayout and adds
        // the five totals panels.
        jPanel10.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout jPanel10Layout = new javax.swing.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 879, Short.MAX_VALUE)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel11.add(jPanel10, java.awt.BorderLayout.SOUTH);

        consRecCompPane.add(jPanel11, java.awt.BorderLayout.CENTER);
        consRecCompPane.add(consRecPaginationPane, java.awt.BorderLayout.SOUTH);

        // These card names are the strings passed to consRecCardLayout.show: CONTENT after data,
        // WAIT while loading or after a failure, EMPTY when the page is empty.
        consRecTablePane.add(consRecCompPane, "CONTENT");
        consRecTablePane.add(nWaitingPane, "WAIT");

        // Text shown on the EMPTY card: "暂无消费记录" (no consumption records).
        consRecMessagePane.setText("暂无消费记录");
        consRecTablePane.add(consRecMessagePane, "EMPTY");

        jSplitPane1.setLeftComponent(consRecTablePane);

        jPanel2.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Action toolbar. setBtnEnabled controls these buttons as a group, and the selection
        // listener adjusts the record-specific ones.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refBtn.setText("刷新");
        refBtn.setFocusable(false);
        refBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refBtn);

        appointmentBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
        appointmentBtn.setText("预约服务");
        appointmentBtn.setFocusable(false);
        appointmentBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        appointmentBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                appointmentBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(appointmentBtn);

        checkConsRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/checkConsRec-16.png"))); // NOI18N
        checkConsRecBtn.setText("消费单详情");
        checkConsRecBtn.setFocusable(false);
        checkConsRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        checkConsRecBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkConsRecBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(checkConsRecBtn);

        addConsRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addConsRecBtn.setText("新开单");
        addConsRecBtn.setFocusable(false);
        addConsRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addConsRecBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addConsRecBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addConsRecBtn);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("取消服务单");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);

        debtRepaymentsBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/debt-repayments.png"))); // NOI18N
        debtRepaymentsBtn.setText("挂账还款");
        debtRepaymentsBtn.setFocusable(false);
        debtRepaymentsBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        debtRepaymentsBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                debtRepaymentsBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(debtRepaymentsBtn);
        debtRepaymentsBtn.getAccessibleContext().setAccessibleName("");

        printReceiptBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/print-receipt-16.png"))); // NOI18N
        printReceiptBtn.setText("打印小票");
        printReceiptBtn.setFocusable(false);
        printReceiptBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        printReceiptBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printReceiptBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(printReceiptBtn);
        // Stretches up to 32767 wide, pushing addCusBtn to the right end of the toolbar.
        jToolBar1.add(filler2);

        addCusBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-cus-16.png"))); // NOI18N
        addCusBtn.setText("添加顾客信息");
        addCusBtn.setFocusable(false);
        addCusBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addCusBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addCusBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addCusBtn);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        // Starts ticked, so the first query filters by the picker's date range.
        jCheckBox1.setSelected(true);
        jCheckBox1.setFocusable(false);
        jCheckBox1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jCheckBox1);

        jLabel2.setText("按时间：");
        jToolBar2.add(jLabel2);

        // Fixed 250x20 size, with minimum, maximum and preferred all set alike so the toolbar
        // cannot stretch or squeeze it.
        dateRangePicker.setMaximumSize(new java.awt.Dimension(250, 20));
        dateRangePicker.setMinimumSize(new java.awt.Dimension(250, 20));
        dateRangePicker.setPreferredSize(new java.awt.Dimension(250, 20));
        jToolBar2.add(dateRangePicker);

        jLabel3.setText(" 按状态：");
        jToolBar2.add(jLabel3);

        // Placeholder items; initModel installs the status model.
        statusComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(statusComBo);

        jLabel4.setText(" 按服务：");
        jToolBar2.add(jLabel4);

        // Placeholder items; serverInfoAgentLis installs the server model after loading.
        serverComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(serverComBo);

        isPrintedCkBox.setText("已打印小票");
        isPrintedCkBox.setFocusable(false);
        isPrintedCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                isPrintedCkBoxActionPerformed(evt);
            }
        });
        jToolBar2.add(isPrintedCkBox);
        // Pushes the search field to the right end of the filter toolbar.
        jToolBar2.add(filler1);

        // initUI later scales the preferred size; the maximum and minimum stay at 230x21.
        searchTeFd.setMaximumSize(new java.awt.Dimension(230, 21));
        searchTeFd.setMinimumSize(new java.awt.Dimension(230, 21));
        searchTeFd.setPreferredSize(new java.awt.Dimension(230, 21));
        // Pressing Enter in the field fires this action, which reloads the list with the current
        // text.
        searchTeFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTeFdActionPerformed(evt);
            }
        });
        jToolBar2.add(searchTeFd);

        jPanel1.add(jToolBar2, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel1, java.awt.BorderLayout.NORTH);

        // The main content sits in the centre and the tips panel above it; the tips panel is
        // hidden unless showTips is called.
        add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel8.setLayout(new java.awt.BorderLayout());
        jPanel8.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

        add(jPanel8, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reloads with the current filters and page.
     */
    private void refBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refBtnActionPerformed
        refInfo();
    }// GEN-LAST:event_refBtnActionPerformed

    private void addConsRecBtnActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addConsRecBtnActionPerformed

        // 创建消费添加面板
        AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
        // Returns the new Consumption, or null if the dialog closed without saving. Only a saved
        // result notifies listeners, as an add with no old record, and then reloads.
        Consumption result = addOrUpdateSettlementPane.showAddMode(this, null);
        if (result != null) {
            // 交易添加
            fireOnDelSettlement(null, result, null);
            // 刷新
            refInfo();
        }
    }// GEN-LAST:event_addConsRecBtnActionPerformed

    private void updConsRecBtnActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updConsRecBtnActionPerformed

        // 创建消费修改面板
        AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
        // Edits the current consumption. On save, listeners get the old and new objects, then the
        // list reloads.
        Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
        if (result != null) {
            // 交易修改
            fireOnDelSettlement(consumption, result, null);
            // 刷新
            refInfo();
        }
    }// GEN-LAST:event_updConsRecBtnActionPerformed

    private void addCusBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addCusBtnActionPerformed
        AddOrUpdateCustomerBasicInfoPanel addOrUpdateCustomerpane = 
                new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.add, null);
        // The customer panel closes its dialog when its operation finishes. Adding a customer
        // neither reloads the record list nor notifies settlement listeners.
        addOrUpdateCustomerpane.setOperatorFinishedIsClose(true);

        NInternalDiag dialog = new NInternalDiag("添加顾客信息", null,
                addOrUpdateCustomerpane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        Customer customer = (Customer) dialog.showInternalDiag(getRootPane(), 10);
    }// GEN-LAST:event_addCusBtnActionPerformed

    private void appointmentBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_appointmentBtnActionPerformed
        // Created with all three arguments null; the dialog is 500 by 590.
        final AddAppointmentPanel addAppointmentPane = new AddAppointmentPanel(null, null, null);

        NInternalDiag dialog = new NInternalDiag("添加预约信息", null,
                addAppointmentPane, 500, 590);
        dialog.addNInternalDiagListener(new NInternalDiagListener() {

            @Override
            public void onClosing(NInternalDiag nid) {
            }

            @Override
            public void onClosed(NInternalDiag nid) {
            }

            // The default button is set only after the dialog has finished showing.
            @Override
            public void onShowingDone(NInternalDiag nid) {
                // 设置默认按钮
                addAppointmentPane.setDefaultBtn();
            }
        });
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane());
        // A non-null result is taken as the new AppointmentInfo and passed to listeners with both
        // consumption arguments null. The record list is not reloaded.
        if (obj != null) {
            // 转为预约信息
            AppointmentInfo info = (AppointmentInfo) obj;
            fireOnDelSettlement(null, null, info);
        }
    }// GEN-LAST:event_appointmentBtnActionPerformed

    private void printReceiptBtnActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_printReceiptBtnActionPerformed
        // Prints from the current consumption. The selection listener enables the button only for
        // non-deleted records with debt or fully settled status.
        PrintTicketPane printTicketPane = 
                new PrintTicketPane(consumption, true, null);
        printTicketPane.showMe(getRootPane());
    }// GEN-LAST:event_printReceiptBtnActionPerformed

    private void checkConsRecBtnActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_checkConsRecBtnActionPerformed
        // Debt and fully settled records open read-only. Any other status opens for editing if its
        // record state is normal and read-only otherwise. For example, a record with neither of
        // those statuses whose state is deleted opens read-only.
        if (consumption.getStatus() == ConsumptionStatusEnum.totalpayamount ||
                consumption.getStatus() == ConsumptionStatusEnum.debt) {
            // 创建消费查看面板
            AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
            pane.showViewModel(this, consumption);
        } else {
            // 正常状态
            if (consumption.getRecordState() == RecordState.normal) {
                // 创建消费修改面板
                AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
                Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
                if (result != null) {
                    // Reloads first, then notifies listeners; the update button does these two
                    // steps in the reverse order.
                    refInfo();
                    fireOnDelSettlement(consumption, result, null);
                }
            } else {
                // 创建消费查看面板
                AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
                pane.showViewModel(this, consumption);
            }
        }
    }// GEN-LAST:event_checkConsRecBtnActionPerformed

    /**
     * Reached when Enter is pressed in the search field.
     */
    private void searchTeFdActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_searchTeFdActionPerformed
        refInfo();
    }// GEN-LAST:event_searchTeFdActionPerformed

    /**
     * Ticking or unticking the printed filter reloads with the new isPrint value.
     */
    private void isPrintedCkBoxActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_isPrintedCkBoxActionPerformed
        refInfo();
    }// GEN-LAST:event_isPrintedCkBoxActionPerformed

    private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_delBtnActionPerformed
        // The cancel agent is keyed by the consumption number. A non-null result from showMe is
        // taken to mean the cancellation went through.
        delConsumptionAgent.setArgument(consumption.getConsumptionNum());
        SimpleOperationPanel opPane = new SimpleOperationPanel(delConsumptionAgent);
        String str;
        // With a rotation on the record and cashier mode on, the warning adds that the rotation
        // positions of the staff involved cannot be restored either.
        if (consumption.isHasRotate() && ClientContext.isCashierModeEnabled()) {
            // 开单模式下有轮牌时，提示轮牌排位无法恢复
            str = "<html>确定要取消“" + consumption.getCustomerName() + 
                    "”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复同时服务单中设置为轮牌的员工排位也无法恢复。</font></html>";
        } else {
            str = "<html>确定要取消“" + consumption.getCustomerName() + 
                    "”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复。</font></html>";
        }
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toDeleteButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "取消服务单");
        
        if (obj != null) {
            // Clears the rotation flag on the local object before notifying. Old and new are the
            // same object, which is how listeners recognise a cancellation.
            consumption.setHasRotate(false);
            // 通知该记录已取消
            fireOnDelSettlement(consumption, consumption, null);
            // 刷新
            refInfo();
        }
    }// GEN-LAST:event_delBtnActionPerformed

    private void debtRepaymentsBtnActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_debtRepaymentsBtnActionPerformed
        double maxRepayPrice = 0d;
        // Sets the largest allowed repayment. With debt 300 and 120 already repaid, the limit is
        // 180. With the repaid amount null or 0, the limit is the full 300. The hint text shows
        // both figures.
        if (consumption.getRepayDebtPrice() != null && consumption.getRepayDebtPrice() > 0) {
            maxRepayPrice = consumption.getDebtPrice() - consumption.getRepayDebtPrice();
        } else {
            maxRepayPrice = consumption.getDebtPrice();
        }
        String str =  "<html>该消费共挂账“" + consumption.getDebtPrice() + 
                "”元，剩余挂账金额" + maxRepayPrice + 
                "元，请检查收款金额。<br /><font color=\"#c47f2d\">提示：挂账金额还清后该消费单状态将变更为“已结算”。</font></html>";
        DebtRepaymentsPanel debtRepaymentsPane = new DebtRepaymentsPanel();
        // 设置提示文本
        debtRepaymentsPane.setHintInfo(str);
        // 消费单号
        debtRepaymentsPane.setConsumptionNum(consumption.getConsumptionNum());
        // 最大还款金额
        debtRepaymentsPane.setMaxRepayPrice(maxRepayPrice);
        // 显示面板
        NInternalDiag dialog = new NInternalDiag("挂账还款", null,
                debtRepaymentsPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // A non-null dialog result means a repayment was recorded, so the list reloads; a
        // repayment can change the record's status.
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if (obj != null) {
            // 刷新
            refInfo();
        }
    }// GEN-LAST:event_debtRepaymentsBtnActionPerformed

    private void consRecCompMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_consRecCompMouseClicked
        // Uses the record the selection listener already stored on the first click of the
        // double-click.
        if (consumption != null && evt.getClickCount() == 2) 
        {
            // 查看面板
            AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
            pane.showViewModel(this, consumption);
        }
    }// GEN-LAST:event_consRecCompMouseClicked

    // 刷新显示信息
    public void refInfo() {
        // Trimmed search text, with empty text sent as null. For example, "  138 " is sent as
        // "138", and blanks alone send no text filter.
        String searchStr = !StringUtil.isEmpty(this.searchTeFd.getText().trim()) 
                ? this.searchTeFd.getText().trim() : null;
        Date startTime = null;
        Date endTime = null;
        // Dates are read only while the date checkbox is ticked; otherwise both stay null and the
        // date range is ignored.
        if (jCheckBox1.isSelected()) {
            startTime = this.dateRangePicker.getStartDate() != null 
                    ? this.dateRangePicker.getStartDate() : null;
            endTime = this.dateRangePicker.getEndDate() != null 
                    ? this.dateRangePicker.getEndDate() : null;
        } 
        
        // Can be the "全部" String, a ConsumptionStatusEnum value or RecordState.deleted, following
        // the list built in initModel.
        Object statusObj = this.consumptionStatusModel.getSelectedItem();
        // 当前页数
        int curPageNum = this.consRecPaginationPane.getPageSession().getCurPageNum();
        // 每页显示条数
        int pageSize = this.consRecPaginationPane.getPageSession().getPageSize();
        // 是否打印小票
        boolean isPrint = this.isPrintedCkBox.isSelected();
        // 选择“全部”时置为空值
        if (statusObj.equals(EMPTY_STR)) {
            // "全部" becomes null so the normal agent queries every status.
            statusObj = null;
        }
        // Null or a status enum goes to the normal agent; casting null to the enum is allowed and
        // yields a null status.
        if (statusObj == null || statusObj instanceof ConsumptionStatusEnum) {
            ConsumptionStatusEnum state = (ConsumptionStatusEnum) statusObj;
            // 获取消费记录
            this.getConsumptionRecordByPageAgent.setArgument(searchStr, startTime, 
                    endTime, state, isPrint, 
                    this.selectServerInfo != null ? selectServerInfo.getServerNum() : null, 
                    curPageNum, pageSize);
            // The shared listener's onStarted runs for this query, disabling the controls until it
            // succeeds or fails.
            this.getConsumptionRecordByPageAgent.start();
        } else {
            // The deleted entry uses the deleted-record agent, whose arguments have no status. The
            // page number is read from the current session in both branches, so a filter change
            // asks for that same page.
            if (statusObj instanceof RecordState) {
                this.getDeletedConsumptionRecordByPageAgent.setArgument(searchStr, startTime, 
                        endTime, isPrint, 
                        this.selectServerInfo != null ? selectServerInfo.getServerNum() : null, 
                                curPageNum, pageSize);
                // 获取已删除消费记录
                this.getDeletedConsumptionRecordByPageAgent.start();
            }
        }
    }
    /*
     * 分页显示消费记录代理监听实现
     */
    private AgentListener<PageResult<Consumption>> getConsumptionRecordByPageAgentLis = new AgentListener<PageResult<Consumption>>() {
        // Disables every toolbar button and filter and clears the table, which also clears the
        // selection. It then shows the WAIT card, so no stale row can be acted on during the load.
        @Override
        public void onStarted(long seq) {
            // 设置按钮
            setBtnEnabled(false);
            setBoxEnabled(false);
            // 清空数据
            consumptionRecordTableModel.clear();
            // 初始化等待面板
            nWaitingPane.setIndeterminate(true);
            nWaitingPane.showWaitingMode("数据加载中，请稍候...");
            // 显示等待面板
            consRecCardLayout.show("WAIT");
            // 显示消费记录项面板初始状态
            consumptionItemListPane.showWaitingPane();
        }

        @Override
        public void onSucceeded(PageResult<Consumption> rsObj, long seq) {
            // The filters come back on after any successful reply, empty or not.
            nWaitingPane.setIndeterminate(false);
            setBoxEnabled(true);
            // 判断结果
            if (rsObj == null || rsObj.getPageList().isEmpty()) {
                // Empty page: every record action goes off, but add, add customer, refresh and
                // appointment stay usable. The EMPTY card shows and all five totals reset to zero.
                setBtnEnabled(false);
                addConsRecBtn.setEnabled(true);
                addCusBtn.setEnabled(true);
                refBtn.setEnabled(true);
                appointmentBtn.setEnabled(true);
                // 显示暂无消费记录
                consRecMessagePane.showMessage();
                consRecCardLayout.show("EMPTY");
                // 清空信息
                projectAndPricePanel1.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0d, 2).doubleValue());
                projectAndPricePanel2.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0d, 2).doubleValue());
                projectAndPricePanel3.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0d, 2).doubleValue());
                projectAndPricePanel4.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0d, 2).doubleValue());
                projectAndPricePanel5.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0d, 2).doubleValue());
                
                // 消费记录项面板初始状态
                consumptionItemListPane.showNullPane();
            } else {
                // Turns everything on first. Selecting row 0 below runs the selection listener,
                // which then narrows the record buttons to fit that row's status.
                setBtnEnabled(true);
                // The sums cover only the rows of this page, not every page, and null fields are
                // skipped. For example, amounts 100.5, null and 49.5 give 150.0.
                double amountPrice = 0d; // 消费
                double debtPrice = 0d; // 挂账
                double repayDebtPrice = 0d; // 还款
                double walltePrice = 0d; // 预存款消耗
                double nonStoreDiscountAmount = 0d;
                for (Consumption c : rsObj.getPageList()) {
                    if (c.getAmountPrice() != null) {
                        amountPrice += c.getAmountPrice();
                    }
                    if (c.getDebtPrice() != null) {
                        debtPrice += c.getDebtPrice();
                    }
                    if (c.getRepayDebtPrice() != null) {
                        repayDebtPrice += c.getRepayDebtPrice();
                    }
                    if (c.getWalltePrice() != null) {
                        walltePrice += c.getWalltePrice();
                    }
                    // 计次优惠金额
                    if (c.getNonStoreDiscountAmount() != null) {
                        nonStoreDiscountAmount += c.getNonStoreDiscountAmount();
                    }
                    
                }
                // Each sum is rounded to two decimals before display, so 0.1 + 0.2 =
                // 0.30000000000000004 shows as 0.3. Panel numbers follow the labels set in initUI.
                projectAndPricePanel2.setPriceInfo(FormatNumberUtil.formatDoubleNumber(debtPrice, 2).doubleValue());
                projectAndPricePanel1.setPriceInfo(FormatNumberUtil.formatDoubleNumber(repayDebtPrice, 2).doubleValue());
                projectAndPricePanel3.setPriceInfo(FormatNumberUtil.formatDoubleNumber(amountPrice, 2).doubleValue());
                projectAndPricePanel4.setPriceInfo(FormatNumberUtil.formatDoubleNumber(walltePrice, 2).doubleValue());
                projectAndPricePanel5.setPriceInfo(FormatNumberUtil.formatDoubleNumber(nonStoreDiscountAmount, 2).doubleValue());
                
                // 添加表格数据
                consumptionRecordTableModel.setDatas(rsObj.getPageList());
                // Sets the total count and page size while keeping the current page number, so
                // paging continues where it was.
                consRecPaginationPane.initPageButKeepSession(
                        rsObj.getTotalCount(), rsObj.getPageSize());
                // 默认选中第一行
                consRecComp.getSelectionModel().setSelectionInterval(0, 0);
                
                // The current record is the one shown in view row 0, converted to its model row
                // because the sorter may reorder rows.
                consumption = (Consumption) consumptionRecordTableModel
                        .getData(consRecComp.convertRowIndexToModel(0));
                
                // 刷新消费记录项列表
                consumptionItemListPane.setConsumptionNum(consumption != null && 
                        !StringUtil.isEmpty(consumption.getConsumptionNum()) 
                        ? consumption.getConsumptionNum() : null);
                
                // CONTENT is shown only after the table, totals and selection are in place.
                consRecCardLayout.show("CONTENT");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Only refresh stays enabled, so the user can retry. The filters are on again, and the
            // error replaces the spinner on the WAIT card, which stays visible.
            setBtnEnabled(false);
            setBoxEnabled(true);
            refBtn.setEnabled(true);
            // 显示错误信息
            nWaitingPane.showMsgMode(errMsg, errCode, 10);
            
            // 显示消费记录项面板出错状态
            consumptionItemListPane.showFailedPane(errMsg, errCode);
        }
    };

    /*
     * 可用服务员信息代理监听实现
     */
    private AgentListener<List<ServerInfo>> serverInfoAgentLis = new AgentListener<List<ServerInfo>>() {
        // Blocks server choice while the list loads.
        @Override
        public void onStarted(long seq) {
            // 服务员选择
            serverComBo.setEnabled(false);
        }

        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
            // 服务员选择
            serverComBo.setEnabled(true);
            // A synthetic "全部" entry with a null server number. It is inserted at index 0 of the
            // list the agent returned, so the combo always starts with an any-server choice.
            ServerInfo nullServerInfo = new ServerInfo();
            nullServerInfo.setServerNum(null);
            nullServerInfo.setName("全部");
            // 添加一个空的服务员数据
            result.add(0, nullServerInfo);
            // 设置服务员数据
            serverInfoModel.setObjectList(result);
            serverComBo.setModel(serverInfoModel);
            // 文字内容替换
            serverComBo.setRenderer(new ServerInfoComBoxForRecordStateRenderer());
            // Restores the previous choice, or else selects "全部". If this changes the selection,
            // the combo's item listener updates selectServerInfo and calls refInfo.
            if (selectServerInfo != null) {
                serverComBo.setSelectedItem(selectServerInfo);
            } else {
                serverComBo.setSelectedIndex(0);
            }
        }

        // On failure nothing is reset, so the combo stays disabled as onStarted left it.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        }
    };

    /**
     * 设置按钮可用
     * 
     * @param b
     */
    private void setBtnEnabled(boolean b) {
        // Switches all nine toolbar buttons together; callers then turn specific ones back on or
        // off.
        refBtn.setEnabled(b);
        appointmentBtn.setEnabled(b);
        checkConsRecBtn.setEnabled(b);
        addConsRecBtn.setEnabled(b);
        updConsRecBtn.setEnabled(b);
        printReceiptBtn.setEnabled(b);
        addCusBtn.setEnabled(b);
        delBtn.setEnabled(b);
        debtRepaymentsBtn.setEnabled(b);
    }
    
    /**
     * 设置过滤数据的COMBOX或其它CKBOX可否编辑
     * 
     * @param b
     */
    private void setBoxEnabled(boolean b) {
        // The date picker follows the date checkbox, not b, so it stays usable during loading
        // whenever date filtering is on; the checkbox itself is never disabled here.
        if (jCheckBox1.isSelected()) {
            dateRangePicker.setEnabled(true);
        } else {
            dateRangePicker.setEnabled(false);
        }
        statusComBo.setEnabled(b);
        // 搜索框
        searchTeFd.setEditable(b);
        // 已打印小票
        isPrintedCkBox.setEnabled(b);
        // 选中服务员信息
        serverComBo.setEnabled(b);
    }

    /**
     * 增加结算表变化监听（增删改）
     * 
     * @param lis
     */
    public void addDelSettlementListener(DelSettlementListener lis) {
        // The contains check uses equals, so registering the same listener twice has no effect.
        if (!delSettlementListeners.contains(lis)) {
            delSettlementListeners.add(lis);
        }
    }

    /**
     * 触发结算表发生变化事件
     * 
     * @param oldConsumption
     * @param newConsumption
     * @param appointment
     */
    private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, 
            AppointmentInfo appointment) {
        // The argument pattern tells listeners what happened: add sends null and the new record;
        // update sends old and new; cancel sends the same record twice; appointment sends two
        // nulls and the AppointmentInfo.
        for (DelSettlementListener lis : this.delSettlementListeners) {
            lis.onDelSettlement(oldConsumption, newConsumption, appointment);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addCusBtn;
    private javax.swing.JButton addConsRecBtn;
    private javax.swing.JButton appointmentBtn;
    private javax.swing.JButton checkConsRecBtn;
    /**
     * Rows hold Consumption objects from consumptionRecordTableModel; the view order may differ
     * because of the row sorter.
     */
    private javax.swing.JTable consRecComp;
    private javax.swing.JPanel consRecCompPane;
    private com.altarex.shop.client.ui.GeneralMessagePanel consRecMessagePane;
    /**
     * Its page session supplies the page number and page size that refInfo sends to both agents.
     */
    private com.mitavio.ui.pagination.PaginationPanel consRecPaginationPane;
    private javax.swing.JPanel consRecTablePane;
    private com.mitavio.ui.NDateRangePicker dateRangePicker;
    private javax.swing.JButton debtRepaymentsBtn;
    private javax.swing.JButton delBtn;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    /**
     * Visible only when the status filter is debt or fully settled; otherwise it is hidden and
     * unticked.
     */
    private javax.swing.JCheckBox isPrintedCkBox;
    /**
     * The date-filter switch: ticked means refInfo sends the picker's dates.
     */
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private com.mitavio.ui.NWaitingPanel nWaitingPane;
    private javax.swing.JButton printReceiptBtn;
    private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel1;
    private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel2;
    private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel3;
    private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel4;
    private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel5;
    private javax.swing.JButton refBtn;
    private javax.swing.JTextField searchTeFd;
    /**
     * Raw combo holding ServerInfo entries, with the synthetic "全部" entry first.
     */
    private javax.swing.JComboBox serverComBo;
    /**
     * Raw combo because it mixes the "全部" String, the status enum values and RecordState.deleted.
     */
    private javax.swing.JComboBox statusComBo;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private javax.swing.JButton updConsRecBtn;
    // End of variables declaration//GEN-END:variables
}
