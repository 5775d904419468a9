/*
 * Shows stock-taking records in two linked panes: on the left, a list of check times for a chosen
 * year, and on the right, a paged table of the products counted at the selected time. Data moves
 * through a chain of agents. The year agent fills the year combo, a year selection starts the
 * time-list agent, its result fills the group list, and selecting a time starts the paged product
 * query, which fills the table and pager. Each agent reports through an AgentListener that toggles
 * buttons, busy indicators and the WAIT, CONTENT and EMPTY cards of the two card panels. A
 * separate print path loads data into a print dialog, and a tips strip above everything can be
 * dismissed, with that choice saved.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.InventoryCheck;
import com.altarex.shop.client.agent.inventory.InventoryCheckTimeListByYearAgent;
import com.altarex.shop.client.agent.inventory.InventoryCheckYearAgent;
import com.altarex.shop.client.agent.inventory.QueryInventoryCheckByYearAgent;
import com.altarex.shop.client.agent.inventory.QueryInventoryCheckProductAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.InventoryCheckTableModel;
import com.altarex.shop.client.renderer.CheckDeviationRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.altarex.shop.common.model.InventoryCheckWrap;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 库存盘点 UI界面
 * 
 */
@SuppressWarnings("serial")
public class InventoryCheckMgmtPanel extends JPanel {

    /** 查询所有盘点年份的agent */
    private InventoryCheckYearAgent inventoryCheckYearAgent = null;
    /** 所有盘点时间年份的ComboBox的dataModel */
    private SimpleObjectListModel<String> yearModel = new SimpleObjectListModel<String> ();
    /**
     * Sentinel placed as the first entry of the year combo. When it is selected, startQuery passes
     * null as the year instead of a year string.
     */
    private static final String EMPTY_STR = "--";
    
    /** 盘点时间面板的布局管理 */
    private CardLayoutWrapper cardLayout = null;
    /**
     * Drives the right product card panel jPanel5, while cardLayout above drives the left panel
     * jPanel4. Both are created in initUI, so they are null before it runs. Each shows one of the
     * cards named WAIT, CONTENT or EMPTY that initComponents registers.
     */
    private CardLayoutWrapper cardLayout1 = null;
    
    /** 根据年份查询盘点时间的agent */
    private InventoryCheckTimeListByYearAgent inventoryCheckTimeListByYearAgent = null;
    
    /** 根据盘点时间查询盘点产品的tableDataModel */
    private InventoryCheckTableModel inventoryCheckTableModel = new InventoryCheckTableModel ();
    
    /** 根据时间以及关键字查询盘点产品的agent */
    private QueryInventoryCheckByYearAgent queryInventoryCheckByYearAgent = null;
    
    /** 转换SimpleDateFormat */
    private SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd");

    /** 未发现盘点记录时右边的提示信息文本 */
    private String checkListEmptyMsg = "暂无盘点记录";
    /** 未发现盘点时的左边的提示文本 */
    private String dateTimeEmptyMsg = "暂无盘点";
    
    /** 查询打印盘点表数据的agent */
    private QueryInventoryCheckProductAgent queryInventoryCheckProductAgent = null;
    /**
     * Outside listeners told when the user dismisses the tips strip. They are called in the order
     * they were added, and the list keeps duplicates, so a listener added twice is called twice.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
    
    /** ScaleFact */
    private float scale = NazcaLAFTool.getScaleFact();
    
    /** Creates new form InventoryCheckMgmtPanel */
    public InventoryCheckMgmtPanel() {
        // The order matters. initComponents creates the widgets that initUI configures, and
        // initAgentLis creates the agents, so the year agent is null until that call. Starting it
        // last kicks off the whole load chain: years, then check times, then products.
        initComponents();
        initUI();
        initAgentLis();
        inventoryCheckYearAgent.start();
    }
    
    /**
     * 添加关于的监听
     * @param lis
     */
    public void addTipsListener(SubModuleTipsCompListener lis){
        // Registered listeners are only called when the user clicks the dismiss label of the tips
        // strip. This happens after the strip has been hidden and before its hidden state is
        // saved.
        this.tipsListenerList.add(lis);
    }
    /**
     * List.remove drops only the first occurrence of a listener that was added more than once.
     */
    public void removeTipsListener(SubModuleTipsCompListener lis){
        this.tipsListenerList.remove(lis);
    }
    public void removeAllTipsListeners(){
        this.tipsListenerList.clear();
    }
    
