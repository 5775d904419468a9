/*
 * Shows a shop's inventory products as a tree table grouped by distributor product, with toolbar
 * actions to add, edit, delete, import and view purchase records. A filter pane of combo boxes,
 * two check boxes and a keyword field all feed queryStart, which sets up
 * QueryInventoryProductListAgent and starts it. The agent's callbacks move a card layout between a
 * waiting card, the content table and two empty-state cards, and turn the controls off during a
 * query and back on afterwards. Row selection sets selectedInventory, which the edit and delete
 * actions read. A separate notice agent reports low-stock and near-expiry counts to registered
 * warning listeners.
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
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.model.InventoryNotice;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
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
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The constructor must run before any use: the tips, filter pane, model and agents are all wired
 * up there, and later handlers expect every one of these fields to be non-null.
 */
public class InventoryProductListMgmtPanel extends javax.swing.JPanel {
    
    /**
     * Created once in initAgentAndListener and reused for every query, so each query overwrites
     * the filter settings from the previous one.
     */
    private QueryInventoryProductListAgent queryAgent = null;
    
    /**
     * Replaced with a new agent on each delete click; only the most recent one is held here.
     */
    private DeleteInventoryProductAgent deleteAgent = null;
    
    private CardLayoutWrapper cardLayout = null;
    
    /**
     * The inventory on the selected row, or null when no row is selected or the model is empty.
     * Edit and delete act on this value, and the buttons are enabled only when it has an
     * inventoryId.
     */
    private Inventory selectedInventory = null;
    
    /**
     * The latest distributor/profession/product-type choice reported by the filter pane;
     * queryStart passes it to the query agent unchanged, including when it is still null.
     */
    private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
    
    /**
     * Built in initUI rather than in initComponents; its child components are moved into the
     * filter toolbar, and the pane object itself only acts as the source of filter events.
     */
    private DistributorAndProfessionAndProductTypePane distributorAndProfessionAndProductTypePane1 = null;
    
    private InventorNoticeAgent inventorNoticeAgent = null;
    
    /**
     * Receives the HTML warning text built from InventoryNotice, or null when both counts are
     * zero.
     */
    private List<InventoryProductwarningListener> lisList = new ArrayList<InventoryProductwarningListener>();
    
    /**
     * Notified when the user dismisses the tips panel, after it has been hidden and the hidden
     * state has been saved.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
    
    private float scale = NazcaLAFTool.getScaleFact();
    
    /**
     * Holds the grouped inventory data; the selection listener checks getDatas() on it to detect
     * an empty table.
     */
    private InventoryInfoTreeTableModel treeTableModel = null;
    
    private static final java.awt.Color iconNormalC = Color.decode("#3E91D4"); //浅蓝色。
    
    /**
     * Drawn in the legend label iconLbl next to the take-out product caption, in the same colour
     * as that label's text.
     */
    private static NFontIcon normalTakeoutIcon = new NFontIcon("MATERIAL_ICON", '\ue547', iconNormalC);
    
    /**
     * The JTree that the tree table uses as its hierarchical renderer. It is found after the first
     * non-empty result, so the custom tree UI is installed only once.
     */
    private JTree jTree = null;
    
    /**
     * Matches the card name that initComponents registers for emptyDataPanel1.
     */
    private static final String EMPTY_CARD_NAME = "EMPTY_DATA";
    
    private static final String EMPTY_TITLE = "让库存和外卖品井然有序";
    
    private static final String EMPTY_MSG = "<html>实时掌握库存状况能够帮助您“节流”和更好的使用资金，云集客为您提供了全套的库管功能，并与外卖品联动，自动计算增减余量、统计收益。现在就开始添加/导入店内的库存信息吧。</html>";
    
    
    /**
     * Order matters: initComponents creates the widgets that the other steps use, initUI creates
     * the filter pane, and initAgentAndListener attaches listeners to that pane and to the table.
     * initData runs last, after its listener is in place, so any change it reports can reach
     * queryStart.
     */
    public InventoryProductListMgmtPanel() {
        initComponents();
        initUI();
        initModel();
        initAgentAndListener();
        distributorAndProfessionAndProductTypePane1.initData();
    }
    
    /**
     * 启动库存告知功能。
     */
    public void startNotice(){
        // Starts the notice agent only; its result reaches the warning listeners through
        // inventorNoticeAgentLis.
        inventorNoticeAgent.start();
    }
    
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
     * Only shows the tips panel; initUI has already set its content, and it starts hidden.
     */
    public void showTips(){
        subModuleTipsComp1.setVisible(true);
    }
    
