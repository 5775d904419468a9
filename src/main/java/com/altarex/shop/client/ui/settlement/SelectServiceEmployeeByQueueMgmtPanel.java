/*
 * Lets the cashier pick service staff from working-queue categories loaded by
 * GetWaterDishInfoAgent, and on OK turns the picks into a ServiceOfWorkingQueueWrap for the
 * enclosing NInternalDiag. setServiceStaffRecords seeds the picks and this order's earlier moves.
 * It should come before refreshData, because buildQueue reads both when it builds the buttons
 * after a successful load. Picks live in selectedStateRecordMap, which survives each rebuild of
 * the buttons, while queueMap holds each category's current order. buildResult reads both maps and
 * reorders the queues in place.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.WorkingQueueState;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.shop.client.agent.cashier.GetWaterDishInfoAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.altarex.shop.common.model.ServiceOfWorkingQueueWrap;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * 按轮牌选择服务人员（收银模式）: shows every working-queue category with its employees in queue order.
 * An employee picked by turn (轮牌) goes to the end of the queue of that category; one picked by name
 * (点牌) keeps his place. OK closes the dialog with a ServiceOfWorkingQueueWrap.
 */
public class SelectServiceEmployeeByQueueMgmtPanel extends JPanel {

    /**
     * Its listener, set in the constructor, drives buildQueue; refreshData starts a load, and each
     * success rebuilds all category panes.
     */
    private final GetWaterDishInfoAgent getWaterDishInfoAgent = new GetWaterDishInfoAgent();

    /** 分类ID -> 员工ID -> 已选记录 */
    private final Map<String, Map<String, ConsumptionServiceStaffRecord>> selectedStateRecordMap = new LinkedHashMap<>();

    /** 分类ID -> 本单之前的转牌记录 */
    private Map<String, List<ConsumptionServiceStaffRecord>> moveRecordMap;

    /** 分类ID -> 排位 */
    private final Map<String, List<OrderBrandEmployee>> queueMap = new LinkedHashMap<>();

    /**
     * Selected by default. The radio choice is read only when an employee button is switched on,
     * so changing it later leaves existing picks with the state they got.
     */
    private final JRadioButton rotateRb = new JRadioButton(WorkingQueueState.rotate.toString(), true);
    private final JRadioButton appointRb = new JRadioButton(WorkingQueueState.appoint.toString());
    private final JPanel listPane = new JPanel();
    private final JLabel msgLb = new JLabel();

    public SelectServiceEmployeeByQueueMgmtPanel() {
        initComponents();
        getWaterDishInfoAgent.addListener(new AgentListener<List<OrderBrandInfo>>() {
            @Override
            public void onStarted(long requestId) {
                msgLb.setText("正在加载轮牌信息...");
            }

            @Override
            public void onSucceeded(List<OrderBrandInfo> result, long requestId) {
                // On success the label is blanked, or shows 暂无轮牌 for a null or empty list;
                // buildQueue still runs and clears the old panes either way.
                msgLb.setText(result == null || result.isEmpty() ? "暂无轮牌" : " ");
                buildQueue(result);
            }

            @Override
            public void onFailed(String error, int code, long requestId) {
                // A failed load leaves the panes from the last successful load in place.
                msgLb.setText(error);
            }
        });
    }

    /**
     * @param records 已选的服务人员记录，可为null
     * @param moveRecordMap 本单已发生的转牌记录（分类ID为key），可为null
     */
    public void setServiceStaffRecords(List<ConsumptionServiceStaffRecord> records, Map<String, List<ConsumptionServiceStaffRecord>> moveRecordMap) {
        // The reference is kept as given; buildQueue and hasMoved read it later.
        this.moveRecordMap = moveRecordMap;
        // Earlier picks are dropped first; a later record with the same category and employee ID
        // replaces an earlier one.
        selectedStateRecordMap.clear();
        if (records != null) {
            for (ConsumptionServiceStaffRecord record : records) {
                selectedMap(record.getOrderBrandCategoryId()).put(record.getEmployeeId(), record);
            }
        }
    }

    public void refreshData() {
        getWaterDishInfoAgent.start();
    }

    /**
     * Lazily creates the inner map, so each lookup from buildQueue or buildResult leaves an entry,
     * possibly empty, for that category in selectedStateRecordMap and thus in the wrap.
     */
    private Map<String, ConsumptionServiceStaffRecord> selectedMap(String categoryID) {
        Map<String, ConsumptionServiceStaffRecord> map = selectedStateRecordMap.get(categoryID);
        if (map == null) {
            map = new LinkedHashMap<>();
            selectedStateRecordMap.put(categoryID, map);
        }
        return map;
    }

