/*
 * Shows one page of employees at a time in a table whose checkbox column is a second table fixed
 * in the scroll pane's row header, and opens dialogs that add, update or delete employees, add
 * positions and set salaries in bulk. Both tables share one model and one row sorter, so sorting,
 * checking and selecting stay row-aligned. Every reload goes through refBtn.doClick() to
 * refreshEmployee(), which passes the pagination session's page number and size to the paging
 * agent. Its listener switches the centre card between WAIT, EMPTY, CONTENT and FAIL and sets
 * which toolbar buttons are enabled. The field employee holds the last single-selected row, and
 * the update and delete actions act on it.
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
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.table.CheckBoxTable;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * 员工信息管理界面
 */
public class EmployeeInfoMgmtPanel extends javax.swing.JPanel {
    /**
     * Model shared by checkBoxTableComp and employeeComp; it is created in initTableComp, so it
     * stays null until initModel has run.
     */
    private EmployeeTableModel employeeTableModel = null;
    /**
     * Row-header table that keeps only column 0 (the checkbox) of the shared model, so the
     * checkboxes stay in place while the employee table scrolls sideways.
     */
    private JTable checkBoxTableComp = new CheckBoxTable();
    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
    /**
     * Created in initAgentAndListener; refreshEmployee calls it, so nothing may trigger refBtn
     * before that method has run.
     */
    private GetEmployeeInfoByPageAgent getEmployeeInfoByPageAgent = null;
    private DeleteEmployeeAgent deleteEmployeeAgent = null;
    private CardLayoutWrapper cardLayout = null;
    /**
     * Set only by the employeeComp selection listener when exactly one row is selected; read by
     * the update and delete actions.
     */
    private Employee employee = null;

