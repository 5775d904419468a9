/*
 * Builds the dialog for adding or editing a package (套餐), which has a name and one table of rows.
 * Each row is a service item, a takeaway product or a coupon, with a unit price and a count. The
 * add buttons open pickers and turn the chosen items into rows. Any change to the table model
 * recomputes the total label. showMe loads an existing group if one is given and opens the dialog.
 * OK checks the name and rows, fills the group and starts the add agent or the update agent; both
 * agents report to one listener, which notifies subscribers and closes the dialog with the saved
 * result.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.service.AddDiscountGroupAgent;
import com.altarex.shop.client.agent.service.UpdateDiscountGroupAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.model.DiscountGroupCouponTableModel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 添加或修改套餐：名称，以及组成套餐的服务项目、外卖产品和优惠（各自的单价和数量）。
 */
public class AddOrUpdateDiscountGroupPanel extends JPanel {

    /**
     * Defaults to add; showMe overwrites it, and OK uses it to choose between the update agent and
     * the add agent.
     */
    private PanelOperationType type = PanelOperationType.add;
    /**
     * When set, OK writes the name, rows and total into this same object instead of a new
     * DiscountGroup.
     */
    private DiscountGroup curDiscountGroup = null;
    /**
     * Each listener is called after every successful save, in the order it was added.
     */
    private List<DiscountChangedListener> listeners = new ArrayList<>();
    /**
     * Holds rows of all three kinds in one list; the events it fires keep totalPriceLbl current.
     */
    private DiscountGroupCouponTableModel tableModel = new DiscountGroupCouponTableModel();
    private JTextField nameTxt = new JTextField(20);
    private JTable itemTb = new JTable(tableModel);
    private JButton addServerBtn = new JButton("添加服务项目");
    private JButton addProductBtn = new JButton("添加外卖产品");
    private JButton addCouponBtn = new JButton("添加优惠");
    private JButton delBtn = new JButton("删除");
    private JLabel totalPriceLbl = new JLabel("0.00");
    private OKCancelPanel oKCancelPanel1 = new OKCancelPanel();
    /**
     * Both agents report to saveAgentLis, so add and update finish the same way.
     */
    private AddDiscountGroupAgent addAgent = new AddDiscountGroupAgent();
    private UpdateDiscountGroupAgent updateAgent = new UpdateDiscountGroupAgent();