    /**
     * 显示关于提示
     */
    public void showTips(){
        // Only makes the strip visible. initUI hides it by default, and it is hidden again when
        // the user dismisses it.
        subModuleTipsComp1.setVisible(true);
    }
    
    private void fireOnKnownLbMouseClick(){
        // Runs from the strip's own listener set up in initUI, so outside listeners learn of the
        // dismissal only after the strip is already hidden.
        for(SubModuleTipsCompListener lis : tipsListenerList){
            lis.onKnownLbMouseClick();
        }
    }
    
    private void initUI(){
        // The keyword field gets the same width for its maximum, preferred and minimum size, so
        // the toolbar filler cannot stretch or squeeze it. The width is 200 pixels times the
        // look-and-feel scale, rounded up, so a scale of 1.5 gives 300 pixels at the field's
        // preferred height.
        keywordTxt.setMaximumSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setPreferredSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        
        // The wrappers bind to the panels that initComponents gave CardLayouts, so initComponents
        // must run before this.
        cardLayout = new CardLayoutWrapper (jPanel4);
        cardLayout1 = new CardLayoutWrapper (jPanel5);
        
        jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("inventory_check_date.png"), "盘点时间列表"));
        jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("inventory_checklist.png"), "盘点产品列表"));
        
        // Replacing the document installs the limiter's text model. Pressing Enter in the field
        // runs keywordTxtActionPerformed.
        NTextHinter.attach("输入产品名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        
        // Replaces the placeholder items set in initComponents. The year agent's listener later
        // fills this model.
        yearCombox.setModel(yearModel);
        
        // The real model replaces the four-column placeholder from initComponents. Single
        // selection matches the one-row selection made after each product query.
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.setModel(inventoryCheckTableModel);
        TableRowSorter rs = 
                UIUtilities.generateAndSetTriStateRowSorter(jTable1, inventoryCheckTableModel);
        jTable1.setRowSorter(rs);
        // Columns 1 to 9 take their comparator from ComparatorTool.getIntComparator, while column
        // 0 keeps the sorter's default comparison.
        rs.setComparator(1, ComparatorTool.getIntComparator());
        rs.setComparator(2, ComparatorTool.getIntComparator());
        rs.setComparator(3, ComparatorTool.getIntComparator());
        rs.setComparator(4, ComparatorTool.getIntComparator());
        rs.setComparator(5, ComparatorTool.getIntComparator());
        rs.setComparator(6, ComparatorTool.getIntComparator());
        rs.setComparator(7, ComparatorTool.getIntComparator());
        rs.setComparator(8, ComparatorTool.getIntComparator());
        rs.setComparator(9, ComparatorTool.getIntComparator());
        // Column reordering is off, so the fixed indexes used for the comparators and widths keep
        // pointing at the same columns.
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setDefaultRenderer(Object.class, new CheckDeviationRenderer());
        
        // Preferred widths scale with the look-and-feel factor and are truncated by the int cast.
        // With a scale of 1.25, column 0 gets 312 pixels (312.5 truncated) and the 100-pixel
        // columns get 125.
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int)(250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 5, (int)(150 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 6, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 7, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 8, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 9, (int)(100 * scale));
        
        // 设置jScrollPane背景色
        jScrollPane2.getViewport().setOpaque(false);
        // The left list panel and the list's selection colour both come from the theme.
        jPanel7.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
        
        //显示或者隐藏关于提示
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        // The strip's icon and text are looked up by this module's constant. Dismissing it hides
        // it, notifies the registered listeners and saves false as the visibility for this module.
        subModuleTipsComp1.setBgColor(
                Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener(){
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK, false);
            }});
        // Hidden by default; only showTips makes it visible.
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK);
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK);
        subModuleTipsComp1.setInfos(info);
    }
    
    /**
     * 初始化各种Agent的监听
     */
    private void initAgentLis(){
        // Each agent gets exactly one listener, defined as a field further down. Field
        // initializers run before the constructor body, so those listener fields are already set
        // when they are registered here.
        inventoryCheckYearAgent = new InventoryCheckYearAgent ();
        inventoryCheckYearAgent.addListener(inventoryCheckYearAgentLis);
        
        inventoryCheckTimeListByYearAgent = new InventoryCheckTimeListByYearAgent ();
        inventoryCheckTimeListByYearAgent.addListener(inventoryCheckTimeListByYearAgentLis);
        
        queryInventoryCheckByYearAgent = new QueryInventoryCheckByYearAgent ();
        queryInventoryCheckByYearAgent.addListener(queryInventoryCheckByYearAgentLis);
        
        queryInventoryCheckProductAgent = new QueryInventoryCheckProductAgent ();
        queryInventoryCheckProductAgent.addListener(queryInventoryCheckProductAgentLis);
        
        // Only SELECTED events start a query. A combo change also sends a DESELECTED event for the
        // old item, and handling both would run the time-list query twice.
        yearCombox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    startQuery();
                }
            }
        });
        
        // Adjusting events are skipped, so one settled selection starts one query. The work is
        // posted with invokeLater so it runs after the list has finished handling the selection
        // change.
        nGroupList1.addListSelectionListener(new NListSelectionListener() {
            @Override
            public void valueChanged(final NListSelectionEvent nlse) {
                if (!nlse.isAdjusting()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Another check time is listed from page 1.
                            paginationPane.getPageSession().setCurPageNum(1);
                            startQuery2();
                        }
                    });
                }
            }
        });
        
        // A page change re-runs the product query through the refresh handler and keeps the page
        // number the pager already holds. The keyword and time-selection paths, by contrast, reset
        // to page 1.
        paginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession page) {
                refresh2BtnActionPerformed(null);
            }
        });

    }
    
    /**
     * 填充盘点时间的数据到面板上
     * @param dateMap
     */
    private void setInfoToUI (final Map<Date, String> dateMap) {
        // The rebuild runs on the event thread via invokeLater, because agent callbacks call this
        // method. removeAll drops the child components and clear is NGroupList's own reset;
        // revalidate and repaint then refresh the emptied list before it is refilled.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                nGroupList1.removeAll();
                nGroupList1.clear();
                nGroupList1.revalidate();
                nGroupList1.repaint();
                // Adds one group per map entry, in the map's iteration order. The Date key is
                // wrapped in a CellItem so startQuery2 can read it back with getT, and the item
                // panel shows the date with its name.
                for (Map.Entry<Date, String> entry : dateMap.entrySet()) {
                    Date date = entry.getKey();
                    String value = entry.getValue();
                    
                    CellItem<Date> ci = new CellItem<Date> (date);
                    CheckYearItemJPanel itemPane = new CheckYearItemJPanel ();
                    itemPane.setLabelTxt(date, value);
                    
                    nGroupList1.addGroup(ci, itemPane, 1000);
                }
                // Selecting the first group is what starts that check's product query through the
                // selection listener, with the pager reset to page 1. An empty map leaves nothing
                // selected, so no product query runs.
                if(dateMap.size() > 0) {
                    nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));
                }
            }
        });
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the widget tree: the tips strip on top and a split pane below. The left side of
        // the split pane holds the toolbars and the time-list card panel; the right side holds the
        // keyword toolbar and the product card panel. The combo and table models set here are
        // placeholders that initUI replaces.
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        printBtn = new JButton();
        addBtn = new JButton();
        jToolBar3 = new JToolBar();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 0));
        jLabel2 = new JLabel();
        yearCombox = new JComboBox<String>();
        nProcessingPanel1 = new NProcessingPanel();
        jPanel4 = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jPanel7 = new JPanel();
        jScrollPane2 = new JScrollPane();
        nGroupList1 = new NGroupList();
        jPanel2 = new JPanel();
        jToolBar2 = new JToolBar();
        refresh2Btn = new JButton();
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxt = new JTextField();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        jPanel8 = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        jPanel3.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        printBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/print_check.png"))); // NOI18N
        printBtn.setText("打印盘点表");
        printBtn.setFocusable(false);
        printBtn.setMargin(new Insets(2, 5, 2, 5));
        printBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(printBtn);

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加库存盘点");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        jPanel3.add(jToolBar1, BorderLayout.PAGE_START);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);
        jToolBar3.add(filler1);

        jLabel2.setText("  年份：");
        jToolBar3.add(jLabel2);

        // Placeholder items only; initUI swaps in yearModel.
        yearCombox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar3.add(yearCombox);

        GroupLayout nProcessingPanel1Layout = new GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 88, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );

        jToolBar3.add(nProcessingPanel1);

        jPanel3.add(jToolBar3, BorderLayout.CENTER);

        jPanel1.add(jPanel3, BorderLayout.PAGE_START);

        // Left card panel. WAIT shows the busy panel, EMPTY the no-checks message and CONTENT the
        // scrolling group list. These names must match the strings passed to cardLayout.show.
        jPanel4.setLayout(new CardLayout());
        jPanel4.add(nWaitingPanel2, "WAIT");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 263, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 143, Short.MAX_VALUE)
        );

        jPanel4.add(generalMessagePanel1, "EMPTY");

        jPanel7.setLayout(new BorderLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        jScrollPane2.setViewportView(nGroupList1);

        jPanel7.add(jScrollPane2, BorderLayout.CENTER);

        jPanel4.add(jPanel7, "CONTENT");

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel1);

        jPanel2.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        refresh2Btn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refresh2Btn.setText("刷新");
        refresh2Btn.setFocusable(false);
        refresh2Btn.setMargin(new Insets(2, 5, 2, 5));
        refresh2Btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refresh2BtnActionPerformed(evt);
            }
        });
        jToolBar2.add(refresh2Btn);
        jToolBar2.add(filler2);

        keywordTxt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar2.add(keywordTxt);

        jPanel2.add(jToolBar2, BorderLayout.PAGE_START);

        // Right card panel, using the same three card names. CONTENT holds the table with the
        // pager beneath it, WAIT the busy panel and EMPTY the no-records message.
        jPanel5.setLayout(new CardLayout());

        jPanel6.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Four-column placeholder model, replaced by inventoryCheckTableModel in initUI.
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

        jPanel6.add(jScrollPane1, BorderLayout.CENTER);

        jPanel6.add(paginationPane, BorderLayout.PAGE_END);

        jPanel5.add(jPanel6, "CONTENT");
        jPanel5.add(nWaitingPanel1, "WAIT");

        GroupLayout generalMessagePanel2Layout = new GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 390, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 171, Short.MAX_VALUE)
        );

        jPanel5.add(generalMessagePanel2, "EMPTY");

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, BorderLayout.CENTER);

        // The tips strip sits above the split pane. BorderLayout lays out only visible children,
        // so while the strip is hidden it takes no space.
        jPanel8.setLayout(new BorderLayout());
        jPanel8.add(subModuleTipsComp1, BorderLayout.CENTER);

        add(jPanel8, BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        // Restarts the whole chain from the years, which in turn reloads the check times and
        // products.
        inventoryCheckYearAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void refresh2BtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refresh2BtnActionPerformed
        // Re-queries the products for the selected time using the pager's current page and the
        // current keyword.
        startQuery2();
    }//GEN-LAST:event_refresh2BtnActionPerformed

    private void keywordTxtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
        // A new keyword is listed from page 1.
        paginationPane.getPageSession().setCurPageNum(1);
        startQuery2();
        // Returns focus to the keyword field after the query has been started.
        keywordTxt.requestFocus(true);
    }//GEN-LAST:event_keywordTxtActionPerformed

    private void addBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        // Opens the add dialog at maximum initial size. Only a non-null return value reloads the
        // years; a null return leaves the panel as it was.
        AddInventoryCheckPane addInventoryCheckPane = new AddInventoryCheckPane ();
        final NInternalDiag<String, JComponent> dialog = 
                new NInternalDiag<String, JComponent> ("添加库存盘点", addInventoryCheckPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        String obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
        if ( obj != null ){
            inventoryCheckYearAgent.start();
        }
    }//GEN-LAST:event_addBtnActionPerformed

    private void printBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printBtnActionPerformed
        // No inputs are set on the print agent here. Its listener opens the print dialog only for
        // a non-null result.
        queryInventoryCheckProductAgent.start();
    }//GEN-LAST:event_printBtnActionPerformed

    /**
     * The "--" sentinel becomes null, and any other selection is passed on as the year string. The
     * time-list listener then fills the left list from the agent's result.
     */
    private void startQuery(){
        String years = null;
        if(!yearModel.getSelectedItem().equals(EMPTY_STR)){
            years = yearModel.getSelectedItem();
        }
        inventoryCheckTimeListByYearAgent.setCuryear(years);
        inventoryCheckTimeListByYearAgent.start();
    }
    
    /**
     * 查询盘点产品表
     */
    private void startQuery2(){
        // Page number and page size come from the pager's session, and a keyword that is empty
        // after trimming becomes null. With no selected time, nothing is queried and the table
        // keeps its content. The selected item is cast to Date because setInfoToUI builds every
        // CellItem around a Date key.
        TablePageSession page = paginationPane.getPageSession();
        String keyword = keywordTxt.getText().trim();
        if(StringUtil.isEmpty(keyword)){
            keyword = null;
        }
        
        if (nGroupList1.getSelectedCellItem() != null) {
            queryInventoryCheckByYearAgent.setCuryear((Date)nGroupList1.getSelectedCellItem().getT());
            queryInventoryCheckByYearAgent.setCurPage(page.getCurPageNum());
            queryInventoryCheckByYearAgent.setPageSize(page.getPageSize());
            queryInventoryCheckByYearAgent.setKeywords(keyword);
            queryInventoryCheckByYearAgent.start();
        }
    }
    
    /** 查询所有盘点时间的年份的监听事件 */
    private AgentListener<List<String>> inventoryCheckYearAgentLis = new AgentListener<List<String>>() {
        // New years invalidate both the time list and the product table. So every control is
        // locked, the small indicator beside the combo runs, and both card panels go to WAIT.
        @Override
        public void onStarted(long seq) {
            setBtnsAndCmBoxesEnabled(false);
            refresh2Btn.setEnabled(false);
            keywordTxt.setEnabled(false);
            nProcessingPanel1.setVisible(true);
            nProcessingPanel1.setIndeterminate(true);

            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            cardLayout.show("WAIT");
            cardLayout1.show("WAIT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the year controls come back, but print and add stay disabled. Both busy
            // panels switch from waiting to showing errMsg and errCode, while the cards stay on
            // WAIT.
            setBtnsAndCmBoxesEnabled(true);
            printBtn.setEnabled(false);
            addBtn.setEnabled(false);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel2.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
        }

        @Override
        public void onSucceeded(List<String> result, long seq) {
            setBtnsAndCmBoxesEnabled(true);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            // Copies the result and prepends "--", so index 0 is always the sentinel; two years
            // from the agent give a three-item combo with "--" first. Selecting index 0 then asks
            // for check times with a null year, through the combo's item listener.
            List<String> list = new ArrayList<String> ();
            list.addAll(result);
            list.add(0, EMPTY_STR);
            yearModel.setObjectList(list);
            yearCombox.setSelectedIndex(0);
        }
    };

    /** 
     * 根据年份查询盘点时间列表的监听事件<br>
     * 返回值Map<Date, String>: Key为盘点时间，value为盘点名称
     * */
    private AgentListener<Map<Date, String>> inventoryCheckTimeListByYearAgentLis = new AgentListener<Map<Date, String>>() {
        // Same lock as the year load, without the small combo indicator, because a new year
        // invalidates both panes.
        @Override
        public void onStarted(long seq) {
            setBtnsAndCmBoxesEnabled(false);
            refresh2Btn.setEnabled(false);
            keywordTxt.setEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            cardLayout.show("WAIT");
            cardLayout1.show("WAIT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Failure handling matches the year load: year controls re-enabled, print and add off,
            // and both busy panels show the error on their WAIT cards.
            setBtnsAndCmBoxesEnabled(true);
            printBtn.setEnabled(false);
            addBtn.setEnabled(false);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel2.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
        }

        @Override
        public void onSucceeded(Map<Date, String> result, long seq) {
            setBtnsAndCmBoxesEnabled(true);
            // The list is emptied at once here; setInfoToUI clears it again on the event queue
            // before refilling it.
            nGroupList1.clear();//清空数据
            nWaitingPanel2.setIndeterminate(false);//设置加载状态为false
            // With check times, the left side shows CONTENT while the right side stays on WAIT
            // until the first time is selected and its product query returns. With none, the table
            // is cleared, both sides show their empty messages and no product query is started.
            if(!result.isEmpty()) {
                setInfoToUI(result);
                cardLayout.show("CONTENT");
            } else {
                //清空盘点产品表数据
                inventoryCheckTableModel.clear();
                generalMessagePanel1.setText(dateTimeEmptyMsg);
                generalMessagePanel1.showMessage();
                
                generalMessagePanel2.setText(checkListEmptyMsg);
                generalMessagePanel2.showMessage();
                
                cardLayout.show("EMPTY");
                cardLayout1.show("EMPTY");
            }
        }
    };
    
    /**
     * 将3个按钮以及年份下拉框设置使能状态
     * @param flag
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag){
        // Covers only refreshBtn, printBtn, addBtn and yearCombox. refresh2Btn and keywordTxt are
        // toggled separately, because the product query, which also runs on its own, controls
        // them.
        refreshBtn.setEnabled(flag);
        printBtn.setEnabled(flag);
        addBtn.setEnabled(flag);
        yearCombox.setEnabled(flag);
    }
    
    /**
     * 根据年份以及关键字查询详细表的事件
     */
    private AgentListener<PageResult<InventoryCheck>> queryInventoryCheckByYearAgentLis = 
            new AgentListener<PageResult<InventoryCheck>> (){

        // Product-query callbacks touch only the right side, so the left list and the year
        // controls stay usable while a page loads.
        @Override
        public void onStarted(long seq) {
            refresh2Btn.setEnabled(false);
            keywordTxt.setEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            cardLayout1.show("WAIT");
        }
        @Override
        public void onSucceeded(PageResult<InventoryCheck> result, long seq) {
            refresh2Btn.setEnabled(true);
            keywordTxt.setEnabled(true);
            
            // Loads the page rows into the table model. initPageButKeepSession then rebuilds the
            // pager from the total count and page size while keeping the current page number.
            inventoryCheckTableModel.setDatas(result.getPageList());
            paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
            // Selection indexes are view rows, so after the clear, row 0 is the first row in the
            // current sort order.
            jTable1.getSelectionModel().clearSelection();
            
            if(!result.getPageList().isEmpty()){
                jTable1.getSelectionModel().setSelectionInterval(0, 0);
                cardLayout1.show("CONTENT");
            } else {
                generalMessagePanel2.setText(checkListEmptyMsg);
                generalMessagePanel2.showMessage();
                cardLayout1.show("EMPTY");
            }
            // The busy indicator stops last, whichever card was shown.
            nWaitingPanel1.setIndeterminate(false);
        }
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the keyword controls come back and the busy panel shows errMsg and
            // errCode on the WAIT card.
            refresh2Btn.setEnabled(true);
            keywordTxt.setEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }};
        
        
     /**
      * 打印列表agent的监听事件
      */
     private AgentListener<List<InventoryCheckWrap>> queryInventoryCheckProductAgentLis = 
             new AgentListener<List<InventoryCheckWrap>> (){

        // No busy state is shown while print data loads.
        @Override
        public void onStarted(long seq) {
            
        }
        @SuppressWarnings("rawtypes")
        @Override
        public void onSucceeded(List<InventoryCheckWrap> result, long seq) {
            // A null result opens nothing. Otherwise the pane is given the list and shown in an
            // internal dialog at its preferred initial size.
            if(result != null){
                final PrintInventoryCheckPane printPane = new PrintInventoryCheckPane();
                final NInternalDiag dialog = new NInternalDiag(
                        "打印盘点表", null, printPane, 880, 560);
                printPane.setList(result);
                dialog.setResizable(true);
                dialog.setCloseButtonVisible(true);
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            }
            
        }
        // A failed print load shows nothing to the user.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            
        }};
        

    private JButton addBtn;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Left card panel, switched through cardLayout.
     */
    private JPanel jPanel4;
    /**
     * Right card panel, switched through cardLayout1.
     */
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTable jTable1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JTextField keywordTxt;
    /**
     * Holds one group per check time, each keyed by a CellItem<Date>. Its selection is the state
     * that startQuery2 reads.
     */
    private NGroupList nGroupList1;
    private NProcessingPanel nProcessingPanel1;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    /**
     * Its page session holds the current page number and size used by startQuery2. The keyword and
     * time-selection paths set the page number back to 1.
     */
    private PaginationPanel paginationPane;

    private JButton printBtn;
    private JButton refresh2Btn;
    private JButton refreshBtn;
    private SubModuleTipsComp subModuleTipsComp1;
    /**
     * Declared without a type argument. initUI gives it yearModel, and its item listener starts
     * the time-list query on each new selection.
     */
    private JComboBox yearCombox;
    // JFormDesigner - End of variables declaration//GEN-END:variables

}
