/*
 * Shows the shop's working queue as one bordered panel per category, each listing its employees in
 * queue order, and drives category add/edit/delete, rest and cancel-rest marking, new orders and
 * the move history dialog from a toolbar. Every load goes through GetWaterDishInfoAgent: its
 * listener switches the card area between WAIT, EMPTY, CONTENT and FAIL, setInfoToComp rebuilds
 * the category panels and sorts each employee cell into the avatar map or the no-avatar or resting
 * lists, and startFetchImg then fills the cells from the image cache or through
 * GetAvatarImageAgent, whose listener finds the cells again by avatar ID. Selection callbacks from
 * the category panels write the shared fields info and cuEmployee, which the toolbar handlers
 * read, and the firstMoveStart flag keeps buttons from being re-enabled while a drag move awaits
 * its result. Each confirmed action ends in refreshStart, which reloads everything, and a new
 * order is also reported to the registered DelSettlementListeners.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.cashier.CancelOrderBrandAgent;
import com.altarex.shop.client.agent.cashier.DeleteWaterDishAgent;
import com.altarex.shop.client.agent.cashier.GetWaterDishInfoAgent;
import com.altarex.shop.client.agent.cashier.MarkWorkStateAgent;
import com.altarex.shop.client.agent.cashier.ReversalOrderBrandAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.MouseClickOfWorkingQueueListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.listener.WaterDishListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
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
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 *
 * 工作排位管理面板
 */
public class WorkingQueueMgmtPanel extends javax.swing.JPanel {

    /**
     * Row and type-header colours alternate by a category panel's 1-based position in
     * setInfoToComp; even positions take evenRowC with evenTypeC, odd positions take oddRowC with
     * oddTypC.
     */
    private Color evenRowC = Color.decode("#E6E5E5");

    private Color oddRowC = Color.decode("#F3F3F3");

    /**
     * Header colour paired with evenRowC; the odd pair below is applied the same way, so a row
     * colour and its header colour always change together.
     */
    private Color evenTypeC = Color.decode("#686767");

    private Color oddTypC = Color.decode("#807F7F");

    // 主Panel布局器
    private CardLayoutWrapper cardLayout1 = null;

    // 获取所有分类Agent
    private GetWaterDishInfoAgent getWaterDishInfoAgent = null;

    // 删除Agent
    private DeleteWaterDishAgent deleteWaterDishAgent = null;

    // 休息标志Agent
    private ReversalOrderBrandAgent reversalOrderBrandAgent = null;

    // 取消休息Agent
    private CancelOrderBrandAgent cancelOrderBrandAgent = null;

    // 员工工作状态标记Agent
    private MarkWorkStateAgent markWorkStateAgent = null;

    // 当前分类
    private OrderBrandInfo info = null;

    // 当前分类下的员工
    private OrderBrandEmployee cuEmployee = null;

    // 所有分类的面板
    private List<WorkingQueueItemPanel> itemPaneList = null;

    // 排位移动开始标识
    private boolean firstMoveStart = false;

    /**
     * Downloads avatars that were not found in the local image cache; its results arrive in
     * imgAgentLis, which maps them back to employee cells through employeeAvatarMap by the avatar
     * ID the fetch was started with.
     */
    private GetAvatarImageAgent getAvatarImgAgent;

    // 员工头像Map 键：头像ID， 值：使用该头像的所有员工面板
    private Map<String, List<WorkingQueueEmployeeItemPanel>> employeeAvatarMap = null;

    // 无头像的员工显示面板(等级图片)
    private List<WorkingQueueEmployeeItemPanel> noAvatarEmployeeItemPaneList = null;

    // 休息员工显示面板
    private List<WorkingQueueEmployeeItemPanel> reversalEmployeeItemPaneList = null;

    /**
     * Outside listeners told when the tips component's "known" label is clicked; a plain list,
     * unlike delSettlementListeners, and it accepts the same listener more than once.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

    /**
     * UI scale factor read once when the panel is built; it multiplies the avatar image size and
     * the employee cell size in startFetchImg and imgAgentLis, so cached and downloaded avatars
     * get the same pixel sizes.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    // 结算单删除/移动成功监听
    private List<DelSettlementListener> delSettlementListeners = null;

    /**
     * The steps run in a fixed order: initComponents creates the Swing fields that initUI and
     * initAgentAndListener configure, the three avatar collections are created before any load
     * result can reach setInfoToComp, and the list listener is attached in initAgentAndListener
     * before the first request is started.
     */
    public WorkingQueueMgmtPanel() {
        initComponents();
        employeeAvatarMap = new HashMap<String, List<WorkingQueueEmployeeItemPanel>>();
        noAvatarEmployeeItemPaneList = new ArrayList<WorkingQueueEmployeeItemPanel>();
        reversalEmployeeItemPaneList = new ArrayList<WorkingQueueEmployeeItemPanel>();
        // Wrapped so each single add, contains and iteration step goes through a synchronized
        // list; listeners are added through addDelSettlementListener and called by
        // fireOnDelSettlement.
        delSettlementListeners = Collections
                .synchronizedList(new ArrayList<DelSettlementListener>());
        initUI();
        initAgentAndListener();
        // 启动请求
        getWaterDishInfoAgent.start();
    }