    public AddOrUpdateDiscountGroupPanel() {
        initComponents();
        initAgentAndListener();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        JPanel topPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        topPane.add(new JLabel("套餐名称："));
        NTextHinter.attach("必填", nameTxt);
        topPane.add(nameTxt);
        topPane.add(addServerBtn);
        topPane.add(addProductBtn);
        topPane.add(addCouponBtn);
        topPane.add(delBtn);
        add(topPane, BorderLayout.NORTH);
        // Single selection matches delete, which removes only one row per click.
        itemTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemTb.getTableHeader().setReorderingAllowed(false);
        add(new JScrollPane(itemTb), BorderLayout.CENTER);
        JPanel bottomPane = new JPanel(new BorderLayout());
        JPanel totalPane = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        totalPane.add(new JLabel("套餐总售价(元)："));
        totalPane.add(totalPriceLbl);
        bottomPane.add(totalPane, BorderLayout.NORTH);
        bottomPane.add(oKCancelPanel1, BorderLayout.SOUTH);
        add(bottomPane, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    private void initAgentAndListener() {
        addAgent.addListener(saveAgentLis);
        updateAgent.addListener(saveAgentLis);
        // Any event the model fires, such as an add, a delete, setDatas or a cell change,
        // recomputes the whole total rather than adjusting it.
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                totalPriceLbl.setText(FormatNumberUtil.formatDoubleToString(calTotalPrice(), 2));
            }
        });
        addServerBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SelectServerProjectPane pane = new SelectServerProjectPane();
                // Each pick starts from an empty selection list, not from the rows already in the
                // table.
                pane.setSelectItem(new ArrayList<ServerInfo>());
                NInternalDiag<List<ServerInfo>, JComponent> dialog = new NInternalDiag<>("选择服务项目", pane);
                dialog.setResizable(true);
                dialog.setCloseButtonVisible(true);
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                // Returns once the picker closes; a null list leaves the table unchanged.
                List<ServerInfo> list = dialog.showInternalDiag(AddOrUpdateDiscountGroupPanel.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
                if (list != null) {
                    for (ServerInfo serverInfo : list) {
                        // “全适用”“不适用”只是标记，不作为套餐内容
                        if (StringUtil.isEmpty(serverInfo.getServerNum()) || "all".equals(serverInfo.getServerNum())) {
                            continue;
                        }
                        DiscountGroupMap map = new DiscountGroupMap();
                        map.setGroupType(DiscountGroupTypeEnum.server);
                        map.setServerInfo(serverInfo);
                        // A missing sell price is stored as 0, so the item counts as free instead
                        // of failing when the null is unboxed.
                        map.setSellPrice(serverInfo.getSellPrice() == null ? 0 : serverInfo.getSellPrice());
                        // Each new row starts at count 1, so a service priced 30 adds 30 to the
                        // total until its count is edited.
                        map.setCount(1);
                        tableModel.addData(map);
                    }
                }
            }
        });
        addProductBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SelectSellInventoryPane pane = new SelectSellInventoryPane();
                pane.setSelectItem(new ArrayList<Inventory>());
                NInternalDiag<List<Inventory>, JComponent> dialog = new NInternalDiag<>("选择外卖产品", pane);
                dialog.setResizable(true);
                dialog.setCloseButtonVisible(true);
                dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                List<Inventory> list = dialog.showInternalDiag(AddOrUpdateDiscountGroupPanel.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
                if (list != null) {
                    for (Inventory inventory : list) {
                        // “全适用”“不适用”只是标记，不作为套餐内容
                        if (StringUtil.isEmpty(inventory.getInventoryId()) || "all".equals(inventory.getInventoryId())) {
                            continue;
                        }
                        DiscountGroupMap map = new DiscountGroupMap();
                        map.setGroupType(DiscountGroupTypeEnum.product);
                        map.setInventory(inventory);
                        // Same null-to-0 rule as service rows; each product also starts at count
                        // 1.
                        map.setSellPrice(inventory.getSellPrice() == null ? 0 : inventory.getSellPrice());
                        map.setCount(1);
                        tableModel.addData(map);
                    }
                }
            }
        });
        addCouponBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Gathers the current coupon rows to hand to the chooser, and remembers each
                // coupon's count so a re-picked coupon keeps it.
                List<DiscountGroupMap> couponMaps = new ArrayList<>();
                Map<DiscountCoupon, Integer> oldCountMap = new HashMap<>();
                for (DiscountGroupMap map : tableModel.getDatas()) {
                    if (map.getGroupType() == DiscountGroupTypeEnum.discountCoupon) {
                        couponMaps.add(map);
                        // Keyed by DiscountCoupon, so the lookup below finds an old count only
                        // when the chooser returns coupons equal to these keys.
                        oldCountMap.put(map.getDiscountCoupon(), map.getCount());
                    }
                }
                // A null result leaves every row as it was.
                List<DiscountGroupMap> list = new ChooseDiscountGroupCouponsPanel(couponMaps).showMe(AddOrUpdateDiscountGroupPanel.this);
                if (list != null) {
                    // 所选优惠替换原有的优惠行，服务项目和外卖产品不变；已在套餐中的优惠保留原数量，新选的为1
                    List<DiscountGroupMap> datas = new ArrayList<>();
                    for (DiscountGroupMap map : tableModel.getDatas()) {
                        if (map.getGroupType() != DiscountGroupTypeEnum.discountCoupon) {
                            datas.add(map);
                        }
                    }
                    for (DiscountGroupMap map : list) {
                        // Tags every returned map as a coupon, so calTotalPrice prices it per
                        // unit.
                        map.setGroupType(DiscountGroupTypeEnum.discountCoupon);
                        // Example: a coupon already at count 3 stays at 3, and a newly chosen
                        // coupon gets 1.
                        map.setCount(oldCountMap.getOrDefault(map.getDiscountCoupon(), 1));
                        datas.add(map);
                    }
                    // Replacing the whole list places all coupon rows after the service and
                    // product rows, whatever their earlier positions.
                    tableModel.setDatas(datas);
                }
            }
        });
        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int idx = itemTb.getSelectedRow();
                if (idx < 0) {
                    return;
                }
                // Commits any cell being edited before the row is removed, so the typed value is
                // not written into whichever row moves into that index.
                if (itemTb.isEditing()) {
                    itemTb.getCellEditor().stopCellEditing();
                }
                // 按行号删除：新加的项没有id，按equals删除会删错行
                tableModel.deleteDataAt(itemTb.convertRowIndexToModel(idx));
            }
        });
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            public void onOKClicked() {
                // Commits a count or price still being typed, so it reaches the saved rows and the
                // total.
                if (itemTb.isEditing()) {
                    itemTb.getCellEditor().stopCellEditing();
                }
                // Trimming makes a name of only spaces fail the empty check.
                String name = nameTxt.getText().trim();
                if (StringUtil.isEmpty(name)) {
                    oKCancelPanel1.gotoErrorMode("请输入套餐名称");
                    return;
                }
                if (tableModel.getRowCount() == 0) {
                    oKCancelPanel1.gotoErrorMode("请添加套餐内容");
                    return;
                }
                // The existing group is reused when one was passed to showMe; otherwise a new one
                // is built.
                DiscountGroup group = curDiscountGroup == null ? new DiscountGroup() : curDiscountGroup;
                group.setName(name);
                group.setDiscountGroupMaps(tableModel.getDatas());
                // Uses the same formula as the label, computed from the rows as they are at save
                // time.
                group.setTotalPrice(calTotalPrice());
                // Only update goes to updateAgent; every other type goes to addAgent.
                if (type == PanelOperationType.update) {
                    updateAgent.setArgument(group);
                    updateAgent.start();
                } else {
                    addAgent.setArgument(group);
                    addAgent.start();
                }
            }

            public void onCancelClicked() {
                // Cancel closes the enclosing dialog found from this panel and passes no result.
                NInternalDiag<DiscountGroup, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateDiscountGroupPanel.this);
                diag.hideDiag();
            }
        });
    }

    /**
     * 总售价：优惠按单价计，服务项目和外卖产品按单价乘数量
     */
    private double calTotalPrice() {
        // Example: a service at 30 × 2 gives 60, a product at 12.5 × 1 gives 12.5, and a coupon at
        // 20 with count 3 adds only 20, for 92.5 in all; an empty table gives 0.
        double total = 0;
        for (DiscountGroupMap map : tableModel.getDatas()) {
            total += map.getGroupType() == DiscountGroupTypeEnum.discountCoupon ? map.getSellPrice()
                    : map.getSellPrice() * map.getCount();
        }
        return total;
    }

    public void addDiscountChangedListener(DiscountChangedListener listener) {
        // Listeners are kept in a list, so adding the same one twice notifies it twice.
        listeners.add(listener);
    }

    /**
     * Sets the mode and group before the dialog opens. With a null group, the name and rows keep
     * whatever the panel already held. The title follows the mode.
     */
    public DiscountGroup showMe(JComponent parent, PanelOperationType type, DiscountGroup discountGroup) {
        this.type = type;
        this.curDiscountGroup = discountGroup;
        if (discountGroup != null) {
            nameTxt.setText(discountGroup.getName());
            // A group with no row list opens with an empty table.
            tableModel.setDatas(discountGroup.getDiscountGroupMaps() == null ? new ArrayList<DiscountGroupMap>()
                    : discountGroup.getDiscountGroupMaps());
        }
        NInternalDiag<DiscountGroup, JComponent> d = new NInternalDiag<>(
                type == PanelOperationType.update ? "修改套餐" : "添加套餐", this);
        d.setResizable(true);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Returns what hideDiag passes back; after a successful save that is the agent's result.
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);
    }

    private AgentListener<DiscountGroup> saveAgentLis = new AgentListener<DiscountGroup>() {
        public void onStarted(long seq) {
            // Wait mode shows while either agent is saving.
            oKCancelPanel1.gotoWaitMode("正在保存，请稍候...");
        }

        public void onSucceeded(DiscountGroup result, long seq) {
            oKCancelPanel1.gotoNormalMode();
            // Subscribers are told before the dialog closes.
            for (DiscountChangedListener listener : listeners) {
                listener.onDiscountChanged();
            }
            NInternalDiag<DiscountGroup, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateDiscountGroupPanel.this);
            diag.hideDiag(result);
        }

        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the dialog stays open with the error and errCode, and the form stays
            // filled so OK can be pressed again.
            oKCancelPanel1.gotoErrorMode(errMsg, errCode);
        }
    };
}
