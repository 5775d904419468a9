/*
 * Shows a paged, filterable list of service projects in the top half of a vertical split, with the
 * consumable products of the selected project below it. The constructor builds the widgets, then
 * attaches agents and listeners, then installs the table and combo models. queryStart reads the
 * page session, keyword, profession and service type and starts the project query agent; its
 * listener fills the upper table and selects the first row. That row selection loads the project's
 * own consumables list into the lower table, and the lower refresh button re-fetches them through
 * a second agent. Each agent listener keeps the sequence number it was started with and drops
 * results from older runs.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.service.DelServerProjectAgent;
import com.altarex.shop.client.agent.service.QueryServerConsumablesProjectAgent;
import com.altarex.shop.client.agent.service.QueryServerProjectAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.ServerConsumablesTableModel;
import com.altarex.shop.client.model.ServerProectTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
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
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

//业务服务项目维护
public class ServerProjectMgmtPane extends javax.swing.JPanel {

    /**
     * Model behind the profession combo; index 0 holds null, which queryStart passes on as "no
     * profession filter".
     */
    private SimpleObjectListModel<ProfessionTypeEnum> professionModel = null;
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    /**
     * Model behind the type combo; it is rebuilt from serverTypelList whenever the profession
     * changes.
     */
    private SimpleObjectListModel<ServerType> serverTypeModel = null;
    /**
     * Backing list for serverTypeModel; after every rebuild element 0 is emptyServerType.
     */
    private List<ServerType> serverTypelList = new ArrayList<ServerType>();
    /**
     * Placeholder entry named EMPTY_STR and shown first in the type combo; no code is set on it
     * here, so whatever code it carries is what queryStart sends when it is chosen.
     */
    private ServerType emptyServerType = new ServerType();
    private static final String EMPTY_STR = "全部";
    /**
     * Single project query agent that every refresh path configures and restarts.
     */
    private QueryServerProjectAgent queryServerProjectAgent = null;
    /**
     * Switches the upper card pane among the CONTENT, WAIT and EMPTY cards added in
     * initComponents.
     */
    private CardLayoutWrapper serverWrap = null;
    /**
     * Switches the lower card pane among the same three card names.
     */
    private CardLayoutWrapper productWrap = null;
    private ServerProectTableModel serverProectTableModel = null;
    private QueryServerConsumablesProjectAgent queryServerConsumablesProjectAgent = null;
    private ServerConsumablesTableModel serverConsumablesTableModel = null;
    /**
     * Project behind the selected upper row, or null when no row is selected; the update dialog
     * and the lower refresh button read it.
     */
    private ServerInfo curServerInfo = null;
    private DelServerProjectAgent delServerProjectAgent = null;
    private String consumablesEmptyMsg = "暂无消耗产品";
    private String serverEmptyMsg = "暂无服务项目";
    /**
     * Listeners told when the tips strip is dismissed; fireOnKnownLbMouseClick calls them in the
     * order they were added.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();

    /**
     * initComponents must run first because the later steps use the widgets it creates.
     * initListener runs before initModel, so the item and selection listeners are already attached
     * when initModel sets the combo selections.
     */
    public ServerProjectMgmtPane() {
        initComponents();
        initUI();
        initListener();
        initModel();
    }

    private void initUI() {
        // Pins the keyword box to 200 px times the scale factor (scale 1.5 gives ceil(300) = 300)
        // and keeps its preferred height. Setting the minimum, preferred and maximum sizes to the
        // same value stops the toolbar from stretching it; filler1 absorbs the extra width
        // instead.
        keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        serverWrap = new CardLayoutWrapper(serverCardPane);
        serverCenterPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("serverprojectlist.png"), "服务项目列表"));

        productWrap = new CardLayoutWrapper(productPane);
        productMgmtPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("consumables_product.png"), "消耗产品"));

        // Adds the hint text and the search icon, then gives the box a document that limits which
        // characters can be typed.
        NTextHinter.attach("输入名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);

        // Dismissing the tips hides the strip, notifies the registered tips listeners and saves
        // the hidden state under this module's key.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                ServerProjectMgmtPane.this.subModuleTipsComp1.setVisible(false);
                ServerProjectMgmtPane.this.fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_SERVICE_MGMT_SERVICE, false);
            }
        });

        // The strip starts hidden and appears only through showTips; its icon and text are filled
        // in now so that it is ready when shown.
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_SERVICE_MGMT_SERVICE);
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_SERVICE_MGMT_SERVICE);
        subModuleTipsComp1.setInfos(info);

        // In the popular edition a resize weight of 1.0 gives all extra height to the project
        // list, and the consumables pane is hidden.
        if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
            jSplitPane1.setResizeWeight(1.0d);
            productMgmtPane.setVisible(false);
        }
    }

    private void initModel() {
        // Replaces the placeholder table model set by initComponents with the project model and a
        // three-state row sorter.
        serverProectTableModel = new ServerProectTableModel();
        serverTb.setModel(serverProectTableModel);
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(serverTb, serverProectTableModel);
        serverTb.setRowSorter(rs);

        // Columns 2, 3 and 4 get numeric comparators so that they sort by value rather than as
        // text.
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        rs.setComparator(4, ComparatorTool.getOnlyDoubleComparator());
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        // Single selection lets the selection listener map exactly one row to curServerInfo.
        serverTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        serverConsumablesTableModel = new ServerConsumablesTableModel();
        productTb.setModel(serverConsumablesTableModel);
        TableRowSorter productRs = UIUtilities.generateAndSetTriStateRowSorter(productTb, serverConsumablesTableModel);
        productTb.setRowSorter(productRs);

        productTb.getTableHeader().setReorderingAllowed(false);
        serverTb.getTableHeader().setReorderingAllowed(false);
        // Column 5 is centred and the numeric columns 2 to 4 are right-aligned.
        serverTb.getColumnModel().getColumn(5).setCellRenderer(new CenterTableRenderer());
        serverTb.getColumnModel().getColumn(2).setCellRenderer(new RightTableRenderer());
        serverTb.getColumnModel().getColumn(3).setCellRenderer(new RightTableRenderer());
        serverTb.getColumnModel().getColumn(4).setCellRenderer(new RightTableRenderer());
        productTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Preferred widths scale with the display factor; with scale 1.25, column 0 becomes 250
        // and column 1 becomes (int) 62.5 = 62. The scale field is already set here because field
        // initializers run before the constructor body.
        UIUtilities.setTableColumnPreferSize(serverTb, 0, (int) (200 * scale));
        UIUtilities.setTableColumnPreferSize(serverTb, 2, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(serverTb, 3, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(serverTb, 1, (int) (50 * scale));
        UIUtilities.setTableColumnPreferSize(serverTb, 4, (int) (80 * scale));
        UIUtilities.setTableColumnPreferSize(serverTb, 5, (int) (50 * scale));

        professionModel = new SimpleObjectListModel<>();
        // Null is inserted ahead of every enum value so that index 0 stands for all professions.
        List<ProfessionTypeEnum> pflist = new ArrayList<>();
        pflist.add(0, null);
        pflist.addAll(Arrays.asList(ProfessionTypeEnum.values()));
        professionModel.setObjectList(pflist);
        professionCombox.setModel(professionModel);
        professionCombox.setRenderer(new ProfessionTypeComBoxRenderer());
        professionCombox.setSelectedIndex(0);

        serverTypeModel = new SimpleObjectListModel<>();
        emptyServerType.setName(EMPTY_STR);
        // When the profession selection is null, the field's initial empty list is kept, so it
        // receives only the placeholder.
        if (professionModel.getSelectedItem() != null) {
            serverTypelList = helper.getServerTypeByProfession(professionModel.getSelectedItem());
        }
        // The placeholder goes in at index 0, so selecting index 0 means no type filter.
        serverTypelList.add(0, emptyServerType);
        serverTypeModel.setObjectList(serverTypelList);
        typeCmBox.setModel(serverTypeModel);
        typeCmBox.setSelectedIndex(0);

    }

    private void initListener() {
        // Both query agents report back through the listener fields declared further down. The
        // delete agent has no listener here; deleteCommon hands it to the confirmation panel.
        queryServerProjectAgent = new QueryServerProjectAgent();
        queryServerProjectAgent.addListener(queryServerProjectLis);

        queryServerConsumablesProjectAgent = new QueryServerConsumablesProjectAgent();
        queryServerConsumablesProjectAgent.addListener(queryConsumablesLis);

        delServerProjectAgent = new DelServerProjectAgent();
        // Loads the selected project's consumables from the ServerInfo already held in the table
        // model, so no request is made.
        serverTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while the selection is still adjusting are skipped, so the table is
                // filled once per final selection.
                if (!e.getValueIsAdjusting()) {
                    curServerInfo = null;
                    int idx = serverTb.getSelectedRow();
                    if (idx > -1) {
                        // The sorter can reorder rows; for example, after a sort, view row 0 may
                        // be model row 3, so the index is converted before it is looked up.
                        idx = serverTb.convertRowIndexToModel(idx);
                        curServerInfo = serverProectTableModel.getData(idx);
                        serverConsumablesTableModel.clear();
                        serverConsumablesTableModel.setDatas(curServerInfo.getServerConsumablesList());
                        if (curServerInfo.getServerConsumablesList() != null && !curServerInfo.getServerConsumablesList().isEmpty()) {
                            productTb.getSelectionModel().setSelectionInterval(0, 0);
                        }
                        // The card is chosen from the model's size after setDatas: a non-empty
                        // list shows the table, and an empty or null list shows the empty message.
                        if (serverConsumablesTableModel.getDatas().size() > 0) {
                            productWrap.show("CONTENT");
                        } else {
                            generalMessagePanel2.setText(consumablesEmptyMsg);
                            generalMessagePanel2.showMessage();
                            productWrap.show("EMPTY");
                        }

                    }
                }
            }
        });

        // A profession change rebuilds the type list for that profession and resets the type combo
        // to the placeholder. JComboBox fires both a deselected and a selected event, so this body
        // runs for each of them.
        professionCombox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                serverTypeModel.clear();
                serverTypelList.clear();
                if (professionModel.getSelectedItem() != null) {
                    serverTypelList = helper.getServerTypeByProfession(professionModel.getSelectedItem());
                }
                serverTypelList.add(0, emptyServerType);
                serverTypeModel.setObjectList(serverTypelList);
                typeCmBox.setModel(serverTypeModel);
                typeCmBox.setSelectedIndex(0);
            }
        });
        // A type change, including the reset made by the profession listener, starts a new query.
        // If several queries start in quick succession, only the last one's result is applied,
        // because of the sequence check.
        typeCmBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                queryStart();
            }
        });

        // Moving to another page re-queries with the page number now held in the pagination
        // session.
        paginationPane.addPaginationListener(new PaginationListener() {

            public void onPageChanged(TablePageSession page) {
                queryStart();
            }
        });

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a vertical split: the top holds a toolbar and a card pane around the project
        // table, and the bottom holds a toolbar with one refresh button and a card pane around the
        // consumables table. The combos and tables get placeholder models that initModel replaces.
        jSplitPane1 = new javax.swing.JSplitPane();
        serverCenterPane = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(20, 0), new java.awt.Dimension(20, 0), new java.awt.Dimension(20, 32767));
        jLabel1 = new javax.swing.JLabel();
        professionCombox = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        typeCmBox = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        keywordTxt = new javax.swing.JTextField();
        serverCardPane = new javax.swing.JPanel();
        serverPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        serverTb = new javax.swing.JTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        productMgmtPane = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        refreshBtn2 = new javax.swing.JButton();
        productPane = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        productTb = new javax.swing.JTable();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        setLayout(new java.awt.BorderLayout());

        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.7 gives the top 70% of any extra height; initUI raises it to 1.0 in
        // the popular edition.
        jSplitPane1.setResizeWeight(0.7);

        serverCenterPane.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加服务项目");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改服务项目");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除服务项目");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);
        jToolBar1.add(filler2);

        jLabel1.setText("行业：");
        jToolBar1.add(jLabel1);

        // Placeholder items, replaced by professionModel in initModel.
        professionCombox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(professionCombox);

        jLabel2.setText("  分类：");
        jToolBar1.add(jLabel2);

        typeCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(typeCmBox);

        jLabel3.setText("  ");
        jLabel3.setToolTipText("");
        jToolBar1.add(jLabel3);
        jToolBar1.add(filler1);

        keywordTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar1.add(keywordTxt);

        serverCenterPane.add(jToolBar1, java.awt.BorderLayout.NORTH);

        serverCardPane.setLayout(new java.awt.CardLayout());

        serverPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));

        serverTb.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(serverTb);

        serverPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        serverPane.add(paginationPane, java.awt.BorderLayout.SOUTH);

        // These card names must match the strings that are passed to serverWrap.show.
        serverCardPane.add(serverPane, "CONTENT");
        serverCardPane.add(nWaitingPanel1, "WAIT");
        serverCardPane.add(generalMessagePanel1, "EMPTY");

        serverCenterPane.add(serverCardPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setTopComponent(serverCenterPane);

        productMgmtPane.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        refreshBtn2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn2.setText("刷新");
        refreshBtn2.setFocusable(false);
        refreshBtn2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        refreshBtn2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtn2ActionPerformed(evt);
            }
        });
        jToolBar2.add(refreshBtn2);

        productMgmtPane.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        productPane.setLayout(new java.awt.CardLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        productTb.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(productTb);

        // These card names must match the strings that are passed to productWrap.show.
        productPane.add(jScrollPane2, "CONTENT");
        productPane.add(nWaitingPanel2, "WAIT");
        productPane.add(generalMessagePanel2, "EMPTY");

        productMgmtPane.add(productPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(productMgmtPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
        // The tips strip sits above the split, across the full width.
        add(subModuleTipsComp1, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        // Re-runs the query with the current page, filters and keyword.
        queryStart();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
        // Enter in the keyword box runs the query and then asks for focus back on the box.
        queryStart();
        keywordTxt.requestFocus(true);
    }//GEN-LAST:event_keywordTxtActionPerformed

    private void refreshBtn2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtn2ActionPerformed
        // Re-fetches the consumables of the current project by its server number; nothing happens
        // when no row is selected.
        if (curServerInfo != null) {
            queryServerConsumablesProjectAgent.setServercode(curServerInfo.getServerNum());
            queryServerConsumablesProjectAgent.start();
        }

    }//GEN-LAST:event_refreshBtn2ActionPerformed

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        // A non-null result from the dialog is taken as a completed add, which triggers a reload.
        AddorUpdateServerProjectPane addpane = new AddorUpdateServerProjectPane();
        ServerInfo obj = addpane.showMe(addBtn, PanelOperationType.add, null);
        if (obj != null) {
            queryStart();
        }
    }//GEN-LAST:event_addBtnActionPerformed

    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateBtnActionPerformed
        AddorUpdateServerProjectPane addpane = new AddorUpdateServerProjectPane();
        // Opens the same dialog in update mode, prefilled with the selected project.
        ServerInfo obj = addpane.showMe(addBtn, PanelOperationType.update, curServerInfo);
        if (obj != null) {
            queryStart();
        }
    }//GEN-LAST:event_updateBtnActionPerformed

    private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
        // A negative index means no row is selected; in that case the conversion and the delete
        // are both skipped.
        int idx = serverTb.getSelectedRow();
        if (idx >= 0) {
            idx = serverTb.convertRowIndexToModel(idx);
        }
        SimpleOperationPanel opPane = null;
        if (idx >= 0) {
            ServerInfo ainfo = serverProectTableModel.getData(idx);
            delServerProjectAgent.setId(ainfo.getServerNum());
            // The server number becomes the delete agent's id; deleteCommon then asks for
            // confirmation and runs the agent.
            deleteCommon(delServerProjectAgent, opPane, "选中的服务项目", "服务项目");
        }


    }//GEN-LAST:event_delBtnActionPerformed

    /**
     * Sends the page number and page size from the pagination session, plus the current filters,
     * to the agent and starts it. A blank keyword is trimmed and turned into null, so "  " filters
     * nothing. The profession may be null (all), and the type code comes from whatever entry is
     * selected, including the placeholder.
     */
    public void queryStart() {
        TablePageSession page = this.paginationPane.getPageSession();
        String keyword = keywordTxt.getText().trim();
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        queryServerProjectAgent.setCurPage(page.getCurPageNum());
        queryServerProjectAgent.setPageSize(page.getPageSize());
        queryServerProjectAgent.setKeywords(keyword);
        queryServerProjectAgent.setServerType(serverTypeModel.getSelectedItem() == null ? null : serverTypeModel.getSelectedItem().getCode());
        queryServerProjectAgent.setProfessionTypeEnum(professionModel.getSelectedItem());
        queryServerProjectAgent.start();
    }

    /**
     * Display scale factor read once when the pane is constructed and used for column widths.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    // sequence of the latest query; results of older queries are ignored
    private long serverSeq = 0;
    /**
     * Receives project query results and drives both card panes and the enabled state of the
     * toolbar.
     */
    private AgentListener<PageResult<ServerInfo>> queryServerProjectLis = new AgentListener<PageResult<ServerInfo>>() {

        @Override
        public void onStarted(long seq) {
            // Records the sequence of this run, disables the controls while it runs and puts both
            // panes on their waiting cards.
            serverSeq = seq;
            setBtnsAndCmBoxesEnabled(false);
            refreshBtn2.setEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);

            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);

            serverWrap.show("WAIT");
            productWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<ServerInfo> result, long seq) {
            // The result of a run that is not the latest is dropped.
            if (serverSeq != seq) {
                return;
            }
            if (result != null) {
                nWaitingPanel1.setIndeterminate(false);
                serverProectTableModel.setDatas(result.getPageList());
                // Updates the total count and page size while keeping the page the user is on.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                // Clearing first makes selecting row 0 fire the selection listener even if row 0
                // was already selected, so the lower table reloads for the new data.
                serverTb.getSelectionModel().clearSelection();
                if (result.getPageList() != null && !result.getPageList().isEmpty()) {
                    setBtnsAndCmBoxesEnabled(true);
                    refreshBtn2.setEnabled(true);
                    serverTb.getSelectionModel().setSelectionInterval(0, 0);
                    serverWrap.show("CONTENT");
                } else {
                    // An empty page re-enables everything except update, delete and the lower
                    // refresh, since there is no row to act on. Both panes then show their empty
                    // messages.
                    refreshBtn.setEnabled(true);
                    addBtn.setEnabled(true);
                    professionCombox.setEnabled(true);
                    typeCmBox.setEnabled(true);
                    keywordTxt.setEnabled(true);
                    serverConsumablesTableModel.clear();
                    generalMessagePanel1.setText(serverEmptyMsg);
                    generalMessagePanel1.showMessage();
                    serverWrap.show("EMPTY");

                    generalMessagePanel2.setText(consumablesEmptyMsg);
                    generalMessagePanel2.showMessage();
                    productWrap.show("EMPTY");

                }
            } else {
                // A null result is handled the same way as an empty page.
                refreshBtn.setEnabled(true);
                addBtn.setEnabled(true);
                professionCombox.setEnabled(true);
                typeCmBox.setEnabled(true);
                keywordTxt.setEnabled(true);
                serverConsumablesTableModel.clear();
                generalMessagePanel1.setText(serverEmptyMsg);
                generalMessagePanel1.showMessage();
                serverWrap.show("EMPTY");

                generalMessagePanel2.setText(consumablesEmptyMsg);
                generalMessagePanel2.showMessage();
                productWrap.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (serverSeq != seq) {
                return;
            }
            // On failure the filters and the refresh button are re-enabled, and the error appears
            // in both waiting panels, which stay on their WAIT cards.
            refreshBtn.setEnabled(true);
            professionCombox.setEnabled(true);
            typeCmBox.setEnabled(true);
            keywordTxt.setEnabled(true);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel2.setIndeterminate(false);
        }
    };

    /**
     * Toggles all the upper toolbar controls together; refreshBtn2 is switched separately by its
     * callers.
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag) {
        refreshBtn.setEnabled(flag);
        addBtn.setEnabled(flag);
        updateBtn.setEnabled(flag);
        delBtn.setEnabled(flag);
        professionCombox.setEnabled(flag);
        typeCmBox.setEnabled(flag);
        keywordTxt.setEnabled(flag);
    }

    /**
     * Sequence of the latest consumables query; results of older queries are ignored.
     */
    private long comsumablesSeq = 0;
    /**
     * Receives consumables re-fetched by the lower refresh button and affects only the lower pane.
     */
    private AgentListener<List<ServerConsumables>> queryConsumablesLis = new AgentListener<List<ServerConsumables>>() {

        @Override
        public void onStarted(long seq) {
            // Records the sequence of this run and shows the waiting card; the refresh button
            // stays disabled until the run ends.
            comsumablesSeq = seq;

            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.setIndeterminate(true);
            productWrap.show("WAIT");
            refreshBtn2.setEnabled(false);

        }

        @Override
        public void onSucceeded(List<ServerConsumables> result, long seq) {
            if (comsumablesSeq != seq) {
                return;
            }
            refreshBtn2.setEnabled(true);
            // The reply replaces the rows; the first row is selected when the reply has any, and
            // otherwise the empty message is shown.
            serverConsumablesTableModel.setDatas(result);
            if (result != null && !result.isEmpty()) {
                productTb.getSelectionModel().setSelectionInterval(0, 0);
                productWrap.show("CONTENT");
            } else {
                generalMessagePanel2.setText(consumablesEmptyMsg);
                generalMessagePanel2.showMessage();
                productWrap.show("EMPTY");
            }
            nWaitingPanel2.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (comsumablesSeq != seq) {
                return;
            }
            // On failure only the lower refresh button is re-enabled, and the error is shown in
            // the lower waiting panel.
            refreshBtn2.setEnabled(true);
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
        }
    };

    /**
     * Wraps the agent in a confirmation panel with an irreversible-delete warning and a delete
     * button label; the incoming opPane is replaced. A non-null string returned from showMe is
     * taken as a completed delete and reloads the list.
     */
    private void deleteCommon(AbstractAgent agent, SimpleOperationPanel opPane, String str, String basicCodeName) {
        opPane = new SimpleOperationPanel(agent);
        str = "<html>确定删除" + str + "吗？<br/><font color=#c47f2d\">提示：删除后的信息将无法恢复</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        String obj = (String) opPane.showMe(this, null, "删除" + basicCodeName);
        if (obj != null) {
            queryStart();
        }
    }

    /**
     * Shows the tips strip that initUI created hidden.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Backed by an ArrayList, so a listener added twice is notified twice, and remove drops only
     * its first occurrence.
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }

    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }

    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    private void fireOnKnownLbMouseClick() {
        // Called after the strip is hidden and before the hidden state is saved.
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    private javax.swing.JButton delBtn;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JTextField keywordTxt;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    /**
     * Holds the page session that queryStart reads; its page-change events trigger a new query.
     */
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JPanel productMgmtPane;
    private javax.swing.JPanel productPane;
    /**
     * Lower table, filled from the selected project's consumables list or from the consumables
     * agent.
     */
    private javax.swing.JTable productTb;
    private javax.swing.JComboBox professionCombox;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JButton refreshBtn2;
    private javax.swing.JPanel serverCardPane;
    private javax.swing.JPanel serverCenterPane;
    private javax.swing.JPanel serverPane;
    /**
     * Upper project table; its view indices pass through the row sorter and must be converted
     * before model lookups.
     */
    private javax.swing.JTable serverTb;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private javax.swing.JComboBox typeCmBox;
    private javax.swing.JButton updateBtn;
    // End of variables declaration//GEN-END:variables
}
