/*
 * Hosts a split-pane management view. The left side is a group list with four entries, and the
 * right side is a card stack with one sub-panel per entry, so selecting an entry shows the
 * matching card. If the user leaves the shop-info card with unsaved edits, a dialog asks whether
 * to save or discard them. Change notifications from the employee, service and discount sub-panels
 * are passed on to listeners registered on this panel, while shop-info changes go straight to the
 * discount sub-panel. The constructor order matters: generated components, then listener lists,
 * then sub-panels, then wiring, because each step uses fields the previous one created.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.listener.wechat.EmployeeChangedListener;
import com.altarex.shop.client.listener.wechat.ServerInfoChangedListener;
import com.altarex.shop.client.listener.wechat.ShopInfoChangedListener;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

/**
 *
 *    管理店面MGR界面
 */
public class ShopFrontMgmtPanel extends JPanel {

    /**
     * Group titles. Each is both the text shown in a list row and the payload of that row's
     * CellItem, and the selection listener compares the payload against these to pick a card.
     */
    private static final String SHOP_INFO="微店信息";
    private static final String SERVER_LIST="服务列表";
    private static final String EMPLOYEE_LIST="技师列表";
    private static final String DISCOUNT_LIST="社交优惠卡券";

    private ShopInfoPanel shopPane;
    private WeChatServerListPanel serverPane;
    private WeChatEmployeeListPanel empPane;
    private WeChatDiscountListPanel discountPane;

    /**
     * Wraps rightPane's CardLayout and switches cards by the literal keys "SHOP_INFO",
     * "SERVER_LIST" and so on; it is created in initUI once rightPane exists.
     */
    private CardLayoutWrapper wrap=null;

    /**
     * Outside listeners for re-broadcast changes; the add methods check contains first, so each
     * list holds a listener at most once.
     */
    private List<EmployeeChangedListener> empChangedListeners;
    private List<ServerInfoChangedListener> serverInfoChangedListeners;
    private List<DiscountChangedListener> discountChangedListeners;

    /**
     * Title of the group that was selected before the current change. It starts as SHOP_INFO, so
     * the unsaved-edit check also applies on the very first switch away.
     */
    private String lastSelected;

    /**
     * Creates new form ShopFrontMgmtPanel
     */
    public ShopFrontMgmtPanel() {
        // Must run first because initUI and the selection listener use nGroupList1, rightPane and
        // jScrollPane1, which are created here.
        initComponents();
        empChangedListeners=Collections.synchronizedList(new ArrayList());
        serverInfoChangedListeners=Collections.synchronizedList(new ArrayList());
        discountChangedListeners=Collections.synchronizedList(new ArrayList());
        // initUI creates the four sub-panels that initAgentAndListener registers on, so swapping
        // these two calls would dereference null fields.
        initUI();
        initAgentAndListener();
    }

