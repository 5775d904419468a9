/*
 * A Swing panel that shows one customer's discount configurations in a sortable table and lets the
 * user refresh, add, edit and delete them. setCustomer stores the customer and sets which toolbar
 * buttons are shown. fetchData starts GetDiscountCouponByCusIdAgent, and its listener switches the
 * card layout between the "WAIT", "CONTENT" and "EMPTY" cards and fills the table model. After a
 * confirmed add, edit or delete, the panel notifies the registered listeners, sets the
 * operatorData flag and fetches again. timeSeq is shared by the agent callbacks so that a reply to
 * an older request is dropped.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.customer.DelCustomerDiscountConfigAgent;
import com.altarex.shop.client.agent.customer.GetDiscountCouponByCusIdAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CustomerDiscountOperatorListener;
import com.altarex.shop.client.listener.EmptyCustomerAddDiscountListener;
import com.altarex.shop.client.model.customer.CustomerDiscountCouponTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.renderer.cashier.CustomerDiscountCouponValidRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class CustomerDiscountConfigPanel extends javax.swing.JPanel {
    /**
     * Backs the discountComp table; the selection listener reads rows from it by model index
     * through getData.
     */
    private CustomerDiscountCouponTableModel discountCouponTableModel = null;
    // agent
    private GetDiscountCouponByCusIdAgent getDiscountCouponByCusIdAgent = null;
    /**
     * Wraps discountMainPane, whose cards are registered in initComponents as "CONTENT", "WAIT"
     * and "EMPTY"; show() calls must use exactly these names.
     */
    private CardLayoutWrapper disCardLayout = null;
    /**
     * A null customer or one with an empty id means no stored customer yet: fetchData does
     * nothing, and addBtnActionPerformed warns instead of opening the dialog.
     */
    private Customer customer;
    /**
     * Set by the selection listener only when a row is selected, and reset to null in onStarted;
     * update and delete both act on it.
     */
    private CustomerDiscountConfig selectedDiscount;
    private DelCustomerDiscountConfigAgent delAgent = null;
    /**
     * Both listener lists are synchronized; the add methods skip a listener that contains()
     * already finds, so each is notified at most once per event.
     */
    private List<CustomerDiscountOperatorListener> customerDiscountOperatorListeners = null;
    private List<EmptyCustomerAddDiscountListener> emptyCustomerAddDiscountListeners = null;
    /**
     * Becomes true after any confirmed add, update or delete and is never reset here, so
     * isOperatorData tells a caller whether data changed while the panel was open.
     */
    private boolean operatorData = false;

    /**
     * initComponents must run first, because initUI, initModel and initAgentAndListener all use
     * the widgets it creates.
     */
    public CustomerDiscountConfigPanel() {
        initComponents();
        customerDiscountOperatorListeners = Collections.synchronizedList(new ArrayList<CustomerDiscountOperatorListener>());
        emptyCustomerAddDiscountListeners = Collections.synchronizedList(new ArrayList<EmptyCustomerAddDiscountListener>());
        initUI();
        initModel();
        initAgentAndListener();
    }

    /**
     * Toolbar visibility set here depends on permission, but setCustomer and setOperateBtnVisible
     * later overwrite it without checking permission.
     */
    private void initUI() {
        disCardLayout = new CardLayoutWrapper(discountMainPane);

        // 权限
        if (ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())) {
            addBtn.setVisible(true);
            updateBtn.setVisible(true);
            delBtn.setVisible(true);
        } else {
            addBtn.setVisible(false);
            updateBtn.setVisible(false);
            delBtn.setVisible(false);
        }
    }

    private void initModel() {
        discountComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With column reordering off, view column indices stay equal to model indices, which the
        // width and renderer calls below rely on.
        discountComp.getTableHeader().setReorderingAllowed(false); // 将表格设置成不能移动

        discountCouponTableModel = new CustomerDiscountCouponTableModel();
        discountComp.setModel(discountCouponTableModel);
        // setComparator takes model column indices: model column 3 uses the int comparator, and
        // columns 4, 5, 6, 8, 9 and 11 use the double comparator.
        TableRowSorter sorter = UIUtilities.generateAndSetTriStateRowSorter(discountComp, discountCouponTableModel);
        discountComp.setRowSorter(sorter);
        // 设置比较器
        sorter.setComparator(3, ComparatorTool.getIntComparator());
        sorter.setComparator(4, ComparatorTool.getDoubleComparator());
        sorter.setComparator(5, ComparatorTool.getDoubleComparator());
        sorter.setComparator(6, ComparatorTool.getDoubleComparator());
        sorter.setComparator(8, ComparatorTool.getDoubleComparator());
        sorter.setComparator(9, ComparatorTool.getDoubleComparator());
        sorter.setComparator(11, ComparatorTool.getDoubleComparator());

        // Column 0 keeps a fixed 24 px; the other widths scale with the look-and-feel factor, e.g.
        // a factor of 1.5 gives 75 px for column 4 and 150 px for columns 10 and 2.
        UIUtilities.setTableColumnFixedSize(discountComp, 0, 24);
        UIUtilities.setTableColumnPreferSize(discountComp, 4, (int) (50.0f * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(discountComp, 10, (int) (100.0f * NazcaLAFTool.getScaleFact()));
        UIUtilities.setTableColumnPreferSize(discountComp, 2, (int) (100.0f * NazcaLAFTool.getScaleFact()));

        discountComp.getColumnModel().getColumn(0).setCellRenderer(new CustomerDiscountCouponValidRenderer());
        discountComp.getColumnModel().getColumn(6).setCellRenderer(new RightTableRenderer());
        discountComp.getColumnModel().getColumn(5).setCellRenderer(new RightTableRenderer());
        discountComp.getColumnModel().getColumn(8).setCellRenderer(new RightTableRenderer());
        discountComp.getColumnModel().getColumn(9).setCellRenderer(new RightTableRenderer());
        discountComp.getColumnModel().getColumn(11).setCellRenderer(new RightTableRenderer());
        discountComp.getColumnModel().getColumn(4).setCellRenderer(new RightTableRenderer());
        discountComp.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
        discountComp.getColumnModel().getColumn(10).setCellRenderer(new CenterTableRenderer());
    }

    /**
     * Only the fetch agent gets a listener here; the delete agent is run through
     * SimpleOperationPanel, and its outcome is read from that panel's return value.
     */
    private void initAgentAndListener() {
        getDiscountCouponByCusIdAgent = new GetDiscountCouponByCusIdAgent();
        getDiscountCouponByCusIdAgent.addListener(getDiscountCouponByCusIdAgentLis);

        delAgent = new DelCustomerDiscountConfigAgent();

        // 表格监听 更改操作图标状态
        discountComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skipping adjusting events means the model lookup runs once per completed
                // selection change, not for every intermediate drag step.
                if (!e.getValueIsAdjusting()) {
                    int idx = discountComp.getSelectedRow();
                    if (idx != -1) {
                        // The row sorter can reorder rows, so the view index must be mapped to the
                        // model index before reading; otherwise a sorted table would pick the
                        // wrong config.
                        idx = discountComp.convertRowIndexToModel(idx);
                        CustomerDiscountConfig config = (CustomerDiscountConfig) discountCouponTableModel.getData(idx);
                        selectedDiscount = config;
                        updateBtn.setEnabled(true);
                        delBtn.setEnabled(true);
                    } else {
                        updateBtn.setEnabled(false);
                        delBtn.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 设置当前客户并调整操作按钮的显示状态
     *
     * @param customer
     */
    public void setCustomer(Customer customer) {
        // Three cases: a stored customer without a member level shows only refresh; a stored
        // customer with a level shows all four buttons; no customer (or an empty id) hides refresh
        // and shows add enabled with edit and delete disabled.
        this.customer = customer;
        if (customer != null && !StringUtil.isEmpty(customer.getId())) {
            if (customer.getMemberLevel() == null) {
                refDisBtn.setVisible(true);
                addBtn.setVisible(false);
                updateBtn.setVisible(false);
                delBtn.setVisible(false);
            } else {
                refDisBtn.setVisible(true);
                addBtn.setVisible(true);
                updateBtn.setVisible(true);
                delBtn.setVisible(true);
            }
        } else {
            addBtn.setVisible(true);
            updateBtn.setVisible(true);
            delBtn.setVisible(true);
            addBtn.setEnabled(true);
            updateBtn.setEnabled(false);
            delBtn.setEnabled(false);
            refDisBtn.setVisible(false);
        }


    }

    /**
     * agent获取优惠列表
     */
    public void fetchData() {
        // Without a customer id nothing starts, and the table keeps its current card; otherwise
        // the agent's listener drives the whole load cycle.
        if (customer != null && !StringUtil.isEmpty(customer.getId())) {
            getDiscountCouponByCusIdAgent.setArguments(customer.getId(), true);
            getDiscountCouponByCusIdAgent.start();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar3 = new JToolBar();
        refDisBtn = new JButton();
        addBtn = new JButton();
        updateBtn = new JButton();
        delBtn = new JButton();
        discountMainPane = new JPanel();
        discountTablePane = new JPanel();
        jToolBar8 = new JToolBar();
        jLabel11 = new JLabel();
        jLabel1 = new JLabel();
        jLabel13 = new JLabel();
        jScrollPane1 = new JScrollPane();
        discountComp = new JTable();
        disWaitingPane = new NWaitingPanel();
        discountgeneralMessagePanel = new GeneralMessagePanel();

        setLayout(new BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        refDisBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refDisBtn.setText("刷新");
        refDisBtn.setFocusable(false);
        refDisBtn.setMargin(new Insets(2, 5, 2, 5));
        refDisBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refDisBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(refDisBtn);

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加优惠");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(addBtn);

        updateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改优惠");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(updateBtn);

        delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除优惠");
        delBtn.setFocusable(false);
        delBtn.setMargin(new Insets(2, 5, 2, 5));
        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(delBtn);

        add(jToolBar3, BorderLayout.PAGE_START);

        discountMainPane.setLayout(new CardLayout());

        discountTablePane.setLayout(new BorderLayout());

        jToolBar8.setFloatable(false);
        jToolBar8.setRollover(true);

        jLabel11.setText("  图标释义：");
        jToolBar8.add(jLabel11);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-valid-16.png"))); // NOI18N
        jLabel1.setText("有效优惠  ");
        jToolBar8.add(jLabel1);

        jLabel13.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-invalid-16.png"))); // NOI18N
        jLabel13.setText("无效优惠");
        jToolBar8.add(jLabel13);

        discountTablePane.add(jToolBar8, BorderLayout.SOUTH);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setToolTipText("");
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Designer placeholder model with four empty rows; initModel replaces it with the discount
        // table model.
        discountComp.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(discountComp);

        discountTablePane.add(jScrollPane1, BorderLayout.CENTER);

        // These three card names are the keys that disCardLayout.show() switches between in the
        // agent listener.
        discountMainPane.add(discountTablePane, "CONTENT");
        discountMainPane.add(disWaitingPane, "WAIT");
        discountMainPane.add(discountgeneralMessagePanel, "EMPTY");

        add(discountMainPane, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void refDisBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refDisBtnActionPerformed
        // 刷新
        fetchData();
    }//GEN-LAST:event_refDisBtnActionPerformed

    /**
     * showMe returns the saved config, or null, in which case nothing is fired or refetched;
     * success notifies listeners before refetching the list.
     */
    private void addBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        if (customer != null && !StringUtil.isEmpty(customer.getId())) {
            AddOrUpdateCustomerDiscountPanel pane = new AddOrUpdateCustomerDiscountPanel();
            pane.setCustomerID(customer.getId());
            CustomerDiscountConfig config = pane.showMe(this, PanelOperationType.add, null);
            if (config != null) {
                fireOnAddCustomerDiscount(config);
                operatorData = true;
                fetchData();
            }
        } else {
            // With no stored customer, the user is warned to add member information first, and the
            // empty-customer listeners are fired so the owner can react.
            UIUtilities.infoDlg(this, "警告", "请先添加会员信息");
            fireOnEmptyCustomerAddDiscount();
        }
    }//GEN-LAST:event_addBtnActionPerformed

    /**
     * Starts the dialog from selectedDiscount; the button is enabled only by the selection
     * listener, after a row has been picked.
     */
    private void updateBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updateBtnActionPerformed
        AddOrUpdateCustomerDiscountPanel pane = new AddOrUpdateCustomerDiscountPanel();
        CustomerDiscountConfig config = pane.showMe(this, PanelOperationType.update, selectedDiscount);
        if (config != null) {
            fireOnUpdateCustomerDiscount(config);
            operatorData = true;
            fetchData();
        }
    }//GEN-LAST:event_updateBtnActionPerformed

    private void delBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
        // The discount id must be set on the agent before the panel is built, because
        // SimpleOperationPanel receives the agent ready to run.
        delAgent.setDiscountID(selectedDiscount.getId());
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(delAgent);
        String msg = "<html><font color=#000000\">确定删除选中的会员优惠信息吗？</font><br/>"
                + "<font color=#c47f2d\">提示：删除后的会员优惠信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(msg);
        opPane.getOKCancelPanel().setOKText("删除");
        // A non-null result is cast to MemberLevelEnum and passed with the deleted config to the
        // listeners; a null result skips notification and refetch.
        Object obj = opPane.showMe(this, null, "删除选中信息");
        if (obj != null) {
            MemberLevelEnum level = (MemberLevelEnum) obj;
            fireOnDelCustomerDiscount(selectedDiscount, level);
            operatorData = true;
            fetchData();
        }
    }//GEN-LAST:event_delBtnActionPerformed

    /**
     * 设置操作按钮是否可用
     *
     * @param enabled
     */
    private void setPaneEnabled(boolean enabled) {
        refDisBtn.setEnabled(enabled);
        addBtn.setEnabled(enabled);
        updateBtn.setEnabled(enabled);
        delBtn.setEnabled(enabled);
    }
    // 每次开始设为新的timeseq 成功或失败接受时比较

    private long timeSeq = 0L;
    private AgentListener<List<CustomerDiscountConfig>> getDiscountCouponByCusIdAgentLis =
            new AgentListener<List<CustomerDiscountConfig>>() {
                @Override
                public void onStarted(long seq) {
                    // Clears selectedDiscount, because the table rows are about to be replaced and
                    // the old reference would not match them.
                    timeSeq = seq;
                    selectedDiscount = null;
                    setPaneEnabled(false);
                    disWaitingPane.showWaitingMode("数据加载中，请稍候...");
                    disCardLayout.show("WAIT");
                    disWaitingPane.setIndeterminate(true);
                }

                @Override
                public void onSucceeded(List<CustomerDiscountConfig> result, long seq) {
                    if (timeSeq != seq) {
                        return;
                    }
                    // 处理操作按钮
                    refDisBtn.setEnabled(true);
                    addBtn.setEnabled(true);

                    disWaitingPane.setIndeterminate(false);
                    // 为空提示
                    discountCouponTableModel.setDatas(result);
                    // Clearing first makes setSelectionInterval(0, 0) a real change, so the
                    // listener fires and sets selectedDiscount to the first row in the current
                    // sort order.
                    discountComp.getSelectionModel().clearSelection();
                    if (!result.isEmpty()) {
                        discountComp.getSelectionModel().setSelectionInterval(0, 0);
                        disCardLayout.show("CONTENT");
                    } else {
                        discountgeneralMessagePanel.setText("暂无优惠");
                        discountgeneralMessagePanel.showMessage();
                        disCardLayout.show("EMPTY");
                    }
                }

                @Override
                public void onFailed(String errMsg, int errCode, long seq) {
                    if (timeSeq != seq) {
                        return;
                    }
                    refDisBtn.setEnabled(true);
                    disWaitingPane.showMsgMode(errMsg, errCode, 10);
                    disCardLayout.show("WAIT");
                    disWaitingPane.setIndeterminate(false);
                }
            };

    /**
     * Duplicate check uses contains(), so it follows the listener's equals().
     */
    public void addCustomerDiscountOperatorListener(CustomerDiscountOperatorListener lis) {
        if (!customerDiscountOperatorListeners.contains(lis)) {
            customerDiscountOperatorListeners.add(lis);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeCustomerDiscountOperatorListner(CustomerDiscountOperatorListener lis) {
        if (customerDiscountOperatorListeners.contains(lis)) {
            customerDiscountOperatorListeners.remove(lis);
        }
    }

    /**
     * Runs after the add dialog confirms and before the refetch, so listeners see the new config
     * while the table still shows old data.
     */
    private void fireOnAddCustomerDiscount(CustomerDiscountConfig config) {
        for (CustomerDiscountOperatorListener lis : customerDiscountOperatorListeners) {
            lis.onAddCustomerDiscount(config);
        }
    }

    private void fireOnUpdateCustomerDiscount(CustomerDiscountConfig config) {
        for (CustomerDiscountOperatorListener lis : customerDiscountOperatorListeners) {
            lis.onUpdateCustomerDiscount(config);
        }
    }

    /**
     * Passes the member level returned by the delete panel along with the config that was selected
     * when delete was pressed.
     */
    private void fireOnDelCustomerDiscount(CustomerDiscountConfig config, MemberLevelEnum level) {
        for (CustomerDiscountOperatorListener lis : customerDiscountOperatorListeners) {
            lis.onDelCustomerDiscount(config, level);
        }
    }

    public void addEmptyCustomerAddDiscountListener(EmptyCustomerAddDiscountListener lis) {
        if (!emptyCustomerAddDiscountListeners.contains(lis)) {
            emptyCustomerAddDiscountListeners.add(lis);
        }
    }

    public void removeEmptyCustomerAddDiscountListener(EmptyCustomerAddDiscountListener lis) {
        if (emptyCustomerAddDiscountListeners.contains(lis)) {
            emptyCustomerAddDiscountListeners.remove(lis);
        }
    }

    /**
     * Fired only from addBtnActionPerformed, when no customer with an id is stored.
     */
    private void fireOnEmptyCustomerAddDiscount() {
        for (EmptyCustomerAddDiscountListener lis : emptyCustomerAddDiscountListeners) {
            lis.onEmptyCustomerAddDiscount();
        }
    }

    /**
     * Lets an owner decide whether to reload related data after the panel closes.
     */
    public boolean isOperatorData() {
        return operatorData;
    }

    /**
     * Changes only add, edit and delete; refresh visibility stays as setCustomer left it, and a
     * later setCustomer call overrides this.
     */
    public void setOperateBtnVisible(boolean visible) {
        addBtn.setVisible(visible);
        updateBtn.setVisible(visible);
        delBtn.setVisible(visible);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addBtn;
    private JButton delBtn;
    /**
     * Shared by the loading state in onStarted and the error message in onFailed, both shown on
     * the "WAIT" card.
     */
    private NWaitingPanel disWaitingPane;
    /**
     * The discount table; its model, sorter and renderers are replaced in initModel.
     */
    private JTable discountComp;
    private JPanel discountMainPane;
    private JPanel discountTablePane;
    private GeneralMessagePanel discountgeneralMessagePanel;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar3;
    private JToolBar jToolBar8;
    private JButton refDisBtn;
    private JButton updateBtn;
    // End of variables declaration//GEN-END:variables
}