    private void buildQueue(List<OrderBrandInfo> infos) {
        // Panes and queues are rebuilt from scratch, but selectedStateRecordMap is kept, so picks
        // reappear as pressed buttons.
        listPane.removeAll();
        queueMap.clear();
        if (infos != null) {
            for (OrderBrandInfo info : infos) {
                final String categoryID = info.getCategory().getId();
                List<OrderBrandEmployee> queue = new ArrayList<>();
                if (info.getEmployeeLis() != null) {
                    queue.addAll(info.getEmployeeLis());
                }
                // 本单之前转过牌的员工已排到队尾
                if (moveRecordMap != null && moveRecordMap.get(categoryID) != null) {
                    // Each earlier move sends that employee to the back in record order; for
                    // example, queue A,B,C with moves of A then B becomes C,A,B.
                    for (ConsumptionServiceStaffRecord moved : moveRecordMap.get(categoryID)) {
                        moveToEnd(queue, moved.getEmployeeId());
                    }
                }
                queueMap.put(categoryID, queue);

                JPanel categoryPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
                categoryPane.setBorder(BorderFactory.createTitledBorder(info.getCategory().getCategoryName()));
                for (int i = 0; i < queue.size(); i++) {
                    final OrderBrandEmployee obe = queue.get(i);
                    final JToggleButton btn = new JToggleButton();
                    // Numbers follow the adjusted queue, starting at 1; the employee ID stands in
                    // for the name when no Employee is attached.
                    final String name = (i + 1) + ". " + (obe.getEmployee() == null ? obe.getEmployeeId() : obe.getEmployee().getName());
                    // A pick from setServiceStaffRecords or an earlier toggle shows the button
                    // pressed, with its state appended.
                    ConsumptionServiceStaffRecord record = selectedMap(categoryID).get(obe.getEmployeeId());
                    btn.setSelected(record != null);
                    btn.setText(record == null ? name : name + "(" + record.getWorkingQueueState() + ")");
                    btn.addActionListener(e -> {
                        if (btn.isSelected()) {
                            // A fresh record per toggle-on keeps the queue entry's last move time;
                            // buildResult overwrites that time only for the rotate picks it moves.
                            ConsumptionServiceStaffRecord r = new ConsumptionServiceStaffRecord();
                            r.setOrderBrandCategoryId(categoryID);
                            r.setEmployeeId(obe.getEmployeeId());
                            r.setEmployeeLastMoveTime(obe.getLatestMoveTime());
                            r.setWorkingQueueState(rotateRb.isSelected() ? WorkingQueueState.rotate : WorkingQueueState.appoint);
                            selectedMap(categoryID).put(obe.getEmployeeId(), r);
                            btn.setText(name + "(" + r.getWorkingQueueState() + ")");
                        } else {
                            // Toggling off forgets the pick entirely, so toggling on again takes
                            // the radio state current at that moment.
                            selectedMap(categoryID).remove(obe.getEmployeeId());
                            btn.setText(name);
                        }
                    });
                    categoryPane.add(btn);
                }
                listPane.add(categoryPane);
            }
        }
        listPane.revalidate();
        listPane.repaint();
    }

    /**
     * Removes the first entry with that employee ID and appends it, so A,B,C with B gives A,C,B.
     * Returning straight after the removal ends the for-each before the changed list is iterated
     * again. An unknown ID leaves the queue unchanged and returns null, and no caller uses the
     * result.
     */
    private static OrderBrandEmployee moveToEnd(List<OrderBrandEmployee> queue, String employeeID) {
        for (OrderBrandEmployee obe : queue) {
            if (obe.getEmployeeId().equals(employeeID)) {
                queue.remove(obe);
                queue.add(obe);
                return obe;
            }
        }
        return null;
    }

