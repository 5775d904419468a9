/*
 * Shows inventory products in a sortable tree table, grouped by distributor product ID, with
 * toolbar actions to add, update, delete, import and view purchase records, and filters for
 * distributor, profession and product type, upcoming expiry, take-out products and a keyword.
 * Every filter change, combo load and dialog that returns a non-null result calls queryStart.
 * queryStart copies the current filters into the shared query agent and starts it. The agent's
 * listener switches jPanel1 between the WAIT, CONTENT and EMPTY cards and toggles the controls
 * through setCompEnable. On success it groups the rows with calNewInventoryInfo before handing
 * them to the tree-table model. The fields listLoading, selectedInventory and curComboxWarp carry
 * state between these callbacks. Separately, once startNotice is called, the notice agent passes a
 * shortage and expiry summary to registered warning listeners as an HTML string, or null when both
 * counts are "0".
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.inventory.DeleteInventoryProductAgent;
import com.altarex.shop.client.agent.inventory.InventorNoticeAgent;
import com.altarex.shop.client.agent.inventory.QueryInventoryProductListAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.InventoryInfoTreeTableModel;
import com.altarex.shop.client.model.inventory.InventoryTreeUI;
import com.altarex.shop.client.model.inventory.TreeTableCustomItem;
import com.altarex.shop.client.renderer.InventoryProductListTableRenderer;
import com.altarex.shop.client.renderer.InventoryTreeCellRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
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
import com.mitavio.ui.laf.border.IconLabelBorder;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Owns one query agent and one notice agent, creates a new delete agent per delete click, and
 * keeps two listener lists that outside code fills and this class notifies.
 */
