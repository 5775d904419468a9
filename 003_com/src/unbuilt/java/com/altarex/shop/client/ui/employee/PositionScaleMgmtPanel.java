/*
 * Shows a list of positions on the left and, for the selected position, pages of commission scales
 * in four tabs: service items, takeout products, member-card offers and member top-ups.
 * GetPositionInfoAgent loads the positions into positionGList, and setInfoToUI then selects the
 * first one. That selection sets selectPosition and starts the single shared
 * GetPositionScaleByPageAndPositionIdAgent. The agent's arguments come from the current tab's page
 * session and, for the first two tabs, their filter combo boxes. Both agent listeners read
 * tabbedPaneIndex to decide which tab's table model, card layout and buttons receive each result.
 * The constructor's call order matters: components must exist before initUI and initModel use
 * them, and the table models must exist before initAgentAndListener attaches listeners and starts
 * the first load.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.agent.employee.DeletePositionAgent;
import com.altarex.shop.client.agent.employee.GetPositionInfoAgent;
import com.altarex.shop.client.agent.employee.GetPositionScaleByPageAndPositionIdAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.employee.InventoryScaleTableModel;
import com.altarex.shop.client.model.employee.MemberCardScaleTableModel;
import com.altarex.shop.client.model.employee.ServerScaleTableModel;
import com.altarex.shop.client.model.employee.SupplementScaleTableModel;
import com.altarex.shop.client.renderer.ActivateCardScaleTableRenderer;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.InventoryTableRenderer;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.renderer.ServerScaleTableRenderer;
import com.altarex.shop.client.renderer.SupplementScaleTableRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.NGroupItemPanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.table.CheckBoxTable;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * 提成比例管理面板
 */
public class PositionScaleMgmtPanel extends JPanel {

    /**
     * 岗位对应的提成数据获取Agent
     */
    private GetPositionScaleByPageAndPositionIdAgent scaleByPageAndPositionIdAgent = null;

    /**
     * 获取岗位信息的Agent
     */
    private GetPositionInfoAgent getPositionInfoAgent = null;

    /**
     * 禁用/启用岗位的Agent
     */
    private DeletePositionAgent deletePositionAgent = null;

    /**
     * 岗位的tab的CardLayoutWrapper
     */
    private CardLayoutWrapper positionCardLayout = null;

    /**
     * 服务项目tab的CardLayoutWrapper
     */
    private CardLayoutWrapper serverCardLayout = null;

    /**
     * 外卖产品tab的CardLayoutWrapper
     */
    private CardLayoutWrapper productCardLayout = null;

    /**
     * 会员优惠tab的CardLayoutWrapper
     */
    private CardLayoutWrapper activateCardLayout = null;

    /**
     * 会员充值tab的CardLayoutWrapper
     */
    private CardLayoutWrapper supplementCardLayout = null;

    /**
     * 服务项目tab对应的TableModel的对象
     */
    private ServerScaleTableModel serverScaleTableModel = null;

    /**
     * 外卖产品tab对应的TableModel的对象
     */
    private InventoryScaleTableModel inventoryScaleTableModel = null;

    /**
     * 会员优惠tab对应的TableModel的对象
     */
    private MemberCardScaleTableModel activateCardScaleTableModel = null;

    /**
     * 会员充值tab对应的TableModel的对象
     */
    private SupplementScaleTableModel supplementScaleTableModel = null;

    /**
     * Row-header table for the service-item tab. It shares serverScaleTableModel and the same row
     * sorter with serverTableComp but keeps only model column 0, so the check boxes stay pinned at
     * the left while the main table scrolls sideways. The three fields below play the same role
     * for the product, member-card and top-up tabs.
     */
    private JTable checkBoxTableComp = new CheckBoxTable();
    private JTable checkBoxTableForProductComp = new CheckBoxTable();
    private JTable checkBoxTableForActivateCardComp = new CheckBoxTable();
    private JTable checkBoxTableForSupplementComp = new CheckBoxTable();

    // for 服务项目tab
    private TableCheckBoxCellEditor tableCheckBoxCellEditorForServerComp = null;
    /**
     * Kept as a field so that serverScaleTableModel's checkedCountChanged listener can turn the
     * header "select all" box on or off when the number of checked rows changes. The editor on the
     * line above is kept for the same listener, which calls stopCellEditing on it.
     */
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForServerComp = null;

    // for 外卖产品tab
    private TableCheckBoxCellEditor tableCheckBoxCellEditorForProductComp = null;
    /**
     * Header check box for the product tab. It is updated by inventoryScaleTableModel's count
     * listener in the same way as the service tab's header.
     */
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForProductComp = null;

    // for 会员优惠tab
    private TableCheckBoxCellEditor tableCheckBoxCellEditorForActivateCardComp = null;
    /**
     * Header check box for the member-card tab. It is driven by activateCardScaleTableModel's
     * count listener.
     */
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForActivateCardComp = null;

    // for 会员充值tab
    private TableCheckBoxCellEditor tableCheckBoxCellEditorForSupplementComp = null;
    /**
     * Header check box for the top-up tab. It is driven by supplementScaleTableModel's count
     * listener.
     */
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRendererForSupplementComp = null;

    /**
     * 被选择的岗位对象
     */
    private Position selectPosition = null;

    /**
     * 用来判断选择哪个tab的index的变量
     */
    private int tabbedPaneIndex = 0;

    /**
     * 放行业数据的SimpleObjectListModel
     */
    private SimpleObjectListModel<ProfessionTypeEnum> professionModel = new SimpleObjectListModel<ProfessionTypeEnum>();

    /**
     * 跟professionModel一样，供professionCombox1使用
     */
    private SimpleObjectListModel<ProfessionTypeEnum> professionModel1 = new SimpleObjectListModel<ProfessionTypeEnum>();

    /**
     * 用于获取基础代码的帮助类
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    /**
     * 服务项目的ComboBox的Model对象
     */
    private SimpleObjectListModel<ServerType> serverTypeModel = new SimpleObjectListModel<ServerType>();

    /**
     * 外卖产品的ComboBox的Model对象
     */
    private SimpleObjectListModel<ProductType> productTypeModel = new SimpleObjectListModel<ProductType>();

    /**
     * 记录服务项目的List
     */
    private List<ServerType> serverTypelList = new ArrayList<ServerType>();

    /**
     * 记录外卖产品的List
     */
    private List<ProductType> productTypelList = new ArrayList<ProductType>();

    /**
     * 用于添加到外卖产品ComboBox的Model中代表'全部'的ProductType对象
     */
    private ProductType emptyproductType = new ProductType();

    /**
     * 用于添加到服务项目ComboBox的Model中代表'全部'的ServerType对象
     */
    private ServerType emptyServerType = new ServerType();

    /**
     * 下拉框中代表'全部'的名称
     */
    private static final String EMPTY_STR = "全部";

    /**
     * Outside listeners told when the user dismisses the tips strip. No duplicate check is made,
     * so a listener added twice is called twice per dismissal.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();

    private JTable activateCardComp;
    private JPanel activateCardCompPane;
    private FailedInfoPanel activateCardFailedInfoPane;
    private JPanel activateCardMainPane;
    private PaginationPanel activateCardPaginationPane;
    private JPanel activateCardPane;
    private WaitingPanel activateCardWaitingPane;
    private GeneralMessagePanel activateEmptyPanel;
    private JButton addBtn;
    private JButton delBtn;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private JButton jButton1;
    private JButton jButton2;
    private JComboBox jComboBox2;
    private JComboBox jComboBox3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JSplitPane jSplitPane;
    private JTabbedPane jTabbedPane;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    private JToolBar jToolBar5;
    private JPanel mainPane;
    private GeneralMessagePanel positionEmptyPanel;
    private FailedInfoPanel positionFailedInfoPane;
    private NGroupList positionGList;
    private JPanel positionListPane;
    private JPanel positionMainPane;
    private WaitingPanel positionWaitingPane;
    private JPanel productCompPane;
    private GeneralMessagePanel productEmptyPanel;
    private FailedInfoPanel productFailedInfoPane;
    private JPanel productMainPane;
    private PaginationPanel productPaginationPane;
    private JPanel productPane;
    private JTable productTableComp;
    private WaitingPanel productWaitingPane;
    private JComboBox professionCombox;
    private JComboBox professionCombox1;
    private JButton refActivateCardBtn;
    private JButton refBtn;
    private JButton refProductBtn;
    private JButton refServerBtn;
    private JButton refSupplementBtn;
    private JPanel scaleInfoPane;
    private JPanel serverCompPane;
    private GeneralMessagePanel serverEmptyPanel;
    private FailedInfoPanel serverFailedInfoPane;
    private JPanel serverMainPane;
    private PaginationPanel serverPaginationPane;
    private JPanel serverPane;
    private JTable serverTableComp;
    private WaitingPanel serverWaitingPane;
    private SubModuleTipsComp subModuleTipsComp1;
    private JTable supplementComp;
    private JPanel supplementCompPane;
    private GeneralMessagePanel supplementEmptyPanel;
    private FailedInfoPanel supplementFailedInfoPane;
    private JPanel supplementMainPane;
    private PaginationPanel supplementPaginationPane;
    private JPanel supplementPane;
    private WaitingPanel supplementWaitingPane;
    private JButton updActivateCardScaleBtn;
    private JButton updBtn;
    private JButton updProductScaleBtn;
    private JButton updServerScaleBtn;
    private JButton updSupplementScaleBtn;


    /**
     * 创建提成比例管理面板
     */
    public PositionScaleMgmtPanel() {
        // Order matters. initComponents creates every Swing field. initUI and initModel then
        // configure those fields and build the table models. initAgentAndListener must come last
        // because it adds listeners to the models and immediately starts the position load, whose
        // callbacks use the card layouts created in initModel.
        initComponents();
        initUI();
        initModel();
        initAgentAndListener();
    }