    /**
     * Called from the tips panel's own listener after the panel is hidden, so outside listeners
     * see it already gone.
     */
    private void fireOnKnownLbMouseClick(){
        for(SubModuleTipsCompListener lis : tipsListenerList){
            lis.onKnownLbMouseClick();
        }
    }
    
    /**
     * Expects initComponents to have run, since every widget configured here is created there.
     */
    private void initUI(){
        /////////////////////////////////////////// 初始化空数据面板 /////////////////////////////////////////////////////////////////
        emptyDataPanel1.setEmptyMessageContent(EMPTY_TITLE,
                EMPTY_MSG,
                "empty-inventory.png","添加库存","导入库存产品");
        
        // Fixes the keyword field to a width of 200 scaled by the look-and-feel factor, rounded
        // up: a factor of 1.5 gives 300 pixels. Setting the maximum, preferred and minimum sizes
        // to the same value stops the toolbar from stretching or shrinking it. The height stays at
        // its preferred value.
        keywordTxt.setMaximumSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()),  keywordTxt.getPreferredSize().height));
        keywordTxt.setPreferredSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()),  keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()),  keywordTxt.getPreferredSize().height));
        NTextHinter.attach("输入产品名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        // Wraps jPanel1, the container that initComponents gave a CardLayout, so cards can be
        // shown by name: CONTENT, WAIT, EMPTY or EMPTY_DATA.
        cardLayout = new CardLayoutWrapper(jPanel1);
        
        jPanel6.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("inventorylist.png"), "产品列表"));
        
        // Creates the filter pane here rather than in the field initializer. initAgentAndListener
        // and the query handlers use it and rely on it being non-null from this point.
        distributorAndProfessionAndProductTypePane1 = new DistributorAndProfessionAndProductTypePane();
        // The running index inserts the pane's children at positions 0, 1, 2… of jToolBar3. This
        // keeps their original order and places them ahead of the two check boxes added in
        // initComponents.
        int idx = 0;
        for(Component comp: distributorAndProfessionAndProductTypePane1.getComponents()) {
            jToolBar3.add(comp,idx);
            idx++;
        }
        
        /////////////////////////////////////////// 初始化子模块提示面板 /////////////////////////////////////////////////////////////////        
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Dismissing the tips hides the panel, tells outside listeners, and stores the hidden
        // state under the same key used below to load the tips icon and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener(){
            
            public void onKnownLbMouseClick(){
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();

                PropertyUtils.saveVisible("inventoryMgmt.inventory.product", false); //保存属性值到本地
            }
            
        });
        // Hidden until showTips is called, whatever the saved visibility is.
        subModuleTipsComp1.setVisible(false); //默认隐藏Tips提示面板
        
        ImageIcon icon = TipsInfoTool.getTipsIcon("inventoryMgmt.inventory.product");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr("inventoryMgmt.inventory.product");
        subModuleTipsComp1.setInfos(info);
        
        iconLbl.setIcon(normalTakeoutIcon);
        iconLbl.setForeground(iconNormalC);        
    }
    
    
    /**
     * The tree table model is installed before the row sorter is built, because the sorter is
     * generated from treeTableComp.getModel().
     */
    private void initModel() {
        treeTableModel = new InventoryInfoTreeTableModel();
        treeTableComp.setTreeTableModel(treeTableModel);
        
        // An Inventory with no inventoryId acts as the root; the selection listener treats a row
        // holding such an object as not editable.
        TreeTableCustomItem item = new TreeTableCustomItem(new Inventory());
        treeTableModel.setRoot(item);
        
        // The sorter's comparators are keyed by model column: column 1 compares as integers, and
        // columns 2 and 3 compare as doubles instead of as text.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(treeTableComp, treeTableComp.getModel());
        treeTableComp.setRowSorter(rs);
        rs.setComparator(1, ComparatorTool.getIntComparator());
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        
        // Column reordering is turned off, which keeps the on-screen column positions the same as
        // the model indexes used for the comparators above.
        treeTableComp.getTableHeader().setReorderingAllowed(false);
        treeTableComp.setTreeCellRenderer(new InventoryTreeCellRenderer());
        treeTableComp.setDefaultRenderer(Object.class, new InventoryProductListTableRenderer());
    }
    
    
    /**
     * Registers the notice and query agents with their listener fields, connects the filter pane
     * to queryStart, and ties table selection to the edit and delete buttons.
     */
    private void initAgentAndListener() {
        inventorNoticeAgent = new InventorNoticeAgent();
        inventorNoticeAgent.addListener(inventorNoticeAgentLis);
        queryAgent = new QueryInventoryProductListAgent();
        queryAgent.addListener(queryAgentLis);
        
        // The filter pane drives querying: both onValueChanged and onQuerySuccess store the wrap
        // they receive and start a new product query.
        distributorAndProfessionAndProductTypePane1.addListener(new ComboxValueChangedListener(){
            @Override
            public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap){
                curComboxWarp = wrap;
                queryStart();
            }

            // Turns the refresh button, check boxes and keyword field back on and shows the error
            // text in the waiting panel. The combo boxes and the add, import, edit, delete and
            // purchase buttons stay as setCompEnable(false) left them.
            @Override
            public void onQueryFailed(String msg, int errorCode, long seq) {
                refreshBtn.setEnabled(true);
                isDeadLineCkBox.setEnabled(true);
                isTakeOutProductCkBox.setEnabled(true);
                keywordTxt.setEnabled(true);
                nWaitingPanel1.setIndeterminate(false);
                nWaitingPanel1.showMsgMode(msg, errorCode, 10);
            }
            
            // Mirrors the product query's onStarted, so a filter-pane load and a product query
            // look the same to the user.
            @Override
            public void onStartQuery(long seq) {
                setCompEnable(false);
                nWaitingPanel1.setIndeterminate(true);
                nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
                cardLayout.show("WAIT");
            }
            
            @Override
            public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq) {
                curComboxWarp = wrap;
                
                queryStart();
            }
            
        });
        
        // Recomputes selectedInventory and the edit/delete button state each time the selection
        // changes, including when onSucceeded clears the selection and then selects row 0.
        treeTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Acts only on the final event of a selection gesture, so a drag across rows is
                // handled once.
                if (!e.getValueIsAdjusting()) {
                    // Cleared first, so a cleared selection (row -1) leaves it null and disables
                    // the buttons below.
                    selectedInventory = null;
                    int idx = treeTableComp.getSelectedRow();
                    if(idx >= 0) {
                        // The selected view row is converted to a model index, because the table
                        // may be sorted. That index is then used to look up the tree path.
                        idx = treeTableComp.convertRowIndexToModel(idx);
                        
                        // 模型中没有数据时不处理
                        if(treeTableModel.getDatas().isEmpty())
                            return;
                        
                        // Each row's last path component is a TreeTableCustomItem that wraps an
                        // Inventory as its user object.
                        final TreePath pathForRow = treeTableComp.getPathForRow(idx);
                        TreeTableCustomItem item = (TreeTableCustomItem)pathForRow.getLastPathComponent();                     
                        selectedInventory = (Inventory)item.getUserObject();
                    }
                    
                    // Rows whose Inventory has no inventoryId, such as the placeholder root,
                    // cannot be edited or deleted.
                    if((selectedInventory) == null||selectedInventory.getInventoryId()==null) {
                        updateBtn.setEnabled(false);deleteBtn.setEnabled(false);}
                    else {
                        updateBtn.setEnabled(true);deleteBtn.setEnabled(true);}
                }
            }
        });
        
        // The empty-data card's two actions open the same dialogs as the add and import toolbar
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
     * 添加库存告知监听器
     * @param lis 
     */
    public void addWarningLis(InventoryProductwarningListener lis){
        // Listeners stay registered until removed and are called in the order they were added.
        lisList.add(lis);
    }
    
    /**
     * 移除库存告知监听器
     * @param lis 
     */
    public void removeWarningLis(InventoryProductwarningListener lis){
        lisList.remove(lis);
    }
    
    /**
     * Passes warningStr unchanged to every listener; null means there is nothing to warn about.
     */
    private void fireOnWarningLis(String warningStr){
        for(InventoryProductwarningListener lis : lisList){
            lis.onWarning(warningStr);
        }
    }
    

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // paginationPanel1 is constructed here and then never added to any container in this
        // method.
        paginationPanel1 = new PaginationPanel();
        jPanel6 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        addBtn = new JButton();
        updateBtn = new JButton();
        deleteBtn = new JButton();
        importBtn = new JButton();
        purchaseInputBtn = new JButton();
        // The fillers take up the leftover toolbar width, so the items that follow them sit at the
        // right end of the row.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jPanel8 = new JPanel();
        jToolBar3 = new JToolBar();
        isDeadLineCkBox = new JCheckBox();
        isTakeOutProductCkBox = new JCheckBox();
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

        setLayout(new BorderLayout());

        jPanel6.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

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

        purchaseInputBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/purchase-record-16.png"))); // NOI18N
        purchaseInputBtn.setText("采购记录");
        purchaseInputBtn.setFocusable(false);
        purchaseInputBtn.setMargin(new Insets(2, 5, 2, 5));
        purchaseInputBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                purchaseInputBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(purchaseInputBtn);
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

        // jPanel1 holds four cards: CONTENT (legend and tree table), WAIT (nWaitingPanel1), EMPTY
        // (generalMessagePanel1) and EMPTY_DATA (emptyDataPanel1).
        jPanel1.setLayout(new CardLayout());

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new BorderLayout());

        // A legend bar under the table: an orange swatch for low stock, a red swatch for items
        // about to expire, and the take-out icon set in initUI.
        jToolBar2.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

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
        // The horizontal scroll bar is turned off, so the table columns must fit the viewport
        // width.
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jScrollPane2.setViewportView(treeTableComp);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        jPanel1.add(jPanel2, "CONTENT");
        jPanel1.add(nWaitingPanel1, "WAIT");
        jPanel1.add(generalMessagePanel1, "EMPTY");
        jPanel1.add(emptyDataPanel1, "EMPTY_DATA");

        jPanel8.add(jPanel1, BorderLayout.CENTER);

        jPanel6.add(jPanel8, BorderLayout.CENTER);

        add(jPanel6, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());
        jPanel7.add(subModuleTipsComp1, BorderLayout.CENTER);

        // The tips panel sits above the whole product list, in the NORTH region of this panel.
        add(jPanel7, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Refresh reloads the filter combo boxes instead of querying directly; the products are
     * queried again once the pane reports a value change or a successful load.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        distributorAndProfessionAndProductTypePane1.refreshCombox();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Uses selectedInventory as it is at click time; the button is enabled only while that value
     * has an inventoryId.
     */
    private void deleteBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteBtnActionPerformed
        deleteAgent = new DeleteInventoryProductAgent();
        deleteAgent.setInventory(selectedInventory);
        final SimpleOperationPanel opPane = new SimpleOperationPanel<DeleteInventoryProductAgent>(deleteAgent);
        String str = "<html><font color=#000000\">确定删除选中的产品信息吗？</font><br/><font color=#c47f2d\">提示：删除后的产品信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        // A non-null return from showMe is taken as a confirmed operation, and the list is queried
        // again. Cancelling returns null and leaves the table unchanged.
        final Object obj = opPane.showMe(this, null, "删除选中信息");
        if (obj != null) {
            queryStart();
        }
    }
    
    /**
     * Pressing Enter in the keyword field runs a query. Focus is requested back because
     * setCompEnable(false) in onStarted disables the field.
     */
    private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
        queryStart();
        keywordTxt.requestFocus(true);
    }//GEN-LAST:event_keywordTxtActionPerformed

    private void isDeadLineCkBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_isDeadLineCkBoxActionPerformed
        queryStart();
    }//GEN-LAST:event_isDeadLineCkBoxActionPerformed

    private void isTakeOutProductCkBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_isTakeOutProductCkBoxActionPerformed
        queryStart();
    }//GEN-LAST:event_isTakeOutProductCkBoxActionPerformed

    /**
     * Edits selectedInventory in an internal dialog and queries again only when the dialog returns
     * a non-null result.
     */
    private void updateBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updateBtnActionPerformed
        UpdateInventoryPanel updateInventoryPanel = new UpdateInventoryPanel();
        updateInventoryPanel.setInventory(selectedInventory);
        final NInternalDiag dialog = new NInternalDiag("修改库存产品信息", updateInventoryPanel);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(),10);
        if (obj != null) {
            queryStart();
        }
    }//GEN-LAST:event_updateBtnActionPerformed

    private void addBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        addInventoryInfo();
    }//GEN-LAST:event_addBtnActionPerformed
    
    /**
     * Shared by the add toolbar button and the empty-data panel's add action; the dialog is given
     * a fixed 1400 by 700 size.
     */
    private void addInventoryInfo(){
        AddInventoryPanel addInventoryPane = new AddInventoryPanel();
        final NInternalDiag dialog = new NInternalDiag("添加库存产品信息", null, addInventoryPane, 1400, 700);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(),10);
        if (obj != null) {
            queryStart();
        }
    }

    private void importBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importBtnActionPerformed
        importProducts();
    }//GEN-LAST:event_importBtnActionPerformed
    
    /**
     * Shared by the import button and the empty-data panel's import action. initData is called on
     * the import panel before the dialog is shown.
     */
    private void importProducts(){
        ImportInventoryProductListPanel importPane = new ImportInventoryProductListPanel();
        importPane.initData();
        final NInternalDiag dialog = new NInternalDiag("导入库存产品信息", null, importPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(),10);
        if (obj != null) {
            queryStart();
        }
    }

    /**
     * Opens purchase records in a dialog and queries the list again if that dialog returns a
     * non-null result.
     */
    private void purchaseInputBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseInputBtnActionPerformed
        InventoryPurchaseRecordMgmtPanel inventoryPurchaseRecordMgmtPanel = new InventoryPurchaseRecordMgmtPanel();
        final NInternalDiag dialog = new NInternalDiag("采购记录", inventoryPurchaseRecordMgmtPanel);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        Object obj = dialog.showInternalDiag(this.getRootPane(), 20);
        if (obj != null) {
            queryStart();
        }
    }                                                       

    /**
     * Collects every current filter into the shared query agent and starts it. All results go to
     * queryAgentLis.
     */
    private void queryStart() {        
        String keyword = keywordTxt.getText().trim();
        // A keyword that is blank after trimming is sent as null rather than as an empty string.
        if(StringUtil.isEmpty(keyword)){
            keyword = null;
        }

        // Every query asks for page 1 with a page size of Integer.MAX_VALUE, so the whole result
        // comes back in one page and the pagination panel is not used.
        queryAgent.setCurPage(1);
        queryAgent.setPageSize(Integer.MAX_VALUE);
        queryAgent.setKeyword(keyword);
        queryAgent.setCurComboxWarp(curComboxWarp);
        queryAgent.setIsDeadLine(isDeadLineCkBox.isSelected());
        // The take-out filter is sent as the string "true" when the box is checked and as null
        // otherwise.
        if(isTakeOutProductCkBox.isSelected()){
            queryAgent.setIsTakeOutProduct("true");
        }else{
            queryAgent.setIsTakeOutProduct(null);
        }
        queryAgent.start();
    }
    
    /**
     * Drives the card layout for product queries: WAIT while loading, CONTENT or EMPTY on success,
     * and EMPTY_DATA or an error message on failure.
     */
    private AgentListener<PageResult<Inventory>> queryAgentLis = new AgentListener<PageResult<Inventory>>() {        
        @Override
        public void onStarted(long seq) {
            // Every control is disabled until the query finishes, so no new filter or action can
            // start in the meantime.
            setCompEnable(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            cardLayout.show("WAIT");
        }
        
        @Override
        public void onSucceeded(PageResult<Inventory> result, long seq) {
            // This also enables edit and delete. The selection listener then corrects them when
            // the selection is cleared and reset below.
            setCompEnable(true);
            nWaitingPanel1.setIndeterminate(false);
            
            // Rows are grouped by distributorProductId before the model gets them, so each group
            // can show up as one branch of the tree.
            Map<String, List<Inventory>> map = calNewInventoryInfo(result.getPageList());
            treeTableModel.setDatas(map);         
            // Clearing the selection first makes selectedInventory null. Then, if there is data,
            // selecting row 0 picks a fresh item from the new result.
            treeTableComp.getSelectionModel().clearSelection();            
            
            if(!result.getPageList().isEmpty()) {
                treeTableModel.initTableHeaderWidth(treeTableComp);
                // Selecting the first row fires the selection listener, which sets
                // selectedInventory and the edit/delete buttons for that row.
                treeTableComp.getSelectionModel().setSelectionInterval(0, 0); // 选中第一行
                
                // The tree renderer is available only through the cell renderer of the
                // hierarchical column, or column 0 if getHierarchicalColumn returns a negative
                // value. The custom UI is installed once, when that renderer is a JTree.
                if(jTree == null) {
                    TableCellRenderer cellRenderer = treeTableComp.getCellRenderer(-1,
                            treeTableComp.getHierarchicalColumn() < 0 ? 0 : treeTableComp.getHierarchicalColumn());
                    if(cellRenderer instanceof JTree) {
                        jTree = (JTree)cellRenderer;
                        jTree.setUI(new InventoryTreeUI(true)); // 为树使用自定义的 UI
                    }
                }
                
                cardLayout.show("CONTENT");
            } else {                
                // An empty result shows the generic message card, not the empty-data card; that
                // card is used only for a 404 failure.
                cardLayout.show("EMPTY");
                generalMessagePanel1.setText("暂无产品信息");
                generalMessagePanel1.showMessage();
                // Turned off here because, with no rows, no selection event will fire to correct
                // the enabled state set by setCompEnable(true).
                updateBtn.setEnabled(false);
                deleteBtn.setEnabled(false);
            }
            
        }
        
        // Re-enables the filter controls so the user can change filters and try again; the toolbar
        // action buttons stay disabled except in the 404 case.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            refreshBtn.setEnabled(true);
            distributorAndProfessionAndProductTypePane1.setComboxEnable(true);
            isDeadLineCkBox.setEnabled(true);
            isTakeOutProductCkBox.setEnabled(true);
            keywordTxt.setEnabled(true);
            // Error code 404 is treated as "no inventory yet": add, import and purchase records
            // are re-enabled and the onboarding card is shown, while edit and delete stay off.
            if(404 == errCode){
                addBtn.setEnabled(true);
                importBtn.setEnabled(true);
                purchaseInputBtn.setEnabled(true);
                cardLayout.show("EMPTY_DATA");
                return;
            }
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            
        }
    };
    
    /**
     * A single switch for every interactive control, used to lock the panel during loading and
     * unlock it afterwards.
     */
    private void setCompEnable(boolean b){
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
    }
    
    /**
     * Converts notice counts into warning text for the listeners in lisList.
     */
    private AgentListener<InventoryNotice> inventorNoticeAgentLis = new AgentListener<InventoryNotice>() {
        @Override
        public void onStarted(long seq) {
        }

        @Override
        public void onSucceeded(InventoryNotice result, long seq) {
            // The two counts are compared as strings. Only the case where both equal "0" clears
            // the warning; any other pair, such as a surplus of "3" and an expired count of "0",
            // builds the HTML text with both numbers.
            if(result.getExpired().equals("0")&&result.getInventorySurplus().equals("0")){
                fireOnWarningLis(null);
            }else{
                String str = "<html><span style='text-decoration:underline'>数量不足："+
                                            "<font color=red>"+result.getInventorySurplus()+"</font>"+
                                            "&nbsp;&nbsp;&nbsp"+
                                            "即将过期："+
                                            "<font color=red>"+result.getExpired()+"</font>"+
                             "</span></html>";
                fireOnWarningLis(str);
            }
        }
        
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Restores the controls and recomputes edit/delete from selectedInventory, so a row
            // with an inventoryId stays editable. The error is then shown in the waiting panel.
            setCompEnable(true);
            boolean hasInventory = selectedInventory != null && selectedInventory.getInventoryId() != null;
            updateBtn.setEnabled(hasInventory);
            deleteBtn.setEnabled(hasInventory);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
    };
    
    /**
     * 按 distributorProductId 对库存信息分组，保持查询结果的顺序。
     * 
     * @param result 查询得到的结果
     * @return 分类之后的结果
     */
    private Map<String/*distributorProductId*/, List<Inventory>> calNewInventoryInfo(List<Inventory> result) {
        // LinkedHashMap keeps the keys in first-seen order. For products with ids A, B, A, the
        // result is A→[first, third] then B→[second]. Because the map accepts a null key, items
        // with a null distributorProductId are grouped together under null.
        Map<String/*distributorProductId*/, List<Inventory>> map = new LinkedHashMap<String, List<Inventory>>();
        // Within each list, items keep the order of the query result.
        for (Inventory inventory : result) {
            String distributorProductId = inventory.getDistributorProductId();
            if (map.containsKey(distributorProductId)) {
                List<Inventory> list = map.get(distributorProductId);
                list.add(inventory);              
            } else {
                List<Inventory> list = new ArrayList<Inventory>();
                list.add(inventory);
                map.put(distributorProductId, list);
            }
        }
        return map;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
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
    private NWaitingPanel nWaitingPanel1;
    private PaginationPanel paginationPanel1;
    private JButton purchaseInputBtn;
    private JButton refreshBtn;
    private SubModuleTipsComp subModuleTipsComp1;
    /**
     * The tree table component: initModel installs the model, sorter and renderers, and the
     * selection listener reads the selected row's path from it.
     */
    private JXTreeTable treeTableComp;
    private JButton updateBtn;
    // End of variables declaration//GEN-END:variables
}