    /**
     * 轮牌选中的员工排到该分类队尾（本单已转过的不再转），得出各分类的最终排位
     */
    private ServiceOfWorkingQueueWrap buildResult() {
        // Categories are walked in queueMap order, which is the order of the last loaded list.
        // Picks under a category absent from that list reach only the selectedStateRecordMap,
        // which is passed on as is.
        Map<String, List<ConsumptionServiceStaffRecord>> changeStateRecordMap = new LinkedHashMap<>();
        Map<String, List<ConsumptionServiceStaffRecord>> categoryFinalStaffMap = new LinkedHashMap<>();
        // Keyed by employee ID alone, so an employee picked in two categories ends with the state
        // from the later category.
        Map<String, WorkingQueueState> stateMap = new HashMap<>();
        List<Employee> selectedEmps = new ArrayList<>();
        for (Map.Entry<String, List<OrderBrandEmployee>> entry : queueMap.entrySet()) {
            String categoryID = entry.getKey();
            List<OrderBrandEmployee> queue = entry.getValue();
            List<ConsumptionServiceStaffRecord> changes = new ArrayList<>();
            for (ConsumptionServiceStaffRecord r : selectedMap(categoryID).values()) {
                stateMap.put(r.getEmployeeId(), r.getWorkingQueueState());
                // Only rotate picks not already moved in this order go to the back, stamped with
                // the current time; appoint picks keep their place. The lists in queueMap
                // themselves are reordered.
                if (r.getWorkingQueueState() == WorkingQueueState.rotate && !hasMoved(categoryID, r.getEmployeeId())) {
                    r.setEmployeeLastMoveTime(new Date());
                    changes.add(r);
                    moveToEnd(queue, r.getEmployeeId());
                }
            }
            changeStateRecordMap.put(categoryID, changes);
            List<ConsumptionServiceStaffRecord> finals = new ArrayList<>();
            // The final list has one record per queue entry in the new order, each with the
            // entry's stored move time rather than the new one.
            for (OrderBrandEmployee obe : queue) {
                ConsumptionServiceStaffRecord r = new ConsumptionServiceStaffRecord();
                r.setOrderBrandCategoryId(categoryID);
                r.setEmployeeId(obe.getEmployeeId());
                r.setEmployeeLastMoveTime(obe.getLatestMoveTime());
                finals.add(r);
                // Collects each picked Employee once by equals, across all categories in queue
                // order. Picks whose entry has no Employee object are not counted, which matters
                // for the empty check on OK.
                if (selectedMap(categoryID).containsKey(obe.getEmployeeId()) && obe.getEmployee() != null && !selectedEmps.contains(obe.getEmployee())) {
                    selectedEmps.add(obe.getEmployee());
                }
            }
            categoryFinalStaffMap.put(categoryID, finals);
        }
        ServiceOfWorkingQueueWrap wrap = new ServiceOfWorkingQueueWrap();
        // The live map is passed, including the empty inner maps made by selectedMap lookups.
        wrap.setSelectedStateRecordMap(selectedStateRecordMap);
        wrap.setChangeStateRecordMap(changeStateRecordMap);
        wrap.setCategoryFinalStaffMap(categoryFinalStaffMap);
        wrap.setChangeStateOfEmployeeStateMap(stateMap);
        wrap.setSelectedEmpList(selectedEmps);
        return wrap;
    }

    /**
     * True only when moveRecordMap lists this employee ID under this category; a null map or
     * category means no earlier move.
     */
    private boolean hasMoved(String categoryID, String employeeID) {
        if (moveRecordMap != null && moveRecordMap.get(categoryID) != null) {
            for (ConsumptionServiceStaffRecord r : moveRecordMap.get(categoryID)) {
                if (employeeID.equals(r.getEmployeeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        ButtonGroup group = new ButtonGroup();
        group.add(rotateRb);
        group.add(appointRb);
        JPanel topPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topPane.add(new JLabel("选择方式："));
        topPane.add(rotateRb);
        topPane.add(appointRb);
        topPane.add(Box.createHorizontalStrut(20));
        topPane.add(msgLb);
        add(topPane, BorderLayout.NORTH);

        listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
        add(new JScrollPane(listPane), BorderLayout.CENTER);

        OKCancelPanel oKCancelPanel = new OKCancelPanel();
        oKCancelPanel.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                ServiceOfWorkingQueueWrap wrap = buildResult();
                // OK needs at least one Employee in the result; otherwise a warning shows and the
                // dialog stays open, though buildResult has already run.
                if (wrap.getSelectedEmpList().isEmpty()) {
                    UIUtilities.warningDlg(SelectServiceEmployeeByQueueMgmtPanel.this, "请选择服务人员");
                    return;
                }
                NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectServiceEmployeeByQueueMgmtPanel.this);
                if (diag != null) {
                    diag.hideDiag(wrap);
                }
            }

            @Override
            public void onCancelClicked() {
                NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectServiceEmployeeByQueueMgmtPanel.this);
                // Cancel closes without a result.
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });
        add(oKCancelPanel, BorderLayout.SOUTH);
        setPreferredSize(new java.awt.Dimension(760, 480));
    }
}