    /**
     * Appends to tipsListenerList. Listeners are called in insertion order by
     * fireOnKnownLbMouseClick.
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry, so a listener registered twice
     * stays registered once.
     */
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }

    /**
     * Clears every registered tips listener. The panel's own dismiss handler on subModuleTipsComp1
     * is not in this list and is unaffected.
     */
    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    /**
     * Only makes the tips strip visible again. It does not reset the visibility flag that the
     * dismiss handler saves through PropertyUtils.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Iterates tipsListenerList directly. A listener that adds or removes listeners from inside
     * onKnownLbMouseClick would make the ArrayList iterator throw ConcurrentModificationException.
     */
    private void fireOnKnownLbMouseClick() {
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    /**
     * Applies the icon-and-title borders, theme colours and tips content. It must run after
     * initComponents because every component it touches is created there.
     */
    private void initUI() {
        positionMainPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("position-list-32.png"), "岗位列表"));
        scaleInfoPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("scale-32.png"), "提成列表"));
        // The edit-position button is hidden here. Later calls to setPositionBtnEnabledState
        // change only its enabled flag, never its visibility.
        updBtn.setVisible(false);
        // Making the viewport transparent lets jPanel1's themed background colour show behind the
        // position list instead of the viewport's default fill.
        jScrollPane1.getViewport().setOpaque(false);
        jPanel1.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        positionGList.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Dismissing the tips hides the strip, notifies outside listeners, and stores false under
        // the same "employeeMgmt.positionScale" key used below to look up the icon and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible("employeeMgmt.positionScale", false);
            }
        });
        // The strip starts hidden. Within this class only showTips makes it visible.
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon("employeeMgmt.positionScale");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr("employeeMgmt.positionScale");
        subModuleTipsComp1.setInfos(info);
    }

    /**
     * 初始化Model数据的方法
     */
    private void initModel() {
        // A null entry is inserted at index 0 ahead of every ProfessionTypeEnum value, and index 0
        // is selected below. So the industry filter starts as "all", and every query built while
        // it is selected passes null as the profession name.
        List<ProfessionTypeEnum> pflist = new ArrayList<>();
        pflist.add(0, null);
        pflist.addAll(Arrays.asList(ProfessionTypeEnum.values()));
        professionModel.setObjectList(pflist);// 行业下拉框数据(全部)
        professionCombox.setModel(professionModel);
        professionCombox.setRenderer(new ProfessionTypeComBoxRenderer());
        professionCombox.setSelectedIndex(0);

        // The second industry combo box, used by the product tab, gets the same pflist with the
        // null "all" entry first. It is also reset to index 0.
        professionModel1.setObjectList(pflist);// 行业下拉框数据(全部)
        professionCombox1.setModel(professionModel1);
        professionCombox1.setRenderer(new ProfessionTypeComBoxRenderer());
        professionCombox1.setSelectedIndex(0);

        // emptyServerType carries the EMPTY_STR name and is inserted at index 0. When it is
        // selected, its code, which nothing here assigns, is what refreshes send as the
        // service-type filter.
        emptyServerType.setName(PositionScaleMgmtPanel.EMPTY_STR);
        // Right after setSelectedIndex(0) the selected industry is the null entry, so this branch
        // is skipped at startup. serverTypelList then stays the initial empty ArrayList, and after
        // the insert below it holds just the "all" item, a size of 1.
        if (professionModel.getSelectedItem() != null){
            serverTypelList = helper.getServerTypeByProfession((ProfessionTypeEnum) professionModel.getSelectedItem());
        }
        // Index 0 is always the "all" item after each rebuild. So serverTypeModel is never empty,
        // and the ServerType cast on getSelectedItem in the refresh paths has an item to read.
        serverTypelList.add(0, emptyServerType);
        serverTypeModel.setObjectList(serverTypelList);
        jComboBox2.setModel(serverTypeModel);
        jComboBox2.setSelectedIndex(0);

        // Same pattern as the service filter. emptyproductType is named EMPTY_STR and goes at
        // index 0 of the product-type list.
        emptyproductType.setName(PositionScaleMgmtPanel.EMPTY_STR);
        // Skipped at startup for the same reason as the service branch. productTypelList ends up
        // holding only the "all" item.
        if (professionModel1.getSelectedItem() != null){
            productTypelList = helper.getProductTypeByProfession((ProfessionTypeEnum) professionModel1.getSelectedItem());
        }
        productTypelList.add(0, emptyproductType);
        productTypeModel.setObjectList(productTypelList);
        jComboBox3.setModel(productTypeModel);
        jComboBox3.setSelectedIndex(0);

        // 初始化CardLayoutWrapper
        positionCardLayout = new CardLayoutWrapper(positionListPane);
        // Each wrapper switches the CardLayout of its panel by name. The names later passed to
        // show ("WAIT", "FAIL", "EMPTY", "CONTENT") must match the names used when initComponents
        // added the cards.
        serverCardLayout = new CardLayoutWrapper(serverPane);
        productCardLayout = new CardLayoutWrapper(productPane);
        activateCardLayout = new CardLayoutWrapper(activateCardPane);
        supplementCardLayout = new CardLayoutWrapper(supplementPane);

        //初始化各个tab的table
        initServerTableComp();
        // The four table initialisers create the table models. initAgentAndListener dereferences
        // those models when it adds count listeners, so these calls have to finish first.
        initProductTableComp();
        initActivateCardTableComp();
        initSupplementTableComp();
    }


    /**
     * 初始化Agent和配置组件的监听器
     */
    private void initAgentAndListener() {
        // Starting the position agent here triggers its onStarted callback. That callback needs
        // positionCardLayout and the tab card layouts, which is why initModel runs before this
        // method.
        getPositionInfoAgent = new GetPositionInfoAgent();
        getPositionInfoAgent.addListener(getPositionInfoAgentLis);
        getPositionInfoAgent.start();// 初始化放入数据

        // The scale agent is only configured here. It is first started once a position is
        // selected, and every tab reuses this one instance with different arguments.
        scaleByPageAndPositionIdAgent = new GetPositionScaleByPageAndPositionIdAgent();
        scaleByPageAndPositionIdAgent.addListener(scaleByPageAndPositionIdAgentLis);

        // 切换tab时，查询当前tab对应的提成数据
        jTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // tabbedPaneIndex is shared state: both agent listeners read it when a result
                // arrives to choose which tab to update. A response is therefore routed by the tab
                // showing at arrival time, not by the tab that sent the request.
                tabbedPaneIndex = jTabbedPane.getSelectedIndex();
                // If the index matches no case, for example -1, these defaults stay and type
                // remains null. The request is still sent if a position is selected, using the
                // final else branch's arguments.
                int curPageNum = 0;
                int pageSize = 0;
                PositionScaleTypeEnum type = null;
                switch (tabbedPaneIndex) {
                    case 0:
                        curPageNum = serverPaginationPane.getPageSession()
                                .getCurPageNum();
                        pageSize = serverPaginationPane.getPageSession()
                                .getPageSize();
                        type = PositionScaleTypeEnum.server;
                        break;
                    case 1:
                        curPageNum = productPaginationPane.getPageSession()
                                .getCurPageNum();
                        pageSize = productPaginationPane.getPageSession()
                                .getPageSize();
                        type = PositionScaleTypeEnum.product;
                        break;
                    case 2:
                        curPageNum = activateCardPaginationPane.getPageSession()
                                .getCurPageNum();
                        pageSize = activateCardPaginationPane.getPageSession()
                                .getPageSize();
                        type = PositionScaleTypeEnum.openActivateCard;
                        break;
                    case 3:
                        curPageNum = supplementPaginationPane.getPageSession()
                                .getCurPageNum();
                        pageSize = supplementPaginationPane.getPageSession()
                                .getPageSize();
                        type = PositionScaleTypeEnum.supplement;
                        break;
                    default:
                        break;
                }
                // Nothing is queried until a position has been selected. Before the first load
                // completes, switching tabs only updates tabbedPaneIndex.
                if (selectPosition != null) {
                    // Worked case: on tab 0 with industry "all" and type "all", the agent gets
                    // (page, size, server, position code, null, emptyServerType's code, null). Tab
                    // 1 fills only the product code slot, and tabs 2 and 3 pass null for all three
                    // filters.
                    if (tabbedPaneIndex == 0) {
                        scaleByPageAndPositionIdAgent.setArguments(
                                curPageNum, pageSize, type, selectPosition.getCode(),
                                professionModel.getSelectedItem() == null ? null : ((ProfessionTypeEnum) professionModel.getSelectedItem()).name(),
                                ((ServerType) serverTypeModel.getSelectedItem()).getCode(), null);
                    } else if (tabbedPaneIndex == 1){
                        scaleByPageAndPositionIdAgent.setArguments(
                                curPageNum, pageSize, type, selectPosition.getCode(),
                                professionModel1.getSelectedItem() == null ? null : ((ProfessionTypeEnum) professionModel1.getSelectedItem()).name(),
                                null, ((ProductType) productTypeModel.getSelectedItem()).getCode());
                    } else {
                        scaleByPageAndPositionIdAgent.setArguments(
                                curPageNum, pageSize, type, selectPosition.getCode(),
                                null, null, null);
                    }
                    // start runs the shared agent with the arguments just set. Results and
                    // failures come back through scaleByPageAndPositionIdAgentLis.
                    scaleByPageAndPositionIdAgent.start();
                }
            }
        });

        // Each pagination listener delegates to its tab's refresh button. Page changes therefore
        // rebuild the arguments the same way a manual refresh does. A button disabled during
        // loading ignores doClick, so page changes made while a query is running send nothing.
        serverPaginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                refServerBtn.doClick();
            }
        });

        // Product tab paging, routed through refProductBtn in the same way.
        productPaginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                refProductBtn.doClick();
            }
        });

        // Member-card tab paging, routed through refActivateCardBtn.
        activateCardPaginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                refActivateCardBtn.doClick();
            }
        });

        // Top-up tab paging, routed through refSupplementBtn.
        supplementPaginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                refSupplementBtn.doClick();
            }
        });


        // 根据选择不同岗位，查询对应提成后台数据并显示的方法
        positionGList.addListSelectionListener(new NListSelectionListener() {
            @Override
            public void valueChanged(final NListSelectionEvent nlse) {
                // Intermediate adjusting events are ignored. The work is posted with invokeLater
                // so it runs after the current event has finished, including selections made
                // programmatically from setInfoToUI.
                if (!nlse.isAdjusting()) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // The newly selected item's Position drives both the disable/enable
                            // buttons and the scale query. The first button step runs after
                            // setCompEnable(true), so it sets their final enabled state.
                            CellItem<Position> item = nlse.getNewItem();
                            Position position = item.getT();
                            // 判断此岗位能否删除，不可以的话就不可以点击删除按钮
                            if (position.getIsAllowDel() != null && !position.getIsAllowDel()) {
                                delBtn.setEnabled(false);
                                jButton2.setEnabled(false);
                            } else {
                                delBtn.setEnabled(true);
                                jButton2.setEnabled(true);
                            }
                            // Exactly one of the two buttons is shown: enable for a deleted
                            // position, disable for a normal one. Any other record state leaves
                            // their visibility as it was.
                            if (position.getRecordState().equals(RecordState.deleted)){
                                jButton2.setVisible(true);
                                delBtn.setVisible(false);
                            } else if (position.getRecordState().equals(RecordState.normal)){
                                jButton2.setVisible(false);
                                delBtn.setVisible(true);
                            }

                            if (position != null) {

                                // selectPosition is the shared state that every refresh handler,
                                // the batch-add dialog and the disable/enable actions read for the
                                // position code.
                                selectPosition = position;

                                if (selectPosition != null) {
                                    int curPageNum = 0;
                                    int pageSize = 0;
                                    PositionScaleTypeEnum type = null;
                                    // Same mapping as the tab change listener: the current tab
                                    // decides which page session is read and which scale type is
                                    // requested.
                                    switch (tabbedPaneIndex) {
                                        case 0:
                                            curPageNum = serverPaginationPane.getPageSession()
                                                    .getCurPageNum();
                                            pageSize = serverPaginationPane.getPageSession()
                                                    .getPageSize();
                                            type = PositionScaleTypeEnum.server;
                                            break;
                                        case 1:
                                            curPageNum = productPaginationPane.getPageSession()
                                                    .getCurPageNum();
                                            pageSize = productPaginationPane.getPageSession()
                                                    .getPageSize();
                                            type = PositionScaleTypeEnum.product;
                                            break;
                                        case 2:
                                            curPageNum = activateCardPaginationPane.getPageSession()
                                                    .getCurPageNum();
                                            pageSize = activateCardPaginationPane.getPageSession()
                                                    .getPageSize();
                                            type = PositionScaleTypeEnum.openActivateCard;
                                            break;
                                        case 3:
                                            curPageNum = supplementPaginationPane.getPageSession()
                                                    .getCurPageNum();
                                            pageSize = supplementPaginationPane.getPageSession()
                                                    .getPageSize();
                                            type = PositionScaleTypeEnum.supplement;
                                            break;
                                        default:
                                            break;
                                    }
                                    // Filters are built exactly as in the tab change listener.
                                    // Only tabs 0 and 1 send an industry name and a type code.
                                    if (tabbedPaneIndex == 0) {
                                        scaleByPageAndPositionIdAgent.setArguments(
                                                curPageNum, pageSize, type, selectPosition.getCode(),
                                                professionModel.getSelectedItem() == null ? null : ((ProfessionTypeEnum) professionModel.getSelectedItem()).name(),
                                                ((ServerType) serverTypeModel.getSelectedItem()).getCode(), null);
                                    } else if (tabbedPaneIndex == 1){
                                        scaleByPageAndPositionIdAgent.setArguments(
                                                curPageNum, pageSize, type, selectPosition.getCode(),
                                                professionModel1.getSelectedItem() == null ? null : ((ProfessionTypeEnum) professionModel1.getSelectedItem()).name(),
                                                null, ((ProductType) productTypeModel.getSelectedItem()).getCode());
                                    } else {
                                        scaleByPageAndPositionIdAgent.setArguments(
                                                curPageNum, pageSize, type, selectPosition.getCode(),
                                                null, null, null);
                                    }
                                    scaleByPageAndPositionIdAgent.start();
                                }
                            }
                        }
                    });
                }
            }
        });

        // Rebuilds the service-type choices for the newly chosen industry and then refreshes.
        // Unlike jComboBox2's listener, this one does not check getStateChange, so it runs for
        // both the deselect and select events of one change.
        professionCombox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Both the model and the backing list are emptied first. If the new industry is
                // the null "all" entry, the helper is not called, and the cleared list gets only
                // the "all" item back.
                serverTypeModel.clear();
                serverTypelList.clear();
                if (professionModel.getSelectedItem() != null){
                    // For a real industry the list is replaced by the helper's result. The "all"
                    // item is then inserted in front of it, so with 4 service types the combo box
                    // shows 5 entries.
                    serverTypelList = helper.getServerTypeByProfession((ProfessionTypeEnum) professionModel.getSelectedItem());
                }
                serverTypelList.add(0, emptyServerType);
                serverTypeModel.setObjectList(serverTypelList);
                jComboBox2.setModel(serverTypeModel);
                jComboBox2.setSelectedIndex(0);
                // 刷新
                refServerBtn.doClick();
            }
        });

        // Only SELECTED events trigger a refresh, so a single change of service type queries once
        // rather than also on the deselect event.
        jComboBox2.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    refServerBtn.doClick();
                }
            }
        });


        // Product-tab counterpart of the industry listener. It rebuilds productTypelList from the
        // chosen industry, puts the "all" item first, resets to index 0 and refreshes the product
        // tab.
        professionCombox1.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                productTypeModel.clear();
                productTypelList.clear();
                if (professionModel1.getSelectedItem() != null){
                    productTypelList = helper.getProductTypeByProfession((ProfessionTypeEnum) professionModel1.getSelectedItem());
                }
                productTypelList.add(0, emptyproductType);
                productTypeModel.setObjectList(productTypelList);
                jComboBox3.setModel(productTypeModel);
                jComboBox3.setSelectedIndex(0);
                // 刷新
                refProductBtn.doClick();
            }
        });

        // Only SELECTED events refresh the product tab.
        jComboBox3.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    refProductBtn.doClick();
                }
            }
        });

        // ServerScaleTableModel的改变监听
        serverScaleTableModel.addListener(new CheckBoxTableCheckListener() {
            // Individual check toggles need no action here. All header syncing happens in
            // checkedCountChanged.
            @Override
            public void checkStateChanged(boolean checked) {
                // Do nothing
            }

            // Keeps the header box in step with the rows. With 5 rows and 5 checked, editing stops
            // and the header is set on. With 3 checked, the header is cleared and the 3 rows are
            // set true again. The count > 0 test stops an empty table, where 0 == 0, from showing
            // the header checked.
            @Override
            public void checkedCountChanged(int count) {
                // 当勾选的数量等于表格的行数时，设置表头的checkbox为选中状态，否则为未选中状态
                if (count == serverScaleTableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditorForServerComp.stopCellEditing();
                    tableCheckBoxHeaderRendererForServerComp.setSelected(true);
                    revalidate();
                    repaint();
                } else {
                    // The checked items are gathered into a separate list, and their rows are
                    // collected first. The later setValueAt calls therefore do not run while the
                    // model's checked list is being iterated.
                    List<CheckableItem<PositionScaleWrap>> checkedDataList = new ArrayList<CheckableItem<PositionScaleWrap>>();
                    checkedDataList.addAll(serverScaleTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRendererForServerComp.setSelected(false);
                    List<Integer> list = new ArrayList<>();
                    for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
                        // getDataRow maps each checked item to its model row index. These are
                        // model indexes, and setValueAt below expects model indexes.
                        list.add(serverScaleTableModel.getDataRow(item));
                    }
                    for (int idx : list) {
                        serverScaleTableModel.setValueAt(true, idx, 0);
                    }
                    revalidate();
                    repaint();
                }
            }
        });

        // InventoryScaleTableModel的改变监听
        inventoryScaleTableModel.addListener(new CheckBoxTableCheckListener() {
            @Override
            public void checkStateChanged(boolean checked) {
                // Do nothing
            }

            // Same header sync as the service tab, applied to inventoryScaleTableModel and the
            // product tab's editor and header renderer.
            @Override
            public void checkedCountChanged(int count) {
                // 当勾选的数量等于表格的行数时，设置表头的checkbox为选中状态，否则为未选中状态
                if (count == inventoryScaleTableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditorForProductComp.stopCellEditing();
                    tableCheckBoxHeaderRendererForProductComp.setSelected(true);
                    revalidate();
                    repaint();
                } else {
                    // Checked items are snapshotted and their rows resolved before any setValueAt
                    // call, as on the service tab.
                    List<CheckableItem<PositionScaleWrap>> checkedDataList = new ArrayList<CheckableItem<PositionScaleWrap>>();
                    checkedDataList.addAll(inventoryScaleTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRendererForProductComp.setSelected(false);
                    List<Integer> list = new ArrayList<>();
                    for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
                        list.add(inventoryScaleTableModel.getDataRow(item));
                    }
                    for (int idx : list) {
                        inventoryScaleTableModel.setValueAt(true, idx, 0);
                    }
                    revalidate();
                    repaint();
                }
            }
        });

        // MemberCardScaleTableModel的改变监听
        activateCardScaleTableModel.addListener(new CheckBoxTableCheckListener() {
            @Override
            public void checkStateChanged(boolean checked) {
                // Do nothing
            }

            // Same header sync for the member-card tab's model, editor and header renderer.
            @Override
            public void checkedCountChanged(int count) {
                // 当勾选的数量等于表格的行数时，设置表头的checkbox为选中状态，否则为未选中状态
                if (count == activateCardScaleTableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditorForActivateCardComp.stopCellEditing();
                    tableCheckBoxHeaderRendererForActivateCardComp.setSelected(true);
                    revalidate();
                    repaint();
                } else {
                    // Checked items are snapshotted and resolved to rows before being re-marked,
                    // as on the other tabs.
                    List<CheckableItem<PositionScaleWrap>> checkedDataList = new ArrayList<CheckableItem<PositionScaleWrap>>();
                    checkedDataList.addAll(activateCardScaleTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRendererForActivateCardComp.setSelected(false);
                    List<Integer> list = new ArrayList<>();
                    for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
                        list.add(activateCardScaleTableModel.getDataRow(item));
                    }
                    for (int idx : list) {
                        activateCardScaleTableModel.setValueAt(true, idx, 0);
                    }
                    revalidate();
                    repaint();
                }
            }
        });

        // SupplementScaleTableModel的改变监听
        supplementScaleTableModel.addListener(new CheckBoxTableCheckListener() {
            @Override
            public void checkStateChanged(boolean checked) {
                // Do nothing
            }

            // Same header sync for the top-up tab's model, editor and header renderer.
            @Override
            public void checkedCountChanged(int count) {
                // 当勾选的数量等于表格的行数时，设置表头的checkbox为选中状态，否则为未选中状态
                if (count == supplementScaleTableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditorForSupplementComp.stopCellEditing();
                    tableCheckBoxHeaderRendererForSupplementComp.setSelected(true);
                    revalidate();
                    repaint();
                } else {
                    // Checked items are snapshotted and resolved to rows before being re-marked,
                    // as on the other tabs.
                    List<CheckableItem<PositionScaleWrap>> checkedDataList = new ArrayList<CheckableItem<PositionScaleWrap>>();
                    checkedDataList.addAll(supplementScaleTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRendererForSupplementComp.setSelected(false);
                    List<Integer> list = new ArrayList<>();
                    for (CheckableItem<PositionScaleWrap> item : checkedDataList) {
                        list.add(supplementScaleTableModel.getDataRow(item));
                    }
                    for (int idx : list) {
                        supplementScaleTableModel.setValueAt(true, idx, 0);
                    }
                    revalidate();
                    repaint();
                }
            }
        });
    }

    /**
     * 初始化服务项目tab对应的table
     */
    @SuppressWarnings("unchecked")
    private void initServerTableComp() {
        // 为了达到checkbox的效果，需要以下设置

        serverScaleTableModel = new ServerScaleTableModel();

        // 设置CheckBoxTable的模型
        checkBoxTableComp.setModel(serverScaleTableModel);

        // 为表格设置模型
        serverTableComp.setModel(serverScaleTableModel);

        // 为表格添加RowSorter
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(
                serverTableComp, serverScaleTableModel);
        // The one sorter built here is also installed on checkBoxTableComp further down. Both
        // tables then order rows identically, so each check box stays beside its own row after
        // sorting.
        serverTableComp.setRowSorter(rs);
        // 设置数值列的比较器
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        rs.setComparator(3, ComparatorTool.getDoubleComparator());

        // 设置表格的默认渲染器(单元格颜色)
        serverTableComp.setDefaultRenderer(Object.class, new ServerScaleTableRenderer());

        // 0号列设置为固定列
        UIUtilities.setTableColumnFixedSize(checkBoxTableComp, 0, (int) (24));

        // 设置第0列的编辑器
        tableCheckBoxCellEditorForServerComp = new TableCheckBoxCellEditor();
        // Only the row-header table edits column 0. The main table has that column removed below,
        // so check boxes can only be toggled in the row header.
        checkBoxTableComp.getColumnModel().getColumn(0).setCellEditor(
                tableCheckBoxCellEditorForServerComp);

        // 给serverTableComp对应列设置渲染器
        serverTableComp.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());
        // These indexes are applied before column 0 is removed from serverTableComp, so at this
        // point they still equal model columns 4, 5 and 7. Moving the column removal above this
        // step would shift each one by one.
        serverTableComp.getColumnModel().getColumn(5).setCellRenderer(new CenterTableRenderer());
        serverTableComp.getColumnModel().getColumn(7).setCellRenderer(new CenterTableRenderer());

        // 调整第1列的prefersize
        UIUtilities.setTableColumnPreferSize(serverTableComp, 1,
                (int) (300 * NazcaLAFTool.getScaleFact()));

        // 将表头设置为不可拖动的
        serverTableComp.getTableHeader().setReorderingAllowed(false);

        // 表头第0列的全选checkbox渲染器
        tableCheckBoxHeaderRendererForServerComp = new TableCheckBoxHeaderRenderer(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // 停止编辑
                        tableCheckBoxCellEditorForServerComp
                                .stopCellEditing();
                        // stopCellEditing runs first so that a check box edit still open in the
                        // row header commits, rather than overwriting the bulk value written
                        // below. Events whose source is not a button are ignored.
                        Object source = e.getSource();
                        if (!(source instanceof AbstractButton)) {
                            return;
                        }
                        // Every model row is set to the header's new state, one setValueAt call
                        // per row. Each call may fire the model's count listener.
                        boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                        for (int i = 0; i < serverScaleTableModel.getRowCount(); i++) {
                            serverScaleTableModel.setValueAt(checked, i, 0);
                        }
                    }
                }, checkBoxTableComp);

        // 为checkBoxTable的0号列设置表头渲染器
        checkBoxTableComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRendererForServerComp);

        // checkBoxTable只留下第0列checkbox，serverTableComp去掉第0列
        TableColumnModel tcmOtherTab = checkBoxTableComp.getColumnModel();
        // The row-header table keeps only column 0, and the main table drops column 0. The loop
        // runs from the last index down to 1 because removing a column shifts the indexes of those
        // after it.
        TableColumnModel tcmCheckTab = serverTableComp.getColumnModel();
        for (int i = tcmOtherTab.getColumnCount() - 1; i >= 1; i--) {
            tcmOtherTab.removeColumn(tcmOtherTab.getColumn(i));
        }
        tcmCheckTab.removeColumn(tcmCheckTab.getColumn(0));

        // 为checkBoxTable设置同一个RowSorter
        checkBoxTableComp.setRowSorter(rs);

        // 设置checkBoxTable不可选择
        checkBoxTableComp.setRowSelectionAllowed(false);
        // The row-header table shows no selection highlight of its own. Its selection events are
        // still forwarded to serverTableComp by the listener at the end of this method.
        checkBoxTableComp.setColumnSelectionAllowed(false);

        // 添加到scrollpane：先设置RowHeaderView，再设置Corner角，最后setViewportView(...)
        jScrollPane2.setRowHeaderView(checkBoxTableComp);
        // The row-header table's header, carrying the select-all box, goes in the upper-left
        // corner so it lines up above the check-box column.
        jScrollPane2.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                checkBoxTableComp.getTableHeader());
        jScrollPane2.setViewportView(serverTableComp);

        // 设置行头的首选大小
        jScrollPane2.getRowHeader().setPreferredSize(new Dimension(24, 24));

        // 将checkbox的列大小设置为不可改变
        checkBoxTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With auto-resize off and resizing disabled, the check-box column stays at its fixed
        // 24-pixel width.
        checkBoxTableComp.getTableHeader().setReorderingAllowed(false);
        checkBoxTableComp.getTableHeader().setResizingAllowed(false);

        // 添加监听器，使当通过checkBoxTable选择行时，serverTableComp对应的行也被选择
        checkBoxTableComp.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        if (!e.getValueIsAdjusting()) {
                            // getSelectedRow returns a view index. Because both tables share one
                            // sorter, the same view index names the same row in serverTableComp.
                            int selectRow = checkBoxTableComp.getSelectedRow();
                            serverTableComp.getSelectionModel()
                                    .setSelectionInterval(selectRow, selectRow);
                        }
                    }
                });
    }

    /**
     * 初始化外卖产品tab对应的table
     */
    @SuppressWarnings("unchecked")
    private void initProductTableComp() {
        // 为了达到checkbox的效果，需要以下设置

        inventoryScaleTableModel = new InventoryScaleTableModel();

        // 设置CheckBoxTable的模型
        checkBoxTableForProductComp.setModel(inventoryScaleTableModel);

        // 为表格设置模型
        productTableComp.setModel(inventoryScaleTableModel);

        // 为表格添加RowSorter
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(
                productTableComp, inventoryScaleTableModel);
        // As on the service tab, one sorter is shared with the row-header table so rows stay
        // aligned.
        productTableComp.setRowSorter(rs);
        // 设置数值列的比较器
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        rs.setComparator(4, ComparatorTool.getDoubleComparator());

        // 设置表格的默认渲染器(单元格颜色)
        productTableComp.setDefaultRenderer(Object.class, new InventoryTableRenderer());

        // 0号列设置为固定列
        UIUtilities.setTableColumnFixedSize(checkBoxTableForProductComp, 0, (int) (24));

        // 设置第0列的编辑器
        tableCheckBoxCellEditorForProductComp = new TableCheckBoxCellEditor();
        checkBoxTableForProductComp.getColumnModel().getColumn(0).setCellEditor(
                tableCheckBoxCellEditorForProductComp);

        // 给productTableComp对应列设置渲染器
        productTableComp.getColumnModel().getColumn(5).setCellRenderer(new CenterTableRenderer());
        // Model columns 5, 6 and 8 are centred, indexed before column 0 is removed below. This
        // mirrors the service tab's 4, 5 and 7.
        productTableComp.getColumnModel().getColumn(6).setCellRenderer(new CenterTableRenderer());
        productTableComp.getColumnModel().getColumn(8).setCellRenderer(new CenterTableRenderer());

        // 调整第1列的prefersize
        UIUtilities.setTableColumnPreferSize(productTableComp, 1,
                (int) (300 * NazcaLAFTool.getScaleFact()));

        // 将表头设置为不可拖动的
        productTableComp.getTableHeader().setReorderingAllowed(false);

        // 表头第0列的全选checkbox渲染器
        tableCheckBoxHeaderRendererForProductComp = new TableCheckBoxHeaderRenderer(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // 停止编辑
                        tableCheckBoxCellEditorForProductComp
                                .stopCellEditing();
                        // stopCellEditing is called first, then non-button sources are ignored,
                        // and then every product row takes the header's state.
                        Object source = e.getSource();
                        if (!(source instanceof AbstractButton)) {
                            return;
                        }
                        boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                        for (int i = 0; i < inventoryScaleTableModel.getRowCount(); i++) {
                            inventoryScaleTableModel.setValueAt(checked, i, 0);
                        }
                    }
                }, checkBoxTableForProductComp);

        // 为checkBoxTable的0号列设置表头渲染器
        checkBoxTableForProductComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRendererForProductComp);

        // checkBoxTable只留下第0列checkbox，productTableComp去掉第0列
        TableColumnModel tcmOtherTab = checkBoxTableForProductComp.getColumnModel();
        TableColumnModel tcmCheckTab = productTableComp.getColumnModel();
        // Only column 0 remains in the row header, and the main table loses column 0, removing
        // from the highest index down.
        for (int i = tcmOtherTab.getColumnCount() - 1; i >= 1; i--) {
            tcmOtherTab.removeColumn(tcmOtherTab.getColumn(i));
        }
        tcmCheckTab.removeColumn(tcmCheckTab.getColumn(0));

        // 为checkBoxTable设置同一个RowSorter
        checkBoxTableForProductComp.setRowSorter(rs);
        // 设置checkBoxTable不可选择
        checkBoxTableForProductComp.setRowSelectionAllowed(false);
        checkBoxTableForProductComp.setColumnSelectionAllowed(false);

        // 添加到scrollpane：先设置RowHeaderView，再设置Corner角，最后setViewportView(...)
        jScrollPane3.setRowHeaderView(checkBoxTableForProductComp);
        jScrollPane3.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                checkBoxTableForProductComp.getTableHeader());
        jScrollPane3.setViewportView(productTableComp);

        // 设置行头的首选大小
        jScrollPane3.getRowHeader().setPreferredSize(new Dimension(24, 24));

        // 将checkbox的列大小设置为不可改变
        checkBoxTableForProductComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkBoxTableForProductComp.getTableHeader().setReorderingAllowed(false);
        checkBoxTableForProductComp.getTableHeader().setResizingAllowed(false);

        // 添加监听器，使当通过checkBoxTable选择行时，productTableComp对应的行也被选择
        checkBoxTableForProductComp.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        if (!e.getValueIsAdjusting()) {
                            // The view index is forwarded directly because both tables share the
                            // sorter.
                            int selectRow = checkBoxTableForProductComp.getSelectedRow();
                            productTableComp.getSelectionModel()
                                    .setSelectionInterval(selectRow, selectRow);
                        }
                    }
                });
    }

    /**
     * 初始化会员优惠tab对应的table
     */
    @SuppressWarnings("unchecked")
    private void initActivateCardTableComp() {
        // 为了达到checkbox的效果，需要以下设置

        activateCardScaleTableModel = new MemberCardScaleTableModel();

        // 设置CheckBoxTable的模型
        checkBoxTableForActivateCardComp.setModel(activateCardScaleTableModel);

        // 为表格设置模型
        activateCardComp.setModel(activateCardScaleTableModel);

        // 为表格添加RowSorter
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(
                activateCardComp, activateCardScaleTableModel);
        // The shared sorter keeps the member-card row header aligned with activateCardComp.
        activateCardComp.setRowSorter(rs);
        // 设置数值列的比较器
        rs.setComparator(2, ComparatorTool.getDoubleComparator());

        // 设置表格的默认渲染器(单元格颜色)
        activateCardComp.setDefaultRenderer(Object.class, new ActivateCardScaleTableRenderer());

        // 0号列设置为固定列
        UIUtilities.setTableColumnFixedSize(checkBoxTableForActivateCardComp, 0, (int) (24));

        // 设置第0列的编辑器
        tableCheckBoxCellEditorForActivateCardComp = new TableCheckBoxCellEditor();
        checkBoxTableForActivateCardComp.getColumnModel().getColumn(0).setCellEditor(
                tableCheckBoxCellEditorForActivateCardComp);

        // 给activateCardComp对应列设置渲染器
        activateCardComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
        // Column 2 is right-aligned while 3 and 5 are centred. The indexes are model columns
        // because column 0 is still present at this point.
        activateCardComp.getColumnModel().getColumn(2).setCellRenderer(new RightTableRenderer());
        activateCardComp.getColumnModel().getColumn(5).setCellRenderer(new CenterTableRenderer());

        // 调整第1列的prefersize
        UIUtilities.setTableColumnPreferSize(activateCardComp, 1,
                (int) (300 * NazcaLAFTool.getScaleFact()));

        // 将表头设置为不可拖动的
        activateCardComp.getTableHeader().setReorderingAllowed(false);

        // 表头第0列的全选checkbox渲染器
        tableCheckBoxHeaderRendererForActivateCardComp = new TableCheckBoxHeaderRenderer(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // 停止编辑
                        tableCheckBoxCellEditorForActivateCardComp
                                .stopCellEditing();
                        // stopCellEditing is called first, then non-button sources are ignored,
                        // and then every member-card row takes the header's state.
                        Object source = e.getSource();
                        if (!(source instanceof AbstractButton)) {
                            return;
                        }
                        boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                        for (int i = 0; i < activateCardScaleTableModel.getRowCount(); i++) {
                            activateCardScaleTableModel.setValueAt(checked, i, 0);
                        }
                    }
                }, checkBoxTableForActivateCardComp);

        // 为checkBoxTable的0号列设置表头渲染器
        checkBoxTableForActivateCardComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRendererForActivateCardComp);

        // checkBoxTable只留下第0列checkbox，activateCardComp去掉第0列
        TableColumnModel tcmOtherTab = checkBoxTableForActivateCardComp.getColumnModel();
        TableColumnModel tcmCheckTab = activateCardComp.getColumnModel();
        // Same column split as the other tabs: column 0 stays only in the row header.
        for (int i = tcmOtherTab.getColumnCount() - 1; i >= 1; i--) {
            tcmOtherTab.removeColumn(tcmOtherTab.getColumn(i));
        }
        tcmCheckTab.removeColumn(tcmCheckTab.getColumn(0));

        // 为checkBoxTable设置同一个RowSorter
        checkBoxTableForActivateCardComp.setRowSorter(rs);
        // 设置checkBoxTable不可选择
        checkBoxTableForActivateCardComp.setRowSelectionAllowed(false);
        checkBoxTableForActivateCardComp.setColumnSelectionAllowed(false);

        // 添加到scrollpane：先设置RowHeaderView，再设置Corner角，最后setViewportView(...)
        jScrollPane4.setRowHeaderView(checkBoxTableForActivateCardComp);
        jScrollPane4.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                checkBoxTableForActivateCardComp.getTableHeader());
        jScrollPane4.setViewportView(activateCardComp);

        // 设置行头的首选大小
        jScrollPane4.getRowHeader().setPreferredSize(new Dimension(24, 24));

        // 将checkbox的列大小设置为不可改变
        checkBoxTableForActivateCardComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkBoxTableForActivateCardComp.getTableHeader().setReorderingAllowed(false);
        checkBoxTableForActivateCardComp.getTableHeader().setResizingAllowed(false);

        // 添加监听器，使当通过checkBoxTable选择行时，activateCardComp对应的行也被选择
        checkBoxTableForActivateCardComp.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        if (!e.getValueIsAdjusting()) {
                            // The view index is forwarded directly because both tables share the
                            // sorter.
                            int selectRow = checkBoxTableForActivateCardComp.getSelectedRow();
                            activateCardComp.getSelectionModel()
                                    .setSelectionInterval(selectRow, selectRow);
                        }
                    }
                });
    }

    /**
     * 初始化会员充值tab对应的table
     */
    @SuppressWarnings("unchecked")
    private void initSupplementTableComp() {
        // 为了达到checkbox的效果，需要以下设置

        supplementScaleTableModel = new SupplementScaleTableModel();

        // 设置CheckBoxTable的模型
        checkBoxTableForSupplementComp.setModel(supplementScaleTableModel);

        // 为表格设置模型
        supplementComp.setModel(supplementScaleTableModel);

        // 为表格添加RowSorter
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(
                supplementComp, supplementScaleTableModel);
        // The shared sorter keeps the top-up row header aligned with supplementComp.
        supplementComp.setRowSorter(rs);
        // 设置数值列的比较器
        rs.setComparator(1, ComparatorTool.getDoubleComparator());

        // 设置表格的默认渲染器(单元格颜色)
        supplementComp.setDefaultRenderer(Object.class, new SupplementScaleTableRenderer());

        // 0号列设置为固定列
        UIUtilities.setTableColumnFixedSize(checkBoxTableForSupplementComp, 0, (int) (24));

        // 设置第0列的编辑器
        tableCheckBoxCellEditorForSupplementComp = new TableCheckBoxCellEditor();
        checkBoxTableForSupplementComp.getColumnModel().getColumn(0).setCellEditor(
                tableCheckBoxCellEditorForSupplementComp);

        // 给supplementComp对应列设置渲染器
        supplementComp.getColumnModel().getColumn(1).setCellRenderer(new RightTableRenderer());
        supplementComp.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
        supplementComp.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());

        // 将表头设置为不可拖动的
        supplementComp.getTableHeader().setReorderingAllowed(false);

        // 表头第0列的全选checkbox渲染器
        tableCheckBoxHeaderRendererForSupplementComp = new TableCheckBoxHeaderRenderer(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        // 停止编辑
                        tableCheckBoxCellEditorForSupplementComp
                                .stopCellEditing();
                        // stopCellEditing is called first, then non-button sources are ignored,
                        // and then every top-up row takes the header's state.
                        Object source = e.getSource();
                        if (!(source instanceof AbstractButton)) {
                            return;
                        }
                        boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                        for (int i = 0; i < supplementScaleTableModel.getRowCount(); i++) {
                            supplementScaleTableModel.setValueAt(checked, i, 0);
                        }
                    }
                }, checkBoxTableForSupplementComp);

        // 为checkBoxTable的0号列设置表头渲染器
        checkBoxTableForSupplementComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRendererForSupplementComp);

        // checkBoxTable只留下第0列checkbox，supplementComp去掉第0列
        TableColumnModel tcmOtherTab = checkBoxTableForSupplementComp.getColumnModel();
        TableColumnModel tcmCheckTab = supplementComp.getColumnModel();
        // Same column split as the other tabs: the row header keeps only column 0.
        for (int i = tcmOtherTab.getColumnCount() - 1; i >= 1; i--) {
            tcmOtherTab.removeColumn(tcmOtherTab.getColumn(i));
        }
        tcmCheckTab.removeColumn(tcmCheckTab.getColumn(0));

        // 为checkBoxTable设置同一个RowSorter
        checkBoxTableForSupplementComp.setRowSorter(rs);
        // 设置checkBoxTable不可选择
        checkBoxTableForSupplementComp.setRowSelectionAllowed(false);
        checkBoxTableForSupplementComp.setColumnSelectionAllowed(false);

        // 添加到scrollpane：先设置RowHeaderView，再设置Corner角，最后setViewportView(...)
        jScrollPane5.setRowHeaderView(checkBoxTableForSupplementComp);
        jScrollPane5.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                checkBoxTableForSupplementComp.getTableHeader());
        jScrollPane5.setViewportView(supplementComp);

        // 设置行头的首选大小
        jScrollPane5.getRowHeader().setPreferredSize(new Dimension(24, 24));

        // 将checkbox的列大小设置为不可改变
        checkBoxTableForSupplementComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkBoxTableForSupplementComp.getTableHeader().setReorderingAllowed(false);
        checkBoxTableForSupplementComp.getTableHeader().setResizingAllowed(false);

        // 添加监听器，使当通过checkBoxTable选择行时，supplementComp对应的行也被选择
        checkBoxTableForSupplementComp.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        if (!e.getValueIsAdjusting()) {
                            // The view index is forwarded directly because both tables share the
                            // sorter.
                            int selectRow = checkBoxTableForSupplementComp.getSelectedRow();
                            supplementComp.getSelectionModel()
                                    .setSelectionInterval(selectRow, selectRow);
                        }
                    }
                });
    }


    /**
     * 初始化该面板的界面组件
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        delBtn = new JButton();
        jButton2 = new JButton();
        updBtn = new JButton();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        mainPane = new JPanel();
        jSplitPane = new JSplitPane();
        positionMainPane = new JPanel();
        jToolBar1 = new JToolBar();
        refBtn = new JButton();
        addBtn = new JButton();
        positionListPane = new JPanel();
        positionWaitingPane = new WaitingPanel();
        positionFailedInfoPane = new FailedInfoPanel();
        positionEmptyPanel = new GeneralMessagePanel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        positionGList = new NGroupList();
        scaleInfoPane = new JPanel();
        jTabbedPane = new JTabbedPane();
        serverMainPane = new JPanel();
        jToolBar2 = new JToolBar();
        refServerBtn = new JButton();
        updServerScaleBtn = new JButton();
        jLabel1 = new JLabel();
        professionCombox = new JComboBox<ProfessionTypeEnum>();
        jLabel2 = new JLabel();
        jComboBox2 = new JComboBox<ServerType>();
        serverPane = new JPanel();
        serverCompPane = new JPanel();
        serverPaginationPane = new PaginationPanel();
        jScrollPane2 = new JScrollPane();
        serverTableComp = new JTable();
        serverFailedInfoPane = new FailedInfoPanel();
        serverWaitingPane = new WaitingPanel();
        serverEmptyPanel = new GeneralMessagePanel();
        productMainPane = new JPanel();
        jToolBar3 = new JToolBar();
        refProductBtn = new JButton();
        updProductScaleBtn = new JButton();
        jLabel3 = new JLabel();
        professionCombox1 = new JComboBox();
        jLabel4 = new JLabel();
        jComboBox3 = new JComboBox<ProductType>();
        productPane = new JPanel();
        productCompPane = new JPanel();
        jScrollPane3 = new JScrollPane();
        productTableComp = new JTable();
        productPaginationPane = new PaginationPanel();
        productFailedInfoPane = new FailedInfoPanel();
        productWaitingPane = new WaitingPanel();
        productEmptyPanel = new GeneralMessagePanel();
        activateCardMainPane = new JPanel();
        jToolBar4 = new JToolBar();
        refActivateCardBtn = new JButton();
        updActivateCardScaleBtn = new JButton();
        activateCardPane = new JPanel();
        activateCardCompPane = new JPanel();
        jScrollPane4 = new JScrollPane();
        activateCardComp = new JTable();
        activateCardPaginationPane = new PaginationPanel();
        activateCardFailedInfoPane = new FailedInfoPanel();
        activateCardWaitingPane = new WaitingPanel();
        activateEmptyPanel = new GeneralMessagePanel();
        supplementMainPane = new JPanel();
        jToolBar5 = new JToolBar();
        refSupplementBtn = new JButton();
        jButton1 = new JButton();
        updSupplementScaleBtn = new JButton();
        supplementPane = new JPanel();
        supplementCompPane = new JPanel();
        jScrollPane5 = new JScrollPane();
        supplementComp = new JTable();
        supplementPaginationPane = new PaginationPanel();
        supplementFailedInfoPane = new FailedInfoPanel();
        supplementWaitingPane = new WaitingPanel();
        supplementEmptyPanel = new GeneralMessagePanel();
        jPanel2 = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/disable-module-access.png"))); // NOI18N
        delBtn.setText("禁用");
        delBtn.setFocusable(false);
        delBtn.setMargin(new Insets(2, 5, 2, 5));
        delBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });

        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/accept.png"))); // NOI18N
        jButton2.setText("启用");
        jButton2.setFocusable(false);
        jButton2.setMargin(new Insets(2, 5, 2, 5));
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        updBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updBtn.setText("修改");
        updBtn.setFocusable(false);
        updBtn.setMargin(new Insets(2, 5, 2, 5));
        updBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        updBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updBtnActionPerformed(evt);
            }
        });

        setLayout(new BorderLayout());

        mainPane.setLayout(new BorderLayout());

        // When the split pane grows or shrinks, 30% of the change goes to the position list on the
        // left and 70% to the scale tabs.
        jSplitPane.setResizeWeight(0.3);
        jSplitPane.setToolTipText("");
        jSplitPane.setMaximumSize(null);

        positionMainPane.setLayout(new BorderLayout());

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

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加岗位");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        positionMainPane.add(jToolBar1, BorderLayout.PAGE_START);

        positionListPane.setLayout(new CardLayout());
        // CardLayout shows the first card added, so the position area starts on WAIT until the
        // first agent callback switches it.
        positionListPane.add(positionWaitingPane, "WAIT");
        positionListPane.add(positionFailedInfoPane, "FAIL");
        positionListPane.add(positionEmptyPanel, "EMPTY");

        jPanel1.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setViewportView(positionGList);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        // "CONTENT" is the card positionCardLayout shows once the position list has been filled.
        positionListPane.add(jPanel1, "CONTENT");

        positionMainPane.add(positionListPane, BorderLayout.CENTER);

        jSplitPane.setLeftComponent(positionMainPane);

        scaleInfoPane.setLayout(new BorderLayout());

        serverMainPane.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        refServerBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refServerBtn.setText("刷新");
        refServerBtn.setFocusable(false);
        refServerBtn.setMargin(new Insets(2, 5, 2, 5));
        refServerBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refServerBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(refServerBtn);

        updServerScaleBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updServerScaleBtn.setText("批量修改提成");
        updServerScaleBtn.setFocusable(false);
        updServerScaleBtn.setMargin(new Insets(2, 5, 2, 5));
        updServerScaleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updServerScaleBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(updServerScaleBtn);

        jLabel1.setText(" 行业：");
        jToolBar2.add(jLabel1);

        professionCombox.setModel(new DefaultComboBoxModel(
                new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(professionCombox);

        jLabel2.setText("  分类：");
        jToolBar2.add(jLabel2);

        jComboBox2.setModel(new DefaultComboBoxModel(
                new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(jComboBox2);

        serverMainPane.add(jToolBar2, BorderLayout.NORTH);

        serverPane.setLayout(new CardLayout());

        serverCompPane.setLayout(new BorderLayout());
        // Pagination sits below the table. Its page session supplies the page number and size for
        // every service-tab query.
        serverCompPane.add(serverPaginationPane, BorderLayout.PAGE_END);

        // Only the service scroll pane keeps a one-pixel bottom inset, separating it from the
        // pagination bar. The other tabs use zero on all sides.
        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

        serverTableComp.setModel(new DefaultTableModel(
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
        // Single selection matters for the batch-update fallback, which reads only getSelectedRow
        // when nothing is checked.
        serverTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(serverTableComp);

        serverCompPane.add(jScrollPane2, BorderLayout.CENTER);

        // CONTENT is added first on each tab, so that card is visible before the first onStarted
        // callback switches to WAIT.
        serverPane.add(serverCompPane, "CONTENT");
        serverPane.add(serverFailedInfoPane, "FAIL");
        serverPane.add(serverWaitingPane, "WAIT");
        serverPane.add(serverEmptyPanel, "EMPTY");

        serverMainPane.add(serverPane, BorderLayout.CENTER);

        // Tab order fixes the indexes used by every switch on tabbedPaneIndex: 0 service items, 1
        // takeout products, 2 member cards, 3 top-ups. Reordering or inserting tabs means updating
        // all of those switches.
        jTabbedPane.addTab("服务项目", serverMainPane);


        productMainPane.setLayout(new BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        refProductBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refProductBtn.setText("刷新");
        refProductBtn.setFocusable(false);
        refProductBtn.setMargin(new Insets(2, 5, 2, 5));
        refProductBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        refProductBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refProductBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(refProductBtn);

        updProductScaleBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updProductScaleBtn.setText("批量修改提成");
        updProductScaleBtn.setFocusable(false);
        updProductScaleBtn.setMargin(new Insets(2, 5, 2, 5));
        updProductScaleBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        updProductScaleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updProductScaleBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(updProductScaleBtn);

        jLabel3.setText(" 行业：");
        jToolBar3.add(jLabel3);

        professionCombox1.setModel(new DefaultComboBoxModel(
                new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar3.add(professionCombox1);

        jLabel4.setText("  分类：");
        jToolBar3.add(jLabel4);

        jComboBox3.setModel(new DefaultComboBoxModel(
                new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar3.add(jComboBox3);

        productMainPane.add(jToolBar3, BorderLayout.NORTH);

        productPane.setLayout(new CardLayout());

        productCompPane.setLayout(new BorderLayout());

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        productTableComp.setModel(new DefaultTableModel(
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
        productTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane3.setViewportView(productTableComp);

        productCompPane.add(jScrollPane3, BorderLayout.CENTER);
        productCompPane.add(productPaginationPane, BorderLayout.PAGE_END);

        productPane.add(productCompPane, "CONTENT");
        productPane.add(productFailedInfoPane, "FAIL");
        productPane.add(productWaitingPane, "WAIT");
        productPane.add(productEmptyPanel, "EMPTY");

        productMainPane.add(productPane, BorderLayout.CENTER);

        // Becomes tab index 1, the only tab whose queries send a product type code.
        jTabbedPane.addTab("外卖产品", productMainPane);


        activateCardMainPane.setLayout(new BorderLayout());

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        refActivateCardBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refActivateCardBtn.setText("刷新");
        refActivateCardBtn.setFocusable(false);
        refActivateCardBtn.setMargin(new Insets(2, 5, 2, 5));
        refActivateCardBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        refActivateCardBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refActivateCardBtnActionPerformed(evt);
            }
        });
        jToolBar4.add(refActivateCardBtn);

        updActivateCardScaleBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updActivateCardScaleBtn.setText("批量修改提成");
        updActivateCardScaleBtn.setFocusable(false);
        updActivateCardScaleBtn.setMargin(new Insets(2, 5, 2, 5));
        updActivateCardScaleBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        updActivateCardScaleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updActivateCardScaleBtnActionPerformed(evt);
            }
        });
        jToolBar4.add(updActivateCardScaleBtn);

        activateCardMainPane.add(jToolBar4, BorderLayout.NORTH);

        activateCardPane.setLayout(new CardLayout());

        activateCardCompPane.setLayout(new BorderLayout());

        jScrollPane4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        activateCardComp.setModel(new DefaultTableModel(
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
        activateCardComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane4.setViewportView(activateCardComp);

        activateCardCompPane.add(jScrollPane4, BorderLayout.CENTER);
        activateCardCompPane.add(activateCardPaginationPane, BorderLayout.PAGE_END);

        activateCardPane.add(activateCardCompPane, "CONTENT");
        activateCardPane.add(activateCardFailedInfoPane, "FAIL");
        activateCardPane.add(activateCardWaitingPane, "WAIT");
        activateCardPane.add(activateEmptyPanel, "EMPTY");

        activateCardMainPane.add(activateCardPane, BorderLayout.CENTER);

        // Becomes tab index 2. Its toolbar has no filter combo boxes, so its queries pass null for
        // all three filters.
        jTabbedPane.addTab("会员优惠", activateCardMainPane);

        supplementMainPane.setLayout(new BorderLayout());

        jToolBar5.setFloatable(false);
        jToolBar5.setRollover(true);

        refSupplementBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refSupplementBtn.setText("刷新");
        refSupplementBtn.setFocusable(false);
        refSupplementBtn.setMargin(new Insets(2, 5, 2, 5));
        refSupplementBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        refSupplementBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refSupplementBtnActionPerformed(evt);
            }
        });
        jToolBar5.add(refSupplementBtn);

        // jButton1 opens the add-top-up-scale dialog for the current position.
        // setSupplementBtnEnableState and setCompEnable manage its enabled state.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        jButton1.setText("添加充值提成");
        jButton1.setFocusable(false);
        jButton1.setMargin(new Insets(2, 5, 2, 5));
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar5.add(jButton1);

        updSupplementScaleBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updSupplementScaleBtn.setText("批量修改提成");
        updSupplementScaleBtn.setFocusable(false);
        updSupplementScaleBtn.setMargin(new Insets(2, 5, 2, 5));
        updSupplementScaleBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        updSupplementScaleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updSupplementScaleBtnActionPerformed(evt);
            }
        });
        jToolBar5.add(updSupplementScaleBtn);

        supplementMainPane.add(jToolBar5, BorderLayout.NORTH);

        supplementPane.setLayout(new CardLayout());

        supplementCompPane.setLayout(new BorderLayout());

        jScrollPane5.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        supplementComp.setModel(new DefaultTableModel(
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
        supplementComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane5.setViewportView(supplementComp);

        supplementCompPane.add(jScrollPane5, BorderLayout.CENTER);
        supplementCompPane.add(supplementPaginationPane, BorderLayout.PAGE_END);

        supplementPane.add(supplementCompPane, "CONTENT");
        supplementPane.add(supplementFailedInfoPane, "FAIL");
        supplementPane.add(supplementWaitingPane, "WAIT");
        supplementPane.add(supplementEmptyPanel, "EMPTY");

        supplementMainPane.add(supplementPane, BorderLayout.CENTER);

        // Becomes tab index 3, the only tab with an add button besides refresh and batch update.
        jTabbedPane.addTab("会员充值", supplementMainPane);

        scaleInfoPane.add(jTabbedPane, BorderLayout.CENTER);

        jSplitPane.setRightComponent(scaleInfoPane);

        mainPane.add(jSplitPane, BorderLayout.CENTER);

        add(mainPane, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(subModuleTipsComp1, BorderLayout.CENTER);

        // The tips strip sits above the split pane. It starts hidden and takes no space until
        // showTips makes it visible.
        add(jPanel2, BorderLayout.NORTH);
    }// </editor-fold>


    /**
     * 刷新事件的按钮
     *
     * @param evt
     */
    private void refBtnActionPerformed(ActionEvent evt) {
        // Reloads all positions. The onStarted callback also puts the current scale tab into WAIT,
        // and it stays there until a new position selection starts a scale query.
        getPositionInfoAgent.start();
    }

    /**
     * 刷新事件的按钮
     *
     * @param evt
     */
    private void refServerBtnActionPerformed(ActionEvent evt) {
        // The current page and page size come from the tab's pagination session. With no position
        // selected, nothing is sent and the table keeps its old contents.
        int curPageNum = serverPaginationPane.getPageSession().getCurPageNum();
        int pageSize = serverPaginationPane.getPageSession().getPageSize();
        PositionScaleTypeEnum type = PositionScaleTypeEnum.server;
        if (selectPosition != null) {
            scaleByPageAndPositionIdAgent.setArguments(
                    curPageNum, pageSize, type, selectPosition.getCode(),
                    professionModel.getSelectedItem() == null ? null : ((ProfessionTypeEnum) professionModel.getSelectedItem()).name(),
                    ((ServerType) serverTypeModel.getSelectedItem()).getCode(), null);
            scaleByPageAndPositionIdAgent.start();
        }
    }

    /**
     * 刷新事件的按钮
     *
     * @param evt
     */
    private void refProductBtnActionPerformed(ActionEvent evt) {
        // Product refresh sends the industry name and product type code, and leaves the
        // service-type slot null.
        int curPageNum = productPaginationPane.getPageSession().getCurPageNum();
        int pageSize = productPaginationPane.getPageSession().getPageSize();
        PositionScaleTypeEnum type = PositionScaleTypeEnum.product;
        if (selectPosition != null) {
            scaleByPageAndPositionIdAgent.setArguments(
                    curPageNum, pageSize, type, selectPosition.getCode(),
                    professionModel1.getSelectedItem() == null ? null : ((ProfessionTypeEnum) professionModel1.getSelectedItem()).name(),
                    null, ((ProductType) productTypeModel.getSelectedItem()).getCode());
            scaleByPageAndPositionIdAgent.start();
        }
    }

    /**
     * 刷新事件的按钮
     *
     * @param evt
     */
    private void refActivateCardBtnActionPerformed(ActionEvent evt) {
        // Member-card refresh sends no filters. Only the page, the type and the position code
        // identify the data.
        int curPageNum = activateCardPaginationPane.getPageSession().getCurPageNum();
        int pageSize = activateCardPaginationPane.getPageSession().getPageSize();
        PositionScaleTypeEnum type = PositionScaleTypeEnum.openActivateCard;
        if (selectPosition != null) {
            scaleByPageAndPositionIdAgent.setArguments(
                    curPageNum, pageSize, type, selectPosition.getCode(),
                    null, null, null);
            scaleByPageAndPositionIdAgent.start();
        }
    }

    /**
     * 刷新事件的按钮
     *
     * @param evt
     */
    private void refSupplementBtnActionPerformed(ActionEvent evt) {
        // Top-up refresh sends no filters, like the member-card tab.
        int curPageNum = supplementPaginationPane.getPageSession().getCurPageNum();
        int pageSize = supplementPaginationPane.getPageSession().getPageSize();
        PositionScaleTypeEnum type = PositionScaleTypeEnum.supplement;
        if (selectPosition != null) {
            scaleByPageAndPositionIdAgent.setArguments(
                    curPageNum, pageSize, type, selectPosition.getCode(),
                    null, null, null);
            scaleByPageAndPositionIdAgent.start();
        }
    }

    /**
     * 服务项目批量修改按钮
     *
     * @param evt
     */
    private void updServerScaleBtnActionPerformed(ActionEvent evt) {
        // Checked rows take priority. If none are checked, the single selected row is used
        // instead. Example: no boxes checked and view row 2 selected after sorting; the row is
        // converted to its model index and that one wrap is edited alone. All three warnings mean
        // nothing usable was checked or selected.
        List<PositionScaleWrap> scaleWraps = serverScaleTableModel.getCheckedPositionScaleWrap();
        if (scaleWraps.isEmpty()) {
            int idx = serverTableComp.getSelectedRow();
            if (idx > -1){
                // The conversion is needed because the shared sorter may reorder rows, so a view
                // index can name a different model row.
                idx = serverTableComp.convertRowIndexToModel(idx);
                CheckableItem<PositionScaleWrap> checkItem = (CheckableItem<PositionScaleWrap>) serverScaleTableModel.getData(idx);
                if (checkItem != null){
                    PositionScaleWrap wrap = checkItem.getItem();
                    if (wrap != null ){
                        // The fallback adds to the list returned by getCheckedPositionScaleWrap,
                        // so that list must accept add.
                        scaleWraps.add(wrap);
                        UpdateScalePanel addOrUpdatePositionPane = new UpdateScalePanel(
                                scaleWraps, PositionScaleTypeEnum.server);
                        NInternalDiag dialog = new NInternalDiag("批量修改服务项目提成",
                                null, addOrUpdatePositionPane, 600, 400);
                        dialog.setResizable(true);
                        dialog.setCloseButtonVisible(true);
                        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                        // A non-null dialog result triggers a refresh of the same tab through its
                        // button. Closing without a result leaves the table as it is.
                        Object obj = dialog.showInternalDiag(getRootPane(), 10);
                        if (obj != null) {
                            refServerBtn.doClick();
                        }
                    } else {
                        UIUtilities.warningDlg(this, "请先勾选服务项目再批量修改提成");
                    }
                } else {
                    UIUtilities.warningDlg(this, "请先勾选服务项目再批量修改提成");
                }
            } else {
                UIUtilities.warningDlg(this, "请先勾选服务项目再批量修改提成");
            }
        } else {
            UpdateScalePanel addOrUpdatePositionPane = new UpdateScalePanel(
                    scaleWraps, PositionScaleTypeEnum.server);
            NInternalDiag dialog = new NInternalDiag("批量修改服务项目提成",
                    null, addOrUpdatePositionPane, 600, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), 10);
            if (obj != null) {
                refServerBtn.doClick();
            }
        }
    }

    /**
     * 外卖产品批量修改按钮
     *
     * @param evt
     */
    private void updProductScaleBtnActionPerformed(ActionEvent evt) {
        // Same checked-or-selected fallback as the service tab. The product tab opens
        // UpdateTakeoutProductScalePanel, whereas the other three tabs use UpdateScalePanel.
        List<PositionScaleWrap> scaleWraps = inventoryScaleTableModel.getCheckedPositionScaleWrap();
        if (scaleWraps.isEmpty()) {
            int idx = productTableComp.getSelectedRow();
            if (idx > -1){
                idx = productTableComp.convertRowIndexToModel(idx);
                CheckableItem<PositionScaleWrap> checkItem = (CheckableItem<PositionScaleWrap>) inventoryScaleTableModel.getData(idx);
                if (checkItem != null){
                    PositionScaleWrap wrap = checkItem.getItem();
                    if (wrap != null ){
                        scaleWraps.add(wrap);
                        // Only this tab builds the dialog with UpdateTakeoutProductScalePanel. A
                        // non-null result refreshes through refProductBtn.
                        UpdateTakeoutProductScalePanel addOrUpdatePositionPane = new UpdateTakeoutProductScalePanel(
                                scaleWraps, PositionScaleTypeEnum.product);
                        NInternalDiag dialog = new NInternalDiag("批量修改外卖产品提成",
                                null, addOrUpdatePositionPane, 600, 400);
                        dialog.setResizable(true);
                        dialog.setCloseButtonVisible(true);
                        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                        Object obj = dialog.showInternalDiag(getRootPane(), 10);
                        if (obj != null) {
                            refProductBtn.doClick();
                        }
                    } else {
                        UIUtilities.warningDlg(this, "请先勾选外卖产品再批量修改提成");
                    }
                } else {
                    UIUtilities.warningDlg(this, "请先勾选外卖产品再批量修改提成");
                }
            } else {
                UIUtilities.warningDlg(this, "请先勾选外卖产品再批量修改提成");
            }
        } else {
            UpdateTakeoutProductScalePanel addOrUpdatePositionPane = new UpdateTakeoutProductScalePanel(
                    scaleWraps, PositionScaleTypeEnum.product);
            NInternalDiag dialog = new NInternalDiag("批量修改外卖产品提成",
                    null, addOrUpdatePositionPane, 600, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), 10);
            if (obj != null) {
                refProductBtn.doClick();
            }
        }
    }

    /**
     * 会员优惠批量修改按钮
     *
     * @param evt
     */
    private void updActivateCardScaleBtnActionPerformed(ActionEvent evt) {
        // Checked-or-selected fallback for member-card scales, opening UpdateScalePanel with the
        // openActivateCard type.
        List<PositionScaleWrap> scaleWraps = activateCardScaleTableModel.getCheckedPositionScaleWrap();
        if (scaleWraps.isEmpty()) {
            int idx = activateCardComp.getSelectedRow();
            if (idx > -1){
                idx = activateCardComp.convertRowIndexToModel(idx);
                CheckableItem<PositionScaleWrap> checkItem = (CheckableItem<PositionScaleWrap>) activateCardScaleTableModel.getData(idx);
                if (checkItem != null){
                    PositionScaleWrap wrap = checkItem.getItem();
                    if (wrap != null ){
                        scaleWraps.add(wrap);
                        UpdateScalePanel addOrUpdatePositionPane = new UpdateScalePanel(
                                scaleWraps, PositionScaleTypeEnum.openActivateCard);
                        NInternalDiag dialog = new NInternalDiag("批量修改会员优惠提成",
                                null, addOrUpdatePositionPane, 600, 400);
                        dialog.setResizable(true);
                        dialog.setCloseButtonVisible(true);
                        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                        Object obj = dialog.showInternalDiag(getRootPane(), 10);
                        if (obj != null) {
                            refActivateCardBtn.doClick();
                        }
                    } else {
                        UIUtilities.warningDlg(this, "请先勾选会员优惠再批量修改提成");
                    }
                } else {
                    UIUtilities.warningDlg(this, "请先勾选会员优惠再批量修改提成");
                }
            } else {
                UIUtilities.warningDlg(this, "请先勾选会员优惠再批量修改提成");
            }
        } else {
            UpdateScalePanel addOrUpdatePositionPane = new UpdateScalePanel(
                    scaleWraps, PositionScaleTypeEnum.openActivateCard);
            NInternalDiag dialog = new NInternalDiag("批量修改会员优惠提成",
                    null, addOrUpdatePositionPane, 600, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), 10);
            if (obj != null) {
                refActivateCardBtn.doClick();
            }
        }
    }

    /**
     * 会员充值批量修改按钮
     *
     * @param evt
     */
    private void updSupplementScaleBtnActionPerformed(ActionEvent evt) {
        // Checked-or-selected fallback for top-up scales, opening UpdateScalePanel with the
        // supplement type.
        List<PositionScaleWrap> scaleWraps = supplementScaleTableModel.getCheckedPositionScaleWrap();
        if (scaleWraps.isEmpty()) {
            int idx = supplementComp.getSelectedRow();
            if (idx > -1){
                idx = supplementComp.convertRowIndexToModel(idx);
                CheckableItem<PositionScaleWrap> checkItem = (CheckableItem<PositionScaleWrap>) supplementScaleTableModel.getData(idx);
                if (checkItem != null){
                    PositionScaleWrap wrap = checkItem.getItem();
                    if (wrap != null ){
                        scaleWraps.add(wrap);
                        UpdateScalePanel addOrUpdatePositionPane = new UpdateScalePanel(
                                scaleWraps, PositionScaleTypeEnum.supplement);
                        NInternalDiag dialog = new NInternalDiag("批量修改会员充值提成",
                                null, addOrUpdatePositionPane, 600, 400);
                        dialog.setResizable(true);
                        dialog.setCloseButtonVisible(true);
                        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                        Object obj = dialog.showInternalDiag(getRootPane(), 10);
                        if (obj != null) {
                            refSupplementBtn.doClick();
                        }
                    } else {
                        UIUtilities.warningDlg(this, "请先勾选充值金额再批量修改提成");
                    }
                } else {
                    UIUtilities.warningDlg(this, "请先勾选充值金额再批量修改提成");
                }
            } else {
                UIUtilities.warningDlg(this, "请先勾选充值金额再批量修改提成");
            }
        } else {
            UpdateScalePanel addOrUpdatePositionPane = new UpdateScalePanel(
                    scaleWraps, PositionScaleTypeEnum.supplement);
            NInternalDiag dialog = new NInternalDiag("批量修改会员充值提成",
                    null, addOrUpdatePositionPane, 600, 400);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), 10);
            if (obj != null) {
                refSupplementBtn.doClick();
            }
        }
    }


    /**
     * 添加岗位按钮事件
     *
     * @param evt
     */
    private void addBtnActionPerformed(ActionEvent evt) {
        // The add dialog gets no existing position. A non-null result reloads the whole position
        // list through refBtn.
        AddOrUpdatePositionPanel addOrUpdatePositionPane = new AddOrUpdatePositionPanel(
                PanelOperationType.add, null);
        NInternalDiag dialog = new NInternalDiag("添加岗位信息", null,
                addOrUpdatePositionPane, 500, 300);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if (obj != null) {
            this.refBtn.doClick();
        }
    }

    /**
     * 修改岗位按钮事件
     *
     * @param evt
     */
    private void updBtnActionPerformed(ActionEvent evt) {
        // Edits the currently selected position in a dialog with no explicit size. A non-null
        // result reloads the position list.
        AddOrUpdatePositionPanel addOrUpdatePositionPane = new AddOrUpdatePositionPanel(
                PanelOperationType.update, selectPosition);
        NInternalDiag dialog = new NInternalDiag("修改岗位信息",
                addOrUpdatePositionPane);

        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if (obj != null) {
            this.refBtn.doClick();
        }
    }

    /**
     * 禁用岗位按钮事件
     *
     * @param evt
     */
    private void delBtnActionPerformed(ActionEvent evt) {
        // A new agent is built for each action, carrying the selected code and the deleted state.
        // SimpleOperationPanel asks for confirmation and runs it. selectPosition must be set: when
        // the list is empty, setCompEnable(false) disables this button.
        this.deletePositionAgent = new DeletePositionAgent();
        this.deletePositionAgent.setArguments(selectPosition.getCode(), RecordState.deleted);
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(
                this.deletePositionAgent);
        String str = "<html><font color=#000000\">" + "确定禁用选中的岗位信息吗？"
                + "</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("禁用");
        Object obj = opPane
                .showMe(this, null, "禁用选中信息");

        if (obj != null) {
            // 操作成功之后，触发一次同步操作
            BasicCodesSyncer.getInstance().syncNow();
            // Reloading positions re-selects the first entry, which resets the disable and enable
            // buttons from that position's record state.
            this.refBtn.doClick();
        }
    }

    /**
     * 该方法就是添加充值提成按钮事件
     *
     * @param evt
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        // Needs a selected position for its code. After a non-null result, only the top-up tab
        // refreshes.
        AddSupplementScalePanel addSupplementScalePanel = new AddSupplementScalePanel(selectPosition.getCode());
        NInternalDiag dialog = new NInternalDiag("添加充值提成",
                addSupplementScalePanel);

        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if (obj != null) {
            this.refSupplementBtn.doClick();
        }
    }

    /**
     * 启用岗位按钮事件
     *
     * @param evt
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        // Mirror of the disable action with RecordState.normal. A confirmed change also triggers
        // the basic-code sync and a position reload.
        this.deletePositionAgent = new DeletePositionAgent();
        this.deletePositionAgent.setArguments(selectPosition.getCode(), RecordState.normal);
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(
                this.deletePositionAgent);
        String str = "<html><font color=#000000\">" + "确定启用选中的岗位信息吗？"
                + "</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("启用");
        Object obj = opPane
                .showMe(this, null, "启用选中信息");

        if (obj != null) {
            // 操作成功之后，触发一次同步操作
            BasicCodesSyncer.getInstance().syncNow();
            this.refBtn.doClick();
        }
    }


    /**
     * 获取岗位填充到UI的Agent的Lis
     */
    private AgentListener<List<Position>> getPositionInfoAgentLis =
            new AgentListener<List<Position>>() {
                @Override
                public void onStarted(long seq) {
                    // While positions reload, the position buttons are disabled and the visible
                    // scale tab also switches to WAIT, because its data belongs to the selection
                    // that is about to be replaced.
                    setPositionBtnEnabledState(false);
                    positionCardLayout.show("WAIT");
                    PositionScaleMgmtPanel.this.positionWaitingPane
                            .setIndeterminate(true);
                    switch (tabbedPaneIndex) {
                        case 0:
                            setServerBtnEnableState(false);
                            serverCardLayout.show("WAIT");
                            serverWaitingPane.setIndeterminate(true);
                            break;
                        case 1:
                            setProductBtnEnableState(false);
                            productCardLayout.show("WAIT");
                            productWaitingPane.setIndeterminate(true);
                            break;
                        case 2:
                            setActivateCardBtnEnableState(false);
                            activateCardLayout.show("WAIT");
                            activateCardWaitingPane.setIndeterminate(true);
                            break;
                        case 3:
                            setSupplementBtnEnableState(false);
                            supplementCardLayout.show("WAIT");
                            supplementWaitingPane.setIndeterminate(true);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSucceeded(List<Position> result, long seq) {
                    // Buttons are re-enabled first. A null result then disables them again except
                    // for refresh and add, so the user can still retry or create a position.
                    setPositionBtnEnabledState(true);
                    PositionScaleMgmtPanel.this.positionWaitingPane
                            .setIndeterminate(false);
                    if (result == null) {
                        setPositionBtnEnabledState(false);
                        refBtn.setEnabled(true);
                        addBtn.setEnabled(true);
                    }
                    // Non-empty result: setInfoToUI queues the list rebuild. The later first-item
                    // selection starts a scale query, so the current tab stays in WAIT until that
                    // query answers.
                    if (result != null && result.size() > 0) {
                        setInfoToUI(result);
                        positionCardLayout.show("CONTENT");
                        setCompEnable(true);
                    } else {// 岗位无信息时
                        positionGList.removeAll();
                        positionGList.clear();
                        positionGList.revalidate();
                        positionGList.repaint();
                        positionGList.clear();

                        // Clearing selectPosition makes every refresh handler a no-op.
                        // setCompEnable(false) disables the tab buttons, including disable/enable
                        // and add-top-up, which need a selected position.
                        selectPosition = null;
                        setCompEnable(false);

                        positionCardLayout.show("EMPTY");
                        positionEmptyPanel.setText("暂无岗位信息");
                        positionEmptyPanel.showMessage();

                        // Every tab shows its empty card, not just the visible one, so switching
                        // tabs afterwards does not reveal stale rows.
                        serverCardLayout.show("EMPTY");
                        serverEmptyPanel.setText("暂无信息");
                        serverEmptyPanel.showMessage();

                        productCardLayout.show("EMPTY");
                        productEmptyPanel.setText("暂无信息");
                        productEmptyPanel.showMessage();

                        activateCardLayout.show("EMPTY");
                        activateEmptyPanel.setText("暂无信息");
                        activateEmptyPanel.showMessage();

                        supplementCardLayout.show("EMPTY");
                        supplementEmptyPanel.setText("暂无信息");
                        supplementEmptyPanel.showMessage();
                    }
                }

                @Override
                public void onFailed(String errMsg, int errCode, long seq) {
                    // On failure only refBtn stays usable. The visible tab shows the same error
                    // message and code as the position list.
                    setPositionBtnEnabledState(false);
                    refBtn.setEnabled(true);
                    positionCardLayout.show("FAIL");
                    positionFailedInfoPane.setFailedInfo(errMsg, errCode);

                    switch (tabbedPaneIndex) {
                        case 0:
                            setServerBtnEnableState(false);
                            serverCardLayout.show("FAIL");
                            serverFailedInfoPane.setFailedInfo(errMsg, errCode);
                            break;
                        case 1:
                            setProductBtnEnableState(false);
                            productCardLayout.show("FAIL");
                            productFailedInfoPane.setFailedInfo(errMsg, errCode);
                            break;
                        case 2:
                            setActivateCardBtnEnableState(false);
                            activateCardLayout.show("FAIL");
                            activateCardFailedInfoPane.setFailedInfo(errMsg, errCode);
                            break;
                        case 3:
                            setSupplementBtnEnableState(false);
                            supplementCardLayout.show("FAIL");
                            supplementFailedInfoPane.setFailedInfo(errMsg, errCode);
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * 设置组件的可用状态的方法
     *
     * @param flag
     */
    private void setCompEnable(boolean flag) {
        // Enables or disables every tab's controls together. When called with true, the disable
        // and enable buttons are switched on regardless of the position. The selection handler,
        // which runs later through invokeLater, then sets them from the chosen position.
        refServerBtn.setEnabled(flag);
        refProductBtn.setEnabled(flag);
        refActivateCardBtn.setEnabled(flag);
        refSupplementBtn.setEnabled(flag);

        delBtn.setEnabled(flag);

        updServerScaleBtn.setEnabled(flag);
        updProductScaleBtn.setEnabled(flag);
        updActivateCardScaleBtn.setEnabled(flag);
        updSupplementScaleBtn.setEnabled(flag);

        jButton1.setEnabled(flag);
        jButton2.setEnabled(flag);

        professionCombox.setEnabled(flag);
        jComboBox2.setEnabled(flag);
        professionCombox1.setEnabled(flag);
        jComboBox3.setEnabled(flag);
    }


    /**
     * 在UI中显示岗位的信息
     *
     * @param listInfo
     */
    private void setInfoToUI(final List<Position> listInfo) {
        // Queued with invokeLater, so the rebuild runs after the agent callback returns. Callers
        // pass only non-empty lists, which get(0) below requires.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                positionGList.removeAll();
                positionGList.clear();
                positionGList.revalidate();
                positionGList.repaint();
                for (Position position : listInfo) {
                    CellItem<Position> ci = new CellItem<Position>(
                            position);
                    NGroupItemPanel itemPane = new NGroupItemPanel();
                    itemPane.setShowName(position.getName());
                    // Each position becomes a group showing its name, in the order the agent
                    // returned them.
                    positionGList.addGroup(ci, itemPane, 1000);
                }
                // Selecting the first group fires the list's selection listener, which sets
                // selectPosition and starts the scale query for the current tab.
                positionGList.setSelectedGroupOrItem(positionGList
                        .getGroupList().get(0));
            }
        });

    }

    /**
     * 根据选中的岗位显示提成信息的Agent的Lis
     */
    private AgentListener<PageResult<PositionScaleWrap>> scaleByPageAndPositionIdAgentLis =
            new AgentListener<PageResult<PositionScaleWrap>>() {
                @Override
                public void onStarted(long seq) {
                    // Marks only the tab that is visible when the query starts as waiting, and
                    // disables its controls.
                    switch (tabbedPaneIndex) {
                        case 0:
                            setServerBtnEnableState(false);
                            serverCardLayout.show("WAIT");
                            serverWaitingPane.setIndeterminate(true);
                            break;
                        case 1:
                            setProductBtnEnableState(false);
                            productCardLayout.show("WAIT");
                            productWaitingPane.setIndeterminate(true);
                            break;
                        case 2:
                            setActivateCardBtnEnableState(false);
                            activateCardLayout.show("WAIT");
                            activateCardWaitingPane.setIndeterminate(true);
                            break;
                        case 3:
                            setSupplementBtnEnableState(false);
                            supplementCardLayout.show("WAIT");
                            supplementWaitingPane.setIndeterminate(true);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSucceeded(PageResult<PositionScaleWrap> result, long seq) {
                    // The result goes to whichever tab is current when it arrives. A null or empty
                    // page shows that tab's empty card but keeps refresh and the filters enabled,
                    // so the user can pick a different filter.
                    switch (tabbedPaneIndex) {
                        case 0:
                            if (result != null && !result.getPageList().isEmpty()) {
                                serverScaleTableModel.setPositionScaleWrap(result.getPageList());
                                // initPageButKeepSession updates the total and page size while
                                // keeping the current page number. That number is the one the next
                                // refresh reads.
                                serverPaginationPane
                                        .initPageButKeepSession(result.getTotalCount(),result.getPageSize());
                            } else {
                                setServerBtnEnableState(false);
                                refServerBtn.setEnabled(true);
                                professionCombox.setEnabled(true);
                                jComboBox2.setEnabled(true);
                                serverCardLayout.show("EMPTY");
                                serverEmptyPanel.setText("暂无服务项目");
                                serverEmptyPanel.showMessage();
                                // Leaving the switch early skips the row selection and CONTENT
                                // steps below, which need rows to exist.
                                break;
                            }
                            // Row 0 is selected so the batch-update fallback has a row even when
                            // nothing is checked.
                            serverTableComp.getSelectionModel().clearSelection();
                            serverTableComp.getSelectionModel().setSelectionInterval(0, 0);
                            setServerBtnEnableState(true);

                            serverCardLayout.show("CONTENT");
                            break;
                        case 1:
                            if (result != null && !result.getPageList().isEmpty()) {
                                inventoryScaleTableModel.setPositionScaleWrap(result.getPageList());
                                productPaginationPane
                                        .initPageButKeepSession(result.getTotalCount(),result.getPageSize());
                            } else {
                                setProductBtnEnableState(false);
                                refProductBtn.setEnabled(true);
                                professionCombox1.setEnabled(true);
                                jComboBox3.setEnabled(true);
                                productCardLayout.show("EMPTY");
                                productEmptyPanel.setText("暂无外卖产品");
                                productEmptyPanel.showMessage();
                                break;
                            }
                            productTableComp.getSelectionModel().clearSelection();
                            productTableComp.getSelectionModel().setSelectionInterval(0, 0);
                            setProductBtnEnableState(true);

                            productCardLayout.show("CONTENT");
                            break;
                        case 2:
                            if (result != null && !result.getPageList().isEmpty()) {
                                activateCardScaleTableModel.setPositionScaleWrap(result.getPageList());
                                activateCardPaginationPane
                                        .initPageButKeepSession(result.getTotalCount(),result.getPageSize());
                            } else {
                                setActivateCardBtnEnableState(false);
                                refActivateCardBtn.setEnabled(true);
                                activateCardLayout.show("EMPTY");
                                activateEmptyPanel.setText("暂无会员优惠");
                                activateEmptyPanel.showMessage();
                                break;
                            }
                            activateCardComp.getSelectionModel().clearSelection();
                            activateCardComp.getSelectionModel().setSelectionInterval(0, 0);
                            setActivateCardBtnEnableState(true);

                            activateCardLayout.show("CONTENT");
                            break;
                        case 3:
                            if (result != null && !result.getPageList().isEmpty()) {
                                supplementScaleTableModel.setPositionScaleWrap(result.getPageList());
                                supplementPaginationPane
                                        .initPageButKeepSession(result.getTotalCount(),result.getPageSize());
                            } else {
                                setSupplementBtnEnableState(false);
                                refSupplementBtn.setEnabled(true);
                                // The add-top-up button stays enabled on an empty page, so the
                                // first top-up scale for a position can still be created.
                                jButton1.setEnabled(true);
                                supplementCardLayout.show("EMPTY");
                                supplementEmptyPanel.setText("暂无会员充值");
                                supplementEmptyPanel.showMessage();
                                break;
                            }
                            supplementComp.getSelectionModel().clearSelection();
                            supplementComp.getSelectionModel().setSelectionInterval(0, 0);
                            setSupplementBtnEnableState(true);

                            supplementCardLayout.show("CONTENT");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailed(String errMsg, int errCode, long seq) {
                    // A failed query leaves only the tab's refresh button enabled. The filter
                    // combo boxes stay disabled until a later query succeeds.
                    switch (tabbedPaneIndex) {
                        case 0:
                            setServerBtnEnableState(false);
                            refServerBtn.setEnabled(true);
                            serverCardLayout.show("FAIL");
                            serverFailedInfoPane.setFailedInfo(errMsg, errCode);
                            break;
                        case 1:
                            setProductBtnEnableState(false);
                            refProductBtn.setEnabled(true);
                            productCardLayout.show("FAIL");
                            productFailedInfoPane.setFailedInfo(errMsg, errCode);
                            break;
                        case 2:
                            setActivateCardBtnEnableState(false);
                            refActivateCardBtn.setEnabled(true);
                            activateCardLayout.show("FAIL");
                            activateCardFailedInfoPane.setFailedInfo(errMsg, errCode);
                            break;
                        case 3:
                            setSupplementBtnEnableState(false);
                            refSupplementBtn.setEnabled(true);
                            supplementCardLayout.show("FAIL");
                            supplementFailedInfoPane.setFailedInfo(errMsg, errCode);
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * 岗位相关按钮的可用性设置
     *
     * @param enabled
     */
    private void setPositionBtnEnabledState(boolean enabled) {
        // updBtn's enabled flag follows the other position buttons even though initUI hid the
        // button.
        refBtn.setEnabled(enabled);
        addBtn.setEnabled(enabled);
        updBtn.setEnabled(enabled);
        delBtn.setEnabled(enabled);
    }

    /**
     * Disabling refresh and the filter combo boxes while a query runs means filter changes and
     * page changes, which go through doClick, cannot start an overlapping query.
     */
    private void setServerBtnEnableState(boolean enabled) {
        refServerBtn.setEnabled(enabled);
        updServerScaleBtn.setEnabled(enabled);
        professionCombox.setEnabled(enabled);
        jComboBox2.setEnabled(enabled);
    }

    /**
     * Product-tab controls, toggled together during and after each product query.
     */
    private void setProductBtnEnableState(boolean enabled) {
        refProductBtn.setEnabled(enabled);
        updProductScaleBtn.setEnabled(enabled);
        professionCombox1.setEnabled(enabled);
        jComboBox3.setEnabled(enabled);
    }

    /**
     * Member-card controls toggled during and after each member-card query. The set includes
     * jButton1, so a member-card query also changes that button's enabled state.
     */
    private void setActivateCardBtnEnableState(boolean enabled) {
        refActivateCardBtn.setEnabled(enabled);
        jButton1.setEnabled(enabled);
        updActivateCardScaleBtn.setEnabled(enabled);
    }

    /**
     * Top-up controls, including the add-top-up button, toggled during and after each top-up
     * query.
     */
    private void setSupplementBtnEnableState(boolean enabled) {
        refSupplementBtn.setEnabled(enabled);
        updSupplementScaleBtn.setEnabled(enabled);
        jButton1.setEnabled(enabled);
    }

}
