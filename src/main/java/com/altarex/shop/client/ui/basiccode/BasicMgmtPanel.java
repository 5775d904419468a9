/*
 * Builds a basic-code admin screen: category names on the left, and on the right a paged, sortable
 * table of the selected category's records with toolbar actions to add, edit, enable and disable
 * them. Picking a category sets curBasicCodeNameListEnum, relabels the buttons and calls
 * refreshStart, which looks up a POJO class by name and starts getBasicCodesAgent for the current
 * page. The agent listener then moves cardPane between WAIT, FAIL, EMPTY and CONTENT and puts the
 * page into the matching one of seven table models. Enabling and disabling both go through
 * deleteCommon, which asks for confirmation, syncs basic codes and reloads.
 * curBasicCodeNameListEnum is the shared state that every switch in the handlers reads to pick the
 * model for the current category.
 */
package com.altarex.shop.client.ui.basiccode;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.BasicCodeNameListEnum;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.ServerType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.basiccode.DeleteBasicCodeAgent;
import com.altarex.shop.client.agent.basiccode.GetBasicCodesAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.BrandTableModel;
import com.altarex.shop.client.model.MemberLabelTableModel;
import com.altarex.shop.client.model.PositionTableModel;
import com.altarex.shop.client.model.ProductTypeTableModel;
import com.altarex.shop.client.model.SeriesTableModel;
import com.altarex.shop.client.model.ServerTypeTableModel;
import com.altarex.shop.client.model.UnitTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.ui.NGroupItemPanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * 该类是属性配置_基础数据管理的主面板类。
 */
public class BasicMgmtPanel extends NNavContentPanel{

    private SimpleObjectListModel<BasicCodeNameListEnum> baseCodeListModel = new SimpleObjectListModel<BasicCodeNameListEnum>();

    /**
     * Border of the right-hand panel; its title is rewritten to the category name plus "列表" on
     * every group selection and again on every successful load.
     */
    private NIconLabelBorder rightBorder = null;
    /**
     * Wraps cardPane, whose cards "FAIL", "WAIT", "CONTENT" and "EMPTY" are added in
     * initComponents; the agent listener switches between them by these names.
     */
    private CardLayoutWrapper cardLayout = null;

    /**
     * One table model per category. initBasicCodableData installs the one matching
     * curBasicCodeNameListEnum on basicCodeTableComp, and the selection, update, enable and
     * disable handlers read rows back from that same model. The switches in those methods must
     * therefore list the same categories, or a selected row is read from a model that is not on
     * screen.
     */
    private PositionTableModel positionModel = new PositionTableModel();
    private ProductTypeTableModel productModel = new ProductTypeTableModel();
    private ServerTypeTableModel serverModel = new ServerTypeTableModel();
    private BrandTableModel brandModel = new BrandTableModel();
    private SeriesTableModel seriesModel = new SeriesTableModel();
    private MemberLabelTableModel memberLabelModel = new MemberLabelTableModel();
    private UnitTableModel unitModel = new UnitTableModel();

    /**
     * Created once in initAgent and reused for every load; each refreshStart overwrites its
     * arguments before starting it again.
     */
    private GetBasicCodesAgent getBasicCodesAgent = null;
    /**
     * One instance serves both enabling and disabling: each handler sets the record and the target
     * RecordState on it just before passing it to deleteCommon.
     */
    private DeleteBasicCodeAgent deleteAgent = null;

    /**
     * Sequence number of the most recently started load. Replies whose seq differs are ignored, so
     * a slow earlier load cannot overwrite a newer one. For example, choosing Brand starts seq 5
     * and then choosing Unit starts seq 6; a Brand reply tagged 5 that arrives after onStarted(6)
     * is dropped. Because the field is static, it holds a single value shared by all instances of
     * this panel.
     */
    private static long randomSeq = 0l;

    /**
     * Null until the first group selection fires; refreshStart and the add handler check for null,
     * while the other handlers switch on it directly.
     */
    private BasicCodeNameListEnum curBasicCodeNameListEnum = null;

    /**
     * Notified in registration order when the tips component's acknowledge label is clicked; being
     * an ArrayList, the same listener can be added twice and will then be called twice.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

    /**
     * The order matters: the components must exist before initUI styles them, and the agent and
     * its listener must be in place before any selection can start a load. setNgroupItem defers
     * its work with invokeLater, so when the panel is built on the event thread the first-group
     * selection runs after initAgentAndListener has registered the selection listener.
     */
    public BasicMgmtPanel() {
        initComponents();
        initUI();
        setNgroupItem();
        initAgent();
        initAgentAndListener();
    }