    /**
     * No duplicate check here, so a listener added twice gets each notification twice.
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }

    /**
     * Removal uses the listener's equals and takes out only the first matching entry.
     */
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }

    /**
     * Drops every outside tips listener; the component's own listener set in initUI is unaffected
     * because it is registered on subModuleTipsComp1 itself.
     */
    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    /**
     * Only makes the tip visible; initUI starts it hidden and the "known" click hides it again and
     * stores that choice.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Notifies outside listeners in registration order on the caller's thread, after the tip has
     * already been hidden.
     */
    private void fireOnKnownLbMouseClick() {
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    /** 初始化界面控件 */
    private void initUI() {
        // 主Panel布局器
        cardLayout1 = new CardLayoutWrapper(jPanel1);
        // 内容面板使用垂直型BoxLayout布局
        betterScrollablePanel1.setLayout(new BoxLayout2(betterScrollablePanel1, BoxLayout.Y_AXIS));
        // The content panel's GroupLayout from initComponents was just replaced by a vertical
        // BoxLayout2, so category panels stack top to bottom; VIEWPORT width makes them follow the
        // visible width, which pairs with the horizontal scrollbar set to never.
        betterScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        // Padding around the tips strip at the top of the panel.
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor,
                Jk2cloudShopTheme.tipsRightBgColor);
        // Clicking the "known" label hides the tip, forwards the click to outside listeners and
        // stores the hidden state under the work-schedule module key, which is the same key used
        // below to load the tip's icon and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_CONSUMPTION_MGMT_WORK_SCHEDULE, false);
            }
        });
        // Starts hidden; only showTips makes it visible.
        subModuleTipsComp1.setVisible(false);

        // Icon and text come from TipsInfoTool by the module constant, so the tip content follows
        // whatever that tool holds for this module.
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_CONSUMPTION_MGMT_WORK_SCHEDULE);
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_CONSUMPTION_MGMT_WORK_SCHEDULE);
        subModuleTipsComp1.setInfos(info);

    }

    /**
     * Agents are built once here; the rest, cancel-rest and mark-state agents get their arguments
     * set just before each use, and delTypeBtnActionPerformed builds its own DeleteWaterDishAgent
     * on every delete.
     */
    private void initAgentAndListener() {
        // 删除功能Agent和监听
        deleteWaterDishAgent = new DeleteWaterDishAgent();
        // 查询功能Agent和监听
        getWaterDishInfoAgent = new GetWaterDishInfoAgent();
        // Only the list agent and the avatar agent get listeners here; the other agents are handed
        // to SimpleOperationPanel, which reports their outcome through its showMe return value.
        getWaterDishInfoAgent.addListener(getWaterDishAgentLis);
        // 休息功能Agent
        reversalOrderBrandAgent = new ReversalOrderBrandAgent();
        // 取消休息Agent
        cancelOrderBrandAgent = new CancelOrderBrandAgent();

        // 下载头像功能Agent和监听
        getAvatarImgAgent = new GetAvatarImageAgent();
        // Registered before startFetchImg can run, since that method is only reached from a
        // successful list load.
        getAvatarImgAgent.addListener(imgAgentLis);

        // 员工休息功能等
        markWorkStateAgent = new MarkWorkStateAgent();

        // 分类选择监听
        nGroupList1.addListSelectionListener(new NListSelectionListener() {
            // Intermediate selection events are skipped; a final event whose item holds no payload
            // turns off the category and rest buttons.
            public void valueChanged(NListSelectionEvent nlse) {
                if (!nlse.isAdjusting()) { // 是否选中分类
                    CellItem<Object> item = nlse.getNewItem();
                    Object obj = item.getT();
                    if (obj != null) {
                        info = (OrderBrandInfo) obj;
                        // 启用修改和删除
                        uptateTypeBtn.setEnabled(true);
                        delTypeBtn.setEnabled(true);
                        // cuEmployee may be null here, which turns off rest, cancel-rest and new
                        // order until an employee is picked.
                        setEnableByStatus(cuEmployee);
                    } else {
                        uptateTypeBtn.setEnabled(false);
                        delTypeBtn.setEnabled(false);
                        comebackBtn.setEnabled(false);
                        cancelComebackBtn.setEnabled(false);
                    }
                }
            }
        });
    }



    /**
     * Clears info so the category buttons cannot act on a category from the old panels; cuEmployee
     * is cleared later in onSucceeded. Every confirmed dialog action and the refresh button end
     * here.
     */
    public void refreshStart() {
        // 清空当前分类信息
        info = null;
        // 启动请求
        getWaterDishInfoAgent.start();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        nGroupList1 = new NGroupList();
        jPanel5 = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();
        waterDishPanel = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        addTypeBtn = new JButton();
        uptateTypeBtn = new JButton();
        delTypeBtn = new JButton();
        addConsumptionBtn = new JButton();
        comebackBtn = new JButton();
        cancelComebackBtn = new JButton();
        // Stretchy filler that pushes logBtn to the far end of the toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        logBtn = new JButton();
        jPanel1 = new JPanel();
        failedInfoPane1 = new FailedInfoPanel();
        waitingPane1 = new WaitingPanel();
        emptyPanel1 = new GeneralMessagePanel();
        jScrollPane3 = new JScrollPane();
        betterScrollablePanel1 = new NScrollablePanel();
        jPanel4 = new JPanel();
        jLabel3 = new JLabel();

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setViewportView(nGroupList1);

        setLayout(new BorderLayout());

        jPanel5.setLayout(new BorderLayout());
        jPanel5.add(subModuleTipsComp1, BorderLayout.CENTER);

        add(jPanel5, BorderLayout.NORTH);

        waterDishPanel.setLayout(new BorderLayout());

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

        addTypeBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addTypeBtn.setText("添加分类");
        addTypeBtn.setFocusable(false);
        addTypeBtn.setMargin(new Insets(2, 5, 2, 5));
        addTypeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addTypeBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addTypeBtn);

        uptateTypeBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        uptateTypeBtn.setText("修改分类");
        uptateTypeBtn.setFocusable(false);
        uptateTypeBtn.setMargin(new Insets(2, 5, 2, 5));
        uptateTypeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                uptateTypeBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(uptateTypeBtn);

        delTypeBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delTypeBtn.setText("删除分类");
        delTypeBtn.setFocusable(false);
        delTypeBtn.setMargin(new Insets(2, 5, 2, 5));
        delTypeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delTypeBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delTypeBtn);

        addConsumptionBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/append-sell-product-16.png"))); // NOI18N
        addConsumptionBtn.setText("新开单");
        addConsumptionBtn.setFocusable(false);
        addConsumptionBtn.setMargin(new Insets(2, 5, 2, 5));
        addConsumptionBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addConsumptionBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addConsumptionBtn);

        comebackBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mark-rest-16.png"))); // NOI18N
        comebackBtn.setText("休息");
        comebackBtn.setFocusable(false);
        comebackBtn.setMargin(new Insets(2, 5, 2, 5));
        comebackBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comebackBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(comebackBtn);

        cancelComebackBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mark-working-16.png"))); // NOI18N
        cancelComebackBtn.setText("取消休息");
        cancelComebackBtn.setFocusable(false);
        cancelComebackBtn.setMargin(new Insets(2, 5, 2, 5));
        cancelComebackBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelComebackBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(cancelComebackBtn);
        jToolBar1.add(filler1);

        logBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/working_queue_history_16.png"))); // NOI18N
        logBtn.setText("移动历史");
        logBtn.setFocusable(false);
        logBtn.setMargin(new Insets(2, 5, 2, 5));
        logBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                logBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(logBtn);

        waterDishPanel.add(jToolBar1, BorderLayout.NORTH);

        // Card names used by cardLayout1.show: FAIL, WAIT and EMPTY here, CONTENT below.
        jPanel1.setLayout(new CardLayout());
        jPanel1.add(failedInfoPane1, "FAIL");
        jPanel1.add(waitingPane1, "WAIT");
        jPanel1.add(emptyPanel1, "EMPTY");

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Scrollbar policy matches the VIEWPORT width set in initUI: content only scrolls
        // vertically.
        jScrollPane3.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder layout; initUI replaces it with a vertical BoxLayout2 right after
        // construction.
        GroupLayout betterScrollablePanel1Layout = new GroupLayout(betterScrollablePanel1);
        betterScrollablePanel1.setLayout(betterScrollablePanel1Layout);
        betterScrollablePanel1Layout.setHorizontalGroup(betterScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, 32767)
        );
        betterScrollablePanel1Layout.setVerticalGroup(betterScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, 32767)
        );

        jScrollPane3.setViewportView(betterScrollablePanel1);

        jPanel1.add(jScrollPane3, "CONTENT");

        waterDishPanel.add(jPanel1, BorderLayout.CENTER);

        // Double-click and drag moves are handled inside WorkingQueueItemPanel and reported back
        // through the WaterDishListener callbacks registered in setInfoToComp.
        jLabel3.setText("提示：鼠标双击首/尾员工排位，可快速后移/前移该员工排位；鼠标拖拽员工移动，可随意更改该员工排位。");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addContainerGap(-1, 32767))
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addContainerGap(-1, 32767))
        );

        // Hint label sits under the card area, below the category panels.
        waterDishPanel.add(jPanel4, BorderLayout.SOUTH);

        add(waterDishPanel, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /** 添加分类操作 */
    private void addTypeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addTypeBtnActionPerformed
        // The dialog's result is read when showInternalDiag returns; a non-null OrderBrandInfo
        // means a category was saved and triggers a full reload, while null leaves the view as it
        // is.
        AddEmployDishPanel addEmployDishPanel = new AddEmployDishPanel(PanelOperationType.add);
        NInternalDiag<OrderBrandInfo, JComponent> dialog = new NInternalDiag<OrderBrandInfo, JComponent>(
                "添加分类", null, addEmployDishPanel, 1080, 650);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        OrderBrandInfo obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refreshStart();
        }
    }//GEN-LAST:event_addTypeBtnActionPerformed

    /** 修改分类操作 */
    private void uptateTypeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_uptateTypeBtnActionPerformed
        // Edits the category held in info, set by the last category or employee click; the button
        // is turned off for the OTHER_CATEGORY entry and by refreshStart clearing info is paired
        // with buttons left off after reload.
        AddEmployDishPanel updateEmployDishPanel = new AddEmployDishPanel(PanelOperationType.update);
        updateEmployDishPanel.setContentToComp(info);
        NInternalDiag<OrderBrandInfo, JComponent> dialog = new NInternalDiag<OrderBrandInfo, JComponent>(
                "修改分类", null, updateEmployDishPanel, 1080, 650);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        OrderBrandInfo obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refreshStart();
        }
    }//GEN-LAST:event_uptateTypeBtnActionPerformed

    /** 删除分类操作 */
    private void delTypeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_delTypeBtnActionPerformed
        // A fresh agent per delete carries the currently selected category; SimpleOperationPanel
        // runs it on confirm and returns non-null on success, which triggers a reload.
        deleteWaterDishAgent = new DeleteWaterDishAgent();
        deleteWaterDishAgent.setInfo(info);
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(deleteWaterDishAgent);
        String str = "<html><font color=#000000\">确定删除选中的分类信息吗？</font><br/><font color=#c47f2d\">提示：删除后的分类信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        Object obj = opPane.showMe(this, null, "删除选中信息");
        if (obj != null) {
            refreshStart();
        }
    }//GEN-LAST:event_delTypeBtnActionPerformed

    /** 刷新操作 */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        refreshStart();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /** 休息操作 */
    private void comebackBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comebackBtnActionPerformed
        // Two back ends by category: an employee in OTHER_CATEGORY is switched through
        // MarkWorkStateAgent with the employee ID and the rest state; any other category goes
        // through ReversalOrderBrandAgent with the queue entry's own ID from cuEmployee.getId(),
        // and the hint text differs to match.
        SimpleOperationPanel opPane = null;
        String str = "";
        if ("OTHER_CATEGORY".equals(cuEmployee.getOrderBrandCategoryId())) {
            markWorkStateAgent.setArguments(cuEmployee.getEmployeeId(), WorkStateEnum.rest);
            opPane = new SimpleOperationPanel<>(markWorkStateAgent);
            str = "<html>确定要将员工“" + cuEmployee.getEmployee().getName()
                    + "”设置为休息状态吗？<br /><font color=\"#c47f2d\">提示：确定后该员工的状态将变更为“休息”。</font></html>";
        } else {
            this.reversalOrderBrandAgent.setOrderBrandEmployeeId(cuEmployee.getId());
            opPane = new SimpleOperationPanel<>(reversalOrderBrandAgent);
            str = "<html>确定要将员工“" + cuEmployee.getEmployee().getName()
                    + "”设置为休息状态吗？<br /><font color=\"#c47f2d\">提示：确定休息后该员工将不能移动。</font></html>";
        }
        opPane.configDeteleMsg(str);
        // Restyles the OK button from the delete style that configDeteleMsg is built around to the
        // add style.
        opPane.getOKCancelPanel().toAddButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "休息");
        if (obj != null) {
            // The local employee object is marked resting at once; onSucceeded later sets
            // cuEmployee to null, so this change matters only until the reload lands.
            cuEmployee.getEmployee().setWorkState(WorkStateEnum.rest);
            refreshStart();
        }
    }//GEN-LAST:event_comebackBtnActionPerformed

    /** 取消休息操作 */
    private void cancelComebackBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelComebackBtnActionPerformed
        // Mirror of comebackBtnActionPerformed: OTHER_CATEGORY employees go back to working
        // through MarkWorkStateAgent by employee ID, others through CancelOrderBrandAgent by queue
        // entry ID.
        SimpleOperationPanel opPane = null;
        String str = "";
        if ("OTHER_CATEGORY".equals(cuEmployee.getOrderBrandCategoryId())) {
            markWorkStateAgent.setArguments(cuEmployee.getEmployeeId(), WorkStateEnum.working);
            opPane = new SimpleOperationPanel<>(markWorkStateAgent);
            str = "<html>确定要将员工“" + cuEmployee.getEmployee().getName()
                    + "”取消休息吗？<br /><font color=\"#c47f2d\">提示：确定后该员工的状态将变更为“在岗”。</font></html>";
        } else {
            this.cancelOrderBrandAgent.setOrderBrandEmployeeId(cuEmployee.getId());
            opPane = new SimpleOperationPanel<>(cancelOrderBrandAgent);
            str = "<html>确定要将员工“" + cuEmployee.getEmployee().getName()
                    + "”取消休息吗？<br /><font color=\"#c47f2d\">提示：确定取消后员工将恢复移动。</font></html>";
        }
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toAddButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "取消休息");
        if (obj != null) {
            // Local state is set to working before the reload, mirroring the rest handler.
            cuEmployee.getEmployee().setWorkState(WorkStateEnum.working);
            refreshStart();
        }
    }//GEN-LAST:event_cancelComebackBtnActionPerformed

    /** 移动历史操作 */
    private void logBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_logBtnActionPerformed
        // Opens the move history list at maximum size; the dialog's return value is not used.
        WorkingQueueLogPanel pane = new WorkingQueueLogPanel();
        NInternalDiag dialog = new NInternalDiag<Void, JComponent>("移动历史记录", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
    }//GEN-LAST:event_logBtnActionPerformed

    /** 新开单操作 */
    private void addConsumptionBtnActionPerformed(ActionEvent evt) {
        // Opens the settlement editor in add mode for the selected employee; a non-null result
        // means an order was saved.
        AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
        Consumption result = addOrUpdateSettlementPane.showAddMode(this, cuEmployee.getEmployee());
        if (result != null) {
            Consumption oldConsumption = null;
            // The editor can end in update mode; then the consumption it updated is passed as the
            // old value, otherwise the old value stays null.
            if (addOrUpdateSettlementPane.getMode() == PanelOperationType.update) {
                oldConsumption = addOrUpdateSettlementPane.getAddToUpdateConsumption();
            }
            // Listeners get old and new consumption plus the new consumption's appointment; the
            // old appointment is always null from this path.
            fireOnDelSettlement(oldConsumption, result, null, result.getAppointmentInfo());
            refreshStart();
        }
    }

    // 获取所有分类Agent监听
    private AgentListener<List<OrderBrandInfo>> getWaterDishAgentLis = new AgentListener<List<OrderBrandInfo>>() {

        // While loading, all buttons are off and the old panels are removed, so no handler can act
        // on panels about to be replaced.
        @Override
        public void onStarted(long seq) {
            // 按钮变成不可用
            setBtnEnabledState(false);
            // 先清空原有的面板元素
            betterScrollablePanel1.removeAll();
            // 开启等待界面
            waitingPane1.setIndeterminate(true);
            waitingPane1.showWaitingMode();
            cardLayout1.show("WAIT");

        }

        @Override
        public void onSucceeded(List<OrderBrandInfo> result, long seq) {
            // Only refresh, add-category and history come back on; the category, rest and
            // new-order buttons stay off until a selection re-enables them.
            refreshBtn.setEnabled(true);
            addTypeBtn.setEnabled(true);
            logBtn.setEnabled(true);
            // 关闭等待界面
            waitingPane1.setIndeterminate(false);
            // 排位员工清空
            cuEmployee = null;
            // Both a null and an empty list show the EMPTY card instead of content.
            if (result == null || result.size() <= 0) {
                cardLayout1.show("EMPTY");
                emptyPanel1.setText("暂无分类信息");
                emptyPanel1.showMessage();
            } else {
                setInfoToComp(result);
                cardLayout1.show("CONTENT");
                // Runs after setInfoToComp because it reads the avatar map and the two lists that
                // method fills.
                startFetchImg();
            }
        }

        // All buttons go off except refresh, so the only way on from the FAIL card is another
        // load.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // 按钮关闭
            setBtnEnabledState(false);
            refreshBtn.setEnabled(true);
            // 关闭等待界面
            waitingPane1.setIndeterminate(false);
            cardLayout1.show("FAIL");
            failedInfoPane1.setFailedInfo(errMsg, errCode);
        }
    };

    /**
     * 所有分类加载
     *
     * @param list 所有条目信息
     */
    private void setInfoToComp(List<OrderBrandInfo> list) {
        // Each call starts from scratch: a new panel list, the three avatar collections cleared
        // and the content panel emptied, so panels and cells from a previous load are not kept.
        itemPaneList = new ArrayList<WorkingQueueItemPanel>();
        int idx = 1;
        employeeAvatarMap.clear();
        noAvatarEmployeeItemPaneList.clear();
        reversalEmployeeItemPaneList.clear();
        betterScrollablePanel1.removeAll();
        for (final OrderBrandInfo ainfo : list) {
            // Loading stops at the first category with a null or empty employee list; that
            // category and every one after it in the list are not shown.
            if (ainfo.getEmployeeLis() == null || ainfo.getEmployeeLis().isEmpty()) {
                // 遇到没有员工的分类则停止加载
                break;
            }

            final WorkingQueueItemPanel itemPane = new WorkingQueueItemPanel();

            // firstMoveStart is one flag shared by all category panels; it is reset for each panel
            // built here.
            firstMoveStart = false;

            itemPane.setBorder(new ShadowBorder(new Insets(10, 10, 5, 5)));
            // Receives employee-level events from this category panel: selection and the start,
            // success and failure of a drag move.
            itemPane.addEmpMouseClickListener(new WaterDishListener() {

                @Override
                public void onMouseDoubleClick(OrderBrandEmployee curEmployee,
                                               boolean canMoveFist, boolean canMoveLast) {
                }

                @Override
                public void employeeSelectd(OrderBrandEmployee curEmployee) {
                    // Picking an employee also selects its category, since info is set from this
                    // item panel.
                    cuEmployee = curEmployee;
                    info = itemPane.getOrderBrandInfo();
                    // While a move awaits its result, buttons are left as onMoveStart set them.
                    if (!firstMoveStart) {
                        if (!uptateTypeBtn.isEnabled()) {
                            uptateTypeBtn.setEnabled(true);
                        }
                        if (!delTypeBtn.isEnabled()) {
                            delTypeBtn.setEnabled(true);
                        }
                        // 根据状态修改按钮
                        setEnableByStatus(curEmployee);
                    }
                    // Applied even during a move: the OTHER_CATEGORY entry can never be edited or
                    // deleted.
                    if ("OTHER_CATEGORY".equals(info.getCategory().getId())) {
                        // 不能使用修改和删除功能
                        uptateTypeBtn.setEnabled(false);
                        delTypeBtn.setEnabled(false);
                    }

                    // Clears the border and employee highlight in every category panel, then marks
                    // only this one, so exactly one employee is highlighted across all categories.
                    Component[] components = betterScrollablePanel1.getComponents();
                    for (Component component : components) {
                        if (component instanceof WorkingQueueItemPanel) {
                            WorkingQueueItemPanel pane = (WorkingQueueItemPanel) component;
                            pane.setSelectedBorder(false);
                            pane.clearAllItemPanelSelected();
                        }
                    }
                    itemPane.setSelectedBorder(true);

                    itemPane.setCurEmpItemPanelSelected(curEmployee);
                }

                @Override
                public void onMoveSuccess(List<OrderBrandEmployee> lis) {
                    // Move finished: buttons come back, then rest and cancel-rest follow the
                    // selected employee's work state.
                    firstMoveStart = false;
                    // 刷新按钮状态
                    setBtnEnabledState(true);
                    if (cuEmployee.getEmployee() != null && cuEmployee.getEmployee().getWorkState().equals(WorkStateEnum.working)) {
                        comebackBtn.setEnabled(true);
                        cancelComebackBtn.setEnabled(false);
                    } else {
                        comebackBtn.setEnabled(false);
                        cancelComebackBtn.setEnabled(true);
                    }
                    // The category keeps the server's new order, and cuEmployee is swapped for the
                    // matching new object found by equals so later actions use the fresh data.
                    ainfo.setEmployeeLis(lis);
                    for (OrderBrandEmployee li : lis) {
                        if (cuEmployee.equals(li)) {
                            cuEmployee = li;
                            break;
                        }
                    }
                    // The item panel replaces its waiting display using the refreshed selected
                    // employee.
                    itemPane.replaceWaitInfo(cuEmployee);
                }

                @Override
                public void onMoveStart() {
                    // Set before the buttons go off, so a selection made during the move does not
                    // turn them back on.
                    firstMoveStart = true;
                    // 禁用所有操作按钮，直到移动结果反馈
                    setBtnEnabledState(false);
                }

                @Override
                public void onMoveFailed(List<OrderBrandEmployee> list) {
                    // Move failed: buttons return and the category takes back the list passed with
                    // the failure.
                    firstMoveStart = false;
                    // 刷新按钮状态
                    setBtnEnabledState(true);
                    if (cuEmployee.getEmployee() != null && cuEmployee.getEmployee().getWorkState().equals(WorkStateEnum.working)) {
                        comebackBtn.setEnabled(true);
                        cancelComebackBtn.setEnabled(false);
                    } else {
                        comebackBtn.setEnabled(false);
                        cancelComebackBtn.setEnabled(true);
                    }
                    ainfo.setEmployeeLis(list);
                }
            });

            itemPane.addItemListener(new MouseClickOfWorkingQueueListener() {

                @Override
                public void onMouseOnclickSueccess(OrderBrandInfo brandInfo) {
                    // flag marks a change of category: true when either side is null or the
                    // category IDs differ. Clicking the header of the already selected category
                    // keeps the current employee highlight; clicking another clears all highlights
                    // and selects that category's first employee.
                    boolean flag = false;
                    if (info == null || brandInfo == null || !info.getCategory().getId().equals(brandInfo.getCategory().getId())) {
                        flag = true;
                    }
                    // A null brandInfo turns off the category and rest buttons; otherwise the
                    // clicked category becomes info.
                    if (brandInfo != null) {
                        info = brandInfo;
                        if (!firstMoveStart) {
                            uptateTypeBtn.setEnabled(true);
                            delTypeBtn.setEnabled(true);
                            // 根据状态修改按钮
                            setEnableByStatus(cuEmployee);
                        }
                        if ("OTHER_CATEGORY".equals(brandInfo.getCategory().getId())) {
                            // 不能使用修改和删除功能
                            uptateTypeBtn.setEnabled(false);
                            delTypeBtn.setEnabled(false);
                        }
                    } else {
                        uptateTypeBtn.setEnabled(false);
                        delTypeBtn.setEnabled(false);
                        comebackBtn.setEnabled(false);
                        cancelComebackBtn.setEnabled(false);
                    }

                    // Borders are always reset, but employee highlights are cleared only when the
                    // category changed.
                    Component[] components = betterScrollablePanel1.getComponents();
                    for (Component component : components) {
                        if (component instanceof WorkingQueueItemPanel) {
                            WorkingQueueItemPanel pane = (WorkingQueueItemPanel) component;
                            pane.setSelectedBorder(false);
                            if (flag) {
                                pane.clearAllItemPanelSelected();
                            }
                        }
                    }
                    itemPane.setSelectedBorder(true);
                    if (flag) {
                        itemPane.setFirstEmpItemPanelSelected();
                    }

                }
            });



            // 偶数项背景置灰
            if (idx % 2 == 0) {
                // idx starts at 1, so the first category shown gets the odd colours, the second
                // the even ones, and so on; since loading stops at an empty category, the
                // numbering has no gaps.
                itemPane.setRowBackGround(evenRowC);
                itemPane.setTypeBackground(evenTypeC);
            } else {
                itemPane.setRowBackGround(oddRowC);
                itemPane.setTypeBackground(oddTypC);
            }
            // The employee cell map is read only after the category has been set on the item
            // panel.
            itemPane.setInfoToComp(ainfo);

            Map<OrderBrandEmployee, WorkingQueueEmployeeItemPanel> employeeItemPaneMap = itemPane.getPaneMap();
            // Each cell lands in exactly one bucket, checked in this order: resting employees
            // first, even if they have an avatar; then cells with no employee or an empty avatar
            // ID; all others are grouped by avatar ID, so two employees sharing avatar a1 form one
            // list of two cells and need one download.
            for(Map.Entry<OrderBrandEmployee, WorkingQueueEmployeeItemPanel> entry : employeeItemPaneMap.entrySet()){
                OrderBrandEmployee employee = entry.getKey();
                WorkingQueueEmployeeItemPanel pane = entry.getValue();
                if(employee.getEmployee() != null && employee.getEmployee().getWorkState().equals(WorkStateEnum.rest) ){
                    reversalEmployeeItemPaneList.add(pane);
                    continue;
                }
                if(employee.getEmployee() == null || StringUtil.isEmpty(employee.getEmployee().getHeadPortraitId())){
                    noAvatarEmployeeItemPaneList.add(pane);
                    continue;
                }
                List<WorkingQueueEmployeeItemPanel> panes = employeeAvatarMap.get(employee.getEmployee().getHeadPortraitId());
                if(panes == null){
                    panes = new ArrayList<WorkingQueueEmployeeItemPanel>();
                    employeeAvatarMap.put(employee.getEmployee().getHeadPortraitId(), panes);
                }
                panes.add(pane);
            }

            // Added one at a time with invalidate and repaint so the layout takes in each new
            // category.
            betterScrollablePanel1.add(itemPane);
            betterScrollablePanel1.invalidate();
            betterScrollablePanel1.repaint();
            itemPaneList.add(itemPane);
            idx++;
        }
    }

    /**
     * Switches all eight toolbar buttons together; callers then turn individual buttons back on or
     * off as needed.
     */
    private void setBtnEnabledState(boolean b) {
        refreshBtn.setEnabled(b);
        addTypeBtn.setEnabled(b);
        uptateTypeBtn.setEnabled(b);
        delTypeBtn.setEnabled(b);
        comebackBtn.setEnabled(b);
        cancelComebackBtn.setEnabled(b);
        logBtn.setEnabled(b);
        addConsumptionBtn.setEnabled(b);
    }

    /**
     * Three cases: no employee turns off rest, cancel-rest and new order; a working employee
     * allows rest and new order; a resting employee allows only cancel-rest. An employee object
     * with no Employee, or any other work state, leaves these buttons unchanged, and the category
     * buttons are never touched here.
     */
    private void setEnableByStatus(OrderBrandEmployee curEmployee) {
        // 根据状态修改按钮
        if(curEmployee == null){
            comebackBtn.setEnabled(false);
            cancelComebackBtn.setEnabled(false);
            addConsumptionBtn.setEnabled(false);
        }else if (curEmployee.getEmployee() != null && curEmployee.getEmployee().getWorkState().equals(WorkStateEnum.working)) {
            comebackBtn.setEnabled(true);
            cancelComebackBtn.setEnabled(false);
            addConsumptionBtn.setEnabled(true);
        } else if (curEmployee.getEmployee() != null && curEmployee.getEmployee().getWorkState().equals(WorkStateEnum.rest)) {
            comebackBtn.setEnabled(false);
            cancelComebackBtn.setEnabled(true);
            addConsumptionBtn.setEnabled(false);
        }
    }

    /**
     * For each avatar ID the cache is asked first at a 70 by 54 image scaled by scale; a hit is
     * applied to every cell sharing that ID at once, a miss starts an asynchronous download that
     * imgAgentLis finishes. With scale 1.25 the image is 87 by 67 and the cell 110 by 152, because
     * the int cast drops the fractions.
     */
    private void startFetchImg() {


        for(Map.Entry<String, List<WorkingQueueEmployeeItemPanel>> entry : employeeAvatarMap.entrySet()){
            String avatarID = entry.getKey();
            List<WorkingQueueEmployeeItemPanel> panes = entry.getValue();
            BufferedImage bi = ImageUtil.getImg(avatarID, (int)(70*scale), (int)(54*scale));
            if(bi == null){
                getAvatarImgAgent.startFetchImage(null, avatarID, (int)(70*scale), (int)(54*scale), 0);
            }else{
                for(WorkingQueueEmployeeItemPanel pane : panes){
                    pane.setPreferredSize(new Dimension((int)(88*scale), (int)(122*scale)));
                    pane.setFetchImage(88);
                    pane.setAvatar(bi);
                }

            }
        }

        // Cells with no avatar get a level-based default and resting cells a rest image; neither
        // needs a download.
        for(WorkingQueueEmployeeItemPanel itemPane : noAvatarEmployeeItemPaneList ){
            itemPane.setDefaultImgByLevel();
        }

        for(WorkingQueueEmployeeItemPanel itemPane : reversalEmployeeItemPaneList ){
            itemPane.setReversalImg();
        }

    }

    private ImageAgentListener imgAgentLis = new ImageAgentListener() {

        @Override
        public void onImageFetchStart(String id) {

        }

        @Override
        public void onImageFetched(BufferedImage bi, String id) {

            // Lookup goes by the avatar ID the fetch was started with; the map is rebuilt on each
            // reload, so an ID no longer in it is skipped.
            List<WorkingQueueEmployeeItemPanel> panes = employeeAvatarMap.get(id);
            if (panes == null) {
                return;
            }
            // Same cell sizing as the cache-hit path in startFetchImg; a null image falls back to
            // the level-based default.
            for(WorkingQueueEmployeeItemPanel pane : panes){
                pane.setPreferredSize(new Dimension((int)(88*scale), (int)(122*scale)));
                pane.setFetchImage(88);
                if (null == bi) {
                    pane.setDefaultImgByLevel();
                } else {
                    pane.setAvatar(bi);
                }
            }

        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {
            // A failed download leaves the cells with the level-based default, sized the same as a
            // successful one so the layout stays even.
            List<WorkingQueueEmployeeItemPanel> panes = employeeAvatarMap.get(id);
            if (panes == null) {
                return;
            }
            for(WorkingQueueEmployeeItemPanel pane : panes){
                pane.setPreferredSize(new Dimension((int)(88*scale), (int)(122*scale)));
                pane.setFetchImage(88);
                pane.setDefaultImgByLevel();
            }
        }

        @Override
        public void onImageFetchProgress(String id, int cur, int total) {

        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addConsumptionBtn;

    private JButton addTypeBtn;

    /**
     * Holds one WorkingQueueItemPanel per loaded category, stacked vertically; the selection
     * handlers walk its components to clear highlights.
     */
    private NScrollablePanel betterScrollablePanel1;

    private JButton cancelComebackBtn;

    private JButton comebackBtn;

    private JButton delTypeBtn;

    private GeneralMessagePanel emptyPanel1;

    private FailedInfoPanel failedInfoPane1;

    private Box.Filler filler1;

    private JLabel jLabel3;

    /**
     * Card container switched by cardLayout1 between the FAIL, WAIT, EMPTY and CONTENT views.
     */
    private JPanel jPanel1;

    private JPanel jPanel4;

    private JPanel jPanel5;

    private JScrollPane jScrollPane1;

    private JScrollPane jScrollPane3;

    private JToolBar jToolBar1;

    private JButton logBtn;

    /**
     * Category list whose selection listener, set in initAgentAndListener, updates info and the
     * button states.
     */
    private NGroupList nGroupList1;

    private JButton refreshBtn;

    private SubModuleTipsComp subModuleTipsComp1;

    private JButton uptateTypeBtn;

    private WaitingPanel waitingPane1;

    private JPanel waterDishPanel;
    // End of variables declaration//GEN-END:variables

    public void addDelSettlementListener(DelSettlementListener lis) {
        // Equal listeners are registered once; contains uses the listener's equals.
        if (!delSettlementListeners.contains(lis))
            delSettlementListeners.add(lis);
    }

    /**
     * Called after a new order is saved; listeners are called in registration order on the
     * caller's thread, with null for any value the caller does not have.
     */
    private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption,
                                     AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
        for (DelSettlementListener lis : delSettlementListeners) {
            lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
        }
    }

}
