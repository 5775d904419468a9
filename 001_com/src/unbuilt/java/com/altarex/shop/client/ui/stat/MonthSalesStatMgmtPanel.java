/*
 * A monthly revenue report panel: a split pane puts a group list on the left and a card area on
 * the right holding four report sub-panels. Picking a list entry shows the matching card. The
 * public methods pass the month date, or a wait, empty, failed or refresh-enabled state, to all
 * four sub-panels at once. A tips bar across the top can be dismissed; dismissing it hides it,
 * notifies registered listeners and saves a hidden flag. The constructor must run initComponents,
 * then initUI, then initListener, because each step uses fields the previous one created.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.ListGroupPnl;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

/**
 * 类功能描述：月营收报表面板
 */
public class MonthSalesStatMgmtPanel extends JPanel {
    
    /**
     * Each string is both the label shown in the left list and the value stored in its CellItem.
     * The selection listener compares the selected value against these constants, so editing one
     * changes both the display and the routing.
     */
    private static final String SALES_TENDENCY = "营收趋势图";
    private static final String SERVER = "服务相关";
    private static final String TAKEOUT = "外卖相关";
    private static final String DEBT = "本月挂账";
    
    /**
     * Assigned in initUI, which the constructor runs, so the public fan-out methods always see
     * non-null panels.
     */
    private SalesTendencyPanel salesTendencyPane = null;
    private ServerSalesPanel serverPane = null;
    private TakeoutProductSalesPanel takeoutPane = null;
    private DebtPanel debtPane = null;
    /**
     * Drives centerPane's CardLayout by the card names "SALESTENDENCY", "SERVER", "TAKEOUT" and
     * "DEBT".
     */
    private CardLayoutWrapper wrap = null;
    
