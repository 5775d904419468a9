/*
 * Lists members grouped by level on the left, each group with a head count, and shows a paged,
 * checkable member table on the right, keeping the checked members across pages. Selecting a
 * group, pressing Enter in the keyword field or changing page each call fetchData, which starts
 * the members agent. Its success listener refills the table model and re-checks the rows whose ids
 * are already in checkedMap. Each check change on the current page updates checkedMap and sends
 * the whole checked list to the registered listeners. initCustomerLevel builds the groups and
 * starts the count agent, whose listener writes each group's count by level name.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.agent.service.GetMembersByLevelsAgent;
import com.altarex.shop.client.agent.service.StatMembersCountByLevelAgent;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.StatMemberCountListener;
import com.altarex.shop.client.listener.message.CustomerCheckChangedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.customer.CustomerInfoTableModel;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 * 会员列表：左侧按会员类型分组（带人数），右侧分页显示会员，可勾选。
 * 勾选跨页保留，getCheckedCustomers 返回所有页上勾选的会员。
 */
public class CustomerListPanel extends JPanel {

    /**
     * true: 派发优惠，包括潜在会员，不要求有手机号；false: 短信营销，只列有手机号的会员。
     */
    private boolean sendCouponMode;
    /**
     * Group selection decides which levels fetchData asks for.
     */
    private NGroupList levelGroupList = new NGroupList();
    /**
     * Keyed by enum name(); the count listener looks panels up by the name it receives, and names
     * missing from the map are ignored.
     */
    private Map<String, GroupWithCountItemPanel> itemPaneMap = new HashMap<>();
    private JTextField keywordTxt = new JTextField();
    private JTable customerTb = new JTable();
    private PaginationPanel paginationPane = new PaginationPanel();
    private CustomerInfoTableModel tableModel = new CustomerInfoTableModel();
    private TableCheckBoxCellEditor checkBoxEditor = new TableCheckBoxCellEditor();
    private GetMembersByLevelsAgent getMembersAgent = new GetMembersByLevelsAgent();
    private StatMembersCountByLevelAgent statCountAgent = new StatMembersCountByLevelAgent();
    /**
     * 所有页上勾选的会员，按会员id
     */
    private Map<String, Customer> checkedMap = new LinkedHashMap<>();
    private List<CustomerCheckChangedListener> checkChangedListeners = new ArrayList<>();
    /**
     * True only while onSucceeded refills the model and re-checks rows, so the count callbacks
     * fired by that refill neither drop stored checks nor notify listeners.
     */
    private boolean loading = false;

