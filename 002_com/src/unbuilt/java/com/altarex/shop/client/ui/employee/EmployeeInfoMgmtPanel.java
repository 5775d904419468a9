/*
 * A Swing panel for managing employee records: a toolbar over a paged, sortable table with a
 * checkbox column, and a tips strip above it that can be dismissed. The constructor builds the
 * components, then the table model, then registers the paging agent's listener and clicks the
 * refresh button, which asks the agent for the current page. The agent's callbacks switch a card
 * layout between waiting, content, empty and failure views and set which toolbar buttons are
 * enabled. A row-selection listener keeps the single selected employee in a field that the update
 * and delete actions read. Any add, update, delete or position dialog that returns a result
 * triggers another refresh, and add, update and delete are also announced to registered employee
 * listeners.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.employee.DeleteEmployeeAgent;
import com.altarex.shop.client.agent.employee.GetEmployeeInfoByPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.EmployeeOperatorListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.employee.EmployeeTableModel;
import com.altarex.shop.client.renderer.CheckableTableAlignmentRenderder;
import com.altarex.shop.client.renderer.CheckableTableCellRenderrer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * function:员工信息管理
 *
 */
public class EmployeeInfoMgmtPanel extends JPanel {

    /**
     * Replaces the placeholder model from initComponents in initTableComp; the check, selection
     * and paging code all index into this model.
     */
    private EmployeeTableModel employeeTableModel = null;
    /**
     * Editor for the checkbox column; it is kept in a field so the header and check-count logic
     * can stop an edit in progress before rewriting checks.
     */
    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
    /**
     * Header checkbox for column 0; it is set on when every row is checked and cleared otherwise.
     */
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
    /**
     * Created once and reused for every page load; its callbacks are handled by
     * getEmployeeInfoByPageAgentLis.
     */
    private GetEmployeeInfoByPageAgent getEmployeeInfoByPageAgent = null;
    /**
     * Replaced by a new agent on every delete, carrying the job number of the selected employee.
     */
    private DeleteEmployeeAgent deleteEmployeeAgent = null;
    /**
     * Wraps centerPane so the agent callbacks can show the cards "WAIT", "CONTENT", "EMPTY" and
     * "FAIL" by name.
     */
    private CardLayoutWrapper cardLayout = null;
    /**
     * Employee in the single selected row, set by the selection listener; the update and delete
     * actions act on it, and it stays at its last value when the selection is cleared.
     */
    private Employee employee = null;
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
    /**
     * Synchronized list assigned in the constructor; add skips duplicates, so a listener is
     * notified at most once per event.
     */
    private List<EmployeeOperatorListener> empOperatorListeners;


