/*
 * Builds a split view whose left group list picks which management page the card-laid-out right
 * pane shows, and relays change events from those pages to outside listeners. The constructor
 * order matters: initComponents creates the widgets, the listener lists come next, initUI fills
 * the list and the cards, and initAgentAndListener then wires up the pages and the list. Selecting
 * a list item maps its label constant to a card name. Leaving the shop page with unsaved edits
 * first triggers a save-or-revert prompt. Employee, service, discount and works change events from
 * the child pages are re-fired to listeners registered on this panel.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.listener.wechat.EmployeeChangedListener;
import com.altarex.shop.client.listener.wechat.ServerInfoChangedListener;
import com.altarex.shop.client.listener.wechat.ShopInfoChangedListener;
import com.altarex.shop.client.listener.wechat.WorksChangedListener;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.client.ui.works.WeChatWorksListPanel;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

public class ShopFrontMgmtPanel extends JPanel {

    /**
     * These labels also serve as the list items' payloads, and the selection handler compares
     * against them; the cards use separate plain-text names.
     */
    private static final String SHOP_INFO = "微店信息";
    private static final String SERVER_LIST = "服务列表";
    private static final String EMPLOYEE_LIST = "技师列表";
    private static final String DISCOUNT_LIST = "社交优惠卡券";
    private static final String WORKS_LIST = "作品列表";
    private ShopInfoPanel shopPane;
    private WeChatServerListPanel serverPane;
    private WeChatEmployeeListPanel empPane;
    private WeChatDiscountListPanel discountPane;
    private WeChatWorksListPanel worksPane;
    /**
     * Switches cards in rightPane by name; it is created in initUI once rightPane exists.
     */
    private CardLayoutWrapper wrap = null;
    /**
     * Synchronized lists, created in the constructor before initAgentAndListener registers the
     * forwarding callbacks that iterate over them.
     */
    private List<EmployeeChangedListener> empChangedListeners;
    private List<ServerInfoChangedListener> serverInfoChangedListeners;
    private List<DiscountChangedListener> discountChangedListeners;
    private List<WorksChangedListener> worksChangedListeners;
    /**
     * Label of the page that was showing before the current selection, used to detect leaving the
     * shop page; it starts as SHOP_INFO.
     */
    private String lastSelected;

    public ShopFrontMgmtPanel() {
        // Must run first, because initUI and initAgentAndListener dereference the widgets it
        // creates.
        initComponents();
        empChangedListeners = Collections.synchronizedList(new ArrayList<>());
        serverInfoChangedListeners = Collections.synchronizedList(new ArrayList<>());
        discountChangedListeners = Collections.synchronizedList(new ArrayList<>());
        worksChangedListeners = Collections.synchronizedList(new ArrayList<>());
        initUI();
        initAgentAndListener();
    }

    private void initUI() {
        jScrollPane1.getViewport().setOpaque(false);
        leftPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

        // Each group gets a row panel showing its label, plus a CellItem whose payload is the same
        // label constant, which the selection handler reads back.
        GroupWithCountItemPanel shop = new GroupWithCountItemPanel();
        shop.setLeftLabelText(SHOP_INFO);
        CellItem<String> shopItem = new CellItem<>(SHOP_INFO);
        nGroupList1.addGroup(shopItem, shop, 1000);

        GroupWithCountItemPanel server = new GroupWithCountItemPanel();
        server.setLeftLabelText(SERVER_LIST);
        CellItem<String> serverItem = new CellItem<>(SERVER_LIST);
        nGroupList1.addGroup(serverItem, server, 1000);

        GroupWithCountItemPanel employee = new GroupWithCountItemPanel();
        employee.setLeftLabelText(EMPLOYEE_LIST);
        CellItem<String> empItem = new CellItem<>(EMPLOYEE_LIST);
        nGroupList1.addGroup(empItem, employee, 1000);

        GroupWithCountItemPanel discount = new GroupWithCountItemPanel();
        discount.setLeftLabelText(DISCOUNT_LIST);
        CellItem<String> discountItem = new CellItem<>(DISCOUNT_LIST);
        nGroupList1.addGroup(discountItem, discount, 1000);

        // The works group appears in the list only in test mode, though its card and its change
        // listener are set up below regardless.
        if (ClientConfig.isTestModule) {
            GroupWithCountItemPanel works = new GroupWithCountItemPanel();
            works.setLeftLabelText(WORKS_LIST);
            CellItem<String> worksItem = new CellItem<>(WORKS_LIST);
            nGroupList1.addGroup(worksItem, works, 1000);
        }

        // Runs before initAgentAndListener registers the selection listener, so the first page is
        // shown explicitly at the end of this method.
        nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));

        // Card names are plain strings distinct from the label constants; the selection handler
        // maps each label to its card name.
        wrap = new CardLayoutWrapper(rightPane);
        shopPane = new ShopInfoPanel();
        rightPane.add(shopPane, "SHOP_INFO");

        serverPane = new WeChatServerListPanel();
        rightPane.add(serverPane, "SERVER_LIST");

        empPane = new WeChatEmployeeListPanel();
        rightPane.add(empPane, "EMPLOYEE_LIST");
        
        discountPane = new WeChatDiscountListPanel();
        rightPane.add(discountPane, "DISCOUNT_LIST");
        
        worksPane = new WeChatWorksListPanel();
        rightPane.add(worksPane, "WORKS_LIST");

        // Matches the initially selected group, so the first switch away from the shop page is
        // checked for unsaved edits.
        lastSelected = SHOP_INFO;
        wrap.show("SHOP_INFO");
    }

    private void initAgentAndListener() {
        shopPane.addShopInfoChangedListener(new ShopInfoChangedListener() {
            @Override
            public void onShopInfoChanged(CompanyInfo info) {
                // Passes each shop info change on to the discount page.
                if (discountPane != null) {
                    discountPane.updateCompanyInfo(info);
                }
            }
        });
        empPane.addEmpChangedListener(new EmployeeChangedListener() {
            @Override
            public void onEmployeeChanged() {
                // Each child page callback re-fires the matching event to this panel's own
                // listeners, synchronously and in registration order.
                fireOnEmployeeChanged();
            }
        });
        serverPane.addServerInfoChangedListener(new ServerInfoChangedListener() {
            @Override
            public void onServerInfoChanged() {
                fireOnServerInfoChanged();
            }
        });
        discountPane.addDiscountChangedListener(new DiscountChangedListener() {
            @Override
            public void onDiscountChanged() {
                fireOnDiscountChanged();
            }
        });
        worksPane.addWorksChangedListener(new WorksChangedListener() {
            @Override
            public void onWorksChanged() {
                fireOnWorksChanged();
            }
        });
        
        nGroupList1.addListSelectionListener(new NListSelectionListener() {

            @Override
            public void valueChanged(NListSelectionEvent nlse) {
                // Ignores intermediate events while the selection is still adjusting; only the
                // final selection switches pages.
                if (!nlse.isAdjusting()) {
                    CellItem item = nGroupList1.getSelectedCellItem();
                    if (item != null) {
                        Object obj = item.getT();
                        // Only String payloads are handled, so lastSelected changes only for these
                        // items.
                        if (obj instanceof String) {
                            String str = (String) obj;
                            // leaving the shop info page with unsaved edits: ask whether to save them
                            if (lastSelected.equals(SHOP_INFO) && !lastSelected.equals(str) && shopPane.isUpdateWithoutSave()) {
                                // Choosing save runs saveShopInfo. Declining calls updateShopInfo,
                                // the same call updateCompanyWxInfo makes. Either way this happens
                                // before the new page is shown.
                                boolean flag = UIUtilities.yesNoDlg(ShopFrontMgmtPanel.this, "询问",
                                        "您修改的微店信息未生效，确定保存？", "保存", "不保存", true);
                                if (flag) {
                                    shopPane.saveShopInfo();
                                } else {
                                    shopPane.updateShopInfo();
                                }
                            }
                            // Label-to-card mapping: for example, selecting SERVER_LIST shows the
                            // "SERVER_LIST" card, and an unmatched label leaves the current card
                            // in place.
                            if (str.equals(SHOP_INFO)) {
                                wrap.show("SHOP_INFO");
                            } else if (str.equals(SERVER_LIST)) {
                                wrap.show("SERVER_LIST");
                            } else if (str.equals(EMPLOYEE_LIST)) {
                                wrap.show("EMPLOYEE_LIST");
                            } else if (str.equals(DISCOUNT_LIST)) {
                                wrap.show("DISCOUNT_LIST");
                            } else if (str.equals(WORKS_LIST)) {
                                wrap.show("WORKS_LIST");
                            }
                            // Recorded even when the same item is reselected, which keeps the
                            // unsaved-edit check tied to the page being left.
                            lastSelected = str;
                        }
                    }
                }
            }
        });

    }

    private void initComponents() {
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGroupList1 = new com.mitavio.ui.NGroupList();
        rightPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // Gives the left list 15 percent of any extra width when the split pane resizes.
        jSplitPane1.setResizeWeight(0.15);

        // Small minimum and preferred sizes let the split pane shrink this side freely; rightPane
        // gets the same treatment.
        leftPane.setMinimumSize(new java.awt.Dimension(10, 10));
        leftPane.setPreferredSize(new java.awt.Dimension(10, 10));
        leftPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setViewportView(nGroupList1);

        leftPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightPane.setMinimumSize(new java.awt.Dimension(10, 10));
        rightPane.setPreferredSize(new java.awt.Dimension(10, 10));
        // CardLayout is what lets CardLayoutWrapper swap pages by name.
        rightPane.setLayout(new java.awt.CardLayout());
        jSplitPane1.setRightComponent(rightPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Refreshes the shop page by calling its updateShopInfo.
     */
    public void updateCompanyWxInfo() {
        shopPane.updateShopInfo();
    }
    
    public void addEmpChangedListener(EmployeeChangedListener lis) {
        // Adding a listener that is already present does nothing, so each listener is notified
        // once per event; removing an absent listener likewise does nothing.
        if (!empChangedListeners.contains(lis)) {
            empChangedListeners.add(lis);
        }
    }

    public void removeEmpChangedListener(EmployeeChangedListener lis) {
        if (empChangedListeners.contains(lis)) {
            empChangedListeners.remove(lis);
        }
    }

    private void fireOnEmployeeChanged() {
        for (EmployeeChangedListener lis : empChangedListeners) {
            lis.onEmployeeChanged();
        }
    }

    public void addServerInfoChangedListener(ServerInfoChangedListener lis) {
        if (!serverInfoChangedListeners.contains(lis)) {
            serverInfoChangedListeners.add(lis);
        }
    }

    public void removeServerInfoChangedListener(ServerInfoChangedListener lis) {
        if (serverInfoChangedListeners.contains(lis)) {
            serverInfoChangedListeners.remove(lis);
        }
    }

    private void fireOnServerInfoChanged() {
        for (ServerInfoChangedListener lis : serverInfoChangedListeners) {
            lis.onServerInfoChanged();
        }
    }
    
    public void addDiscountChangedListener(DiscountChangedListener lis) {
        if (!discountChangedListeners.contains(lis)) {
            discountChangedListeners.add(lis);
        }
    }

    public void removeDiscountChangedListener(DiscountChangedListener lis) {
        if (discountChangedListeners.contains(lis)) {
            discountChangedListeners.remove(lis);
        }
    }

    private void fireOnDiscountChanged() {
        for (DiscountChangedListener lis : discountChangedListeners) {
            lis.onDiscountChanged();
        }
    }
    
    public void addWorksChangedListener(WorksChangedListener lis) {
        if (!worksChangedListeners.contains(lis)) {
            worksChangedListeners.add(lis);
        }
    }

    public void removeWorksChangedListener(WorksChangedListener lis) {
        if (worksChangedListeners.contains(lis)) {
            worksChangedListeners.remove(lis);
        }
    }

    private void fireOnWorksChanged() {
        for (WorksChangedListener lis : worksChangedListeners) {
            lis.onWorksChanged();
        }
    }
    
    /**
     * Reloads the discount page through its fetchData; refreshEmployee does the same for the
     * employee page.
     */
    public void refreshDiscount() {
        discountPane.fetchData();
    }
    
    public void refreshEmployee() {
        empPane.fetchData();
    }

    /**
     * These widget fields are assigned only in initComponents, which the constructor calls first.
     */
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel leftPane;
    private com.mitavio.ui.NGroupList nGroupList1;
    private javax.swing.JPanel rightPane;
}
