/*
 * Shows one page of employees in a split pane, with a preview of the selected one on the right,
 * and lets the user refresh the page, edit one employee, or hide or show many of them in WeChat.
 * The left side uses two tables in one scroll pane. A narrow checkbox table is the row header, and
 * the employee table is the viewport. Both tables share one table model and one row sorter, and
 * listeners keep their selections in step. fetchData starts the paging agent, and
 * queryEmployeeListener switches both card panes between WAIT, CONTENT and EMPTY. Selecting a row
 * fills selectedEmployee, builds the preview and may start a head-image download whose reply
 * rebuilds the preview. Successful edits notify registered EmployeeChangedListeners and then fetch
 * the page again.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.wechat.BatchUpdateEmployeeShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.GetEmpHeadPortraitAgent;
import com.altarex.shop.client.agent.wechat.GetEmployeeInfoByPageAndShowInWeChatAgent;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.wechat.EmployeeChangedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.wechat.WeChatEmployeeListTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class WeChatEmployeeListPanel extends JPanel
{
    /**
     * Text put into both message panels when a fetched page has no employees.
     */
    private String serverEmptyMsg = "暂无技师";
    /**
     * Drives cardPane, the left card panel, whose card names WAIT, CONTENT and EMPTY are added in
     * initComponents; rightWrap does the same for rightMgmtPane.
     */
    private CardLayoutWrapper wrap;
    private CardLayoutWrapper rightWrap;
    private PhoneViewPanel phoneViewPane;
    /**
     * Single model behind both tables; column 0 holds the check state and the other columns hold
     * employee data.
     */
    private WeChatEmployeeListTableModel employeeTableModel;
    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
    /**
     * Row-header table that keeps only model column 0, so its checkboxes stay visible while the
     * employee table scrolls sideways.
     */
    private JTable checkBoxTableComp;
    private float scale = NazcaLAFTool.getScaleFact();
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
    private GetEmployeeInfoByPageAndShowInWeChatAgent getEmployeesAgent;
    /**
     * Employee of the selected row; set by the employee table's selection listener, cleared when a
     * fetch starts, and read by the update dialog and the head-image listener.
     */
    private Employee selectedEmployee = null;
    private BatchUpdateEmployeeShowInWeChatAgent batchUpdateShowInWeChatAgent = null;
    /**
     * Synchronized list so listeners can be added or removed from other threads; duplicates are
     * refused in addEmpChangedListener.
     */
    private List<EmployeeChangedListener> empChangedListeners;
    private GetEmpHeadPortraitAgent getEmpHeadPortraitAgent;

    /**
     * The order matters: initComponents creates the widgets, initUI creates checkBoxTableComp,
     * initModel needs that table, initAgentAndListener needs the model, and fetchData needs the
     * agents.
     */
    public WeChatEmployeeListPanel()
    {
        initComponents();
        empChangedListeners = Collections.synchronizedList(new ArrayList<EmployeeChangedListener>());
        initUI();
        initModel();
        initAgentAndListener();
        fetchData();
    }

    /**
     * Wraps both card panels and puts the phone preview in the titled right panel.
     */
    private void initUI()
    {
        wrap = new CardLayoutWrapper(cardPane);
        rightWrap = new CardLayoutWrapper(rightMgmtPane);
        rightPane.setUI(new NTitledPanelUI("预览", null, new Insets(5, 10, 5, 10)));
        phoneViewPane = new PhoneViewPanel();
        rightPane.add(phoneViewPane, BorderLayout.CENTER);
        checkBoxTableComp = new JTable();
    }

    /**
     * Both tables get the same model and sorter, so a sort started from either header reorders
     * both tables alike and view row i means the same employee in each.
     */
    private void initModel()
    {
        employeeTableModel = new WeChatEmployeeListTableModel();
        checkBoxTableComp.setModel(employeeTableModel);
        employeeComp.setModel(employeeTableModel);

        // The sorter is built for employeeComp and then set on checkBoxTableComp as well, so both
        // tables use one sorter.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(employeeComp, employeeTableModel);
        checkBoxTableComp.setRowSorter(rs);
        employeeComp.setRowSorter(rs);
        // Model column 4 is compared as a number, not as text.
        rs.setComparator(4, ComparatorTool.getOnlyDoubleComparator());
        
        UIUtilities.setTableColumnFixedSize(checkBoxTableComp, 0, 24);

        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        checkBoxTableComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
        // Set before column 0 is removed from employeeComp, so index 3 here is still model column
        // 3; the preferred width scales with the look-and-feel factor, e.g. 110 × 1.5 = 165
        // pixels.
        employeeComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
        UIUtilities.setTableColumnPreferSize(employeeComp, 3, (int)(110 * NazcaLAFTool.getScaleFact()));
        
        // The header checkbox writes its new state into column 0 of every model row, checking or
        // unchecking the whole page at once.
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Ends any cell edit first, so a pending checkbox edit is not committed over the
                // value written below.
                tableCheckBoxCellEditor.stopCellEditing();
                Object source = e.getSource();
                if (!(source instanceof AbstractButton))
                    return;
                
                boolean checked = (e.getStateChange() == ItemEvent.SELECTED);
                for (int i = 0; i < employeeTableModel.getRowCount(); i++)
                    employeeTableModel.setValueAt(checked, i, 0);
            }
        }, checkBoxTableComp);

        checkBoxTableComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);

        //隐藏checkbox表格不需要的列
        TableColumnModel checkBoxColModel = checkBoxTableComp.getColumnModel();
        // employeeComp then drops column 0, so it shows only the data columns.
        TableColumnModel employeeCompColModel = employeeComp.getColumnModel();
        // Removes columns from the last one down to index 1; going backwards keeps the remaining
        // indexes valid. Removal only hides the columns from the view, and the model keeps the
        // data.
        for (int i = checkBoxColModel.getColumnCount() - 1; i >= 1; i--)
            checkBoxColModel.removeColumn(checkBoxColModel.getColumn(i));

        //隐藏employeeComp的checkbox列
        employeeCompColModel.removeColumn(employeeCompColModel.getColumn(0));
        checkBoxTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        employeeComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The checkbox table shows no row highlight, but its selection model still records a row,
        // and the listeners below read that row.
        checkBoxTableComp.setRowSelectionAllowed(false);
        checkBoxTableComp.setColumnSelectionAllowed(false);
        // The checkbox table is the scroll pane's row header and its header is the upper-left
        // corner, so it scrolls vertically with employeeComp and lines up with it.
        jScrollPane1.setRowHeaderView(checkBoxTableComp);
        jScrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER, checkBoxTableComp.getTableHeader());
        jScrollPane1.setViewportView(employeeComp);
        jScrollPane1.getRowHeader().setPreferredSize(new Dimension(24, 24));
        checkBoxTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkBoxTableComp.getTableHeader().setReorderingAllowed(false);
        checkBoxTableComp.getTableHeader().setResizingAllowed(false);
        // Copies the checkbox table's selected row to employeeComp. A -1 (no selection) is ignored
        // by the default selection model.
        checkBoxTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    int selectRow = checkBoxTableComp.getSelectedRow();
                    employeeComp.getSelectionModel().setSelectionInterval(selectRow, selectRow);
                }
            }
        });
    }

    /**
     * Wires the agents to their listeners and links selection, checking and paging events to
     * fetchData and the preview.
     */
    private void initAgentAndListener()
    {
        getEmployeesAgent = new GetEmployeeInfoByPageAndShowInWeChatAgent();
        getEmployeesAgent.addListener(queryEmployeeListener);
        getEmpHeadPortraitAgent = new GetEmpHeadPortraitAgent();
        getEmpHeadPortraitAgent.addListener(getEmpHeadImgUrlListener);
        batchUpdateShowInWeChatAgent = new BatchUpdateEmployeeShowInWeChatAgent();

        // Any page or page-size change fetches the new page.
        paginationPane.addPaginationListener(new PaginationListener()
        {
            @Override
            public void onPageChanged(TablePageSession tps)
            {
                fetchData();
            }
        });
        // Both tables are in single-selection mode, so setSelectionInterval(0, idx) keeps only row
        // idx; a click on either table selects the same row in the other.
        checkBoxTableComp.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				int idx = checkBoxTableComp.getSelectedRow();
				if (idx != -1)
					employeeComp.getSelectionModel().setSelectionInterval(0, idx);
			}
		});
        employeeComp.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				int idx = employeeComp.getSelectedRow();
				if (idx != -1)
					checkBoxTableComp.getSelectionModel().setSelectionInterval(0, idx);
			}
		});
        // Selection models fire only on an actual change, so the mutual updates between the two
        // tables stop once both hold the same row.
        checkBoxTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting())
                    return;

                int idx = checkBoxTableComp.getSelectedRow();
                if (idx != -1)
                    employeeComp.getSelectionModel().setSelectionInterval(0, idx);
            }
        });
        // Main selection handler: it mirrors the row into the checkbox table, resolves the
        // employee and rebuilds the preview.
        employeeComp.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting())
                    return;

                int idx = employeeComp.getSelectedRow();
                if (idx != -1)
                {
                    checkBoxTableComp.getSelectionModel().setSelectionInterval(0, idx);
                    // Translates the view row to the model row, since sorting can reorder rows;
                    // e.g. view row 0 may be model row 7.
                    idx = employeeComp.convertRowIndexToModel(idx);
                    CheckableItem<Employee> rowItem = employeeTableModel.getData(idx);
                    selectedEmployee = rowItem.getItem();

                    // Decides whether to download a head image. With no portrait id, or when the
                    // stored URL already ends with the id, nothing is downloaded. With an id but
                    // no URL, the value from ImageUtil.getEmpImg is used if it is not empty;
                    // otherwise the agent downloads it. A URL that does not end with the id is
                    // downloaded again.
                    if (StringUtil.isEmpty(selectedEmployee.getHeadPortraitId()))
                    { // 使用客户端默认使用图片
                        // Overwriting getHeadImgSeq makes the head-image listener drop any reply
                        // whose seq differs, such as one still pending for the previously selected
                        // employee.
                        getHeadImgSeq = System.currentTimeMillis();
                    } else
                    {
                        if (StringUtil.isEmpty(selectedEmployee.getHeadPortraitUrl()))
                        { // 需要下载HeadImg
                            String headImgUrl = ImageUtil.getEmpImg(selectedEmployee.getHeadPortraitId());
                            if (StringUtil.isEmpty(headImgUrl))
                            { //需要下载HeadImg
                              getEmpHeadPortraitAgent.setHeadPortraitID(selectedEmployee.getHeadPortraitId());
                              getEmpHeadPortraitAgent.start();
                            } else
                            { // 不用下载
                                getHeadImgSeq = System.currentTimeMillis();
                                selectedEmployee.setHeadPortraitUrl(headImgUrl);
                            }
                        } else
                        { // 原先已经有HeadImg了
                            // E.g. a URL ending in "abc123" with portrait id "abc123" counts as
                            // unchanged; a new id makes the check fail and starts a download.
                            if (selectedEmployee.getHeadPortraitUrl().endsWith(selectedEmployee.getHeadPortraitId()))
                            { // HeadImg没有变化，不用下载
                                getHeadImgSeq = System.currentTimeMillis();
                            } else
                            { // HeadImg有变化，需要下载
                                getEmpHeadPortraitAgent.setHeadPortraitID(selectedEmployee.getHeadPortraitId());
                                getEmpHeadPortraitAgent.start();
                            }
                        }
                    }

                    // The preview is built at once from the current fields; if a download was
                    // started, its reply rebuilds the preview with the new URL.
                    phoneViewPane.setContent(HtmlUtil.convertEmployeeInfoHtml(selectedEmployee));

                    // Only these two buttons are enabled here; they need a selected employee.
                    batchHideBtn.setEnabled(true);
                    updateBtn.setEnabled(true);
                    rightMgmtPane.revalidate();
                    rightMgmtPane.repaint();
                    revalidate();
                    repaint();
                }
            }
        });

        // Keeps the header checkbox in step with the row checkboxes.
        employeeTableModel.addListener(new CheckBoxTableCheckListener()
        {
            @Override
            public void checkedCountChanged(int count)
            {
                // With 5 rows and 5 checked, the header is set; with 4 checked, or with 0 rows and
                // 0 checked, the else branch clears it.
                if ((count == employeeTableModel.getRowCount()) && (count > 0))
                {
                    tableCheckBoxCellEditor.stopCellEditing();
                    tableCheckBoxHeaderRenderer.setSelected(true);
                    revalidate();
                    repaint();
                } else
                {
                    // The checked items are copied before the header is cleared and set back to
                    // true afterwards. They stay checked even if clearing the header runs the
                    // header listener, which writes its state into every row.
                    List<CheckableItem<Employee>> checkedDataList = new ArrayList<CheckableItem<Employee>>();
                    checkedDataList.addAll(employeeTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRenderer.setSelected(false);

                    List<Integer> list = new ArrayList<Integer>();
                    for (CheckableItem<Employee> item : checkedDataList)
                    {
                        CheckableItem<Employee> rowItem = item;
                        int idx = employeeTableModel.getDataRow(rowItem);
                        list.add(idx);
                    }
                    for (int idx : list)
                        employeeTableModel.setValueAt(true, idx, 0);

                    revalidate();
                    repaint();
                }
            }

            @Override
            public void checkStateChanged(boolean checked)
            {
            }
        });
    }

    /**
     * Requests the page and page size held by the pagination panel; the result arrives in
     * queryEmployeeListener.
     */
    public void fetchData()
    {
        TablePageSession page = paginationPane.getPageSession();
        getEmployeesAgent.setParam(true, page.getCurPageNum(), page.getPageSize());
        getEmployeesAgent.start();
    }

    /**
     * Builds the widget tree: the left side has the toolbar and cardPane, and the right side has
     * rightMgmtPane; both card panels use the names WAIT, CONTENT and EMPTY, which wrap and
     * rightWrap show.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()
    {
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        updateBtn = new JButton();
        batchHideBtn = new JButton();
        batchShowBtn = new JButton();
        cardPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        employeePane = new JPanel();
        jScrollPane1 = new JScrollPane();
        employeeComp = new JTable();
        paginationPane = new PaginationPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        rightMgmtPane = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        rightPane = new JPanel();

        setLayout(new BorderLayout());

        // The left side gets 80% of any extra width when the split pane grows.
        jSplitPane1.setResizeWeight(0.8);

        leftPane.setMinimumSize(new Dimension(456, 86));
        leftPane.setPreferredSize(new Dimension(456, 481));
        leftPane.setRequestFocusEnabled(false);
        leftPane.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        updateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改技师");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        batchHideBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/hide-16.png"))); // NOI18N
        batchHideBtn.setText("批量设置微信隐藏");
        batchHideBtn.setFocusable(false);
        batchHideBtn.setMargin(new Insets(2, 5, 2, 5));
        batchHideBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                batchHideBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchHideBtn);

        batchShowBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/show-16.png"))); // NOI18N
        batchShowBtn.setText("批量设置微信显示");
        batchShowBtn.setFocusable(false);
        batchShowBtn.setMargin(new Insets(2, 5, 2, 5));
        batchShowBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                batchShowBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchShowBtn);

        leftPane.add(jToolBar1, BorderLayout.PAGE_START);

        // The card names added here must match the strings passed to wrap.show.
        cardPane.setLayout(new CardLayout());
        cardPane.add(nWaitingPanel1, "WAIT");

        employeePane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Placeholder model only; initModel replaces it with the shared employee model.
        employeeComp.setModel(new DefaultTableModel(new Object[][]
        {
            { null, null, null, null },
            { null, null, null, null },
            { null, null, null, null },
            { null, null, null, null }
        }, new String[]
        {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }));
        jScrollPane1.setViewportView(employeeComp);

        employeePane.add(jScrollPane1, BorderLayout.CENTER);
        employeePane.add(paginationPane, BorderLayout.SOUTH);

        cardPane.add(employeePane, "CONTENT");
        cardPane.add(generalMessagePanel1, "EMPTY");

        leftPane.add(cardPane, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightMgmtPane.setMinimumSize(new Dimension(450, 90));
        rightMgmtPane.setName(""); // NOI18N
        rightMgmtPane.setPreferredSize(new Dimension(91, 90));
        rightMgmtPane.setRequestFocusEnabled(false);
        // rightPane, which holds the preview, is the CONTENT card.
        rightMgmtPane.setLayout(new CardLayout());
        rightMgmtPane.add(nWaitingPanel2, "WAIT");
        rightMgmtPane.add(generalMessagePanel2, "EMPTY");

        rightPane.setLayout(new BorderLayout());
        rightMgmtPane.add(rightPane, "CONTENT");

        jSplitPane1.setRightComponent(rightMgmtPane);

        add(jSplitPane1, BorderLayout.CENTER);
    }// </editor-fold>

    /**
     * Fetches the current page again without changing the page session.
     */
    private void refreshBtnActionPerformed(ActionEvent evt)
    {
        fetchData();
    }

    /**
     * Hides the checked employees in WeChat. If none are checked, it falls back to the selected
     * row; if no row is selected, or the row has no employee, it warns and returns.
     */
    private void batchHideBtnActionPerformed(ActionEvent evt)
    {
        List<Employee> empList = employeeTableModel.getCheckedEmployee();
        if (empList.isEmpty()) 
        {   
            //校验一次，如果表格复选框没有选中行时，则判断表格中是否有选中行
            int idx = employeeComp.getSelectedRow();
            if (idx <= -1)
            {
                UIUtilities.warningDlg(this, "请先勾选员工");
                return;
            }
            
            // Converts to a model index, because the sorter may have reordered the view.
            idx = employeeComp.convertRowIndexToModel(idx);
            CheckableItem<Employee> item = employeeTableModel.getData(idx);
            if (item == null)
            {
                UIUtilities.warningDlg(this, "请先勾选员工");
                return;
            }
                    
            Employee employee = item.getItem();
            if (employee == null)
            {
                UIUtilities.warningDlg(this, "请先勾选员工");
                return;
            }
                    
            empList.add(employee);            
        }

        // Passes false with the list, matching the hide action of this button.
        batchUpdateShowInWeChatAgent.setParam(empList, false);
        SimpleOperationPanel opPane = new SimpleOperationPanel<Boolean>(batchUpdateShowInWeChatAgent);
        // The prompt shows the count, e.g. 3 employees gives "确定要将选中的3个技师设置在微信中隐藏吗？".
        String str = "<html><font color=#000000\">确定要将选中的" + empList.size()
                + "个技师设置在微信中隐藏吗？</font><br/><font color=#c47f2d\">提示：确定后顾客在微信预约选择技师列表将不能查看到已隐藏的技师。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("确定");

        // A non-null result from the dialog means the operation completed; listeners are told and
        // the page is fetched again so the table shows the new state.
        Object obj = opPane.showMe(this, null, "批量设置微信隐藏");
        if (obj != null)
        {
            fireOnEmployeeChanged();
            fetchData();
        }
    }

    /**
     * Edits selectedEmployee in a dialog; a non-null result notifies listeners and fetches the
     * page again.
     */
    private void updateBtnActionPerformed(ActionEvent evt)
    {
        UpdateEmployee4WechatPanel updateEmployee4WechatPanel = new UpdateEmployee4WechatPanel();
        Object obj = updateEmployee4WechatPanel.showMe(updateBtn.getRootPane(), selectedEmployee);
        if (obj != null)
        {
            fireOnEmployeeChanged();
            fetchData();
        }
    }

    /**
     * Opens the batch-show dialog; it takes no employees from this panel's checkboxes or
     * selection.
     */
    private void batchShowBtnActionPerformed(ActionEvent evt)
    {
        BatchUpdateEmployeeInWechatShowPanel batchUpdatePanel = new BatchUpdateEmployeeInWechatShowPanel();
        Object obj = batchUpdatePanel.showMe(updateBtn.getRootPane());
        if (obj != null)
        {
            fireOnEmployeeChanged();
            fetchData();
        }
    }

    /**
     * Toggles all four toolbar buttons together; the fetch listener uses it to lock the toolbar
     * while a page loads.
     */
    private void setPaneEnabled(boolean b)
    {
        refreshBtn.setEnabled(b);
        updateBtn.setEnabled(b);
        batchHideBtn.setEnabled(b);
        batchShowBtn.setEnabled(b);
    }

    /**
     * Sequence of the latest page request; replies with any other seq are stale and ignored.
     */
    private long fetchSeq = 0l;
    /**
     * Handles page fetches: it locks the UI on start, fills or empties the views on success, and
     * shows the error on failure.
     */
    private AgentListener<PageResult<Employee>> queryEmployeeListener = new AgentListener<PageResult<Employee>>()
    {
        @Override
        public void onStarted(long seq)
        {
            // Recording seq here is what makes the stale checks below work, and clearing
            // selectedEmployee keeps the update dialog from using an employee from the old page.
            fetchSeq = seq;
            setPaneEnabled(false);
            selectedEmployee = null;
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            wrap.show("WAIT");

            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
            rightWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<Employee> result, long seq)
        {
            // A reply from an older request is dropped, so a slow earlier fetch cannot overwrite a
            // newer page.
            if (fetchSeq != seq) {
                return;
            }
            
            // The old rows are removed before either branch, so an empty result leaves the table
            // empty.
            employeeTableModel.clear();
            if (result == null || result.getPageList() == null || result.getPageList().isEmpty())
            {
                // Only refresh and batch-show are re-enabled; update and batch-hide stay disabled
                // because there is no employee to act on.
                refreshBtn.setEnabled(true);
                batchShowBtn.setEnabled(true);
                generalMessagePanel1.setText(serverEmptyMsg);
                generalMessagePanel1.showMessage();
                wrap.show("EMPTY");

                generalMessagePanel2.setText(serverEmptyMsg);
                generalMessagePanel2.showMessage();
                rightWrap.show("EMPTY");
            } else
            {
                nWaitingPanel1.setIndeterminate(false);
                nWaitingPanel2.setIndeterminate(false);
                rightWrap.show("CONTENT");

                employeeTableModel.setEmployee(result.getPageList());
                // Updates the page count from the totals while keeping the current page number and
                // size.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                // Selecting row 0 runs the selection handler, which fills selectedEmployee and the
                // preview for the first employee.
                employeeComp.getSelectionModel().setSelectionInterval(0, 0);
                wrap.show("CONTENT");
                setPaneEnabled(true);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq)
        {
            if (fetchSeq != seq)
            {
                return;
            }
            
            // Only refresh is re-enabled, and both sides stay on their WAIT card, which now shows
            // the error.
            refreshBtn.setEnabled(true);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);

            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
        }
    };

    /**
     * A listener already in the list is not added again, so it is notified once per change.
     */
    public void addEmpChangedListener(EmployeeChangedListener lis)
    {
        if (!empChangedListeners.contains(lis))
            empChangedListeners.add(lis);
    }

    /**
     * Removes the listener only if it is registered.
     */
    public void removeEmpChangedListener(EmployeeChangedListener lis)
    {
        if (empChangedListeners.contains(lis))
            empChangedListeners.remove(lis);
    }

    /**
     * Runs after a successful hide, update or batch show, before the page is fetched again.
     */
    private void fireOnEmployeeChanged()
    {
        for (EmployeeChangedListener lis : empChangedListeners)
            lis.onEmployeeChanged();
    }

    /**
     * Sequence of the latest head-image request; the selection handler also overwrites it to drop
     * pending replies.
     */
    private long getHeadImgSeq = 0l;
    /**
     * Handles head-image downloads started by the selection handler.
     */
    private AgentListener<String> getEmpHeadImgUrlListener = new AgentListener<String>()
    {
        @Override
        public void onStarted(long seq)
        {
            getHeadImgSeq = seq;
        }

        @Override
        public void onSucceeded(String result, long seq)
        {
            // Drops a reply for an older request, or one that arrives after a fetch has cleared
            // the selection.
            if (getHeadImgSeq != seq || selectedEmployee == null)
                return;
            // 设置HeadImg Url
            selectedEmployee.setHeadPortraitUrl(result);

            phoneViewPane.setContent(HtmlUtil.convertEmployeeInfoHtml(selectedEmployee));

            rightMgmtPane.revalidate();
            rightMgmtPane.repaint();
            revalidate();
            repaint();
        }

        // A failed download changes nothing, and the preview keeps the content built from the
        // employee's earlier fields.
        public void onFailed(String errMsg, int errCode, long seq)
        {
            if (getHeadImgSeq != seq)
            {
                return;
            }
        }
    };

    // Variables declaration - do not modify
    private JButton batchHideBtn;
    private JButton batchShowBtn;
    private JPanel cardPane;
    /**
     * Employee table shown in the viewport; its column 0 is removed in initModel.
     */
    private JTable employeeComp;
    private JPanel employeePane;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JPanel leftPane;
    /**
     * Waiting panel for the left WAIT card; nWaitingPanel2 does the same on the right.
     */
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    /**
     * Holds the page session that fetchData reads.
     */
    private PaginationPanel paginationPane;
    private JButton refreshBtn;
    private JPanel rightMgmtPane;
    private JPanel rightPane;
    private JButton updateBtn;
    // End of variables declaration

}