    /**
     * Plain list with no duplicate check, so a listener added twice is notified twice per click.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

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
     * 显示小贴士
     */
    public void showTips() {
        // Only makes the tips component visible; initUI hides it, and the "known" click hides it
        // again.
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Called after the tips component hides itself, so outer listeners see it already hidden.
     */
    private void fireOnKnownLbMouseClick() {
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }


    /**
     * Creates new form EmployeeInfoMgmtPanel
     */
    public EmployeeInfoMgmtPanel() {
        // Order matters: initUI and initTableComp use components built here, empOperatorListeners
        // must exist before listeners can be added, and initAgentAndListener attaches listeners to
        // the model and editors that initModel creates.
        initComponents();
        empOperatorListeners = Collections.synchronizedList(new ArrayList<EmployeeOperatorListener>());
        initUI();
        initModel();
        initAgentAndListener();
    }

    private void initUI() {
        // Wraps the CardLayout of centerPane; the names passed to show() must match those used
        // when the cards were added in initComponents.
        cardLayout = new CardLayoutWrapper(centerPane);
        jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("employeelist.png"), "员工列表"));
        employeeComp.getTableHeader().setReorderingAllowed(false);
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Clicking the tips "known" label hides the tips, notifies this panel's tips listeners and
        // saves the hidden state for this module through PropertyUtils.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_EMPLOYEE_MGMT_EMPLOYEE, false);
            }
        });
        // Starts hidden; showTips makes it visible again.
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_EMPLOYEE_MGMT_EMPLOYEE);
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_EMPLOYEE_MGMT_EMPLOYEE);
        subModuleTipsComp1.setInfos(info);

        setCompVisiableBySystemEdition();
    }

    /**
     * 根据不同的版本控制界面显示
     */
    private void setCompVisiableBySystemEdition() {
        // In the popular edition the batch-salary button is hidden; the other buttons stay.
        if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
            setSalaryBtn.setVisible(false);
        }
    }

    private void initModel() {
        initTableComp();
    }

    private void initAgentAndListener() {
        getEmployeeInfoByPageAgent = new GetEmployeeInfoByPageAgent();
        // The result listener is registered before the first refBtn.doClick() below, so the first
        // page load reaches it.
        getEmployeeInfoByPageAgent.addListener(getEmployeeInfoByPageAgentLis);

        //首次刷新员工信息
        refBtn.doClick();
        //添加事件
        paginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                // Each page change reloads through the refresh button, and refreshEmployee reads
                // the new page number from the pagination session.
                refBtn.doClick();
            }
        });

        // Mirrors a row selection made in the checkbox table onto employeeComp, so that
        // employeeComp's listener updates employee.
        checkBoxTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int selectRow = checkBoxTableComp.getSelectedRow();
                employeeComp.getSelectionModel().setSelectionInterval(selectRow, selectRow);
            }
        });
        employeeComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // Acts only once the selection has settled and exactly one row is selected; with
                // no row or several rows, employee keeps its previous value.
                int idx = employeeComp.getSelectedRow();
                if (idx > -1 && employeeComp.getSelectedRowCount() == 1) {
                    // The view row is converted because the shared sorter may reorder rows; after
                    // a sort, view row 0 can be model row 3.
                    int modelRow = employeeComp.convertRowIndexToModel(idx);
                    @SuppressWarnings("unchecked")
                    CheckableItem<Employee> checkableItem = employeeTableModel
                            .getData(modelRow);
                    employee = checkableItem.getItem();
                }
            }
        });

        // Keeps the header checkbox in step with the row checkboxes, from the count of checked
        // rows the model reports.
        employeeTableModel.addListener(new CheckBoxTableCheckListener() {
            @Override
            public void checkStateChanged(boolean checked) {
            }

            @Override
            public void checkedCountChanged(int count) {
                // Example: with 5 rows and count 5 the header is checked; with 3 of 5 checked, or
                // with 0 rows and count 0, the else branch unchecks the header.
                if (count == employeeTableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditor.stopCellEditing();
                    tableCheckBoxHeaderRenderer.setSelected(true);
                    EmployeeInfoMgmtPanel.this.revalidate();
                    EmployeeInfoMgmtPanel.this.repaint();
                } else {
                    // The checked items are copied before the header is unchecked, and their rows
                    // are set back to true below, so rows checked before the header change end up
                    // checked.
                    List<CheckableItem<Employee>> checkedDataList = new ArrayList<CheckableItem<Employee>>();
                    List<CheckableItem<Employee>> checkedItemList = employeeTableModel.getCheckedItemList();
                    checkedDataList.addAll(checkedItemList);
                    tableCheckBoxHeaderRenderer.setSelected(false);
                    List<Integer> list = new ArrayList<Integer>();
                    for (CheckableItem<Employee> item : checkedDataList) {
                        list.add(employeeTableModel.getDataRow(item));
                    }
                    // Column 0 is the checkbox column of the model; getDataRow maps each item back
                    // to its row.
                    for (int idx : list) {
                        employeeTableModel.setValueAt(true, idx, 0);
                    }
                    EmployeeInfoMgmtPanel.this.revalidate();
                    EmployeeInfoMgmtPanel.this.repaint();
                }
            }
        });
    }

    private void initTableComp() {
        // Both tables get the same model instance, so a checkbox and its employee row always refer
        // to the same data row.
        employeeTableModel = new EmployeeTableModel();
        checkBoxTableComp.setModel(employeeTableModel);
        employeeComp.setModel(employeeTableModel);
        // One sorter is set on both tables, so sorting by an employeeComp column reorders the
        // checkbox rows the same way.
        TableRowSorter rowSorter = UIUtilities.generateAndSetTriStateRowSorter(employeeComp, employeeTableModel);
        checkBoxTableComp.setRowSorter(rowSorter);
        employeeComp.setRowSorter(rowSorter);

        // Model column 6 uses the comparator from ComparatorTool instead of the sorter's default
        // ordering.
        rowSorter.setComparator(6, ComparatorTool.getOnlyDoubleComparator());

        // Fixes the checkbox column at 24 pixels, matching the 24-pixel row-header width set
        // below.
        UIUtilities.setTableColumnFixedSize(checkBoxTableComp, 0, 24);
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        checkBoxTableComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);

        // Column indices here are still model indices, because column 0 is not removed from
        // employeeComp's column model until after these calls.
        employeeComp.getColumnModel().getColumn(5).setCellRenderer(new CenterTableRenderer());
        employeeComp.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());
        employeeComp.getColumnModel().getColumn(7).setCellRenderer(new CenterTableRenderer());
        //设置列的大小
        UIUtilities.setTableColumnPreferSize(employeeComp, 5, (int) (NazcaLAFTool.getScaleFact() * 110));
        // Widths scale with the look-and-feel factor; at a factor of 1.5, column 5 prefers
        // (int)(1.5*110)=165 pixels and columns 4 and 7 prefer 75.
        UIUtilities.setTableColumnPreferSize(employeeComp, 4, (int) (NazcaLAFTool.getScaleFact() * 50));
        UIUtilities.setTableColumnPreferSize(employeeComp, 7, (int) (NazcaLAFTool.getScaleFact() * 50));
        // The header checkbox sets column 0 of every model row to its own new state, so checking
        // it checks all rows on the current page.
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Any open checkbox edit is ended first, before the rows are rewritten.
                tableCheckBoxCellEditor.stopCellEditing();
                Object source = e.getSource();
                if (!(source instanceof AbstractButton)) {
                    return;
                }
                // SELECTED means check every row; DESELECTED means uncheck every row.
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                for (int i = 0; i < employeeTableModel.getRowCount(); i++) {
                    employeeTableModel.setValueAt(checked, i, 0);
                }
            }
        }, checkBoxTableComp);

        checkBoxTableComp.getColumnModel().getColumn(0)
                .setHeaderRenderer(tableCheckBoxHeaderRenderer);
        TableColumnModel removeColumnModel = checkBoxTableComp.getColumnModel();
        TableColumnModel employeeColumnModel = employeeComp.getColumnModel();
        // Runs from the last column down to 1, so removing a column does not shift the index of
        // one still to be removed; only column 0 remains in the checkbox table.
        for (int i = removeColumnModel.getColumnCount() - 1; i >= 1; i--) {
            removeColumnModel.removeColumn(removeColumnModel.getColumn(i));
        }
        // employeeComp drops the checkbox column, because the row-header table shows it.
        employeeColumnModel.removeColumn(employeeColumnModel.getColumn(0));

        checkBoxTableComp.setRowSelectionAllowed(false);
        checkBoxTableComp.setColumnSelectionAllowed(false);
        // In the row header the checkbox table scrolls vertically with the viewport but not
        // horizontally.
        jScrollPane1.setRowHeaderView(checkBoxTableComp);
        // Places the checkbox table's header, with the select-all box, in the top-left corner
        // above the row header.
        jScrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER, checkBoxTableComp.getTableHeader());
        jScrollPane1.setViewportView(employeeComp);
        // 构造固定列的宽度
        jScrollPane1.getRowHeader().setPreferredSize(new Dimension(24, 24));
        // Auto-resize is off and header resizing is disabled, so the 24-pixel checkbox column
        // keeps its width.
        checkBoxTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkBoxTableComp.getTableHeader().setReorderingAllowed(false);
        checkBoxTableComp.getTableHeader().setResizingAllowed(false);

        checkBoxTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int selectRow = checkBoxTableComp.getSelectedRow();
                employeeComp.getSelectionModel().setSelectionInterval(selectRow, selectRow);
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

        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refBtn = new javax.swing.JButton();
        addBtn1 = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        updBtn = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        setSalaryBtn = new javax.swing.JButton();
        centerPane = new javax.swing.JPanel();
        employeePane = new javax.swing.JPanel();
        paginationPane = new PaginationPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        employeeComp = new javax.swing.JTable();
        failedInfoPane = new FailedInfoPanel();
        waitingPane = new WaitingPanel();
        emptyPanel = new GeneralMessagePanel();
        jPanel2 = new javax.swing.JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();


        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refBtn.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refBtn.setText("刷新");
        refBtn.setFocusable(false);
        refBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refBtn);
        //添加岗位的按钮
        addBtn1.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn1.setText("添加岗位");
        addBtn1.setFocusable(false);
        addBtn1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtn1ActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn1);

        addBtn.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加员工信息");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updBtn.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updBtn.setText("修改员工信息");
        updBtn.setFocusable(false);
        updBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updBtn);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除员工信息");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);

        setSalaryBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/batchSetSalaryBtn.png"))); // NOI18N
        setSalaryBtn.setText("批量设置工资");
        setSalaryBtn.setFocusable(false);
        setSalaryBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        setSalaryBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setSalaryBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(setSalaryBtn);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        centerPane.setLayout(new java.awt.CardLayout());

        employeePane.setLayout(new java.awt.BorderLayout());
        employeePane.add(paginationPane, java.awt.BorderLayout.PAGE_END);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder model; initTableComp replaces it with the EmployeeTableModel.
        employeeComp.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{{null, null, null, null}, {null, null, null, null},
                        {null, null, null, null}, {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        // Single selection supports the exactly-one-row check in the employeeComp selection
        // listener.
        employeeComp
                .setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(employeeComp);

        employeePane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // Card names used by cardLayout.show in the agent listener; renaming one here without
        // updating those calls leaves that card unreachable.
        centerPane.add(employeePane, "CONTENT");
        centerPane.add(failedInfoPane, "FAIL");
        centerPane.add(waitingPane, "WAIT");
        centerPane.add(emptyPanel, "EMPTY");

        jPanel1.add(centerPane, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel2.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

        // The tips panel sits above the employee list.
        add(jPanel2, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    private void refBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refBtnActionPerformed
        // Every reload, including the first one and those after dialogs, passes through this
        // handler.
        refreshEmployee();
    }// GEN-LAST:event_refBtnActionPerformed

    private void setSalaryBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Checked rows take priority; the selected row is used only when no row is checked.
        List<Employee> employees = employeeTableModel.getCheckedEmployee();
        if (employees.isEmpty()) {
            // Fallback: with nothing checked, the single selected row, converted from view to
            // model index, becomes a one-item list; with no row selected a warning is shown.
            int idx = employeeComp.getSelectedRow();
            if (idx > -1) {
                idx = employeeComp.convertRowIndexToModel(idx);
                CheckableItem<Employee> checkItem = employeeTableModel.getData(idx);
                if (checkItem != null) {
                    Employee employee = checkItem.getItem();
                    if (employee != null) {
                        // Adds the employee straight to the list that getCheckedEmployee returned.
                        employees.add(employee);
                        UpdateEmployeeSalaryPanel updateEmployeeSalaryPanel = new UpdateEmployeeSalaryPanel(employees);
                        NInternalDiag dialog = new NInternalDiag("批量设置工资", updateEmployeeSalaryPanel);
                        dialog.setResizable(true);
                        dialog.setCloseButtonVisible(true);
                        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                        // A non-null dialog result is taken as a saved change and triggers a
                        // reload; closing without one leaves the table as it is.
                        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
                        if (obj != null) {
                            refBtn.doClick();
                        }
                    } else {
                        UIUtilities.warningDlg(EmployeeInfoMgmtPanel.this, "请先勾选员工再批量设置工资");
                    }
                } else {
                    UIUtilities.warningDlg(EmployeeInfoMgmtPanel.this, "请先勾选员工再批量设置工资");
                }
            } else {
                UIUtilities.warningDlg(EmployeeInfoMgmtPanel.this, "请先勾选员工再批量设置工资");
            }
        } else {
            UpdateEmployeeSalaryPanel updateEmployeeSalaryPanel = new UpdateEmployeeSalaryPanel(employees);
            NInternalDiag dialog = new NInternalDiag("批量设置工资", updateEmployeeSalaryPanel);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            if (obj != null) {
                refBtn.doClick();
            }
        }
    }

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addBtnActionPerformed
        // Opens the form in add mode with no employee; a non-null result is passed to the operator
        // listeners and the page is reloaded.
        AddOrUpdateEmployeePanel addEmployeePane = new AddOrUpdateEmployeePanel(PanelOperationType.add, null);
        NInternalDiag<Employee, JComponent> dialog = new NInternalDiag("添加员工信息", addEmployeePane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        Employee obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            fireOnAddEmployee(obj);
            refBtn.doClick();
        }

    }// GEN-LAST:event_addBtnActionPerformed

    private void updBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updBtnActionPerformed
        // Edits the employee from the last single-row selection, which onSucceeded sets to the
        // first row of each loaded page.
        AddOrUpdateEmployeePanel updateEmployeePane = new AddOrUpdateEmployeePanel(PanelOperationType.update, employee);
        NInternalDiag dialog = new NInternalDiag("修改员工信息", updateEmployeePane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            // Listeners are told only when the result is an Employee; any non-null result still
            // reloads the page.
            if (obj instanceof Employee) {
                Employee emp = (Employee) obj;
                fireOnUpdateEmployee(emp);
            }
            refBtn.doClick();
        }
    }// GEN-LAST:event_updBtnActionPerformed

    private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {
        deleteEmployeeAgent = new DeleteEmployeeAgent();
        // Deletes by the job number of the employee from the last selected row, not by the checked
        // rows.
        deleteEmployeeAgent.setArguments(employee.getJobNumber());
        SimpleOperationPanel opPane = new SimpleOperationPanel<Employee>(deleteEmployeeAgent);
        String deleteMsg = "<html><font color=#000000\">确定删除选中的员工信息吗？</font><br/><font color=#c47f2d\">"
                + "提示：删除后的员工信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(deleteMsg);
        opPane.getOKCancelPanel().setOKText("删除");
        Object obj = opPane.showMe(this, null, "删除选中信息");
        // Non-null means the delete went through; the page reload is started before the delete
        // listeners are notified.
        if (obj != null) {
            refBtn.doClick();
            fireOnDeleteEmployee(employee);
        }
    }

    /**
     * 添加岗位的按钮方法
     */
    private void addBtn1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Adding a position also reloads the employee list when the dialog returns a result.
        AddOrUpdatePositionPanel addOrUpdatePositionPane = new AddOrUpdatePositionPanel(PanelOperationType.add, null);
        NInternalDiag dialog = new NInternalDiag("添加岗位信息", null, addOrUpdatePositionPane, 500, 300);//创建一个弹窗
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refBtn.doClick();
        }
    }


    /**
     * Receives the paging agent's callbacks and drives the centre card and the toolbar button
     * states.
     */
    private AgentListener<PageResult<Employee>> getEmployeeInfoByPageAgentLis = new AgentListener<PageResult<Employee>>() {

        @Override
        public void onStarted(long seq) {
            // All buttons, refresh included, are disabled while a load runs, which stops another
            // refresh from starting until this one ends.
            setBtnEnabledState(false);
            cardLayout.show("WAIT");
            waitingPane.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(PageResult<Employee> result, long seq) {
            setBtnEnabledState(true);
            waitingPane.setIndeterminate(false);
            // A null result or an empty page shows the EMPTY card and returns early, so the
            // CONTENT card is not shown.
            if (result == null || result.getPageList().isEmpty()) {
                // Only refresh and the two add buttons come back; update, delete and salary stay
                // disabled because there is no row to act on.
                setBtnEnabledState(false);
                refBtn.setEnabled(true);
                addBtn.setEnabled(true);
                addBtn1.setEnabled(true);
                cardLayout.show("EMPTY");
                emptyPanel.setText("暂无员工信息");
                emptyPanel.showMessage();
                return;
            } else {
                employeeTableModel.setEmployee(result.getPageList());
                // The session is kept, so the current page number survives a reload while the
                // total count and page size are updated.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                // Clearing before selecting row 0 makes the selection change, so the selection
                // listener sets employee to this page's first row.
                employeeComp.getSelectionModel().clearSelection();
                employeeComp.getSelectionModel().setSelectionInterval(0, 0);//选中第一行
            }
            cardLayout.show("CONTENT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure only refresh stays usable, and the FAIL card shows the error message and
            // code.
            setBtnEnabledState(false);
            refBtn.setEnabled(true);
            cardLayout.show("FAIL");
            failedInfoPane.setFailedInfo(errMsg, errCode);
        }
    };

    /**
     * 设置工具栏按钮的可用状态
     */
    private void setBtnEnabledState(boolean enabled) {
        // Covers all six toolbar buttons; callers that need only some of them re-enable those one
        // by one afterwards.
        refBtn.setEnabled(enabled);
        addBtn.setEnabled(enabled);
        addBtn1.setEnabled(enabled);
        updBtn.setEnabled(enabled);
        delBtn.setEnabled(enabled);
        setSalaryBtn.setEnabled(enabled);
    }

    /**
     * Synchronized list created in the constructor; it stays null until then.
     */
    private List<EmployeeOperatorListener> empOperatorListeners;

    public void addEmpOperatorListener(EmployeeOperatorListener lis) {
        // Duplicates are ignored, so each listener gets at most one call per event.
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
     * Called only after the add dialog returns an employee; the delete and update variants follow
     * the same pattern.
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

    private void fireOnDeleteEmployee(Employee emp) {
        for (EmployeeOperatorListener lis : empOperatorListeners) {
            lis.onDeleteEmp(emp);
        }
    }

    public void refreshEmployee() {
        // Page number and page size come from the pagination session, which the pagination panel
        // updates on page changes and onSucceeded keeps across reloads.
        int curPageNum = paginationPane.getPageSession().getCurPageNum();
        int pageSize = paginationPane.getPageSession().getPageSize();
        getEmployeeInfoByPageAgent.setArguments(curPageNum, pageSize);
        getEmployeeInfoByPageAgent.start();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn1;
    private javax.swing.JButton addBtn;
    private javax.swing.JButton delBtn;
    /**
     * Main employee table in the viewport; its selection decides which employee update and delete
     * use.
     */
    private javax.swing.JTable employeeComp;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton refBtn;
    private javax.swing.JButton updBtn;
    private javax.swing.JButton setSalaryBtn;
    private FailedInfoPanel failedInfoPane;
    private WaitingPanel waitingPane;
    private GeneralMessagePanel emptyPanel;
    private PaginationPanel paginationPane;
    /**
     * CardLayout host with CONTENT, FAIL, WAIT and EMPTY cards, switched through cardLayout.
     */
    private JPanel centerPane;
    private JPanel employeePane;
    private SubModuleTipsComp subModuleTipsComp1;
    // End of variables declaration//GEN-END:variables
}