    /**
     * Creates new form EmployeeInfoMgmtPanel
     */
    public EmployeeInfoMgmtPanel() {

        // Must run first, because every later init step uses the buttons, table and panels it
        // creates.
        initComponents();
        empOperatorListeners = Collections.synchronizedList(new ArrayList<EmployeeOperatorListener>());
        // Runs after initComponents so the SVG icons replace the PNG icons set there.
        initUI();
        // Must precede initAgentAndListener, which adds a listener to employeeTableModel and fills
        // the model on the first load.
        initModel();
        // Its refresh click starts the first page load while the panel is still being constructed.
        initAgentAndListener();
    }

    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }

    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }

    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    /**
     * The strip starts hidden from initUI; callers decide when to show it.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Notifies outside listeners after the strip's own "known" click has hidden it.
     */
    private void fireOnKnownLbMouseClick() {
        for(SubModuleTipsCompListener lis : tipsListenerList){
            lis.onKnownLbMouseClick();
        }
    }

    private void initUI() {
        // Overrides the PNG icons from initComponents; addBtn1 and addBtn share the same icon.
        refBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        addBtn1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
        addBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
        updBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
        delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));
        setSalaryBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("setup.svg"));

        // Must run after initComponents has filled centerPane with its four named cards.
        cardLayout = new CardLayoutWrapper(centerPane);
        // Lets the panel background show through the empty part of the table's viewport.
        jScrollPane1.getViewport().setOpaque(false);

        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Clicking the strip's "known" label hides it, forwards the click to the registered tips
        // listeners, and saves the strip as not visible under the same key used below for its icon
        // and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible("employeeMgmt.employee", false);
            }
        });

        // Hidden until showTips is called, whatever the saved visibility is.
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon("employeeMgmt.employee");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr("employeeMgmt.employee");
        subModuleTipsComp1.setInfos(info);

        // 根据版本更新UI
        setCompVisiableBySystemEdition();
    }
    /**
     * Hides the batch salary button for popularEdition; other editions keep every button.
     */
    private void setCompVisiableBySystemEdition() {
        if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
            // 批量设置工资
            setSalaryBtn.setVisible(false);
        }
    }
    private void initModel() {
        initTableComp();
    }

    private void initAgentAndListener() {
        // The listener field is initialised before the constructor body runs, so it can be
        // registered here.
        getEmployeeInfoByPageAgent = new GetEmployeeInfoByPageAgent();
        getEmployeeInfoByPageAgent.addListener(getEmployeeInfoByPageAgentLis);
        // 初始化agent，获取列表数据
        refBtn.doClick();
        // Page changes reload through doClick, which fires only while refBtn is enabled; after
        // onStarted has disabled the buttons and before a callback enables them again, a page
        // change starts no second request.
        paginationPane.addPaginationListener(new PaginationListener() {
            public void onPageChanged(TablePageSession tps) {
                refBtn.doClick();
            }
        });

        // Tracks the chosen employee for the update and delete buttons.
        employeeComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a drag and handles only the final selection.
                if (!e.getValueIsAdjusting()) {
                    int idx = employeeComp.getSelectedRow();
                    // The table is in SINGLE_SELECTION mode, and a cleared selection (-1) leaves
                    // the employee field unchanged.
                    if (idx > -1 && employeeComp.getSelectedRowCount() == 1) {
                        // The view index must be mapped to the model, because sorting reorders the
                        // view but not the model's data.
                        idx = employeeComp.convertRowIndexToModel(idx);
                        CheckableItem<Employee> checkableItem = employeeTableModel.getData(idx);
                        employee = checkableItem.getItem();
                    }
                }
            }
        });

        // Keeps the header checkbox in line with the per-row checks.
        employeeTableModel.addListener(new CheckBoxTableCheckListener() {
            @Override
            public void checkStateChanged(boolean checked) {

            }
            // Example: with 5 rows, a count of 5 turns the header on; a count of 3 clears it and
            // sets those 3 rows back to checked. An empty table (0 of 0) never turns the header
            // on.
            @Override
            public void checkedCountChanged(int count) {
            /*全部勾选时取消复选框单元格的编辑状态并勾选表头*/
                if (count == employeeTableModel.getRowCount() && count > 0) {
                    // Ends the open checkbox edit so the editor does not write a stale value back
                    // over the all-checked state.
                    tableCheckBoxCellEditor.stopCellEditing();
                    tableCheckBoxHeaderRenderer.setSelected(true);

                    revalidate();
                    repaint();
                } else {
                    // The checked items are copied and their rows set back to true after the
                    // header is cleared, so the checks survive even if clearing the header runs
                    // the header's item listener, which writes its state into every row.
                    List<CheckableItem<Employee>> checkedDataList = new ArrayList<>();
                    checkedDataList.addAll(employeeTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRenderer.setSelected(false);
                    List<Integer> list = new ArrayList<>();
                    for (CheckableItem<Employee> item : checkedDataList) {
                        list.add(employeeTableModel.getDataRow(item));
                    }
                    for (int idx : list) {
                        employeeTableModel.setValueAt(true, idx, 0);
                    }

                    revalidate();
                    repaint();
                }
            }
        });
    }

    private void initTableComp() {
        // Column indexes used below are model columns: 0 is the checkbox, 4, 5 and 7 are centered,
        // and 6 sorts numerically.
        employeeTableModel = new EmployeeTableModel();
        employeeComp.setModel(employeeTableModel);
        employeeComp.getTableHeader().setReorderingAllowed(false);// 设置列拖拽失效
        // 设置表格样式
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(employeeComp,employeeTableModel);
        employeeComp.setRowSorter(rs);

        // 复选框列不能排序
        rs.setSortable(0,false);
        // 第6列按照数字排序
        rs.setComparator(6,ComparatorTool.getOnlyDoubleComparator());
        // first set the column width
        UIUtilities.setTableColumnFixedSize(employeeComp, 0, (int)(NazcaLAFTool.getScaleFact() * 24.0F));

        // The editor instance is kept, and a separate TableCheckBoxCellEditor is used only as the
        // column's renderer.
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        // 明确指定是TableCheckBoxCellEditor选择框
        employeeComp.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
        employeeComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
        // 特殊的列特殊处理
        employeeComp.getColumnModel().getColumn(5).setCellRenderer(new CheckableTableAlignmentRenderder(JLabel.CENTER));
        employeeComp.getColumnModel().getColumn(4).setCellRenderer(new CheckableTableAlignmentRenderder(JLabel.CENTER));
        employeeComp.getColumnModel().getColumn(7).setCellRenderer(new CheckableTableAlignmentRenderder(JLabel.CENTER));

        // Cells with no column-specific renderer use the checkable renderer.
        employeeComp.setDefaultRenderer(Object.class,new CheckableTableCellRenderrer());
        // 设定特定的宽度
        UIUtilities.setTableColumnPreferSize(employeeComp, 5, (int)(NazcaLAFTool.getScaleFact() * 110.0F));
        UIUtilities.setTableColumnPreferSize(employeeComp, 4, (int)(NazcaLAFTool.getScaleFact() * 50.0F));
        UIUtilities.setTableColumnPreferSize(employeeComp, 7, (int)(NazcaLAFTool.getScaleFact() * 50.0F));

        // Check-all: the header state is copied into column 0 of every model row, including rows
        // that sorting has moved.
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // An edit in progress is stopped first, so the editor cannot later write its old
                // value over the new state.
                tableCheckBoxCellEditor.stopCellEditing();
                Object source = e.getSource();
                // Only events from a button source are acted on; others are ignored.
                if (!(source instanceof AbstractButton)) {
                    return;
                }
                boolean checked = (e.getStateChange() == ItemEvent.SELECTED);
                for (int i = 0; i < employeeTableModel.getRowCount(); i++) {
                    employeeTableModel.setValueAt(checked, i, 0);
                }
            }
        },employeeComp);

        // Installed after the header renderer is built, because the renderer needs the table and
        // the listener above.
        employeeComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form layout: toolbar on top, a card panel in the center holding the table with paging
        // below it plus the fail, wait and empty views, and the tips strip in the north.
        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        nTitle1 = new NTitle();
        refBtn = new JButton();
        addBtn1 = new JButton();
        addBtn = new JButton();
        updBtn = new JButton();
        delBtn = new JButton();
        setSalaryBtn = new JButton();
        centerPane = new JPanel();
        employeePane = new JPanel();
        paginationPane = new PaginationPanel();
        jScrollPane1 = new JScrollPane();
        employeeComp = new JTable();
        failedInfoPane = new FailedInfoPanel();
        waitingPane = new WaitingPanel();
        emptyPanel = new GeneralMessagePanel();
        jPanel2 = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("员工列表");
        jToolBar1.add(nTitle1);

        // The PNG icons here are replaced with SVG icons by initUI once the constructor continues.
        refBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refBtn.setText("刷新");
        refBtn.setFocusable(false);
        refBtn.setMargin(new Insets(2, 5, 2, 5));
        refBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refBtn);

        addBtn1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn1.setText("添加岗位");
        addBtn1.setFocusable(false);
        addBtn1.setMargin(new Insets(2, 5, 2, 5));
        addBtn1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addBtn1ActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn1);

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加员工信息");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updBtn.setText("修改员工信息");
        updBtn.setFocusable(false);
        updBtn.setMargin(new Insets(2, 5, 2, 5));
        updBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updBtn);

        delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除员工信息");
        delBtn.setFocusable(false);
        delBtn.setMargin(new Insets(2, 5, 2, 5));
        delBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);

        setSalaryBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/batchSetSalaryBtn.png"))); // NOI18N
        setSalaryBtn.setText("批量设置工资");
        setSalaryBtn.setFocusable(false);
        setSalaryBtn.setMargin(new Insets(2, 5, 2, 5));
        setSalaryBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                setSalaryBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(setSalaryBtn);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        centerPane.setLayout(new CardLayout());

        employeePane.setLayout(new BorderLayout());
        employeePane.add(paginationPane, BorderLayout.PAGE_END);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder model only; initTableComp replaces it with employeeTableModel.
        employeeComp.setModel(new DefaultTableModel(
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
        // Single selection is what lets the selection listener treat the selected row as the one
        // employee to edit or delete.
        employeeComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(employeeComp);

        employeePane.add(jScrollPane1, BorderLayout.CENTER);

        // These card names are the strings passed to cardLayout.show in the agent listener.
        centerPane.add(employeePane, "CONTENT");
        centerPane.add(failedInfoPane, "FAIL");
        centerPane.add(waitingPane, "WAIT");
        centerPane.add(emptyPanel, "EMPTY");

        jPanel1.add(centerPane, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(subModuleTipsComp1, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void refBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refBtnActionPerformed
        // Every reload, whether from the user, the constructor, a page change or a finished
        // dialog, goes through here.
        refreshEmployee();
    }//GEN-LAST:event_refBtnActionPerformed

    private void setSalaryBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_setSalaryBtnActionPerformed
        // 批量设置工资
        List<Employee> employees = employeeTableModel.getCheckedDataList();
        if(employees.isEmpty()){
            // Falls back to the single selected row; the view index is converted because of
            // sorting.
            int idx = employeeComp.getSelectedRow();
            if (idx > -1) {
                idx = employeeComp.convertRowIndexToModel(idx);
                CheckableItem<Employee> checkItem = employeeTableModel.getData(idx);
                if (checkItem != null) {
                    Employee employee = checkItem.getItem();
                    if (employee != null) {
                        // The employee is added to the list returned by getCheckedDataList, which
                        // was empty, so the dialog gets exactly one employee.
                        employees.add(employee);
                        UpdateEmployeeSalaryPanel updateEmployeeSalaryPanel  = new UpdateEmployeeSalaryPanel(employees);
                        NInternalDiag dialog = new NInternalDiag("批量设置工资", updateEmployeeSalaryPanel);
                        dialog.setResizable(true);
                        dialog.setCloseButtonVisible(true);
                        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                        // A non-null result from the dialog means the salaries were saved, so the
                        // table is reloaded.
                        Object obj = dialog.showInternalDiag(getRootPane(), 10);
                        if (obj != null) {
                            refBtn.doClick();
                        }
                    } else {
                        UIUtilities.warningDlg(this,"请先勾选员工再批量设置工资");
                    }
                } else {
                    UIUtilities.warningDlg(this,"请先勾选员工再批量设置工资");
                }
            } else {
                UIUtilities.warningDlg(this,"请先勾选员工再批量设置工资");
            }
        }else {
            UpdateEmployeeSalaryPanel updateEmployeeSalaryPanel  = new UpdateEmployeeSalaryPanel(employees);
            NInternalDiag dialog = new NInternalDiag("批量设置工资", updateEmployeeSalaryPanel);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(getRootPane(), 10);
            if (obj != null) {
                refBtn.doClick();
            }
        }

    }//GEN-LAST:event_setSalaryBtnActionPerformed

    private void addBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        // Add mode has no existing employee, so null is passed.
        AddOrUpdateEmployeePanel addEmployeePane = new AddOrUpdateEmployeePanel(PanelOperationType.add, null);
        NInternalDiag<Employee, JComponent> dialog = new NInternalDiag<>("添加员工信息", addEmployeePane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The dialog returns the new Employee, or null when it is closed without saving.
        Employee obj = dialog.showInternalDiag(getRootPane(), 10);
        // Listeners get the new employee before the reload is started.
        if (obj != null) {
            fireOnAddEmployee(obj);
            refBtn.doClick();
        }
    }//GEN-LAST:event_addBtnActionPerformed

    private void updBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updBtnActionPerformed
        // Edits the employee last selected in the table; buttons stay disabled until a non-empty
        // page has loaded and selected row 0.
        AddOrUpdateEmployeePanel updateEmployeePane = new AddOrUpdateEmployeePanel(PanelOperationType.update, employee);
        NInternalDiag dialog = new NInternalDiag("修改员工信息", updateEmployeePane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if (obj != null) {
            // Listeners are told only when the result is an Employee; any other non-null result
            // still reloads the table.
            if(obj instanceof  Employee){
                Employee emp = (Employee) obj;
                fireOnUpdateEmployee(emp);
            }

            refBtn.doClick();
        }
    }//GEN-LAST:event_updBtnActionPerformed

    private void delBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
        // A new agent is built for each delete and handed to the confirmation panel with the
        // selected employee's job number.
        deleteEmployeeAgent = new DeleteEmployeeAgent();
        deleteEmployeeAgent.setArguments(employee.getJobNumber());
        SimpleOperationPanel opPane = new SimpleOperationPanel(deleteEmployeeAgent);
        String str = "<html><font color=#000000\">确定删除选中的员工信息吗？</font><br/>"
                + "<font color=#c47f2d\">提示：删除后的员工信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        // Non-null means the user confirmed and the operation panel returned a result.
        Object obj = opPane.showMe(this, null, "删除选中信息");
        if (obj != null) {
            refBtn.doClick();
            // The reload is started before listeners are told about the deleted employee.
            fireOnDeleteEmployee(employee);
        }
    }

    private void addBtn1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtn1ActionPerformed
        AddOrUpdatePositionPanel addOrUpdatePositionPane = new AddOrUpdatePositionPanel(PanelOperationType.add, null);
        // Fixed initial size of 500 by 300 for the position dialog; a result reloads the table.
        NInternalDiag dialog = new NInternalDiag("添加岗位信息", null, addOrUpdatePositionPane, 500, 300);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if (obj != null) {
            refBtn.doClick();
        }
    }//GEN-LAST:event_addBtn1ActionPerformed

    /***********************  Agent Listener  *******************************/
    private AgentListener< PageResult<Employee> > getEmployeeInfoByPageAgentLis = new AgentListener< PageResult<Employee> >() {
        // Switches the view and the button states for each stage of a page load.
        @Override
        public void onStarted(long seq) {
            // All buttons are disabled while waiting, which also stops page changes from starting
            // another load through refBtn.doClick.
            setBtnEnabledState(false);

            cardLayout.show("WAIT");
            waitingPane.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(PageResult<Employee> result, long seq) {
            setBtnEnabledState(true);
            waitingPane.setIndeterminate(false);

            // A null result and an empty page both lead to the EMPTY card.
            if (result != null && !result.getPageList().isEmpty()) {
                employeeTableModel.setDataList(result.getPageList());
                // Updates page count and size from the server totals while keeping the current
                // page number.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());

                // Clearing first makes sure a selection event fires even if row 0 was already
                // selected, so the employee field is updated to the first row of the new page.
                employeeComp.getSelectionModel().clearSelection();
                employeeComp.getSelectionModel().setSelectionInterval(0, 0);
                cardLayout.show("CONTENT");
            } else {
                // With no rows, update, delete and batch salary stay disabled because nothing can
                // be selected, while refresh and both add buttons remain usable.
                setBtnEnabledState(false);
                refBtn.setEnabled(true);
                addBtn.setEnabled(true);
                addBtn1.setEnabled(true);
                cardLayout.show("EMPTY");
                emptyPanel.setText("暂无员工信息");
                emptyPanel.showMessage();
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // After a failure only refresh is enabled, so the user can retry.
            setBtnEnabledState(false);
            refBtn.setEnabled(true);
            cardLayout.show("FAIL");
            failedInfoPane.setFailedInfo(errMsg, errCode);
        }
    };
    /**
     * Enables or disables all six toolbar buttons together; callers then re-enable individual ones
     * as needed.
     */
    private void setBtnEnabledState(boolean b) {
        refBtn.setEnabled(b);
        addBtn.setEnabled(b);
        addBtn1.setEnabled(b);
        updBtn.setEnabled(b);
        delBtn.setEnabled(b);
        setSalaryBtn.setEnabled(b);
    }

    public void addEmpOperatorListener(EmployeeOperatorListener lis) {
        // A listener already in the list is not added again.
        if (!empOperatorListeners.contains(lis)) {
            empOperatorListeners.add(lis);
        }
    }

    public void removeEmpOperatorListener(EmployeeOperatorListener lis) {
        if (empOperatorListeners.contains(lis)) {
            empOperatorListeners.remove(lis);
        }
    }

    /**
     * Called only after the add dialog returns a new employee.
     */
    private void fireOnAddEmployee(Employee emp) {
        for (EmployeeOperatorListener lis : empOperatorListeners) {
            lis.onAddEmp(emp);
        }
    }

    private void fireOnUpdateEmployee(Employee emp) {
        for (EmployeeOperatorListener lis : empOperatorListeners) {
            lis.onUpdateEmp(emp);
        }
    }
    /**
     * Receives the employee held in the field at the time of the delete.
     */
    private void fireOnDeleteEmployee(Employee emp) {
        for (EmployeeOperatorListener lis : empOperatorListeners) {
            lis.onDeleteEmp(emp);
        }
    }

    public void refreshEmployee() {
        // Reads the page number and size from the pagination session, so a reload keeps the page
        // the user is on.
        int curPageNum = paginationPane.getPageSession().getCurPageNum();
        int pageSize = paginationPane.getPageSession().getPageSize();
        getEmployeeInfoByPageAgent.setArguments(curPageNum, pageSize);
        getEmployeeInfoByPageAgent.start();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addBtn;
    private JButton addBtn1;
    /**
     * Holds the four views switched by cardLayout.
     */
    private JPanel centerPane;
    private JButton delBtn;
    /**
     * Row-selection and check events from this table drive the employee field and the header
     * checkbox.
     */
    private JTable employeeComp;
    private JPanel employeePane;
    private GeneralMessagePanel emptyPanel;
    private FailedInfoPanel failedInfoPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private NTitle nTitle1;
    /**
     * Its session supplies page number and size to refreshEmployee and is updated from each
     * successful result.
     */
    private PaginationPanel paginationPane;
    private JButton refBtn;
    private JButton setSalaryBtn;
    private SubModuleTipsComp subModuleTipsComp1;
    private JButton updBtn;
    private WaitingPanel waitingPane;
    // End of variables declaration//GEN-END:variables
}