    /**
     * Notified in registration order when the tips bar is dismissed. As an ArrayList it accepts
     * duplicates, so a listener added twice is called twice.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
    
    public MonthSalesStatMgmtPanel() {
        // initComponents creates jPanel1, nGroupList1, centerPane and the other widgets that
        // initUI configures. Without it first, initUI would throw a NullPointerException.
        initComponents();
        // UI初始化
        initUI();
        // 注册监听器
        initListener();
    }
    
    /**
     * 方法功能描述：UI初始化
     *
     */
    private void initUI() {
        jPanel1.setBorder(new IconLabelBorder(
                ResourceUtil.readImage("stat-sales-32.png"), "月营收报表"));
        // The viewport is made non-opaque so it does not paint its own background over leftPane,
        // which is given the list colour below.
        jScrollPane1.getViewport().setOpaque(false);
        
        leftPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        // 设置选中颜色
        nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
        
        // 初始化卡片
        wrap = new CardLayoutWrapper(centerPane);
        
        // 营收趋势图
        salesTendencyPane = new SalesTendencyPanel();
        // These card names must match the keys passed to wrap.show in initListener. A mismatch
        // would leave the old card showing.
        centerPane.add(salesTendencyPane, "SALESTENDENCY");
        
        // 服务相关
        serverPane = new ServerSalesPanel();
        centerPane.add(serverPane, "SERVER");
        
        // 外卖相关
        takeoutPane = new TakeoutProductSalesPanel();
        centerPane.add(takeoutPane, "TAKEOUT");
        
        // 本月挂账
        debtPane = new DebtPanel();
        centerPane.add(debtPane, "DEBT");
        
        // 营收趋势图
        ListGroupPnl salesTendencyPane = new ListGroupPnl();
        salesTendencyPane.setLeftLabelText(SALES_TENDENCY);
        nGroupList1.add(salesTendencyPane);
        CellItem<String> salesTendencyCitem = new CellItem<String>(SALES_TENDENCY);
        // The CellItem carries the label string that the listener later reads back with getT to
        // choose a card.
        nGroupList1.addGroup(salesTendencyCitem, salesTendencyPane, 100);
        
        // 服务相关
        ListGroupPnl serverPane = new ListGroupPnl();
        serverPane.setLeftLabelText(SERVER);
        nGroupList1.add(serverPane);
        CellItem<String> serverCitem = new CellItem<String>(SERVER);
        nGroupList1.addGroup(serverCitem, serverPane, 100);
        
        // 外卖相关
        ListGroupPnl takeoutPane = new ListGroupPnl();
        takeoutPane.setLeftLabelText(TAKEOUT);
        nGroupList1.add(takeoutPane);
        CellItem<String> takeoutCitem = new CellItem<String>(TAKEOUT);
        nGroupList1.addGroup(takeoutCitem, takeoutPane, 100);
        
        // 本月挂账
        ListGroupPnl debtPane = new ListGroupPnl();
        debtPane.setLeftLabelText(DEBT);
        nGroupList1.add(debtPane);
        CellItem<String> debtCitem = new CellItem<String>(DEBT);
        nGroupList1.addGroup(debtCitem, debtPane, 100);
        
        // 选中默认
        nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));
        nGroupList1.revalidate();
        nGroupList1.repaint();
        
        subModuleTipsComp1
                .setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor,
                Jk2cloudShopTheme.tipsRightBgColor);
        // The dismiss handler hides the bar, notifies listeners and stores false under
        // "statisticsMgmt.sales". That is the same key used below to load the tips icon and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            
            @Override
            public void onKnownLbMouseClick() {
                // 关闭提示面板
                MonthSalesStatMgmtPanel.this.subModuleTipsComp1.setVisible(false);
                // 通知监听者取消了提示
                MonthSalesStatMgmtPanel.this.fireOnKnownLbMouseClick();
                // 写入配置文件
                PropertyUtils.saveVisible(
                        "statisticsMgmt.sales", false);
                
            }
            
        });
        // The bar starts hidden. Only showTips makes it visible.
        subModuleTipsComp1.setVisible(false);
        
        // 初始化提示信息和图片
        ImageIcon icon = TipsInfoTool.getTipsIcon("statisticsMgmt.sales");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr("statisticsMgmt.sales");
        subModuleTipsComp1.setInfos(info);
        
    }

    /**
     * 方法功能描述：注册监听器
     *
     */
    private void initListener() {
        nGroupList1.addListSelectionListener(new NListSelectionListener() {

            @Override
            public void valueChanged(NListSelectionEvent nlse) {
                // 只处理选择调整结束后的事件
                if (!nlse.isAdjusting()) {
                    CellItem item = nGroupList1.getSelectedCellItem();
                    if (item != null) {
                        Object obj = item.getT();
                        // A non-String value, or a string matching none of the four labels, leaves
                        // the current card in place.
                        if (obj instanceof String) {
                            String str = (String) obj;
                            if (str.equals(SALES_TENDENCY)) {
                                wrap.show("SALESTENDENCY");
                            } else if (str.equals(SERVER)) {
                                wrap.show("SERVER");
                            } else if (str.equals(TAKEOUT)) {
                                wrap.show("TAKEOUT");
                            } else if (str.equals(DEBT)) {
                                wrap.show("DEBT");
                            }
                        }
                    }
                }
            }
        });
    }
    
    /**
     * 方法功能描述：设置月份
     * @param monthDate Date
     *
     */
    public void setMonthDate(Date monthDate) {
        // The same Date goes to all four sub-panels, with no null check here.
        this.salesTendencyPane.setMonth(monthDate);
        this.serverPane.setMonth(monthDate);
        this.takeoutPane.setMonth(monthDate);
        this.debtPane.setMonth(monthDate);
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();
        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGroupList1 = new com.mitavio.ui.NGroupList();
        centerPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());
        add(subModuleTipsComp1, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // With a resize weight of 0.2, the left list gets a fifth of any change in width and the
        // report area gets the rest.
        jSplitPane1.setResizeWeight(0.2);

        leftPane.setPreferredSize(new java.awt.Dimension(10, 10));
        leftPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
                0, 0));
        // Horizontal scrolling is turned off, so the list must fit the left pane's width.
        jScrollPane1
                .setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setViewportView(nGroupList1);

        leftPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        centerPane.setPreferredSize(new java.awt.Dimension(10, 10));
        // This CardLayout is the one the wrap field, created in initUI, switches between.
        centerPane.setLayout(new java.awt.CardLayout());
        jSplitPane1.setRightComponent(centerPane);

        jPanel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * 方法功能描述：各子面板显示等待状态
     *
     */
    public void showWait() {
        // Puts all four sub-panels into the wait state together, whichever card is visible.
        salesTendencyPane.showWait();
        serverPane.showWait();
        takeoutPane.showWait();
        debtPane.showWait();
    }
    
    /**
     * 方法功能描述：各子面板显示无数据状态
     *
     */
    public void showEmpty() {
        // Shows the empty state on every sub-panel, not only the visible one.
        salesTendencyPane.showEmpty();
        serverPane.showEmpty();
        takeoutPane.showEmpty();
        debtPane.showEmpty();
    }
    
    /**
     * 方法功能描述：各子面板显示失败状态
     * @param errorMsg
     * @param errorCode
     *
     */
    public void showFailed(String errorMsg, int errorCode) {
        // The same message and code go to all four sub-panels.
        salesTendencyPane.showFailed(errorMsg, errorCode);
        serverPane.showFailed(errorMsg, errorCode);
        takeoutPane.showFailed(errorMsg, errorCode);
        debtPane.showFailed(errorMsg, errorCode);
    }
    
    /**
     * 方法功能描述：设置刷新按钮是否可用
     * @param enabled
     *
     */
    public void setRefreshBtnEnabled(boolean enabled) {
        // Enables or disables the refresh control on every sub-panel together.
        salesTendencyPane.setRefreshBtnEnabled(enabled);
        serverPane.setRefreshBtnEnabled(enabled);
        takeoutPane.setRefreshBtnEnabled(enabled);
        debtPane.setRefreshBtnEnabled(enabled);
    }
    
    /**
     * 方法功能描述：只控制显示提示面板
     *
     */
    public void showTips() {
        // Does not check the saved hidden flag; the caller decides whether the tips should show.
        subModuleTipsComp1.setVisible(true);
    }
    
    /**
     * 方法功能描述：添加提示面板的监听器
     * @param lis
     *
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }
    
    /**
     * 方法功能描述：删除提示面板的监听器
     * @param lis
     *
     */
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        // List.remove drops only the first equal entry, so a listener added twice stays registered
        // once.
        tipsListenerList.remove(lis);
    }
    
    /**
     * 方法功能描述：删除提示面板的所有监听器
     *
     */
    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }
    
    private void fireOnKnownLbMouseClick() {
        // The loop uses the list's iterator, so listeners must not add or remove tips listeners
        // from inside the callback.
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel centerPane;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPane;
    private com.mitavio.ui.NGroupList nGroupList1;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    // End of variables declaration//GEN-END:variables

}