    private void initUI() {
        // A non-opaque viewport lets leftPane's themed background show through behind the group
        // list.
        this.jScrollPane1.getViewport().setOpaque(false);
        leftPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
        // Each group pairs a CellItem holding the title string with a row panel that displays the
        // same title.
        GroupWithCountItemPanel shop=new GroupWithCountItemPanel();
        shop.setLeftLabelText(SHOP_INFO);
        CellItem<String> shopItem=new CellItem<>(SHOP_INFO);
        this.nGroupList1.addGroup(shopItem, shop, 1000);
        GroupWithCountItemPanel server=new GroupWithCountItemPanel();
        server.setLeftLabelText(SERVER_LIST);
        CellItem<String> serverItem=new CellItem<>(SERVER_LIST);
        this.nGroupList1.addGroup(serverItem, server, 1000);
        GroupWithCountItemPanel employee=new GroupWithCountItemPanel();
        employee.setLeftLabelText(EMPLOYEE_LIST);
        CellItem<String> empItem=new CellItem<>(EMPLOYEE_LIST);
        this.nGroupList1.addGroup(empItem, employee, 1000);
        GroupWithCountItemPanel discount=new GroupWithCountItemPanel();
        discount.setLeftLabelText(DISCOUNT_LIST);
        CellItem<String> discountItem=new CellItem<>(DISCOUNT_LIST);
        this.nGroupList1.addGroup(discountItem, discount, 1000);
        //初始状态，选中第一个分组
        this.nGroupList1.setSelectedGroupOrItem((CellItem) this.nGroupList1.getGroupList().get(0));
        wrap=new CardLayoutWrapper(this.rightPane);
        shopPane=new ShopInfoPanel();
        // Card keys are literal strings, not the constant values, and the selection listener must
        // show cards with exactly these keys.
        this.rightPane.add(this.shopPane, "SHOP_INFO");
        serverPane=new WeChatServerListPanel();
        this.rightPane.add(this.serverPane, "SERVER_LIST");
        empPane=new WeChatEmployeeListPanel();
        this.rightPane.add(this.empPane, "EMPLOYEE_LIST");
        discountPane=new WeChatDiscountListPanel();
        this.rightPane.add(this.discountPane, "DISCOUNT_LIST");
        lastSelected=SHOP_INFO;
        wrap.show("SHOP_INFO");
    }