    /**
     * Only builds the UI and wires listeners; the groups and counts are built by
     * initCustomerLevel.
     */
    public CustomerListPanel(boolean sendCouponMode) {
        this.sendCouponMode = sendCouponMode;
        initComponents();
        initAgentAndListener();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        JScrollPane groupScroll = new JScrollPane(levelGroupList);
        groupScroll.setPreferredSize(new Dimension(160, 100));
        add(groupScroll, BorderLayout.WEST);

        JPanel centerPane = new JPanel(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        NTextHinter.attach("输入姓名或手机并回车 ", keywordTxt);
        toolBar.add(keywordTxt);
        centerPane.add(toolBar, BorderLayout.NORTH);

        customerTb.setModel(tableModel);
        customerTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        customerTb.getTableHeader().setReorderingAllowed(false);
        // The renderer is a separate instance; only the editor is kept in a field so the members
        // listener can stop an edit in progress.
        customerTb.getColumnModel().getColumn(CustomerInfoTableModel.CHECK_BOX).setCellRenderer(new TableCheckBoxCellEditor());
        customerTb.getColumnModel().getColumn(CustomerInfoTableModel.CHECK_BOX).setCellEditor(checkBoxEditor);
        centerPane.add(new JScrollPane(customerTb), BorderLayout.CENTER);
        centerPane.add(paginationPane, BorderLayout.SOUTH);
        add(centerPane, BorderLayout.CENTER);
    }

    private void initAgentAndListener() {
        // The listener fields are declared further down, but all field initializers run before
        // this constructor body, so they are non-null here.
        statCountAgent.addListener(statCountListener);
        getMembersAgent.addListener(getMembersLis);
        levelGroupList.addListSelectionListener(new NListSelectionListener() {
            @Override
            public void valueChanged(NListSelectionEvent nlse) {
                // Only the final, non-adjusting selection event triggers a query, avoiding one
                // fetch per intermediate event.
                if (!nlse.isAdjusting()) {
                    // 换了会员类型从第一页查起
                    paginationPane.getPageSession().setCurPageNum(1);
                    fetchData();
                }
            }
        });
        // A page change keeps the page number the session already holds and re-queries with the
        // current group and keyword.
        paginationPane.addPaginationListener(new PaginationListener() {
            public void onPageChanged(TablePageSession page) {
                fetchData();
            }
        });
        keywordTxt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // 新关键字从第一页查起
                paginationPane.getPageSession().setCurPageNum(1);
                fetchData();
            }
        });
        tableModel.addListener(new CheckBoxTableCheckListener() {
            public void checkStateChanged(boolean checkBoxState) {
            }

            // Syncs only the rows on the current page: checked rows are added by id, unchecked
            // ones removed, and members checked on other pages stay. Example: check A on page 1,
            // move to page 2, check B, and the map holds A and B.
            public void checkedCountChanged(int newCount) {
                // 加载新页时模型会复位计数，此时不改变已勾选的会员
                if (loading) {
                    return;
                }
                // Keyed by id, so checking the same member again overwrites rather than
                // duplicates, and the LinkedHashMap keeps the order of first check.
                for (CheckableItem<Customer> item : tableModel.getDatas()) {
                    if (item.isChecked()) {
                        checkedMap.put(item.getItem().getId(), item.getItem());
                    } else {
                        checkedMap.remove(item.getItem().getId());
                    }
                }
                fireCustomerCheckChanged();
            }
        });
    }

    /**
     * 初始化左侧会员类型分组，并统计每组人数
     */
    public void initCustomerLevel() {
        // Clearing both first lets this method be called again to rebuild the groups.
        levelGroupList.clear();
        itemPaneMap.clear();
        for (MemberLevelEnum level : MemberLevelEnum.values()) {
            // 短信营销不包括潜在会员
            if (level == MemberLevelEnum.latent && !sendCouponMode) {
                continue;
            }
            GroupWithCountItemPanel itemPane = new GroupWithCountItemPanel();
            itemPane.setLeftLabelText(level.toString());
            levelGroupList.addGroup(new CellItem<>(level), itemPane, 1000);
            itemPaneMap.put(level.name(), itemPane);
        }
        // Selects the first group that was added, in enum order.
        levelGroupList.setSelectedGroupOrItem(levelGroupList.getGroupList().get(0));
        levelGroupList.revalidate();
        levelGroupList.repaint();
        // The map is passed so counts can be reported per level name; results arrive through
        // statCountListener.
        statCountAgent.startStat(itemPaneMap, sendCouponMode);
    }

    /**
     * 按所选会员类型、关键字和页码查询会员
     */
    public void fetchData() {
        List<MemberLevelEnum> levels = new ArrayList<>();
        CellItem item = levelGroupList.getSelectedCellItem();
        // With no selection the query behaves as for the all group.
        MemberLevelEnum level = item == null ? MemberLevelEnum.all : (MemberLevelEnum) item.getT();
        // The all group is expanded into concrete levels. Example: in SMS mode this yields
        // [normal, preparation]; in coupon mode latent is added as a third.
        if (level == MemberLevelEnum.all) {
            levels.add(MemberLevelEnum.normal);
            levels.add(MemberLevelEnum.preparation);
            if (sendCouponMode) {
                levels.add(MemberLevelEnum.latent);
            }
        } else {
            levels.add(level);
        }
        String keyword = keywordTxt.getText().trim();
        TablePageSession page = paginationPane.getPageSession();
        // A blank keyword is sent as null; the last argument is true only in SMS mode.
        getMembersAgent.setArguments(levels, page.getCurPageNum(), page.getPageSize(),
                StringUtil.isEmpty(keyword) ? null : keyword, !sendCouponMode);
        // Results are delivered to getMembersLis and to any listener added through
        // addAgentListener.
        getMembersAgent.start();
    }

    public List<Customer> getCheckedCustomers() {
        // Returns a new list, so callers can change it without affecting checkedMap.
        return new ArrayList<>(checkedMap.values());
    }

    /**
     * Outside listeners get the same page results as the table; onDestroy removes them together
     * with the panel's own.
     */
    public void addAgentListener(AgentListener listener) {
        getMembersAgent.addListener(listener);
    }

    public void addCustomerCheckChangedListener(CustomerCheckChangedListener listener) {
        checkChangedListeners.add(listener);
    }

    /**
     * Overload that wraps the title in an icon-label border.
     */
    public void setBorder(String title) {
        setBorder(new NIconLabelBorder(title));
    }

    public void setCompEnable(boolean flag) {
        levelGroupList.setEnabled(flag);
        keywordTxt.setEnabled(flag);
        customerTb.setEnabled(flag);
        paginationPane.setEnabled(flag);
    }

    /**
     * After this, page results and check changes reach no listener.
     */
    public void onDestroy() {
        statCountAgent.removeListener(statCountListener);
        getMembersAgent.removeAllListeners();
        checkChangedListeners.clear();
    }

    /**
     * Every listener receives the same list instance.
     */
    private void fireCustomerCheckChanged() {
        List<Customer> customers = getCheckedCustomers();
        for (CustomerCheckChangedListener listener : checkChangedListeners) {
            listener.onCustomerCheckChanged(customers);
        }
    }

    private AgentListener<PageResult<Customer>> getMembersLis = new AgentListener<PageResult<Customer>>() {
        public void onStarted(long seq) {
            // Ends any in-progress checkbox edit before the rows are replaced by the new page.
            checkBoxEditor.stopCellEditing();
        }

        public void onSucceeded(PageResult<Customer> result, long seq) {
            loading = true;
            // A null page list is shown as an empty table.
            tableModel.setCustomers(result.getPageList() == null ? new ArrayList<Customer>() : result.getPageList());
            // 已勾选的会员在新页上仍显示为勾选
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                if (checkedMap.containsKey(tableModel.getData(i).getItem().getId())) {
                    // Each re-check can fire checkedCountChanged, which returns early because
                    // loading is true.
                    tableModel.setValueAt(true, i, CustomerInfoTableModel.CHECK_BOX);
                }
            }
            loading = false;
            // Updates totals and page size while keeping the current page number in the session.
            paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
        }

        public void onFailed(String errMsg, int errCode, long seq) {
            // Failure empties the table but leaves checkedMap and the pagination state unchanged.
            tableModel.clear();
        }
    };

    private StatMemberCountListener statCountListener = new StatMemberCountListener() {
        public void onStart(String name) {
            // Shows the loading indicator only for levels that have a panel.
            GroupWithCountItemPanel pane = itemPaneMap.get(name);
            if (pane != null) {
                pane.setLoadingShow(true);
            }
        }

        public void onSuccess(String name, int count) {
            GroupWithCountItemPanel pane = itemPaneMap.get(name);
            if (pane != null) {
                pane.setLoadingShow(false);
                pane.setRightLabelText(String.valueOf(count));
            }
        }

        // On failure the indicator is hidden and the right label keeps whatever text it had.
        public void onFailed(String name, int code, String message) {
            GroupWithCountItemPanel pane = itemPaneMap.get(name);
            if (pane != null) {
                pane.setLoadingShow(false);
            }
        }
    };
}
