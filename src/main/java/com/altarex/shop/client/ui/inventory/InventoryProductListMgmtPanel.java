/*
 * Swing panel that lists inventory records in a tree table, grouped by distributor product id, and
 * offers dialogs to add, update, delete, import and mark records as take-out products. A
 * distributor/profession/product-type filter pane feeds its current selection into queryStart().
 * queryStart() also reads the keyword field and two check boxes, then runs a query agent that
 * fetches every matching record in one page. The query agent's listener moves the card panel
 * between waiting, content, no-result and onboarding cards, and switches the controls on and off
 * around each query. The row selected in the tree table sets selectedInventory, which decides
 * whether update, delete and take-out are enabled. A separate notice agent, run through
 * startNotice(), sends low-stock and expiry counts to the registered warning listeners.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.inventory.DeleteInventoryProductAgent;
import com.altarex.shop.client.agent.inventory.InventorNoticeAgent;
import com.altarex.shop.client.agent.inventory.QueryInventoryProductListAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.listener.EmptyDataLisener;
import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.InventoryInfoTreeTableModel;
import com.altarex.shop.client.model.inventory.InventoryTreeUI;
import com.altarex.shop.client.model.inventory.TreeTableCustomItem;
import com.altarex.shop.client.renderer.InventoryProductListTableRenderer;
import com.altarex.shop.client.renderer.InventoryTreeCellRenderer;
import com.altarex.shop.client.ui.EmptyDataPanel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.service.BatchUpdateSellPricePane;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.consts.ModuleConst;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.model.InventoryNotice;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

public class InventoryProductListMgmtPanel extends JPanel {

    /**
     * Created once in initAgentAndListener and reused by every query; queryStart() sets all of its
     * parameters again before each start.
     */
    private QueryInventoryProductListAgent queryAgent = null;
    /**
     * Replaced with a new agent on every delete click, so no state carries over between deletions.
     */
    private DeleteInventoryProductAgent deleteAgent = null;
    /**
     * Wraps jPanel1, whose cards initComponents adds as "CONTENT", "WAIT", "EMPTY" and
     * EMPTY_CARD_NAME; every show() call must use one of those names.
     */
    private CardLayoutWrapper cardLayout = null;
    /**
     * Inventory of the selected leaf row. The selection listener resets it to null on every
     * settled change, and it stays null when the selection is empty or is a group row.
     */
    private Inventory selectedInventory = null;
    /**
     * True from the moment a list query starts until it succeeds or fails. The notice agent's
     * failure handler reads it so it does not turn controls back on in the middle of a load.
     */
    private boolean listLoading = false;
    /**
     * Latest filter value reported by the filter pane; queryStart() passes it to the query agent
     * each time.
     */
    private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
    private DistributorAndProfessionAndProductTypePane distributorAndProfessionAndProductTypePane1 = null;
    private InventorNoticeAgent inventorNoticeAgent = null;
    /**
     * Warning listeners, called by fireOnWarningLis with either an HTML summary or null.
     */
    private List<InventoryProductwarningListener> lisList = new ArrayList<>();
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();
    private float scale = NazcaLAFTool.getScaleFact();
    private InventoryInfoTreeTableModel treeTableModel = null;
    private final static Color iconNormalC = Color.decode("#3E91D4");
    /**
     * Font icon drawn in iconNormalC and shown in the legend row next to the take-out label.
     */
    private static NFontIcon normalTakeoutIcon = new NFontIcon("MATERIAL_ICON", (char) 0xe547, iconNormalC);
    /**
     * Renderer tree of the hierarchical column, captured after the first non-empty result so its
     * UI is replaced only once.
     */
    private JTree jTree = null;

    /**
     * Onboarding card shown when the query fails with DATA_IS_EMPTY. The "EMPTY" card is
     * different: it appears when a query succeeds but returns no rows, for example when the
     * filters match nothing.
     */
    private final static String EMPTY_CARD_NAME = "EMPTY_DATA";
    private final static String EMPTY_TITLE = "让库存和外卖品井然有序";
    private final static String EMPTY_MSG = "<html>"
            + "实时掌握库存状况能够帮助您“节流”和更好的使用资金，云集客为您提供了全套的库管功能，"
            + "并与外卖品联动，自动计算增减余量、统计收益。"
            + "现在就开始添加/导入店内的库存信息吧。"
            + "</html>";

    /**
     * Order matters. initComponents creates every widget that the later steps use. initUI builds
     * the card wrapper and the filter pane. initAgentAndListener registers on that pane before
     * initData runs, so any callback that initData triggers reaches this panel.
     */
    public InventoryProductListMgmtPanel() {
        initComponents();
        this.initUI();
        initModel();
        initAgentAndListener();
        distributorAndProfessionAndProductTypePane1.initData();
    }

    /**
     * The constructor never starts the notice agent, so warnings reach lisList only after the
     * owner calls this.
     */
    public void startNotice() {
        inventorNoticeAgent.start();
    }

    /**
     * Tips listeners are told when the user dismisses the tips banner.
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

    /**
     * The banner is hidden in initUI, so the owner decides when to show it. Once dismissed, its
     * visibility is saved as false for this module.
     */
    public void showTips() {
        this.subModuleTipsComp1.setVisible(true);
    }

    private void fireOnKnownLbMouseClick() {
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    /**
     * Replaces the PNG icons set in initComponents with SVG icons, fixes the keyword field's width
     * and fills the filter toolbar and the tips banner.
     */
    private void initUI() {
        refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        addBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
        updateBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
        deleteBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));
        importBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("import.svg"));
        setTakeOutBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("setup.svg"));

        emptyDataPanel1.setEmptyMessageContent(EMPTY_TITLE, EMPTY_MSG, "empty-inventory.png",
                "添加库存", "导入库存产品"
        );

        // Minimum, preferred and maximum width are all set to 200 times the scale factor, so the
        // toolbar filler can neither stretch nor squeeze the field. At a scale of 1.25 the width
        // is ceil(250.0) = 250 pixels.
        keywordTxt.setMaximumSize(
                new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
                        keywordTxt.getPreferredSize().height));
        keywordTxt.setPreferredSize(
                new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
                        keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(
                new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
                        keywordTxt.getPreferredSize().height));

        NTextHinter.attach("输入产品名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        this.cardLayout = new CardLayoutWrapper(jPanel1);

        // Only the filter pane's children are shown. getComponents() returns an array, so moving
        // each child into jToolBar3 (which takes it out of the pane) does not upset the loop.
        // Inserting at idx keeps their order, ahead of the check boxes already in the toolbar.
        distributorAndProfessionAndProductTypePane1 = new DistributorAndProfessionAndProductTypePane();
        int idx = 0;
        for (Component comp : distributorAndProfessionAndProductTypePane1.getComponents()) {
            this.jToolBar3.add(comp, idx);
            idx++;
        }

        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Dismissing the tips banner hides it, notifies the outside listeners and saves visibility
        // as false under this module's key.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {

            @Override
            public void onKnownLbMouseClick() {
                InventoryProductListMgmtPanel.this.subModuleTipsComp1.setVisible(false);
                InventoryProductListMgmtPanel.this.fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PRODUCT, false);
            }
        });
        subModuleTipsComp1.setVisible(false);

        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PRODUCT);
        subModuleTipsComp1.setImg(icon);

        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PRODUCT);
        subModuleTipsComp1.setInfos(info);

        this.iconLbl.setIcon(normalTakeoutIcon);
        this.iconLbl.setForeground(iconNormalC);
    }

    /**
     * The root wraps an empty Inventory, so the model has a root before any data arrives; setDatas
     * later fills the grouped rows.
     */
    private void initModel() {
        this.treeTableModel = new InventoryInfoTreeTableModel();
        treeTableComp.setTreeTableModel(this.treeTableModel);
        
        TreeTableCustomItem item = new TreeTableCustomItem(new Inventory());
        this.treeTableModel.setRoot(item);

        // Comparators are set by model column: column 1 compares as integers, columns 2 and 3 as
        // doubles, and the rest use the sorter's default.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(treeTableComp, treeTableComp.getModel());
        this.treeTableComp.setRowSorter(rs);
        rs.setComparator(1, ComparatorTool.getIntComparator());
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        rs.setComparator(3, ComparatorTool.getDoubleComparator());

        // Header reordering is off, so the view columns stay in model order.
        treeTableComp.getTableHeader().setReorderingAllowed(false);

        this.treeTableComp.setTreeCellRenderer(new InventoryTreeCellRenderer());
        this.treeTableComp.setDefaultRenderer(Object.class, new InventoryProductListTableRenderer());
    }

    /**
     * Wires the notice agent, the query agent, the filter pane, table selection and the empty-data
     * panel's buttons.
     */
    private void initAgentAndListener() {
        inventorNoticeAgent = new InventorNoticeAgent();
        inventorNoticeAgent.addListener(inventorNoticeAgentLis);

        queryAgent = new QueryInventoryProductListAgent();
        queryAgent.addListener(queryAgentLis);
        // The filter pane's callbacks mirror the query agent's. Both a value change and a
        // successful combo load store the wrap and run queryStart().
        distributorAndProfessionAndProductTypePane1.addListener(new ComboxValueChangedListener() {

            @Override
            public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap) {
                curComboxWarp = wrap;
                queryStart();
            }

            // Leaves the WAIT card that onStartQuery showed and turns its waiting panel into an
            // error message. Only the refresh button, the check boxes and the keyword field are
            // enabled again.
            @Override
            public void onQueryFailed(String msg, int errorCode, long seq) {
                listLoading = false;
                refreshBtn.setEnabled(true);
                isDeadLineCkBox.setEnabled(true);
                isTakeOutProductCkBox.setEnabled(true);
                keywordTxt.setEnabled(true);

                nWaitingPanel1.setIndeterminate(false);
                nWaitingPanel1.showMsgMode(msg, errorCode, 10);
            }

            @Override
            public void onStartQuery(long seq) {
                listLoading = true;
                setCompEnable(false);
                nWaitingPanel1.setIndeterminate(true);
                nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
                cardLayout.show("WAIT");
            }

            @Override
            public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq) {
                curComboxWarp = wrap;
                queryStart();
            }
        });

        // Events still adjusting are ignored, so the selection is handled once, after it settles.
        treeTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    selectedInventory = null;
                    int idx = treeTableComp.getSelectedRow();
                    if (idx >= 0) {
                        idx = treeTableComp.convertRowIndexToModel(idx);
                        // With no data, it returns before setInventoryBtnsEnabled, so the button
                        // states do not change.
                        if (treeTableModel.getDatas().isEmpty()) {
                            return;
                        }
                        TreePath pathForRow = treeTableComp.getPathForRow(idx);
                        treeTableComp.expandPath(pathForRow);
                        TreeNode tn = (TreeNode) pathForRow.getLastPathComponent();
                        // A group row never becomes the selection. It is expanded, and the
                        // selection is replaced by rows 0 through the row after it. That fires
                        // this listener again, and selectedInventory stays null on this pass.
                        if (tn.getChildCount() > 0) {
                            treeTableComp.getSelectionModel().clearSelection();
                            treeTableComp.getSelectionModel().setSelectionInterval(0, idx + 1);
                            return;
                        }
                        // Leaf nodes are TreeTableCustomItem, and their user object is the row's
                        // Inventory.
                        TreeTableCustomItem item = (TreeTableCustomItem) pathForRow.getLastPathComponent();
                        selectedInventory = item.getUserObject();
                    }

                    setInventoryBtnsEnabled();
                }
            }
        });

        // The onboarding card's two actions open the same dialogs as the add and import toolbar
        // buttons.
        emptyDataPanel1.addEmptyDataListener(new EmptyDataLisener() {

            @Override
            public void onAddData() {
                addInventoryInfo();
            }

            @Override
            public void onImportData() {
                importProducts();
            }
        });
    }

    /**
     * 增加警告提示的监听器
     *
     * @param lis
     */
    public void addWarningLis(InventoryProductwarningListener lis) {
        lisList.add(lis);
    }

    /**
     * 移除警告提示的监听器
     *
     * @param lis
     */
    public void removeWarningLis(InventoryProductwarningListener lis) {
        lisList.remove(lis);
    }

    /**
     * 警告提示的监听器响应方法
     *
     * @param warningStr
     */
    private void fireOnWarningLis(String warningStr) {
        // Called only from the notice agent's success handler. Listeners run in the order they
        // were registered.
        for (InventoryProductwarningListener lis : lisList) {
            lis.onWarning(warningStr);
        }

    }

    /**
     * Layout: the tips banner sits in jPanel7 at NORTH. The center jPanel6 holds the title toolbar
     * and jPanel8, which holds the filter toolbar above the card panel jPanel1.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        paginationPanel1 = new PaginationPanel();
        purchaseInputBtn = new JButton();
        jPanel6 = new JPanel();
        jToolBar1 = new JToolBar();
        nTitle1 = new NTitle();
        refreshBtn = new JButton();
        addBtn = new JButton();
        updateBtn = new JButton();
        deleteBtn = new JButton();
        importBtn = new JButton();
        setTakeOutBtn = new JButton();
        // The last item in the title toolbar; it takes up the spare width after the buttons.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jPanel8 = new JPanel();
        jToolBar3 = new JToolBar();
        isDeadLineCkBox = new JCheckBox();
        isTakeOutProductCkBox = new JCheckBox();
        // Sits between the check boxes and the keyword field, pushing the field to the right edge
        // of the filter toolbar.
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxt = new JTextField();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jToolBar2 = new JToolBar();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        iconLbl = new JLabel();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        treeTableComp = new JXTreeTable();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        emptyDataPanel1 = new EmptyDataPanel();
        jPanel7 = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        purchaseInputBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/purchase-record-16.png"))); // NOI18N
        purchaseInputBtn.setText("采购记录");
        purchaseInputBtn.setFocusable(false);
        purchaseInputBtn.setMargin(new Insets(2, 5, 2, 5));
        purchaseInputBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                purchaseInputBtnActionPerformed(evt);
            }
        });

        setLayout(new BorderLayout());

        jPanel6.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("产品列表");
        jToolBar1.add(nTitle1);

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

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加库存产品");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改库存产品");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        deleteBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        deleteBtn.setText("删除库存产品");
        deleteBtn.setFocusable(false);
        deleteBtn.setMargin(new Insets(2, 5, 2, 5));
        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteBtn);

        importBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/import-16.png"))); // NOI18N
        importBtn.setText("导入库存产品");
        importBtn.setFocusable(false);
        importBtn.setMargin(new Insets(2, 5, 2, 5));
        importBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(importBtn);

        setTakeOutBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/set-take-out-16.png"))); // NOI18N
        setTakeOutBtn.setText("设置为外卖品");
        setTakeOutBtn.setFocusable(false);
        setTakeOutBtn.setMargin(new Insets(2, 5, 2, 5));
        setTakeOutBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setTakeOutBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(setTakeOutBtn);
        jToolBar1.add(filler1);

        jPanel6.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel8.setLayout(new BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        isDeadLineCkBox.setText("即将过期");
        isDeadLineCkBox.setFocusable(false);
        isDeadLineCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                isDeadLineCkBoxActionPerformed(evt);
            }
        });
        jToolBar3.add(isDeadLineCkBox);

        isTakeOutProductCkBox.setText("外卖产品");
        isTakeOutProductCkBox.setFocusable(false);
        isTakeOutProductCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                isTakeOutProductCkBoxActionPerformed(evt);
            }
        });
        jToolBar3.add(isTakeOutProductCkBox);
        jToolBar3.add(filler2);

        keywordTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar3.add(keywordTxt);

        jPanel8.add(jToolBar3, BorderLayout.PAGE_START);

        jPanel1.setLayout(new CardLayout());

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new BorderLayout());

        jToolBar2.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        // 10x10 colour swatch in the legend row, paired with the low-stock label; jPanel5 is the
        // same for expiring products.
        jPanel4.setBackground(new Color(255, 183, 44));
        jPanel4.setMaximumSize(new Dimension(10, 10));

        jToolBar2.add(jPanel4);

        jLabel1.setText(" 表示产品库存不足  ");
        jToolBar2.add(jLabel1);

        jPanel5.setBackground(new Color(255, 81, 101));
        jPanel5.setMaximumSize(new Dimension(10, 10));

        jToolBar2.add(jPanel5);

        jLabel2.setText(" 表示即将过期  ");
        jToolBar2.add(jLabel2);
        jToolBar2.add(iconLbl);

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText(" 表示外卖产品");
        jToolBar2.add(jLabel3);

        jPanel3.add(jToolBar2, BorderLayout.PAGE_END);

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jScrollPane2.setViewportView(treeTableComp);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        // Card names here must match the strings passed to cardLayout.show.
        jPanel1.add(jPanel2, "CONTENT");
        jPanel1.add(nWaitingPanel1, "WAIT");
        jPanel1.add(generalMessagePanel1, "EMPTY");
        jPanel1.add(emptyDataPanel1, InventoryProductListMgmtPanel.EMPTY_CARD_NAME);

        jPanel8.add(jPanel1, BorderLayout.CENTER);

        jPanel6.add(jPanel8, BorderLayout.CENTER);

        add(jPanel6, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());
        jPanel7.add(subModuleTipsComp1, BorderLayout.CENTER);

        add(jPanel7, BorderLayout.NORTH);
    }

    /**
     * Does not call queryStart() directly. It asks the filter pane to reload, and the list is
     * queried again when the pane reports onQuerySuccess or onValueChanged.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {
        distributorAndProfessionAndProductTypePane1.refreshCombox();
    }

    /**
     * The dialog runs deleteAgent on selectedInventory; the list is reloaded only when the dialog
     * returns a non-null result.
     */
    private void deleteBtnActionPerformed(ActionEvent evt) {
        deleteAgent = new DeleteInventoryProductAgent();
        deleteAgent.setInventory(selectedInventory);

        SimpleOperationPanel opPane = new SimpleOperationPanel<>(deleteAgent);
        String str = "<html><font color=#000000\">确定删除选中的产品信息吗？</font><br/><font color=#c47f2d\">提示：删除后的产品信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        Object obj = opPane.showMe(this, null, "删除选中信息");
        if (obj != null) {
            queryStart();
        }
    }

    /**
     * Pressing Enter in the field runs the query; focus is then requested back on the field so the
     * user can keep typing.
     */
    private void keywordTxtActionPerformed(ActionEvent evt) {
        queryStart();
        keywordTxt.requestFocus(true);
    }

    private void isDeadLineCkBoxActionPerformed(ActionEvent evt) {
        queryStart();
    }

    private void isTakeOutProductCkBoxActionPerformed(ActionEvent evt) {
        queryStart();
    }

    /**
     * The update dialog edits selectedInventory, which is non-null with an id whenever
     * setInventoryBtnsEnabled has enabled this button.
     */
    private void updateBtnActionPerformed(ActionEvent evt) {

        UpdateInventoryPanel updateInventoryPanel = new UpdateInventoryPanel();
        updateInventoryPanel.setInventory(selectedInventory);
        NInternalDiag dialog = new NInternalDiag("修改库存产品信息", updateInventoryPanel);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            queryStart();
        }
    }

    private void addBtnActionPerformed(ActionEvent evt) {
        addInventoryInfo();
    }

    /**
     * Shared by the toolbar button and the onboarding card. A non-null dialog result means the
     * list is queried again.
     */
    private void addInventoryInfo() {
        AddInventoryPanel addInventoryPane = new AddInventoryPanel();
        NInternalDiag dialog = new NInternalDiag("添加库存产品信息", null, addInventoryPane, 1400, 700);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            queryStart();
        }
    }

    private void importBtnActionPerformed(ActionEvent evt) {
        importProducts();
    }

    /**
     * initData runs before the dialog opens so the import pane has its data ready when shown.
     */
    private void importProducts() {
        ImportInventoryProductListPanel importPane = new ImportInventoryProductListPanel();
        importPane.initData();
        NInternalDiag dialog = new NInternalDiag("导入库存产品信息", null, importPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            queryStart();
        }
    }

    /**
     * Opens at maximum size rather than preferred size, unlike the other dialogs here.
     */
    private void purchaseInputBtnActionPerformed(ActionEvent evt) {
        InventoryPurchaseRecordMgmtPanel inventoryPurchaseRecordMgmtPanel = new InventoryPurchaseRecordMgmtPanel();
        NInternalDiag dialog = new NInternalDiag("采购记录", inventoryPurchaseRecordMgmtPanel);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
        if (obj != null) {
            queryStart();
        }
    }

    /**
     * BatchUpdateSellPricePane takes a list, so the single selection is wrapped in one. The list
     * is reloaded only when the pane returns at least one record.
     */
    private void setTakeOutBtnActionPerformed(ActionEvent evt) {
        
        List<Inventory> inventoryInfoList = new ArrayList<>();
        inventoryInfoList.add(selectedInventory);
        BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
        List<Inventory> list = bcpane.showMe(setTakeOutBtn, inventoryInfoList);
        
        if(list!=null && !list.isEmpty()) {
            queryStart();
        }
    }

    /**
     * Blank input becomes null so that no keyword is sent; for example, "  " trims to "" and then
     * becomes null.
     */
    private void queryStart() {
        String keyword = this.keywordTxt.getText().trim();
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }

        // Page 1 with a size of Integer.MAX_VALUE asks for every match in one page, since the tree
        // table shows the whole result at once.
        queryAgent.setCurPage(1);
        queryAgent.setPageSize(Integer.MAX_VALUE);
        queryAgent.setKeyword(keyword);

        queryAgent.setCurComboxWarp(curComboxWarp);
        //是否即将过期
        queryAgent.setIsDeadLine(this.isDeadLineCkBox.isSelected());
        //是否是外卖产品
        if (this.isTakeOutProductCkBox.isSelected()) {
            queryAgent.setIsTakeOutProduct("true");
        } else {
            queryAgent.setIsTakeOutProduct(null);
        }
        queryAgent.start();
    }

    private AgentListener<PageResult<Inventory>> queryAgentLis = new AgentListener<PageResult<Inventory>>() {

        // Every control is disabled and the WAIT card is shown until onSucceeded or onFailed runs.
        @Override
        public void onStarted(long seq) {
            listLoading = true;
            setCompEnable(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<Inventory> result, long seq) {
            listLoading = false;
            setCompEnable(true);
            nWaitingPanel1.setIndeterminate(false);

            // Rows are grouped by distributor product id before the model gets them, which gives
            // the tree its parent/child levels.
            Map<String, List<Inventory>> map = calNewInventoryInfo(result.getPageList());
            treeTableModel.setDatas(map);

            // The selection is cleared first so the listener resets selectedInventory. Selecting
            // row 0 afterwards makes the listener run again on the new rows, which also corrects
            // the update, delete and take-out buttons that setCompEnable(true) switched on.
            treeTableComp.getSelectionModel().clearSelection();

            if (!result.getPageList().isEmpty()) {
                treeTableModel.initTableHeaderWidth(treeTableComp);
                treeTableComp.collapseAll();
                treeTableComp.getSelectionModel().setSelectionInterval(0, 0);
                if (jTree == null) {
                    // The renderer is fetched for the hierarchical column, or column 0 when there
                    // is none. When it is a JTree, its UI is replaced once; jTree is then
                    // non-null, so later loads skip this.
                    TableCellRenderer cellRenderer = treeTableComp.getCellRenderer(-1, treeTableComp.getHierarchicalColumn() < 0 ? 0 : treeTableComp.getHierarchicalColumn());
                    if (cellRenderer instanceof JTree) {
                        jTree = (JTree) cellRenderer;
                        jTree.setUI(new InventoryTreeUI(true));
                    }
                }
                cardLayout.show("CONTENT");
            } else {
                // A successful but empty result shows the "EMPTY" card. With no row to select,
                // update, delete and take-out are switched back off.
                cardLayout.show("EMPTY");
                generalMessagePanel1.setText("暂无产品信息");
                generalMessagePanel1.showMessage();

                updateBtn.setEnabled(false);
                deleteBtn.setEnabled(false);
                setTakeOutBtn.setEnabled(false);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            listLoading = false;
            refreshBtn.setEnabled(true);
            distributorAndProfessionAndProductTypePane1.setComboxEnable(true);

            isDeadLineCkBox.setEnabled(true);
            isTakeOutProductCkBox.setEnabled(true);
            keywordTxt.setEnabled(true);

            // DATA_IS_EMPTY shows the onboarding card with add, import and purchase re-enabled. Update,
            // delete and take-out stay disabled from onStarted.
            if (Jk2cloudErrorCode.DATA_IS_EMPTY == errCode) {
                addBtn.setEnabled(true);
                importBtn.setEnabled(true);
                purchaseInputBtn.setEnabled(true);
                cardLayout.show(EMPTY_CARD_NAME);
                return;
            }
            // For other errors the WAIT card stays visible, and its waiting panel now shows the
            // error instead of the spinner.
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }

    };

    /**
     * Needs a selection with a non-null inventoryId. Take-out is enabled only for records that are
     * not already sell products, and the && stops getIsSellProduct from being called on a null
     * selection.
     */
    private void setInventoryBtnsEnabled() {
        boolean hasInventory = selectedInventory != null && selectedInventory.getInventoryId() != null;
        updateBtn.setEnabled(hasInventory);
        deleteBtn.setEnabled(hasInventory);
        setTakeOutBtn.setEnabled(hasInventory && !selectedInventory.getIsSellProduct());
    }

    /**
     * Switches every toolbar and filter control together. Enabling also turns on update, delete
     * and take-out whatever the selection, so callers follow it with setInventoryBtnsEnabled or a
     * selection change.
     */
    private void setCompEnable(boolean b) {
        refreshBtn.setEnabled(b);
        addBtn.setEnabled(b);
        deleteBtn.setEnabled(b);
        updateBtn.setEnabled(b);
        importBtn.setEnabled(b);
        distributorAndProfessionAndProductTypePane1.setComboxEnable(b);

        isDeadLineCkBox.setEnabled(b);
        isTakeOutProductCkBox.setEnabled(b);
        keywordTxt.setEnabled(b);

        purchaseInputBtn.setEnabled(b);
        setTakeOutBtn.setEnabled(b);
    }

    private AgentListener<InventoryNotice> inventorNoticeAgentLis = new AgentListener<InventoryNotice>() {

        // Notice queries do not touch the list UI while they run.
        @Override
        public void onStarted(long seq) {

        }

        @Override
        public void onSucceeded(InventoryNotice result, long seq) {
            // Only when both counts are 0 are the listeners sent null, which clears the warning.
            if (result.getExpired().equals(0) && result.getInventorySurplus().equals(0)) {
                fireOnWarningLis(null);
            } else {
                // Underlined HTML with the low-stock count and the expiring count in red, shown by
                // the warning listeners.
                String str = "<html><span style='text-decoration:underline'>"
                        + "数量不足：<font color=red>" + result.getInventorySurplus()
                        + "</font>&nbsp;&nbsp;&nbsp即将过期：<font color=red>" + result.getExpired()
                        + "</font>"
                        + "</span></html>";

                fireOnWarningLis(str);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // A list query still loading turns the controls back on itself when it ends.
            if (listLoading) {
                return;
            }
            // setInventoryBtnsEnabled comes after setCompEnable(true) so that update, delete and
            // take-out match the current selection again. The message appears only if the WAIT
            // card is the one showing.
            setCompEnable(true);
            setInventoryBtnsEnabled();
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }

    };

    /**
     * Each key keeps the records that share a distributor product id. LinkedHashMap keeps the
     * order in which ids first appear: ids A, B, A become {A: [1st, 3rd], B: [2nd]}. Records with
     * a null id share the null key, and empty input gives an empty map.
     */
    private Map<String, List<Inventory>> calNewInventoryInfo(List<Inventory> result) {

        Map<String, List<Inventory>> map = new LinkedHashMap<>();
        for (Inventory inventory : result) {
            String distributorProductId = inventory.getDistributorProductId();
            if (map.containsKey(distributorProductId)) {
                List<Inventory> list = map.get(distributorProductId);
                list.add(inventory);
                continue;
            } else {
                List<Inventory> list = new ArrayList<>();
                list.add(inventory);
                map.put(distributorProductId, list);
            }
        }

        return map;
    }

    /**
     * These component fields are all assigned in initComponents, which the constructor calls
     * before anything else.
     */
    private JButton addBtn;
    private JButton deleteBtn;
    private EmptyDataPanel emptyDataPanel1;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private GeneralMessagePanel generalMessagePanel1;
    private JLabel iconLbl;
    private JButton importBtn;
    private JCheckBox isDeadLineCkBox;
    private JCheckBox isTakeOutProductCkBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane2;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JTextField keywordTxt;
    private NTitle nTitle1;
    private NWaitingPanel nWaitingPanel1;
    private PaginationPanel paginationPanel1;
    private JButton purchaseInputBtn;
    private JButton refreshBtn;
    private JButton setTakeOutBtn;
    private SubModuleTipsComp subModuleTipsComp1;
    private JXTreeTable treeTableComp;
    private JButton updateBtn;
}