public class InventoryProductListMgmtPanel
        extends JPanel
{

    /**
     * Created once in initAgentAndListener and reused by every queryStart call, which overwrites
     * its page, keyword and filter settings before each start.
     */
    private QueryInventoryProductListAgent queryAgent = null;

    /**
     * Replaced by a new agent on each delete click, carrying the inventory that was selected at
     * the time of the click.
     */
    private DeleteInventoryProductAgent deleteAgent = null;

    /**
     * Wraps the CardLayout of jPanel1; the names passed to show must match the card names CONTENT,
     * WAIT and EMPTY given when the cards are added in initComponents.
     */
    private CardLayoutWrapper cardLayout = null;

    /**
     * The user object of the selected tree-table node, or null. It is reset to null on every
     * settled selection change. Update and delete count it as a selection only when its inventory
     * ID is non-null.
     */
    private Inventory selectedInventory = null;

    /**
     * The last value reported by the combo pane, passed unchanged to the query agent; it stays
     * null until the pane's first callback.
     */
    private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;

    /**
     * Created in initUI, after which its child components are moved into jToolBar3; the pane
     * object itself is kept for its data loading, listener and combo enabling.
     */
    private DistributorAndProfessionAndProductTypePane distributorAndProfessionAndProductTypePane1 = null;

    /**
     * Not started by the constructor; warnings only begin after startNotice is called.
     */
    private InventorNoticeAgent inventorNoticeAgent = null;

    /**
     * Each listener receives the HTML warning text, or null when nothing needs warning.
     */
    private List<InventoryProductwarningListener> lisList = new ArrayList<>();

    /**
     * Notified, in registration order, when the user clicks the acknowledge label of the tips
     * component.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();

    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Built in initModel; every successful query replaces its data with the grouped result.
     */
    private InventoryInfoTreeTableModel treeTableModel = null;

    /**
     * True from the start of a list query until it succeeds or fails, whether the query ran
     * through the query agent or through the combo pane. The notice failure handler checks it so
     * that it does not overwrite the waiting panel during a load.
     */
    private boolean listLoading = false;

    /**
     * One icon shared by all instances and used as the take-out legend icon on jLabel3.
     */
    private static final NFontIcon normalTakeoutIcon = new NFontIcon(
            "MATERIAL_ICON",
            '\ue547',
            Color.decode("#3E91D4")
    );

    /**
     * Creates new form InventoryProductListMgmtPanel
     */
    public InventoryProductListMgmtPanel ()
    {
        // Widgets must exist before initUI and initModel touch them. initUI creates the combo pane
        // before initAgentAndListener registers a listener on it.
        initComponents();
        initUI();
        initModel();
        initAgentAndListener();
        // Runs last, so any callback it triggers finds the query agent, its listener and the
        // tree-table model already in place.
        distributorAndProfessionAndProductTypePane1.initData();

    }

    public void startNotice ()
    {
        // The only place the notice agent is started; its results arrive at
        // inventorNoticeAgentLis.
        inventorNoticeAgent.start();
    }

    public void addTipsListener (SubModuleTipsCompListener lis)
    {
        // Duplicates are not rejected, so a listener added twice is called twice per click.
        tipsListenerList.add(lis);
    }

    public void removeTipsListener (SubModuleTipsCompListener lis)
    {
        tipsListenerList.remove(lis);
    }

    public void removeAllTipsListeners ()
    {
        tipsListenerList.clear();
    }

    public void showTips ()
    {
        // The tips component is hidden at construction and hides itself again when acknowledged,
        // so this is the only way it reappears.
        subModuleTipsComp1.setVisible(true);
    }

    private void fireOnKnownLbMouseClick ()
    {
        // Iterates the live list, so listeners are called in the order they were added.
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    private void initUI ()
    {
        NTextHinter.attach("输入产品名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        // Replacing the document makes the limiter filter typed input from the first keystroke.
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        cardLayout = new CardLayoutWrapper(jPanel1);

        jPanel6.setBorder(new IconLabelBorder(ResourceUtil.readImage("inventorylist.png"), "产品列表"));

        distributorAndProfessionAndProductTypePane1 = new DistributorAndProfessionAndProductTypePane();
        // getComponents returns an array, so moving each child into the toolbar while looping is
        // safe. Inserting at rising indexes keeps their order ahead of the checkboxes. For
        // example, three children land at 0, 1 and 2, which pushes isDeadLineCkBox to index 3.
        int idx = 0;
        for (Component comp : distributorAndProfessionAndProductTypePane1.getComponents()) {
            jToolBar3.add(comp, idx);
            idx++;
        }

        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener()
        {

            // Hides the tips, tells outside listeners, then saves the hidden state under the same
            // key used to load the tips icon and text.
            @Override
            public void onKnownLbMouseClick ()
            {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible("inventoryMgmt.inventory.product", false);
            }
        });
        // Starts hidden whatever was saved; callers decide whether to call showTips.
        subModuleTipsComp1.setVisible(false);

        ImageIcon icon = TipsInfoTool.getTipsIcon("inventoryMgmt.inventory.product");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr("inventoryMgmt.inventory.product");
        subModuleTipsComp1.setInfos(info);
        jLabel3.setIcon(normalTakeoutIcon);

    }

    private void initModel ()
    {
        //初始化模型
        treeTableModel = new InventoryInfoTreeTableModel();
        // The model is attached before its root is set, so the component sees the root change
        // through the model.
        treeTableComp.setTreeTableModel(treeTableModel);

        //初始化树结构
        TreeTableCustomItem item = new TreeTableCustomItem(new Inventory());
        treeTableModel.setRoot(item);

        //初始化 table header
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(
                treeTableComp,
                treeTableComp.getModel()
        );

        treeTableComp.setRowSorter(rs);
        // These comparators replace string ordering for columns 1 to 3, so a value of 10 sorts
        // after 9 instead of before it. The indexes must follow the model's column order.
        rs.setComparator(1, ComparatorTool.getIntComparator());
        rs.setComparator(2, ComparatorTool.getDoubleComparator());
        rs.setComparator(3, ComparatorTool.getDoubleComparator());

        // Columns cannot be dragged, so the on-screen order stays the one the comparators and
        // renderer were set up for.
        treeTableComp.getTableHeader().setReorderingAllowed(false);

        //设置树样式
        treeTableComp.setTreeCellRenderer(new InventoryTreeCellRenderer());
        // JXTreeTable draws its hierarchical column with a JTree renderer; column 0 is used when
        // no hierarchical column is reported. The returned tree gets the custom tree UI.
        JTree tree = (JTree) treeTableComp.getCellRenderer(-1,
                treeTableComp.getHierarchicalColumn() < 0 ? 0 : treeTableComp.getHierarchicalColumn()
        );
        tree.setUI(new InventoryTreeUI(true));

        // Registered for Object.class, so it applies to every column whose class resolves to
        // Object.
        treeTableComp.setDefaultRenderer(Object.class, new InventoryProductListTableRenderer());

    }

    private void initAgentAndListener ()
    {

        inventorNoticeAgent = new InventorNoticeAgent();
        inventorNoticeAgent.addListener(inventorNoticeAgentLis);

        queryAgent = new QueryInventoryProductListAgent();
        queryAgent.addListener(queryAgentLis);
        // onValueChanged and onQuerySuccess both store the wrap and rerun queryStart, so the list
        // follows each combo change as well as the pane's initial and refreshed loads.
        distributorAndProfessionAndProductTypePane1.addListener(new ComboxValueChangedListener()
        {

            @Override
            public void onValueChanged (ComboxDistributorProfessionProductTypeWarp wrap)
            {
                curComboxWarp = wrap;
                queryStart();
            }

            // The combo pane's own load failed. Only refresh, both checkboxes and the keyword
            // field are re-enabled, while the other controls keep the state that onStartQuery gave
            // them. The WAIT card stays visible showing the error.
            @Override
            public void onQueryFailed (String msg, int errorCode, long seq)
            {
                listLoading = false;
                refreshBtn.setEnabled(true);
                isDeadLineCkBox.setEnabled(true);
                isTakeOutProductCkBox.setEnabled(true);
                keywordTxt.setEnabled(true);
                nWaitingPanel1.setIndeterminate(false);
                nWaitingPanel1.showMsgMode(msg, errorCode, 10);
            }

            // Mirrors the query agent's onStarted, so a combo load also locks the controls and
            // shows the waiting card.
            @Override
            public void onStartQuery (long seq)
            {
                listLoading = true;
                setCompEnable(false);
                nWaitingPanel1.setIndeterminate(true);
                nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
                cardLayout.show("WAIT");
            }

            @Override
            public void onQuerySuccess (ComboxDistributorProfessionProductTypeWarp wrap, long seq)
            {
                curComboxWarp = wrap;
                queryStart();
            }
        });

        treeTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

            @Override
            public void valueChanged (ListSelectionEvent e)
            {
                // Adjusting events are skipped so the selection is computed once per user action.
                if (!e.getValueIsAdjusting()) {
                    selectedInventory = null;

                    int idx = treeTableComp.getSelectedRow();
                    if (idx >= 0) {
                        idx = treeTableComp.convertRowIndexToModel(idx);
                        // With no data the method returns before the button update, so
                        // selectedInventory stays null and the buttons keep their current state.
                        if (treeTableModel.getDatas().isEmpty()) {
                            return;
                        }
                        TreePath pathForRow = treeTableComp.getPathForRow(idx);
                        // The last path component is the node for that row; its user object
                        // becomes the selection.
                        TreeTableCustomItem item = (TreeTableCustomItem) pathForRow.getLastPathComponent();
                        selectedInventory = item.getUserObject();
                    }

                    // Buttons are enabled only for a node whose inventory has an ID; clearing the
                    // selection leaves selectedInventory null, which disables both.
                    if ((selectedInventory != null) && (selectedInventory.getInventoryId() != null)) {//触发了表选中事件
                        updateBtn.setEnabled(true);
                        deleteBtn.setEnabled(true);
                    } else {//触发了表取消选中事件
                        updateBtn.setEnabled(false);
                        deleteBtn.setEnabled(false);
                    }

                }
            }
        });

    }

    public void addWarningLis (InventoryProductwarningListener lis)
    {
        // No duplicate check, so adding the same listener twice delivers each warning twice.
        lisList.add(lis);
    }

    public void removeWarningLis (InventoryProductwarningListener lis)
    {
        lisList.remove(lis);
    }

    private void fireOnWarningLis (String warningStr)
    {
        for (InventoryProductwarningListener lis : lisList) {
            // A null warningStr means both counts were "0" and the warning can be cleared.
            lis.onWarning(warningStr);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings ("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents ()
    {

        paginationPanel1 = new PaginationPanel();
        jPanel6 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        addBtn = new JButton();
        updateBtn = new JButton();
        deleteBtn = new JButton();
        importBtn = new JButton();
        purchaseInputBtn = new JButton();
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
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        treeTableComp = new JXTreeTable();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jPanel7 = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        // The panel uses BorderLayout: the tips holder jPanel7 sits at the top, and jPanel6 fills
        // the center with the action toolbar above jPanel8. jPanel8 in turn holds the filter
        // toolbar and the card panel.
        setLayout(new BorderLayout());

        jPanel6.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        // Each button listener only forwards to its handler method further down.
        refreshBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加库存产品");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改库存产品");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        deleteBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        deleteBtn.setText("删除库存产品");
        deleteBtn.setFocusable(false);
        deleteBtn.setMargin(new Insets(2, 5, 2, 5));
        deleteBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                deleteBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteBtn);

        importBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/import-16.png"))); // NOI18N
        importBtn.setText("导入库存产品");
        importBtn.setFocusable(false);
        importBtn.setMargin(new Insets(2, 5, 2, 5));
        importBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                importBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(importBtn);

        purchaseInputBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/purchase-record-16.png"))); // NOI18N
        purchaseInputBtn.setText("采购记录");
        purchaseInputBtn.setFocusable(false);
        purchaseInputBtn.setMargin(new Insets(2, 5, 2, 5));
        purchaseInputBtn.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                purchaseInputBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(purchaseInputBtn);
        // The filler absorbs spare width at the end of the toolbar, keeping the buttons packed to
        // the left.
        jToolBar1.add(filler1);

        jPanel6.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel8.setLayout(new BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        isDeadLineCkBox.setText("即将过期");
        isDeadLineCkBox.setFocusable(false);
        isDeadLineCkBox.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                isDeadLineCkBoxActionPerformed(evt);
            }
        });
        jToolBar3.add(isDeadLineCkBox);

        isTakeOutProductCkBox.setText("外卖产品");
        isTakeOutProductCkBox.setFocusable(false);
        isTakeOutProductCkBox.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                isTakeOutProductCkBoxActionPerformed(evt);
            }
        });
        jToolBar3.add(isTakeOutProductCkBox);
        // Placed between the checkboxes and the keyword field, this filler pushes the field to the
        // right edge of the toolbar.
        jToolBar3.add(filler2);

        // Equal minimum, preferred and maximum sizes fix the field at 200 by 20, so the toolbar
        // cannot stretch or shrink it.
        keywordTxt.setMaximumSize(new Dimension(200, 20));
        keywordTxt.setMinimumSize(new Dimension(200, 20));
        keywordTxt.setPreferredSize(new Dimension(200, 20));
        keywordTxt.addActionListener(new ActionListener()
        {

            public void actionPerformed (ActionEvent evt)
            {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar3.add(keywordTxt);

        jPanel8.add(jToolBar3, BorderLayout.PAGE_START);

        // The card container: CONTENT holds the table, WAIT the waiting panel and EMPTY the
        // message panel.
        jPanel1.setLayout(new CardLayout());

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new BorderLayout());

        jToolBar2.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        // A colored 10 by 10 swatch followed by a label, repeated below for the next entry, forms
        // the legend strip under the table.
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

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("表示外卖产品");
        jToolBar2.add(jLabel3);

        jPanel3.add(jToolBar2, BorderLayout.PAGE_END);

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // With no horizontal scrollbar, the table columns are fitted to the viewport width.
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setViewportView(treeTableComp);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        jPanel1.add(jPanel2, "CONTENT");

        jPanel1.add(nWaitingPanel1, "WAIT");
        jPanel1.add(generalMessagePanel1, "EMPTY");

        jPanel8.add(jPanel1, BorderLayout.CENTER);

        jPanel6.add(jPanel8, BorderLayout.CENTER);

        add(jPanel6, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());
        jPanel7.add(subModuleTipsComp1, BorderLayout.CENTER);

        add(jPanel7, BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_refreshBtnActionPerformed
        // Only the combo data is reloaded here; the list query follows through the pane's
        // onStartQuery and onQuerySuccess or onQueryFailed callbacks.
        distributorAndProfessionAndProductTypePane1.refreshCombox();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void deleteBtnActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_deleteBtnActionPerformed

        deleteAgent = new DeleteInventoryProductAgent();
        // The agent is given whatever was selected when the button was clicked; the button is
        // enabled only while that selection has an inventory ID.
        deleteAgent.setInventory(selectedInventory);
        SimpleOperationPanel opPane = new SimpleOperationPanel(deleteAgent);
        String str = "<html><font color=#000000\">确定删除选中的产品信息吗？</font>"
                + "<br/><font color=#c47f2d\">提示：删除后的产品信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        // A non-null result from the dialog triggers a list reload, and any other result leaves
        // the list as it is.
        Object obj = opPane.showMe(this, null, "删除选中信息");
        if (obj != null) {
            queryStart();
        }

    }//GEN-LAST:event_deleteBtnActionPerformed

    private void keywordTxtActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_keywordTxtActionPerformed
        queryStart();
        // Focus is requested again after Enter starts the query, so the user can keep typing in
        // the field.
        keywordTxt.requestFocus(true);
    }//GEN-LAST:event_keywordTxtActionPerformed

    private void isDeadLineCkBoxActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_isDeadLineCkBoxActionPerformed
        // Toggling reruns the query at once, using the checkbox's new state.
        queryStart();
    }//GEN-LAST:event_isDeadLineCkBoxActionPerformed

    private void isTakeOutProductCkBoxActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_isTakeOutProductCkBoxActionPerformed
        queryStart();
    }//GEN-LAST:event_isTakeOutProductCkBoxActionPerformed

    private void updateBtnActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_updateBtnActionPerformed
        UpdateInventoryPanel updateInventoryPanel = new UpdateInventoryPanel();
        // The update panel is filled with the selected inventory before the dialog opens.
        updateInventoryPanel.setInventory(selectedInventory);
        NInternalDiag dialog = new NInternalDiag(
                "修改库存产品信息",
                updateInventoryPanel
        );
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);

        if (obj != null) {
            queryStart();
        }

    }//GEN-LAST:event_updateBtnActionPerformed

    private void addBtnActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_addBtnActionPerformed
        AddInventoryPanel addInventoryPane = new AddInventoryPanel();
        // Unlike the other dialogs, this one is opened at an explicit size of 1400 by 700.
        NInternalDiag dialog = new NInternalDiag("添加库存产品信息", null, addInventoryPane, 1400, 700);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);

        if (obj != null) {
            queryStart();
        }
    }//GEN-LAST:event_addBtnActionPerformed

    private void importBtnActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_importBtnActionPerformed
        ImportInventoryProductListPanel importPane = new ImportInventoryProductListPanel();
        // Data is loaded before the dialog is shown.
        importPane.initData();
        NInternalDiag dialog = new NInternalDiag(
                "导入库存产品信息",
                null,
                importPane
        );
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if (obj != null) {
            queryStart();
        }
    }//GEN-LAST:event_importBtnActionPerformed

    private void purchaseInputBtnActionPerformed (ActionEvent evt)
    {//GEN-FIRST:event_purchaseInputBtnActionPerformed
        InventoryPurchaseRecordMgmtPanel inventoryPurchaseRecordMgmtPanel = new InventoryPurchaseRecordMgmtPanel();

        NInternalDiag dialog = new NInternalDiag("采购记录", inventoryPurchaseRecordMgmtPanel);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // As with the other dialogs, only a non-null result reloads the list.
        Object obj = dialog.showInternalDiag(getRootPane(), 20);
        if (obj != null) {
            queryStart();
        }
    }//GEN-LAST:event_purchaseInputBtnActionPerformed

    private void queryStart ()
    {
        // Trimmed and turned into null when empty; for example, "  milk " becomes "milk" and "   "
        // becomes null.
        String keyword = keywordTxt.getText().trim();
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }

        queryAgent.setCurPage(1);
        // Page 1 with a page size of Integer.MAX_VALUE asks for every matching row in a single
        // page.
        queryAgent.setPageSize(Integer.MAX_VALUE);
        queryAgent.setKeyword(keyword);
        queryAgent.setCurComboxWarp(curComboxWarp);
        queryAgent.setIsDeadLine(isDeadLineCkBox.isSelected());
        // The take-out filter is sent as the string "true" when checked and null otherwise, while
        // the deadline filter is always sent as a boolean.
        if (isTakeOutProductCkBox.isSelected()) {
            queryAgent.setIsTakeOutProduct("true");
        } else {
            queryAgent.setIsTakeOutProduct(null);
        }

        // The results arrive through queryAgentLis.
        queryAgent.start();
    }

    private AgentListener<PageResult<Inventory>> queryAgentLis
            = new AgentListener<PageResult<Inventory>>()
    {

        @Override
        public void onStarted (long seq)
        {
            // Locks every control and shows the WAIT card until the query succeeds or fails.
            listLoading = true;
            setCompEnable(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded (PageResult<Inventory> result, long seq)
        {
            listLoading = false;
            // setCompEnable(true) also enables update and delete; the selection handling below
            // narrows them again.
            setCompEnable(true);
            nWaitingPanel1.setIndeterminate(false);

            // Rows are grouped by distributor product ID before the model sees them.
            Map<String, List<Inventory>> map = calNewInventoryInfo(result.getPageList());
            treeTableModel.setDatas(map);

            // Clearing first makes the following setSelectionInterval(0, 0) fire a fresh selection
            // event even if row 0 was already selected, so selectedInventory and the buttons are
            // recomputed for the new data.
            treeTableComp.getSelectionModel().clearSelection();

            if (!result.getPageList().isEmpty()) {
                treeTableModel.initTableHeaderWidth(treeTableComp);

                treeTableComp.getSelectionModel().setSelectionInterval(0, 0);
                cardLayout.show("CONTENT");

            } else {
                // An empty result shows the EMPTY card with a message, and update and delete are
                // disabled because there is nothing to edit.
                cardLayout.show("EMPTY");
                generalMessagePanel1.setText("暂无产品信息");
                generalMessagePanel1.showMessage();
                updateBtn.setEnabled(false);
                deleteBtn.setEnabled(false);
            }

        }

        @Override
        public void onFailed (String errMsg, int errCode, long seq)
        {
            listLoading = false;
            setCompEnable(true);
            // Undoes the blanket enable from setCompEnable for update and delete, basing them on
            // the current selection.
            updateEditBtnEnable();
            nWaitingPanel1.setIndeterminate(false);
            // The WAIT card stays visible and switches to showing the error.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
    };

    private void updateEditBtnEnable ()
    {
        // The same rule the selection listener uses: an inventory is needed, and it must have an
        // ID.
        boolean b = (selectedInventory != null) && (selectedInventory.getInventoryId() != null);
        updateBtn.setEnabled(b);
        deleteBtn.setEnabled(b);
    }

    private void setCompEnable (boolean b)
    {
        // Toggles every toolbar and filter control together: false when a query starts, true when
        // it ends.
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

    private AgentListener<InventoryNotice> inventorNoticeAgentLis
            = new AgentListener<InventoryNotice>()
    {

        // Nothing is shown while the notice query runs.
        @Override
        public void onStarted (long seq)
        {
        }

        @Override
        public void onSucceeded (InventoryNotice result, long seq)
        {
            // A warning is built when either count is not the string "0". For example, expired "0"
            // with surplus "3" produces a warning showing 3 and 0, while both "0" sends null.
            if (!result.getExpired().equals("0") || !result.getInventorySurplus().equals("0")) {

                // The two counts appear in red inside one underlined HTML line.
                String str = "<html><span style='text-decoration:underline'>"
                        + "数量不足：" + "<font color=red>" + result.getInventorySurplus()
                        + "</font>&nbsp;&nbsp;&nbsp" + "即将过期：" + "<font color=red>" + result.getExpired()
                        + "</font></span></html>";

                fireOnWarningLis(str);
            } else {
                fireOnWarningLis(null);
            }
        }

        @Override
        public void onFailed (String errMsg, int errCode, long seq)
        {
            // A failed notice query reuses the list's waiting panel and re-enables the controls,
            // the same as a failed list query, unless a list query is still loading.
            if (listLoading) {
                return;
            }
            setCompEnable(true);
            updateEditBtnEnable();
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
    };

    /**
     * A LinkedHashMap keeps the groups in order of first appearance. For input IDs A, B, A the
     * result is {A: [first, third], B: [second]}. Rows inside a group keep their input order, and
     * an empty list gives an empty map.
     */
    private Map<String, List<Inventory>> calNewInventoryInfo (List<Inventory> result)
    {
        //按经销商产品 ID 分组库存结果集
        Map<String, List<Inventory>> map = new LinkedHashMap<>();
        for (Inventory inventory : result) {
            String distributorProductId = inventory.getDistributorProductId();
            // The first row with a new ID starts a new list; later rows with that ID are added to
            // it.
            if (map.containsKey(distributorProductId)) {
                List<Inventory> list = map.get(distributorProductId);
                list.add(inventory);
            } else {
                List<Inventory> list = new ArrayList<>();
                list.add(inventory);
                map.put(distributorProductId, list);
            }
        }
        return map;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addBtn;
    private JButton deleteBtn;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private GeneralMessagePanel generalMessagePanel1;
    private JButton importBtn;
    /**
     * Read by queryStart on every query; its action handler reruns the query when it is toggled.
     */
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
    /**
     * Its trimmed text becomes the query keyword; pressing Enter starts a query.
     */
    private JTextField keywordTxt;
    /**
     * Shows the loading animation during queries and the error message when a query fails.
     */
    private NWaitingPanel nWaitingPanel1;
    private PaginationPanel paginationPanel1;
    private JButton purchaseInputBtn;
    private JButton refreshBtn;
    private SubModuleTipsComp subModuleTipsComp1;
    /**
     * Sorting goes through the row sorter set in initModel, so view row indexes can differ from
     * model indexes.
     */
    private JXTreeTable treeTableComp;
    private JButton updateBtn;
    // End of variables declaration//GEN-END:variables
}