    private void initAgentAndListener() {
        // Keeps the discount panel's copy of the company info current whenever the shop-info panel
        // reports a change.
        this.shopPane.addShopInfoChangedListener(new ShopInfoChangedListener() {
            @Override
            public void onShopInfoChanged(CompanyInfo info) {
                if (ShopFrontMgmtPanel.this.discountPane!=null) {
                    ShopFrontMgmtPanel.this.discountPane.updateCompanyInfo(info);
                }
            }
        });
        // The next three registrations turn sub-panel events into this panel's own fire methods,
        // so outside code only needs to listen here.
        this.empPane.addEmpChangedListener(new EmployeeChangedListener() {
            @Override
            public void onEmployeeChanged() {
                ShopFrontMgmtPanel.this.fireOnEmployeeChanged();
            }
        });
        this.serverPane.addServerInfoChangedListener(new ServerInfoChangedListener() {
            @Override
            public void onServerInfoChanged() {
                ShopFrontMgmtPanel.this.fireOnServerInfoChanged();
            }
        });
        this.discountPane.addDiscountChangedListener(new DiscountChangedListener() {
            @Override
            public void onDiscountChanged() {
                ShopFrontMgmtPanel.this.fireOnDiscountChanged();
            }
        });
        this.nGroupList1.addListSelectionListener(new NListSelectionListener() {
            public void valueChanged(NListSelectionEvent nlse) {
                // Only settled selections are handled, so intermediate adjusting events neither
                // prompt nor switch cards.
                if (!nlse.isAdjusting()) {
                    CellItem item=nGroupList1.getSelectedCellItem();
                    if (item!=null) {
                        Object obj=item.getT();
                        if (obj instanceof String) {
                            String str=(String) obj;
                            // The dialog appears only when leaving shop info for a different group
                            // while edits are pending. For example, with lastSelected SHOP_INFO,
                            // str SERVER_LIST and pending edits, it prompts; reselecting SHOP_INFO
                            // does not.
                            if (lastSelected.equals(SHOP_INFO)
                                    && !lastSelected.equals(str)
                                    && shopPane.isUpdateWithoutSave()) {
                                boolean flag=UIUtilities.yesNoDlg(ShopFrontMgmtPanel.this,
                                        "询问",
                                        "您修改的微店信息未生效，确定保存？",
                                        "保存",
                                        "不保存",
                                        true);
                                // Either answer lets the switch go ahead: "save" calls
                                // saveShopInfo, and the other choice calls updateShopInfo, the
                                // same call updateCompanyWxInfo makes.
                                if (flag) {
                                    shopPane.saveShopInfo();
                                } else {
                                    shopPane.updateShopInfo();
                                }
                            }
                            // An unrecognised title leaves the current card showing, but
                            // lastSelected is still updated below.
                            if (str.equals(SHOP_INFO)) {
                                wrap.show("SHOP_INFO");
                            } else if(str.equals(SERVER_LIST)) {
                                wrap.show("SERVER_LIST");
                            } else if (str.equals(EMPLOYEE_LIST)) {
                                wrap.show("EMPLOYEE_LIST");
                            } else if (str.equals(DISCOUNT_LIST)) {
                                wrap.show("DISCOUNT_LIST");
                            }
                            lastSelected=str;
                        }
                    }
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        nGroupList1 = new NGroupList();
        rightPane = new JPanel();

        setLayout(new BorderLayout());

        // When the split pane resizes, the left list gets 15% of the extra space and the right
        // card stack the rest.
        jSplitPane1.setResizeWeight(0.15);

        // Small minimum and preferred sizes keep the content of either side from limiting where
        // the divider can be dragged.
        leftPane.setMinimumSize(new Dimension(10, 10));
        leftPane.setPreferredSize(new Dimension(10, 10));
        leftPane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setViewportView(nGroupList1);

        leftPane.add(jScrollPane1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightPane.setMinimumSize(new Dimension(10, 10));
        rightPane.setPreferredSize(new Dimension(10, 10));
        rightPane.setLayout(new CardLayout());
        jSplitPane1.setRightComponent(rightPane);

        add(jSplitPane1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Lets outside code ask the shop-info card to reload its data through updateShopInfo.
     */
    public void updateCompanyWxInfo(){
        this.shopPane.updateShopInfo();
    }

    /**
     * Duplicate registrations, judged by equals, are ignored.
     */
    public void addEmpChangedListener(EmployeeChangedListener lis) {
        if (!this.empChangedListeners.contains(lis)) {
            this.empChangedListeners.add(lis);
        }
    }

    public void removeEmpChangedListener(EmployeeChangedListener lis) {
        if (this.empChangedListeners.contains(lis)) {
            this.empChangedListeners.remove(lis);
        }
    }

    /**
     * Passes an employee change reported by empPane to every registered listener, in registration
     * order.
     */
    private void fireOnEmployeeChanged() {
        for (EmployeeChangedListener lis:this.empChangedListeners) {
            lis.onEmployeeChanged();
        }
    }

    public void addServerInfoChangedListener(ServerInfoChangedListener lis) {
        if (!this.serverInfoChangedListeners.contains(lis)) {
            this.serverInfoChangedListeners.add(lis);
        }
    }

    public void removeServerInfoChangedListener(ServerInfoChangedListener lis) {
        if (this.serverInfoChangedListeners.contains(lis)) {
            this.serverInfoChangedListeners.remove(lis);
        }
    }

    /**
     * Same pattern as fireOnEmployeeChanged, for changes reported by serverPane.
     */
    private void fireOnServerInfoChanged() {
        for (ServerInfoChangedListener lis:this.serverInfoChangedListeners) {
            lis.onServerInfoChanged();
        }
    }

    public void addDiscountChangedListener(DiscountChangedListener lis) {
        if (!this.discountChangedListeners.contains(lis)) {
            this.discountChangedListeners.add(lis);
        }
    }

    public void removeDiscountChangedListener(DiscountChangedListener lis) {
        if (this.discountChangedListeners.contains(lis)) {
            this.discountChangedListeners.remove(lis);
        }
    }

    /**
     * Same pattern for changes reported by discountPane.
     */
    private void fireOnDiscountChanged() {
        for (DiscountChangedListener lis:this.discountChangedListeners) {
            lis.onDiscountChanged();
        }
    }

    /**
     * Lets outside code make the discount card fetch its data again, for example after a change
     * elsewhere.
     */
    public void refreshDiscount() {
        this.discountPane.fetchData();
    }

    /**
     * Lets outside code make the employee card fetch its data again.
     */
    public void refreshEmployee() {
        this.empPane.fetchData();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JPanel leftPane;
    private NGroupList nGroupList1;
    private JPanel rightPane;
    // End of variables declaration//GEN-END:variables
}
