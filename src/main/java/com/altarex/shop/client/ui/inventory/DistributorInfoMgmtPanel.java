/*
 * Builds a two-sided screen: a list of distributors on the left and a paged, sortable table of the
 * selected distributor's products on the right, with a dismissible tips banner above both. Nothing
 * loads until fetchStart runs the distributor agent, whose listener fills the list through
 * setInfoToUI and selects its first entry; the list's selection listener stores that distributor
 * and starts the product agent for its id at page 1. Both agent listeners switch named cards
 * between WAIT, EMPTY and CONTENT and turn toolbar buttons on or off, and the product listener
 * drops replies whose sequence number is not the latest started. Add, update, view and delete
 * handlers open dialogs and, on a non-null result, reload by clicking the matching refresh button,
 * which reads the shared distributor field and pagination session.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.agent.inventory.DeleteDistributorInfoAgent;
import com.altarex.shop.client.agent.inventory.DeleteDistributorProductAgent;
import com.altarex.shop.client.agent.inventory.GetDistributorInfoByPageAgent;
import com.altarex.shop.client.agent.inventory.GetDistributorProductByDisAndPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.DistributorProductTableModel;
import com.altarex.shop.client.renderer.DistributorProductTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableRowSorter;

/**
 * Shared state sits in the distributor field, read by every product action and by the update, view
 * and delete handlers, and in the pagination session, which supplies page number and size to each
 * product fetch.
 */
public class DistributorInfoMgmtPanel extends javax.swing.JPanel {

    /**
     * Backs the product table; rows are read by model index, so view indices from the sorted table
     * must be converted before calling getData.
     */
    private DistributorProductTableModel distributorProductTableModel = null;

    /**
     * Loads the distributor list. It is started by fetchStart and by the distributor refresh
     * button, and its results arrive in getDistributorInfoByPageAgentLis.
     */
    private GetDistributorInfoByPageAgent getDistributorInfoByPageAgent = null;
    /**
     * Loads one page of products for a distributor id. setArguments takes page number, page size
     * and id, and is called again before every start, so each fetch uses the current session
     * values.
     */
    private GetDistributorProductByDisAndPageAgent getDistributorProductByDisAndPageAgent = null;
    /**
     * Created anew for each distributor delete, carrying the id of the distributor selected at
     * that moment.
     */
    private DeleteDistributorInfoAgent deleteDistributorInfoAgent = null;
    /**
     * Created anew for each product delete, carrying the id of the product in the selected table
     * row.
     */
    private DeleteDistributorProductAgent deleteDistributorProductAgent = null;

    /**
     * Shows the distributor side's cards by name; the names WAIT, EMPTY and CONTENT are the ones
     * registered on that panel in initComponents.
     */
    private CardLayoutWrapper disCardLayout = null;
    /**
     * Same for the product side's card panel, which registers CONTENT, WAIT and EMPTY.
     */
    private CardLayoutWrapper disProCardLayout = null;

    /**
     * The distributor chosen in the list, or null before any selection. The selection listener
     * sets it even when its id is empty, and the product refresh, add, update, view and delete
     * handlers all read it.
     */
    private Distributor distributor = null;
    /**
     * Placed on the distributor side's message panel when the distributor fetch returns an empty
     * list.
     */
    private String distributerEmptyMsg = "暂无供应商";
    /**
     * Placed on the product side's message panel when no distributors exist or a product page
     * comes back empty.
     */
    private String productEmptyMsg = "暂无供应商产品";

    /**
     * Outer listeners told when the banner is acknowledged. As a plain list it keeps insertion
     * order and accepts the same listener twice, which then hears each click twice.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

    /**
     * Read once at construction and applied to the base column widths in initModel; at a factor of
     * 1.5 the first column's 250 becomes 375 pixels, with the cast to int dropping any fraction.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Creates new form DistributorInfoMgmtPanel
     */
    public DistributorInfoMgmtPanel() {
        // Must run first: initUI, initModel and initAgentAndListener all dereference the
        // components built here. The agent listener fields are set by field initializers before
        // this body runs, so they already exist when initAgentAndListener registers them.
        initComponents();
        initUI();
        initModel();
        initAgentAndListener();
    }