    /**
     * Applies borders, theme colours and the tips-component settings to components that
     * initComponents has already created, so it must run after that method.
     */
    private void initUI(){
        basicCodeTypePanel.setBorder(new NIconLabelBorder(
                Jk2cloudResourceUtil.readImage("article-list-32.png"),"数据列表"));

        rightBorder = new NIconLabelBorder(getClass().getResource("/com/altarex/shop/client/ui/res/academyinfo_introduction.png"), "基础数据列表");
        jPanel2.setBorder(rightBorder);

        // The wrapper is created after cardPane has received its cards in initComponents; show()
        // switches by the card names used there.
        cardLayout = new CardLayoutWrapper(cardPane);
        // The update button starts hidden; its action listener stays wired, and the table
        // selection listener only changes whether it is enabled.
        this.updateBtn.setVisible(false);

        // Makes the list viewport non-opaque, so it paints no background of its own over jPanel4's
        // theme colour.
        jScrollPane1.getViewport().setOpaque(false);
        jPanel4.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

        // Single selection matches the handlers, which act only on getSelectedRow().
        basicCodeTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Header dragging is turned off, so the columns stay in the order the table model defines
        // them.
        basicCodeTableComp.getTableHeader().setReorderingAllowed(false);

        tipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);

        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // On acknowledge, the tips strip hides itself, the panel's own tips listeners are told,
        // and the hidden state is saved under the MOD_SYSTEM_CONFIGURATION key.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                //记住用户选择
                PropertyUtils.saveVisible(ModuleConst.MOD_SYSTEM_CONFIGURATION,
                        false);
            }
        });
        // Stays hidden until showTips() is called; the icon and text below are loaded now so they
        // are ready when it is shown.
        subModuleTipsComp1.setVisible(false);//默认隐藏掉
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_JK2CLOUD_BASICCODABLE);
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_JK2CLOUD_BASICCODABLE);
        subModuleTipsComp1.setInfos(info);
    }

    /**
     * Fills the left group list with one entry per category and selects the first, which through
     * the selection listener starts the first load.
     */
    private void setNgroupItem(){
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Clears any existing groups first, so a second call does not add the categories
                // twice.
                nGroupList1.removeAll();
                nGroupList1.clear();
                nGroupList1.revalidate();
                nGroupList1.repaint();

                java.util.List<BasicCodeNameListEnum> list = new ArrayList<BasicCodeNameListEnum>();
                // The popular edition shows only the subset in popularEditionBasicCodeNameList;
                // any other edition shows every enum constant in declaration order.
                if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){

                    list = Arrays.asList(BasicCodeNameListEnum.popularEditionBasicCodeNameList);
                }else{

                    list = Arrays.asList(BasicCodeNameListEnum.values());
                }

                for (BasicCodeNameListEnum basicEnum : list) {
                    // Each group carries its enum constant as the CellItem payload, which the
                    // selection listener reads back with getT().
                    CellItem<BasicCodeNameListEnum> ci = new CellItem<BasicCodeNameListEnum>(
                            basicEnum);
                    NGroupItemPanel itemPane = new NGroupItemPanel();
                    itemPane.setShowName(basicEnum.toString());
                    nGroupList1.addGroup(ci, itemPane, 1000);
                }
                // Selecting the first group fires the NListSelectionListener registered in
                // initAgentAndListener, so the first category loads without a click.
                nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList()
                        .get(0));
            }
        });

    }


    /**
     * Wires three listeners: group selection (switch category and reload), table row selection
     * (button states) and pagination (reload the page).
     */
    private void initAgentAndListener() {
        nGroupList1.addListSelectionListener(new NListSelectionListener() {

            public void valueChanged(NListSelectionEvent e) {
                // Adjusting events are skipped, so one selection change starts only one load.
                if (!e.isAdjusting()) {
                    CellItem<BasicCodeNameListEnum> item = e.getNewItem();

                    curBasicCodeNameListEnum = item.getT();
                    // A group whose payload is null changes curBasicCodeNameListEnum to null but
                    // leaves the labels alone and starts no load.
                    if(curBasicCodeNameListEnum != null){
                        rightBorder.setTitle(curBasicCodeNameListEnum.codeName() + "列表");
                        addBtn.setText("添加" + curBasicCodeNameListEnum.codeName());
                        updateBtn.setText("修改" + curBasicCodeNameListEnum.codeName());
                        enabledBtn.setText("启用" + curBasicCodeNameListEnum.codeName());
                        disabledBtn.setText("禁用" + curBasicCodeNameListEnum.codeName());
                        repaint();

                        // Loads with the pagination panel's current page number and size.
                        refreshStart();
                    }
                }

            }

        });


        //列表选择监听器
        basicCodeTableComp.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    // Sets the enable and disable buttons from the selected record: built-in
                    // records lock both buttons, and the record's state decides which of the two
                    // is visible.
                    public void valueChanged(ListSelectionEvent e) {
                        if(!e.getValueIsAdjusting()){
                            // The selected-row count is read separately from the index; it drives
                            // the final check below.
                            int row = basicCodeTableComp.getSelectedRowCount();
                            int idx = basicCodeTableComp.getSelectedRow();
                            if (idx >= 0){
                                BasicCodable basicCode = null;
                                // The view index must be converted because the tri-state row
                                // sorter can reorder rows. For example, with three rows sorted in
                                // reverse, view row 0 is model row 2; without the conversion the
                                // wrong record would be read.
                                idx = basicCodeTableComp.convertRowIndexToModel(idx);
                                switch (curBasicCodeNameListEnum) {
                                    case PositionEnum:
                                        basicCode = positionModel.getData(idx);
                                        break;
                                    case ProductTypeEnum:
                                        basicCode = productModel.getData(idx);
                                        break;
                                    case ServerTypeEnum:
                                        basicCode = serverModel.getData(idx);
                                        break;
                                    case UnitEnum:
                                        basicCode = unitModel.getData(idx);
                                        break;
                                    case BrandEnum:
                                        basicCode = brandModel.getData(idx);
                                        break;
                                    case SeriesEnum:
                                        basicCode = seriesModel.getData(idx);
                                        break;
                                    case MemberLabelEnum:
                                        basicCode = memberLabelModel.getData(idx);
                                        break;
                                    default:
                                        break;
                                }
                                if(basicCode != null){
                                    // A null allow-delete flag counts as allowed; only an explicit
                                    // false disables both buttons, which fits the toolbar hint
                                    // that items marked "否" are built-in.
                                    if(null == basicCode.getIsAllowDel() || basicCode.getIsAllowDel() ){

                                        disabledBtn.setEnabled(true);
                                        enabledBtn.setEnabled(true);
                                    }else {

                                        disabledBtn.setEnabled(false);
                                        enabledBtn.setEnabled(false);
                                    }

                                    // A normal record shows only Disable and a deleted record
                                    // shows only Enable; any other state leaves both buttons'
                                    // visibility as it was.
                                    if(basicCode.getRecordState().equals(RecordState.normal)){
                                        disabledBtn.setVisible(true);
                                        enabledBtn.setVisible(false);
                                    }else if(basicCode.getRecordState().equals(RecordState.deleted)){
                                        enabledBtn.setVisible(true);
                                        disabledBtn.setVisible(false);
                                    }
                                }
                            }
                            // Unless exactly one row is selected, Update and Disable are turned
                            // off; Enable is left as set above.
                            if(row != 1){
                                updateBtn.setEnabled(false);
                                disabledBtn.setEnabled(false);
                            }
                        }
                    }
                });

        //分页监听
        paginationPane.addPaginationListener(new PaginationListener() {
            // Every page change reloads the current category with the new page number.
            public void onPageChanged(TablePageSession page) {
                refreshStart();
            }
        });
    }

    /**
     * The listener is attached before any start() call, so onStarted is seen for every load,
     * including the first.
     */
    private void initAgent() {
        getBasicCodesAgent = new GetBasicCodesAgent();
        getBasicCodesAgent.addListener(getBasicCodesAgentLis);

        deleteAgent = new DeleteBasicCodeAgent();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Left side: jPanel1 uses a CardLayout with CONTENT, WAIT and FAIL around the group list.
        // Right side: jPanel2 holds the toolbar in the north and cardPane in the centre. The tips
        // strip sits above the split pane.
        jSplitPane1 = new javax.swing.JSplitPane();
        basicCodeTypePanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGroupList1 = new com.mitavio.ui.NGroupList();
        waitingPanel1 = new com.mitavio.ui.WaitingPanel();
        failureInfoPanel1 = new com.mitavio.ui.FailureInfoPanel();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        disabledBtn = new javax.swing.JButton();
        enabledBtn = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        tipsLb = new javax.swing.JLabel();
        cardPane = new javax.swing.JPanel();
        failedInfoPane = new com.mitavio.ui.FailedInfoPanel();
        waitingPane = new com.mitavio.ui.WaitingPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        basicCodeTableComp = new javax.swing.JTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        // The divider starts at 300 pixels, and a resize weight of 0.4 gives the left side 40% of
        // any extra width.
        jSplitPane1.setDividerLocation(300);
        jSplitPane1.setResizeWeight(0.4);

        jSplitPane1.setAlignmentX(1.0F);
        basicCodeTypePanel.setLayout(new java.awt.BorderLayout());

        // CardLayout shows the first card added, CONTENT. In the code here, card switching happens
        // only on cardPane, through cardLayout.
        jPanel1.setLayout(new java.awt.CardLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane1
                .setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jScrollPane1.setViewportView(nGroupList1);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, "CONTENT");
        jPanel1.add(waitingPanel1, "WAIT");
        jPanel1.add(failureInfoPanel1, "FAIL");

        basicCodeTypePanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(basicCodeTypePanel);

        jPanel2.setLayout(new java.awt.BorderLayout());

        // A fixed, non-floating toolbar; the buttons are added in display order with filler1
        // pushing tipsLb to the right end.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/altarex/shop/client/ui/res/refresh-16.png")));
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn
                .setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/altarex/shop/client/ui/res/add-16.png")));
        addBtn.setText("添加");
        addBtn.setFocusable(false);
        addBtn
                .setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/altarex/shop/client/ui/res/update-16.png")));
        updateBtn.setText("修改");
        updateBtn.setFocusable(false);
        updateBtn
                .setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        disabledBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/disable-module-access.png")));
        disabledBtn.setText("禁用");
        disabledBtn.setFocusable(false);
        disabledBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));

        disabledBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disabledBtnActionPerformed(evt);
            }
        });

        jToolBar1.add(disabledBtn);

        enabledBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/altarex/shop/client/ui/res/accept.png")));
        enabledBtn.setText("启用");
        enabledBtn.setFocusable(false);
        enabledBtn
                .setMargin(new java.awt.Insets(2, 5, 2, 5));
        enabledBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(enabledBtn);

        jToolBar1.add(filler1);

        // The hint label uses a font one point smaller than the default.
        tipsLb.setFont(tipsLb.getFont().deriveFont(
                tipsLb.getFont().getSize() - 1.0f));
        tipsLb.setText("允许操作为“否”是系统内置项不可修改 ");

        jToolBar1.add(tipsLb);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.NORTH);

        // FAIL is added first, so CardLayout shows it until the first load switches to WAIT.
        cardPane.setLayout(new java.awt.CardLayout());
        cardPane.add(failedInfoPane, "FAIL");

        waitingPane.setPrompt("正在加载代码表内容...");
        cardPane.add(waitingPane, "WAIT");

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // This 4x4 placeholder model is replaced by a category model on the first successful load
        // in initBasicCodableData.
        basicCodeTableComp.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{{null, null, null, null},
                        {null, null, null, null}, {null, null, null, null},
                        {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3",
                        "Title 4"}));
        jScrollPane2.setViewportView(basicCodeTableComp);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        jPanel3.add(paginationPane,
                java.awt.BorderLayout.PAGE_END);

        cardPane.add(jPanel3, "CONTENT");

        // The empty-state panel has a preferred size of 526 by 169 and can grow without limit in
        // both directions.
        javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
                generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 526, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
                generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 169, Short.MAX_VALUE)
        );

        // Shown by the agent listener when a loaded page has no records.
        cardPane.add(generalMessagePanel1, "EMPTY");

        jPanel2.add(cardPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel2);

        // The split pane fills the centre and the tips strip takes the north edge of this panel.
        add(jSplitPane1, java.awt.BorderLayout.CENTER);
        add(subModuleTipsComp1, java.awt.BorderLayout.NORTH);
    }

    /**
     * The refresh button and the doClick() calls after a save both come through here.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
        refreshStart();
    }

    /**
     * Starts an asynchronous load of the current category's current page. The results arrive in
     * getBasicCodesAgentLis, not here.
     */
    private void refreshStart() {
        TablePageSession page = paginationPane.getPageSession();
        if(curBasicCodeNameListEnum!=null){

            try {
                // The POJO class is found by name, so picMiddleName() of every enum constant must
                // match a simple class name in com.altarex.common.pojo. If no class matches, the
                // stack trace is printed, no load starts and the panel keeps whatever card it was
                // showing.
                Class pojoClass = Class.forName("com.altarex.common.pojo."+curBasicCodeNameListEnum.picMiddleName());
                // Page number and size are read from the pagination session when refreshStart is
                // called.
                getBasicCodesAgent.setArguments(pojoClass, page.getCurPageNum(), page.getPageSize());
                getBasicCodesAgent.start();
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * ProductType and ServerType share one dialog, MemberLabel has its own, and every other
     * category uses the generic dialog. A non-null result from showMe leads to a reload.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
        Object saved = null;
        if(curBasicCodeNameListEnum!=null){
            switch (curBasicCodeNameListEnum) {
                case ProductTypeEnum:
                case ServerTypeEnum:
                    AddOrUpdateProductOrServer productOrServerPane2 = new AddOrUpdateProductOrServer();
                    productOrServerPane2.setArguments(PanelOperationType.add, null, curBasicCodeNameListEnum);

                    saved = productOrServerPane2.showMe(BasicMgmtPanel.this);
                    break;
                case MemberLabelEnum:
                    AddOrUpdateMemberLabelPanel pane = new AddOrUpdateMemberLabelPanel();
                    pane.setArguments(PanelOperationType.add, null);

                    saved = pane.showMe(BasicMgmtPanel.this);
                    break;
                default:
                    AddOrUpdateOther otherPane2 = new AddOrUpdateOther();
                    otherPane2.setArguments(PanelOperationType.add, null, curBasicCodeNameListEnum);

                    saved = otherPane2.showMe(BasicMgmtPanel.this);
                    break;
            }
        }

        if (saved != null) {
            // Resets the pagination to the current page, then runs the refresh button's action,
            // which calls refreshStart.
            paginationPane.reloadCurrentPage();
            refreshBtn.doClick();

        }

    }

    /**
     * Opens the edit dialog for the selected row. Both dialog kinds are built up front, but only
     * the one the category needs is shown. MemberLabel records are edited in the generic dialog
     * here.
     */
    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int idx = basicCodeTableComp.getSelectedRow();
        BasicCodable basicCode = null;
        if (idx >= 0) {
            // Converts the view index to a model index for the same sorting reason as in the
            // selection listener.
            idx = basicCodeTableComp.convertRowIndexToModel(idx);
            Object saved = null;
            AddOrUpdateOther otherPane = new AddOrUpdateOther();
            AddOrUpdateProductOrServer productOrServerPane = new AddOrUpdateProductOrServer();

            if(curBasicCodeNameListEnum!=null){

                // The switch has no default branch: a category not listed leaves saved null, so no
                // dialog opens and nothing reloads.
                switch (curBasicCodeNameListEnum) {
                    case PositionEnum:
                        basicCode = positionModel.getData(idx);
                        otherPane.setArguments(PanelOperationType.update, basicCode, curBasicCodeNameListEnum);
                        saved = otherPane.showMe(BasicMgmtPanel.this);
                        break;
                    case ProductTypeEnum:
                        ProductType productType = productModel.getData(idx);
                        productOrServerPane.setArguments(PanelOperationType.update, productType, curBasicCodeNameListEnum);

                        saved = productOrServerPane.showMe(BasicMgmtPanel.this);
                        break;
                    case ServerTypeEnum:
                        ServerType serverType = serverModel.getData(idx);
                        productOrServerPane.setArguments(PanelOperationType.update, serverType, curBasicCodeNameListEnum);

                        saved = productOrServerPane.showMe(BasicMgmtPanel.this);
                        break;
                    case UnitEnum:
                        basicCode = unitModel.getData(idx);
                        otherPane.setArguments(PanelOperationType.update, basicCode, curBasicCodeNameListEnum);

                        saved = otherPane.showMe(BasicMgmtPanel.this);
                        break;
                    case BrandEnum:
                        basicCode = brandModel.getData(idx);
                        otherPane.setArguments(PanelOperationType.update, basicCode, curBasicCodeNameListEnum);

                        saved = otherPane.showMe(BasicMgmtPanel.this);
                        break;
                    case SeriesEnum:
                        basicCode = seriesModel.getData(idx);
                        otherPane.setArguments(PanelOperationType.update, basicCode,curBasicCodeNameListEnum);

                        saved = otherPane.showMe(BasicMgmtPanel.this);
                        break;
                    case MemberLabelEnum:
                        basicCode = memberLabelModel.getData(idx);
                        otherPane.setArguments(PanelOperationType.update, basicCode, curBasicCodeNameListEnum);
                        saved = otherPane.showMe(BasicMgmtPanel.this);
                        break;

                }

            }

            // Reloads only when the dialog returns a non-null result.
            if (saved != null) {
                paginationPane.reloadCurrentPage();
                refreshBtn.doClick();
            }
        }
    }

    /**
     * Disabling sets the record's state to RecordState.deleted. Every category follows the same
     * steps: read the row from its model, set the agent's arguments, then confirm in deleteCommon.
     */
    private void disabledBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int idx = basicCodeTableComp.getSelectedRow();
        BasicCodable basicCode = null;
        SimpleOperationPanel opPane = null;

        //禁用就是将记录状态改为deleted
        String actionName = "禁用";

        if (idx >= 0) {
            idx = basicCodeTableComp.convertRowIndexToModel(idx);
            switch (curBasicCodeNameListEnum) {
                case PositionEnum:
                    basicCode = positionModel.getData(idx);
                    // The arguments are set before deleteCommon because that method hands this
                    // same agent to the confirmation panel.
                    deleteAgent.setArgument(basicCode, RecordState.deleted);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case ProductTypeEnum:
                    basicCode = productModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.deleted);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case ServerTypeEnum:
                    basicCode = serverModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.deleted);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case UnitEnum:
                    basicCode = unitModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.deleted);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case BrandEnum:
                    basicCode = brandModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.deleted);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;

                case SeriesEnum:
                    basicCode = seriesModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.deleted);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case MemberLabelEnum:
                    basicCode = memberLabelModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.deleted);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
            }
        } else {
            // With no row selected, the user gets a warning and no agent is touched.
            UIUtilities.warningDlg(BasicMgmtPanel.this, "请先选择要删除的"+curBasicCodeNameListEnum.codeName());
        }
    }

    /**
     * Enabling mirrors disabling, but the target state is RecordState.normal, and the same
     * deleteAgent instance carries the change.
     */
    private void enabledBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int idx = basicCodeTableComp.getSelectedRow();
        BasicCodable basicCode = null;
        SimpleOperationPanel opPane = null;

        //启用就是将记录状态改为normal
        String actionName = "启用";

        if (idx >= 0) {
            idx = basicCodeTableComp.convertRowIndexToModel(idx);
            switch (curBasicCodeNameListEnum) {
                case PositionEnum:
                    basicCode = positionModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.normal);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case ProductTypeEnum:
                    basicCode = productModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.normal);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case ServerTypeEnum:
                    basicCode = serverModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.normal);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case UnitEnum:
                    basicCode = unitModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.normal);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case BrandEnum:
                    basicCode = brandModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.normal);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;

                case SeriesEnum:
                    basicCode = seriesModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.normal);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
                case MemberLabelEnum:
                    basicCode = memberLabelModel.getData(idx);
                    deleteAgent.setArgument(basicCode, RecordState.normal);
                    deleteCommon(deleteAgent, opPane, actionName, curBasicCodeNameListEnum.codeName());
                    break;
            }
        } else {
            // This no-selection warning uses the same text as the one in the disable handler.
            UIUtilities.warningDlg(BasicMgmtPanel.this, "请先选择要删除的"+curBasicCodeNameListEnum.codeName());
        }
    }


    /**
     * 获取指定基础代码表数据的Agent监听器
     */
    private AgentListener<PageResult<BasicCodable>> getBasicCodesAgentLis =
            new AgentListener<PageResult<BasicCodable>>() {

        // Remembers this load's seq, shows the WAIT card and disables refresh, add, disable and
        // enable until a reply comes; the update button is not touched.
        public void onStarted(long seq) {
            randomSeq = seq;
            cardLayout.show("WAIT");
            waitingPane.setPrompt(Jk2cloudShopTheme.WAITING_MSG);
            setCmpEnable(false);
        }

        @Override
        public void onSucceeded(PageResult<BasicCodable> result, long seq) {
            // Only the reply to the newest started load is applied; see randomSeq.
            if(randomSeq == seq){

                // A null page list skips the model update, so the table keeps its previous rows,
                // but the EMPTY card below hides them.
                if(result.getPageList() != null){
                    initBasicCodableData(result);
                }

                // Passes the total count and page size to the pagination panel while keeping its
                // current page session.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());

                // For an empty page, refresh and add stay usable, the row actions are disabled,
                // and an "暂无" message naming the category fills the EMPTY card.
                if(result.getPageList()==null || result.getPageList().isEmpty()){
                    refreshBtn.setEnabled(true);
                    addBtn.setEnabled(true);
                    updateBtn.setEnabled(false);
                    enabledBtn.setEnabled(false);
                    disabledBtn.setEnabled(false);
                    generalMessagePanel1.setText("暂无"+curBasicCodeNameListEnum.codeName());
                    generalMessagePanel1.showMessage();
                    cardLayout.show("EMPTY");
                }else{

                    // Enabling every button first and then selecting row 0 matters: the selection
                    // fires the table listener, which disables the actions again if the first
                    // record is built-in. In the other order, setCmpEnable would wipe that out.
                    setCmpEnable(true);
                    basicCodeTableComp.getSelectionModel().setSelectionInterval(0, 0);
                    cardLayout.show("CONTENT");
                }

            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure only refresh is re-enabled; add stays disabled from onStarted until a
            // later load succeeds.
            if(randomSeq == seq) {
                cardLayout.show("FAIL");
                failedInfoPane.setFailedInfo(errMsg, errCode);
                refreshBtn.setEnabled(true);
            }
        }
    };

    /**
     * Installs the model for the current category. The casts assume the page holds instances of
     * the class that refreshStart asked for, resolved from the same enum constant.
     */
    private void initBasicCodableData(PageResult<BasicCodable> result ){

        basicCodeTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Repeats the labels set on selection, so they also match after page changes and reloads.
        rightBorder.setTitle(curBasicCodeNameListEnum.codeName() + "列表");
        addBtn.setText("添加" + curBasicCodeNameListEnum.codeName());
        updateBtn.setText("修改" + curBasicCodeNameListEnum.codeName());
        enabledBtn.setText("启用" + curBasicCodeNameListEnum.codeName());
        disabledBtn.setText("禁用" + curBasicCodeNameListEnum.codeName());

        switch (curBasicCodeNameListEnum) {
            case PositionEnum:
                List<Position> positionList = new ArrayList<Position>();
                for(BasicCodable code : result.getPageList()){
                    positionList.add((Position)code);
                }

                positionModel.setDatas(positionList);

                // The renderers are set after setModel and setRowSorter because setModel rebuilds
                // the table's columns, which would drop renderers set earlier.
                basicCodeTableComp.setModel(positionModel);

                TableRowSorter<TableModel> positionSorter = UIUtilities.generateAndSetTriStateRowSorter(basicCodeTableComp, positionModel);
                basicCodeTableComp.setRowSorter(positionSorter);
                // Columns 2 and 3 of this model are centred; the product and server type models
                // centre columns 3 and 4 instead.
                basicCodeTableComp.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
                basicCodeTableComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
                break;
            case ProductTypeEnum:
                List<ProductType> productTypeList = new ArrayList<ProductType>();
                for(BasicCodable code : result.getPageList()){
                    productTypeList.add((ProductType)code);
                }

                productModel.setDatas(productTypeList);

                basicCodeTableComp.setModel(productModel);

                TableRowSorter<TableModel> productSorter = UIUtilities.generateAndSetTriStateRowSorter(basicCodeTableComp, productModel);
                basicCodeTableComp.setRowSorter(productSorter);
                basicCodeTableComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
                basicCodeTableComp.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());
                break;
            case ServerTypeEnum:
                List<ServerType> serverTypeList = new ArrayList<ServerType>();
                for(BasicCodable code : result.getPageList()){
                    serverTypeList.add((ServerType)code);
                }

                serverModel.setDatas(serverTypeList);

                basicCodeTableComp.setModel(serverModel);

                TableRowSorter<TableModel> serverSorter = UIUtilities.generateAndSetTriStateRowSorter(basicCodeTableComp, serverModel);
                basicCodeTableComp.setRowSorter(serverSorter);
                basicCodeTableComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
                basicCodeTableComp.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());
                break;
            case UnitEnum:
                List<Unit> unitList = new ArrayList<Unit>();
                for(BasicCodable code : result.getPageList()){
                    unitList.add((Unit)code);
                }

                unitModel.setDatas(unitList);

                basicCodeTableComp.setModel(unitModel);

                TableRowSorter<TableModel> unitSorter = UIUtilities.generateAndSetTriStateRowSorter(basicCodeTableComp, unitModel);
                basicCodeTableComp.setRowSorter(unitSorter);
                basicCodeTableComp.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
                basicCodeTableComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
                break;
            case BrandEnum:
                List<Brand> brandList = new ArrayList<Brand>();
                for(BasicCodable code : result.getPageList()){
                    brandList.add((Brand)code);
                }

                brandModel.setDatas(brandList);

                basicCodeTableComp.setModel(brandModel);

                TableRowSorter<TableModel> brandSorter = UIUtilities.generateAndSetTriStateRowSorter(basicCodeTableComp, brandModel);
                basicCodeTableComp.setRowSorter(brandSorter);
                basicCodeTableComp.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
                basicCodeTableComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
                break;
            case SeriesEnum:
                List<Series> seriesList = new ArrayList<Series>();
                for(BasicCodable code : result.getPageList()){
                    seriesList.add((Series)code);
                }

                seriesModel.setDatas(seriesList);

                basicCodeTableComp.setModel(seriesModel);

                TableRowSorter<TableModel> seriesSorter = UIUtilities.generateAndSetTriStateRowSorter(basicCodeTableComp, seriesModel);
                basicCodeTableComp.setRowSorter(seriesSorter);
                basicCodeTableComp.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
                basicCodeTableComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
                break;
            case MemberLabelEnum:
                List<MemberLabel> memberLabels = new ArrayList<MemberLabel>();
                for (BasicCodable code : result.getPageList()){
                    memberLabels.add((MemberLabel) code);
                }
                memberLabelModel.setDatas(memberLabels);
                basicCodeTableComp.setModel(memberLabelModel);
                TableRowSorter<TableModel> memberLabelSorter = UIUtilities.generateAndSetTriStateRowSorter(basicCodeTableComp, memberLabelModel);
                basicCodeTableComp.setRowSorter(memberLabelSorter);
                basicCodeTableComp.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
                basicCodeTableComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
                break;
        }
        // Repaints after the model swap so the new columns and rows are drawn.
        repaint();
    }

    /**
     * 设置控件状态
     * @param enable 是否可用
     */
    public void setCmpEnable(boolean enable) {
        // Covers refresh, add, disable and enable only; the update button is managed by the
        // selection listener and the empty-page branch.
        refreshBtn.setEnabled(enable);
        addBtn.setEnabled(enable);
        disabledBtn.setEnabled(enable);
        enabledBtn.setEnabled(enable);
    }

    /**
     * 是否允许删除/启用/禁用的公共方法
     * @param agent 代理
     * @param opPane 基础代码表APO面板
     * @param actionName 删除/启用/禁用
     * @param basicCodeName 基础代码名称
     */
    private void deleteCommon(AbstractAgent agent, SimpleOperationPanel opPane, String actionName, String basicCodeName){
        // The opPane argument is replaced by a new confirmation panel around the given agent, so
        // callers may pass null.
        opPane = new SimpleOperationPanel<Object>(agent);
        // An HTML message in a fixed colour, built from the action and the category name, for
        // example "确定禁用品牌吗？".
        String msgstr = "<html><font color=#c47f2d\">确定" + actionName + basicCodeName
                + "吗？</font></html>";
        opPane.configDeteleMsg(msgstr);
        opPane.getOKCancelPanel().setOKText("确定");
        // The dialog title is the action plus the category name; a null return means the user
        // cancelled or nothing was done, and then nothing else happens.
        Object obj = opPane.showMe(BasicMgmtPanel.this, null, actionName + basicCodeName);
        if (obj != null) {
            //同步一下
            BasicCodesSyncer.getInstance().syncNow();
            refreshStart();
        }
    }

    /**
     * 当该面板被导航中心选中时，将调用此方法。
     *
     * @see NNavContentPanel#onInit()
     */
    public void onInit() {
        // Reloads the current category each time the panel is selected; before the first group
        // selection curBasicCodeNameListEnum is null and nothing loads.
        refreshStart();
    }

    /**
     * 当该面板从导航中心释放时，将调用此方法。
     *
     * @see NNavContentPanel#onDestroy()
     */
    public void onDestroy() {

    }

    /**
     * Component fields, all assigned in initComponents; every method above assumes that
     * initComponents has already run.
     */
    private javax.swing.JButton addBtn;
    private javax.swing.JTable basicCodeTableComp;
    private javax.swing.JPanel basicCodeTypePanel;
    private javax.swing.JPanel cardPane;
    private javax.swing.JButton disabledBtn;
    private javax.swing.JButton enabledBtn;
    private com.mitavio.ui.FailedInfoPanel failedInfoPane;
    private com.mitavio.ui.FailureInfoPanel failureInfoPanel1;
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private com.mitavio.ui.NGroupList nGroupList1;
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private javax.swing.JLabel tipsLb;
    private javax.swing.JButton updateBtn;
    private com.mitavio.ui.WaitingPanel waitingPane;
    private com.mitavio.ui.WaitingPanel waitingPanel1;

    /**
     * 显示提示框，对应模块/子模块上的那个比较轻型的提示框
     */
    public void showTips() {
        // Shows the tips strip that starts hidden; the acknowledge click hides it again and saves
        // that choice.
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Listeners added here are called from fireOnKnownLbMouseClick in the order they were added.
     */
    public void addTipsListener(SubModuleTipsCompListener listener){
        this.tipsListenerList.add(listener);
    }

    /**
     * Removes only the first matching entry, since the list can hold the same listener more than
     * once.
     */
    public void removeTipsListener(SubModuleTipsCompListener listener){
        this.tipsListenerList.remove(listener);
    }

    public void removeAllTipsListeners(){
        this.tipsListenerList.clear();
    }

    /**
     * The loop walks the ArrayList directly, so a listener must not add or remove tips listeners
     * while it is being called; the for-each iterator would fail with
     * ConcurrentModificationException.
     */
    private void fireOnKnownLbMouseClick(){
        for(SubModuleTipsCompListener listener : tipsListenerList){
            listener.onKnownLbMouseClick();
        }
    }
}