    /**
     * The single entry point that loads data; the product side then follows through list selection
     * rather than being started here.
     */
    public void fetchStart() {
        getDistributorInfoByPageAgent.start();
    }

    /**
     * Registered listeners are called, in order, by fireOnKnownLbMouseClick when the banner's
     * acknowledge label is clicked.
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }

    /**
     * List.remove(Object) drops only the first equal entry, so a listener added twice stays
     * registered once.
     */
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }

    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    /**
     * Only reveals the banner; initUI starts it hidden and the acknowledge click hides it again.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Called by the banner's own listener after it has hidden itself, so outer listeners learn of
     * the dismissal after the banner is gone.
     */
    private void fireOnKnownLbMouseClick() {

        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    /**
     * Applies titled icon borders, theme colors and the tips banner setup; runs after
     * initComponents because every component it touches is created there.
     */
    private void initUI() {

        distributorInfoMgmtPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("distributor-list-32.png"), "供应商列表"));
        distributorProductMgmtPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("distributor-product-list-32.png"), "供应商产品列表"));

        // A fixed column order keeps view columns 1 and 2 matching the comparator and renderers
        // that initModel attaches by index.
        distributorProductComp.getTableHeader().setReorderingAllowed(false);

        // A non-opaque viewport stops it painting its own background over the area behind the
        // list.
        jScrollPane1.getViewport().setOpaque(false);
        jPanel1.setBackground(Jk2cloudShopTheme.nGroupListBgColor);

        nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // The banner's acknowledge click hides the banner, forwards the click to outer listeners
        // and saves false as the visible flag under this module's key.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {

            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR, false);
            }

        });
        // Hidden from the start; only showTips makes it visible.
        subModuleTipsComp1.setVisible(false);

        // Icon and text are looked up by the same module key the visible flag is saved under.
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR);
        subModuleTipsComp1.setImg(icon);

        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR);
        subModuleTipsComp1.setInfos(info);
    }

    /**
     * Binds the product table to its model, sorter, renderers and widths, and creates the card
     * wrappers that the agent listeners use.
     */
    private void initModel() {

        // Each wrapper drives one panel whose card names were registered in initComponents.
        disCardLayout = new CardLayoutWrapper(distributorInfoTablePane);
        disProCardLayout = new CardLayoutWrapper(distributorProductTablePane);

        distributorProductComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        distributorProductTableModel = new DistributorProductTableModel();

        // Replaces the four-column placeholder model from initComponents; the sorter below is
        // built against this model, so convertRowIndexToModel maps into its rows.
        distributorProductComp.setModel(distributorProductTableModel);
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(distributorProductComp, distributorProductTableModel);
        distributorProductComp.setRowSorter(rs);
        // Column 1 is compared with the comparator from ComparatorTool.getDoubleComparator in
        // place of the sorter's default.
        rs.setComparator(1, ComparatorTool.getDoubleComparator());

        distributorProductComp.getTableHeader().setReorderingAllowed(false);

        // Renderers are bound by column index, so a change in the model's column order must be
        // matched here.
        distributorProductComp.getColumnModel().getColumn(1).setCellRenderer(new RightTableRenderer());
        distributorProductComp.getColumnModel().getColumn(2).setCellRenderer(new DistributorProductTableRenderer());

        // Widths are base sizes times the scale factor: at 1.0 the five columns ask for 250, 100,
        // 60, 150 and 250 pixels, which also means the model must have at least five columns.
        UIUtilities.setTableColumnPreferSize(distributorProductComp, 0, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(distributorProductComp, 1, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(distributorProductComp, 2, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(distributorProductComp, 3, (int) (150 * scale));
        UIUtilities.setTableColumnPreferSize(distributorProductComp, 4, (int) (250 * scale));

    }

    /**
     * Creates the two fetch agents, attaches their listeners, and wires list selection and page
     * changes to the product fetch.
     */
    private void initAgentAndListener() {

        getDistributorInfoByPageAgent = new GetDistributorInfoByPageAgent();
        // The listener is attached before any start call, so onStarted is heard for the first
        // fetch.
        getDistributorInfoByPageAgent.addListener(getDistributorInfoByPageAgentLis);

        getDistributorProductByDisAndPageAgent = new GetDistributorProductByDisAndPageAgent();
        getDistributorProductByDisAndPageAgent.addListener(getDistributorProductByDisAndPageAgentLis);

        // Drives the product side: each settled selection stores the distributor, reloads its
        // products from page 1 and sets the distributor buttons for it.
        nGroupList1.addListSelectionListener(new NListSelectionListener() {

            @Override
            public void valueChanged(NListSelectionEvent e) {

                // Only the final event of a selection change acts, so one change does not start
                // several product fetches.
                if (!e.isAdjusting()) {
                    CellItem<Distributor> item = e.getNewItem();
                    // Stored before any check, so later handlers see this distributor even if its
                    // id is empty and no product fetch starts.
                    distributor = item.getT();

                    if (distributor != null) {

                        // A product fetch starts only for a non-empty id; otherwise the product
                        // side keeps whatever it showed before.
                        if (!StringUtil.isEmpty(distributor.getId())) {

                            // Another distributor's products start again from page 1.
                            distributorProductPaginationPane.getPageSession().setCurPageNum(1);
                            // Read back from the session after the reset, so the agent receives
                            // exactly the page number the pagination panel holds.
                            int curPageNum = distributorProductPaginationPane.getPageSession().getCurPageNum();
                            int pageSize = distributorProductPaginationPane.getPageSession().getPageSize();
                            getDistributorProductByDisAndPageAgent.setArguments(curPageNum, pageSize, distributor.getId());
                            getDistributorProductByDisAndPageAgent.start();
                        }

                        // The distributor whose name equals this fixed label cannot be updated or
                        // deleted from here; view stays enabled for every non-null distributor.
                        if (distributor.getName().equals("一般供应商(非供应商)")) {
                            updDistributorBtn.setEnabled(false);
                            delDistributorBtn.setEnabled(false);
                        } else {
                            updDistributorBtn.setEnabled(true);
                            delDistributorBtn.setEnabled(true);
                        }

                        viewDistributorBtn.setEnabled(true);
                    } else {
                        // With no distributor object in the selected item, update, delete and view
                        // are all turned off.
                        updDistributorBtn.setEnabled(false);
                        delDistributorBtn.setEnabled(false);

                        viewDistributorBtn.setEnabled(false);
                    }
                }

            }
        });

        // Any page change reloads through the product refresh button, which reads the session's
        // new page number.
        distributorProductPaginationPane.addPaginationListener(new PaginationListener() {

            @Override
            public void onPageChanged(TablePageSession tps) {
                // doClick has no effect while the button is disabled, so a page change made during
                // a running fetch triggers no reload.
                refDistributorProductBtn.doClick();
            }
        });
    }

    /**
     * Clears the list at once, then fills it later on the event queue with one group per
     * distributor. The only caller passes a non-empty list, so the get(0) at the end finds the
     * first group just added and selects it.
     */
    private void setInfoToUI(final List<Distributor> listInfo) {
        // Both calls are made, so the list is emptied of its components and of its groups.
        nGroupList1.removeAll();
        nGroupList1.clear();

        nGroupList1.revalidate();
        nGroupList1.repaint();

        // invokeLater runs after the events already queued, such as the repaint above, so the new
        // groups are added only after the cleared list has been handled.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                CellItem<Distributor> ci;
                for (Distributor distributor : listInfo) {
                    ci = new CellItem<Distributor>(distributor);
                    DistributorItemPanel itemPane = new DistributorItemPanel();
                    itemPane.setDistributor(distributor);
                    nGroupList1.addGroup(ci, itemPane, 1000);
                }

                // All five distributor buttons are enabled before the selection is made; the
                // selection listener then turns update, delete and view off or on for the chosen
                // distributor.
                setDisBtnEnabled(true);

                nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Lays out a split pane with the distributor side on the left and the product side on the
        // right, each a toolbar above a card-layout panel, with the tips banner above the split
        // pane.
        jSplitPane1 = new javax.swing.JSplitPane();
        distributorInfoMgmtPane = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refDistributorBtn = new javax.swing.JButton();
        addDistributorBtn = new javax.swing.JButton();
        updDistributorBtn = new javax.swing.JButton();
        delDistributorBtn = new javax.swing.JButton();
        viewDistributorBtn = new javax.swing.JButton();
        // With a maximum width of 32767 the filler takes the toolbar's spare width, keeping the
        // buttons packed at the start.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        distributorInfoTablePane = new javax.swing.JPanel();
        distributorInfoWaitingPane = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGroupList1 = new com.mitavio.ui.NGroupList();
        distributorProductMgmtPane = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        refDistributorProductBtn = new javax.swing.JButton();
        addDistributorProductBtn = new javax.swing.JButton();
        updDistributorProductBtn = new javax.swing.JButton();
        delDistributorProductBtn = new javax.swing.JButton();
        distributorProductTablePane = new javax.swing.JPanel();
        distributorProductCompPane = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        distributorProductComp = new javax.swing.JTable();
        distributorProductPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        distributorProductWaitingPane = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel2 = new javax.swing.JPanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        setLayout(new java.awt.BorderLayout());

        // Extra width is shared 30 percent to the distributor side and 70 percent to the product
        // side when the pane is resized.
        jSplitPane1.setResizeWeight(0.3);

        distributorInfoMgmtPane.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Icons are loaded from absolute classpath paths; a missing file makes getResource return
        // null.
        refDistributorBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refDistributorBtn.setText("刷新");
        refDistributorBtn.setFocusable(false);
        refDistributorBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refDistributorBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refDistributorBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refDistributorBtn);

        addDistributorBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addDistributorBtn.setText("添加供应商");
        addDistributorBtn.setFocusable(false);
        addDistributorBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addDistributorBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDistributorBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addDistributorBtn);

        updDistributorBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updDistributorBtn.setText("修改供应商");
        updDistributorBtn.setFocusable(false);
        updDistributorBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updDistributorBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updDistributorBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updDistributorBtn);

        delDistributorBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delDistributorBtn.setText("删除供应商");
        delDistributorBtn.setFocusable(false);
        delDistributorBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delDistributorBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delDistributorBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delDistributorBtn);

        viewDistributorBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/deltail-16.png"))); // NOI18N
        viewDistributorBtn.setText("查看供应商信息");
        viewDistributorBtn.setFocusable(false);
        viewDistributorBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        viewDistributorBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewDistributorBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(viewDistributorBtn);
        jToolBar1.add(filler1);

        distributorInfoMgmtPane.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // A card layout first shows the card added first, so the distributor side opens on WAIT;
        // the names registered here are the strings disCardLayout.show receives.
        distributorInfoTablePane.setLayout(new java.awt.CardLayout());
        distributorInfoTablePane.add(distributorInfoWaitingPane, "WAIT");
        distributorInfoTablePane.add(generalMessagePanel1, "EMPTY");

        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setViewportView(nGroupList1);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // The CONTENT card is the list in its scroll pane, inside the panel colored in initUI.
        distributorInfoTablePane.add(jPanel1, "CONTENT");

        distributorInfoMgmtPane.add(distributorInfoTablePane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setTopComponent(distributorInfoMgmtPane);

        distributorProductMgmtPane.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        refDistributorProductBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refDistributorProductBtn.setText("刷新");
        refDistributorProductBtn.setFocusable(false);
        refDistributorProductBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refDistributorProductBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refDistributorProductBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(refDistributorProductBtn);

        addDistributorProductBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addDistributorProductBtn.setText("添加供应商产品");
        addDistributorProductBtn.setFocusable(false);
        addDistributorProductBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addDistributorProductBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDistributorProductBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(addDistributorProductBtn);

        updDistributorProductBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updDistributorProductBtn.setText("修改供应商产品");
        updDistributorProductBtn.setFocusable(false);
        updDistributorProductBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updDistributorProductBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updDistributorProductBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(updDistributorProductBtn);

        delDistributorProductBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delDistributorProductBtn.setText("删除供应商产品");
        delDistributorProductBtn.setFocusable(false);
        delDistributorProductBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delDistributorProductBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delDistributorProductBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(delDistributorProductBtn);

        distributorProductMgmtPane.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        distributorProductTablePane.setLayout(new java.awt.CardLayout());

        distributorProductCompPane.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Placeholder model, replaced in initModel by the product model before any data is shown.
        distributorProductComp.setModel(new javax.swing.table.DefaultTableModel(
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
        distributorProductComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(distributorProductComp);

        distributorProductCompPane.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        distributorProductCompPane.add(distributorProductPaginationPane, java.awt.BorderLayout.PAGE_END);

        // Here CONTENT is added first, so the product side opens on the empty table until the
        // first fetch switches cards.
        distributorProductTablePane.add(distributorProductCompPane, "CONTENT");
        distributorProductTablePane.add(distributorProductWaitingPane, "WAIT");
        distributorProductTablePane.add(generalMessagePanel2, "EMPTY");

        distributorProductMgmtPane.add(distributorProductTablePane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(distributorProductMgmtPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel2.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

        // The banner sits above the split pane, so hiding it gives its height to the split pane.
        add(jPanel2, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Re-fetches the session's current page for the stored distributor and does nothing when there
     * is no distributor or its id is empty. The pagination listener, the dialog handlers and the
     * product delete all reload through this handler by clicking its button.
     */
    private void refDistributorProductBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refDistributorProductBtnActionPerformed

        if (distributor != null) {
            if (!StringUtil.isEmpty(distributor.getId())) {
                int curPageNum = distributorProductPaginationPane.getPageSession().getCurPageNum();
                int pageSize = distributorProductPaginationPane.getPageSession().getPageSize();
                getDistributorProductByDisAndPageAgent.setArguments(curPageNum, pageSize, distributor.getId());
                getDistributorProductByDisAndPageAgent.start();
            }
        }

    }//GEN-LAST:event_refDistributorProductBtnActionPerformed

    /**
     * Reloads the whole list; on success setInfoToUI selects the first distributor again,
     * whichever was selected before.
     */
    private void refDistributorBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refDistributorBtnActionPerformed
        getDistributorInfoByPageAgent.start();
    }//GEN-LAST:event_refDistributorBtnActionPerformed

    /**
     * Opens the distributor form in add mode with no distributor; a non-null dialog result reloads
     * the list.
     */
    private void addDistributorBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDistributorBtnActionPerformed

        AddOrUpdateDistributorInfoPanel addOrUpdateDistributorInfoPane = new AddOrUpdateDistributorInfoPanel(PanelOperationType.add, null);
        NInternalDiag dialog = new NInternalDiag("添加供应商信息", addOrUpdateDistributorInfoPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Only a non-null return counts as a change; closing the dialog without one leaves the
        // list as it is.
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refDistributorBtn.doClick();
        }

    }//GEN-LAST:event_addDistributorBtnActionPerformed

    /**
     * Opens the form in update mode on the stored distributor; a non-null result reloads the list,
     * which reselects the first entry.
     */
    private void updDistributorBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updDistributorBtnActionPerformed
        AddOrUpdateDistributorInfoPanel addOrUpdateDistributorInfoPane = new AddOrUpdateDistributorInfoPanel(PanelOperationType.update, distributor);

        NInternalDiag dialog = new NInternalDiag("修改供应商信息", addOrUpdateDistributorInfoPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refDistributorBtn.doClick();
        }
    }//GEN-LAST:event_updDistributorBtnActionPerformed

    /**
     * Builds a delete agent for the stored distributor's id and hands it to a confirmation panel;
     * a non-null result from that panel reloads the list.
     */
    private void delDistributorBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delDistributorBtnActionPerformed

        deleteDistributorInfoAgent = new DeleteDistributorInfoAgent();
        deleteDistributorInfoAgent.setArguments(distributor.getId());

        SimpleOperationPanel opPane = new SimpleOperationPanel(deleteDistributorInfoAgent);
        String str = "<html><font color=#000000\">确定删除选中的供应商信息吗？</font><br/><font color=#c47f2d\">提示：删除后的供应商信息将无法恢复。</font></html>";
        // The HTML text shows a question on one line and a warning that the deletion cannot be
        // undone on the next.
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        Object obj = opPane.showMe(this, null, "删除选中信息");

        if (obj != null) {
            refDistributorBtn.doClick();
        }
    }//GEN-LAST:event_delDistributorBtnActionPerformed

    private void delDistributorProductBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delDistributorProductBtnActionPerformed

        // -1 means no row is selected, and then nothing happens.
        int idx = distributorProductComp.getSelectedRow();

        if (idx > -1) {

            // View and model indices differ once the sorter reorders rows; for example, with
            // column 1 sorted descending, view row 0 may be model row 3.
            idx = distributorProductComp.convertRowIndexToModel(idx);
            DistributorProduct distributorProduct = distributorProductTableModel.getData(idx);

            // The new agent carries the product's id and is handed to the confirmation panel
            // below.
            deleteDistributorProductAgent = new DeleteDistributorProductAgent();
            deleteDistributorProductAgent.setArguments(distributorProduct.getId());

            SimpleOperationPanel opPane = new SimpleOperationPanel(deleteDistributorProductAgent);
            String str = "<html><font color=#000000\">确定删除选中的供应商产品信息吗？</font><br/><font color=#c47f2d\">提示：删除后的供应商产品信息将无法恢复。</font></html>";
            opPane.configDeteleMsg(str);
            opPane.getOKCancelPanel().setOKText("删除");
            Object obj = opPane.showMe(this, null, "删除选中信息");

            // After a product is deleted, the current distributor's products are reloaded through
            // the refresh button, from the page before when the deleted row was a later page's
            // only one.
            if (obj != null) {
                TablePageSession tps = distributorProductPaginationPane.getPageSession();
                // For example, with 10 products per page and 11 products, page 2 holds one row;
                // deleting it sets page 1 first, rather than requesting page 2, which would then
                // be empty.
                if (distributorProductTableModel.getRowCount() == 1 && tps.getCurPageNum() > 1) {
                    tps.setCurPageNum(tps.getCurPageNum() - 1);
                }
                refDistributorProductBtn.doClick();
            }
        }

    }//GEN-LAST:event_delDistributorProductBtnActionPerformed

    /**
     * Opens the product form in add mode for the stored distributor, sized with the MAX mode
     * rather than the preferred size used elsewhere; a non-null result reloads the current page.
     */
    private void addDistributorProductBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDistributorProductBtnActionPerformed

        AddOrUpdateDistributorProductPanel addOrUpdateDistributorProductPanel = new AddOrUpdateDistributorProductPanel(distributor, null, PanelOperationType.add);
        NInternalDiag dialog = new NInternalDiag("添加供应商产品信息", addOrUpdateDistributorProductPanel);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
        if (obj != null) {
            refDistributorProductBtn.doClick();
        }
    }//GEN-LAST:event_addDistributorProductBtnActionPerformed

    /**
     * Edits the product in the selected row, found by model index, for the stored distributor; a
     * non-null result reloads the current page.
     */
    private void updDistributorProductBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updDistributorProductBtnActionPerformed

        int idx = distributorProductComp.getSelectedRow();

        if (idx > -1) {

            // Converted for the same reason as in the delete handler, since the sorter may reorder
            // view rows.
            idx = distributorProductComp.convertRowIndexToModel(idx);
            DistributorProduct distributorProduct = distributorProductTableModel.getData(idx);

            AddOrUpdateDistributorProductPanel addOrUpdateDistributorProductPanel = new AddOrUpdateDistributorProductPanel(distributor, distributorProduct, PanelOperationType.update);

            NInternalDiag dialog = new NInternalDiag("修改供应商产品信息", addOrUpdateDistributorProductPanel);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            if (obj != null) {
                refDistributorProductBtn.doClick();
            }
        }

    }//GEN-LAST:event_updDistributorProductBtnActionPerformed

    /**
     * Opens the form in view mode on the stored distributor after calling setDetailBtnEnabled on
     * it; as with update, a non-null result reloads the distributor list.
     */
    private void viewDistributorBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewDistributorBtnActionPerformed
        AddOrUpdateDistributorInfoPanel addOrUpdateDistributorInfoPane = new AddOrUpdateDistributorInfoPanel(PanelOperationType.view, distributor);
        addOrUpdateDistributorInfoPane.setDetailBtnEnabled();
        NInternalDiag dialog = new NInternalDiag("供应商信息", addOrUpdateDistributorInfoPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refDistributorBtn.doClick();
        }
    }//GEN-LAST:event_viewDistributorBtnActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addDistributorBtn;
    private javax.swing.JButton addDistributorProductBtn;
    private javax.swing.JButton delDistributorBtn;
    private javax.swing.JButton delDistributorProductBtn;
    private javax.swing.JPanel distributorInfoMgmtPane;
    private javax.swing.JPanel distributorInfoTablePane;
    private com.mitavio.ui.NWaitingPanel distributorInfoWaitingPane;
    private javax.swing.JTable distributorProductComp;
    private javax.swing.JPanel distributorProductCompPane;
    private javax.swing.JPanel distributorProductMgmtPane;
    /**
     * Its page session is the source of the page number and page size passed to every product
     * fetch.
     */
    private com.mitavio.ui.pagination.PaginationPanel distributorProductPaginationPane;
    private javax.swing.JPanel distributorProductTablePane;
    private com.mitavio.ui.NWaitingPanel distributorProductWaitingPane;
    private Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    /**
     * Each group wraps a Distributor in a CellItem, which the selection listener unwraps with
     * getT.
     */
    private com.mitavio.ui.NGroupList nGroupList1;
    private javax.swing.JButton refDistributorBtn;
    private javax.swing.JButton refDistributorProductBtn;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private javax.swing.JButton updDistributorBtn;
    private javax.swing.JButton updDistributorProductBtn;
    private javax.swing.JButton viewDistributorBtn;
    // End of variables declaration//GEN-END:variables

    private long sequence = 0;
    /**
     * Handles the distributor fetch. It ignores seq, so it has no stale-reply check like the
     * product listener. On start, both sides switch to WAIT and every button is turned off.
     */
    private AgentListener<List<Distributor>> getDistributorInfoByPageAgentLis = new AgentListener<List<Distributor>>() {

        @Override
        public void onStarted(long seq) {
            setDisBtnEnabled(false);
            setDisProBtnEnabled(false);
            distributorInfoWaitingPane.setIndeterminate(true);
            distributorProductWaitingPane.setIndeterminate(true);
            distributorInfoWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            distributorProductWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            disCardLayout.show("WAIT");
            disProCardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(List<Distributor> result, long seq) {

            // For a non-empty list the product side stays on WAIT; the product fetch started by
            // the first selection switches it later.
            if (!result.isEmpty()) {
                setInfoToUI(result);
                distributorInfoWaitingPane.setIndeterminate(false);
                disCardLayout.show("CONTENT");
            } else {
                // For an empty list, refresh and add stay enabled while update, delete and view go
                // off because nothing can be selected; product buttons go off and old product rows
                // are cleared.
                setDisBtnEnabled(true);
                updDistributorBtn.setEnabled(false);
                delDistributorBtn.setEnabled(false);
                viewDistributorBtn.setEnabled(false);
                setDisProBtnEnabled(false);
                distributorProductTableModel.clear();
                generalMessagePanel1.setText(distributerEmptyMsg);
                generalMessagePanel1.showMessage();
                // Both sides show their empty messages.
                disCardLayout.show("EMPTY");

                generalMessagePanel2.setText(productEmptyMsg);
                generalMessagePanel2.showMessage();
                disProCardLayout.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure only refresh stays enabled; both waiting panels switch from the spinner
            // to the error message while the cards stay on WAIT.
            setDisBtnEnabled(false);
            refDistributorBtn.setEnabled(true);
            distributorInfoWaitingPane.setIndeterminate(false);
            distributorProductWaitingPane.setIndeterminate(false);
            distributorInfoWaitingPane.showMsgMode(errMsg, errCode, 10);
            distributorProductWaitingPane.showMsgMode(errMsg, errCode, 10);
        }
    };

    /**
     * Handles the product fetch. Only the reply whose seq matches the last one started is applied,
     * so a slow reply for an earlier distributor cannot overwrite the current one.
     */
    private AgentListener<PageResult<DistributorProduct>> getDistributorProductByDisAndPageAgentLis = new AgentListener<PageResult<DistributorProduct>>() {

        @Override
        public void onStarted(long seq) {
            // For example, selecting A starts seq 5 and selecting B starts seq 6; A's late success
            // carries 5, does not match 6, and is dropped.
            sequence = seq;
            // Rows are cleared before the WAIT card shows, so update and delete cannot act on rows
            // left from an earlier reply.
            distributorProductTableModel.clear();
            setDisProBtnEnabled(false);
            addDistributorProductBtn.setEnabled(false);
            distributorProductWaitingPane.setIndeterminate(true);
            distributorProductWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            disProCardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<DistributorProduct> result, long seq) {

            // A stale reply returns before any change, leaving the WAIT state of the newer fetch
            // in place.
            if (sequence != seq) {
                return;
            }

            setDisProBtnEnabled(true);
            addDistributorProductBtn.setEnabled(true);
            distributorProductWaitingPane.setIndeterminate(false);

            // A non-empty page fills the table, resizes the pagination to the total count and page
            // size while keeping the current page, and selects the first view row so update and
            // delete have a target.
            if (!result.getPageList().isEmpty()) {
                distributorProductTableModel.setDatas(result.getPageList());
                distributorProductPaginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                distributorProductComp.getSelectionModel().setSelectionInterval(0, 0);
                disProCardLayout.show("CONTENT");
            } else {
                // An empty page leaves refresh and add enabled but turns update and delete off,
                // since the table has no rows.
                updDistributorProductBtn.setEnabled(false);
                delDistributorProductBtn.setEnabled(false);

                generalMessagePanel2.setText(productEmptyMsg);
                generalMessagePanel2.showMessage();
                disProCardLayout.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

            // The same seq check as onSucceeded, so a stale failure cannot replace the newer
            // fetch's waiting state.
            if (sequence != seq) {
                return;
            }

            // After a failure only refresh remains enabled, so the fetch can be retried.
            setDisProBtnEnabled(false);
            refDistributorProductBtn.setEnabled(true);
            distributorProductWaitingPane.setIndeterminate(false);
            distributorProductWaitingPane.showMsgMode(errMsg, errCode, 10);
        }
    };

    /**
     * Sets all five distributor toolbar buttons at once; callers then switch single buttons back
     * as the state needs.
     */
    private void setDisBtnEnabled(boolean b) {
        refDistributorBtn.setEnabled(b);
        addDistributorBtn.setEnabled(b);
        updDistributorBtn.setEnabled(b);
        delDistributorBtn.setEnabled(b);
        viewDistributorBtn.setEnabled(b);
    }

    /**
     * Sets all four product toolbar buttons at once; the product listener then restores single
     * buttons such as refresh or add.
     */
    private void setDisProBtnEnabled(boolean b) {
        refDistributorProductBtn.setEnabled(b);
        addDistributorProductBtn.setEnabled(b);
        updDistributorProductBtn.setEnabled(b);
        delDistributorProductBtn.setEnabled(b);
    }

    /**
     * Empties the distributor list with the same two calls setInfoToUI makes before refilling it.
     */
    public void onDestroy() {
        nGroupList1.removeAll();
        nGroupList1.clear();
    }
}
