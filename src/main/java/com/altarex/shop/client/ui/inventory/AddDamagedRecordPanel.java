/*
 * Collects a damaged-stock record and submits it: the recording employee, a date, a memo and a
 * table of product detail rows. The constructor builds the widgets, wires listeners to two agents
 * and starts the employee query; that query's listener fills the employee combo and preselects the
 * logged-in staff member. The add, update and delete buttons edit the shared table model, and each
 * then recomputes the total shown in moneyLb. OK validates the employee, builds an
 * InventoryAlteration from the model rows and starts the add agent. That agent's listener locks
 * the inputs while it runs and, on success, closes the enclosing dialog and hands it the saved
 * record.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.inventory.AddDamagedRecordAgent;
import com.altarex.shop.client.agent.inventory.QuerySelectEmployeeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.InventoryAlterationDetailListener;
import com.altarex.shop.client.model.inventory.RtPurchaseOrDamagedProListTabelModel;
import com.altarex.shop.client.renderer.RtPurchaseOrDamagedProductsTableRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.GenerateNumberUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 报损添加面板
 */
public class AddDamagedRecordPanel extends javax.swing.JPanel {
    // 交易数据绑定
    private RtPurchaseOrDamagedProListTabelModel inventoryTabelModel = new RtPurchaseOrDamagedProListTabelModel();
    // 添加报损Agent
    private AddDamagedRecordAgent addRecordAgent = null;
    // 查询所有员工Agent
    private QuerySelectEmployeeAgent querySelectEmployeeAgent = null;
    // 员工下拉数据模型
    private SimpleObjectListModel<Employee> employeeModel = new SimpleObjectListModel<Employee>();
    // 当前选中的报损产品
    private InventoryAlterationDetail curInventoryAlterationDetail = null;

    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();

    /**
     * Read once per panel and multiplied into every column width in initUI; for example, a factor
     * of 1.5 turns the 230 base width into 345 pixels.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * The order matters: initUI and initAgentLis use the fields that initComponents creates.
     * initAgentLis must also run before start(), because it is the method that creates
     * querySelectEmployeeAgent; calling start() earlier would hit a null field.
     */
    public AddDamagedRecordPanel() {
        initComponents();
        initUI();
        initAgentLis();
        // Runs the employee lookup right away, so the combo is filled while the user begins adding
        // products; querySelectEmployeeAgentLis receives the result.
        querySelectEmployeeAgent.start();
    }

    /**
     * Finishes setup after initComponents: it swaps in SVG icons, places the total labels in the
     * OK/Cancel bar, installs the real table model and sorter, and sets the memo, combo and date
     * defaults.
     */
    private void initUI() {
        addReturnSalesBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
        updateReturnNumBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
        delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));

        // Both total labels go into the OK/Cancel bar with the constraint 0f, so the running total
        // stays visible beside the OK button.
        oKCancelPanel1.add(amountLb, 0f);
        oKCancelPanel1.add(moneyLb, 0f);

        // Update and delete start disabled because no row exists yet; the table selection listener
        // enables them once a row is selected.
        updateReturnNumBtn.setEnabled(false);
        delBtn.setEnabled(false);

        jPanel1.setBorder(new NIconLabelBorder("报损基本信息"));

        // 初始化列表
        jTable1.setModel(inventoryTabelModel);
        // Once this sorter is installed, view row numbers can differ from model row numbers. That
        // is why every handler that reads the selection calls convertRowIndexToModel before
        // calling getData or updateDataAt.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, inventoryTabelModel);

        jTable1.setRowSorter(rs);

        // Columns 4 and 7 get numeric double comparisons and column 5 an integer comparison, so
        // that, for example, 9 sorts before 10 instead of after it as it would in text order.
        rs.setComparator(4, ComparatorTool.getDoubleComparator());
        rs.setComparator(5, ComparatorTool.getIntComparator());
        rs.setComparator(7, ComparatorTool.getDoubleComparator());

        // Keeps the columns in the order that the fixed-index width and comparator setup below
        // assumes.
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setDefaultRenderer(Object.class, new RtPurchaseOrDamagedProductsTableRenderer());
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (230 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (230 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 6, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 7, (int) (100 * scale));

        // Replaces the memo's document with a JTextFieldLimit built with 512, which governs how
        // much memo text is accepted.
        memoTxArea.setDocument(new JTextFieldLimit(512));

        // Because the combo is editable, the user can type free text; typed text that is not
        // chosen from the list stays a String, and checkFigure rejects it.
        empCombox.setEnabled(true);
        empCombox.setEditable(true);
        // 日期
        jDatePicker2.setStyle(2);
        // Defaults to the current date and time; onOKClicked copies this value into the record as
        // its alteration time.
        jDatePicker2.setSelectedDate(new Date());
    }

    /**
     * Field initializers run before the constructor body, so addRecordAgentLis and
     * querySelectEmployeeAgentLis already exist when they are registered here.
     */
    private void initAgentLis() {
        // 查询所有员工Agent
        querySelectEmployeeAgent = new QuerySelectEmployeeAgent();
        querySelectEmployeeAgent.addListener(querySelectEmployeeAgentLis);
        // 添加报损Agent
        addRecordAgent = new AddDamagedRecordAgent();
        addRecordAgent.addListener(addRecordAgentLis);

        // Reacts only to the final selection event, not to intermediate ones. With a selected row
        // it enables update and delete and caches that row's model object in
        // curInventoryAlterationDetail; with none selected it disables both buttons.
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int idx = jTable1.getSelectedRow();
                    if (idx > -1) {
                        updateReturnNumBtn.setEnabled(true);
                        delBtn.setEnabled(true);

                        idx = jTable1.convertRowIndexToModel(idx);
                        curInventoryAlterationDetail = inventoryTabelModel.getData(idx);
                    } else {
                        updateReturnNumBtn.setEnabled(false);
                        delBtn.setEnabled(false);
                    }
                }
            }
        });

        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // 开始验证
                if (checkFigure()) {
                    // An empty product list is reported in the OK/Cancel bar instead of being
                    // submitted. The employee has already been checked, so getSelectedItem below
                    // returns an Employee.
                    if (inventoryTabelModel.getDatas().size() > 0) {
                        // 报损单
                        InventoryAlteration inventoryAlteration = new InventoryAlteration();
                        // 报损单号
                        inventoryAlteration.setReceiptsNum(GenerateNumberUtil.generateOutInventoryAlterationNum());
                        // 报损员
                        inventoryAlteration.setPrincipal(employeeModel.getSelectedItem().getJobNumber());
                        // 金额
                        if (!StringUtil.isEmpty(moneyLb.getText().trim())) {
                            // The amount is recomputed from the rows rather than parsed from the
                            // label text. The list is non-empty at this point, so
                            // calcuteTotalPrice returns a number, not null.
                            inventoryAlteration.setAmount(calcuteTotalPrice());
                        }
                        // 报损时间
                        inventoryAlteration.setAlterationTime(jDatePicker2.getSelectedDate());
                        // 备注
                        inventoryAlteration.setMemo(memoTxArea.getText());
                        // 种数
                        inventoryAlteration.setKindNum(inventoryTabelModel.getDatas().size());
                        // 设置报损商品详情
                        inventoryAlteration.setInventoryAlterationDetailList(inventoryTabelModel.getDatas());
                        // 交易类型
                        inventoryAlteration.setReceiptsType(ReceiptsTypeEnum.damaged);

                        // The agent must receive the record before start(); from here on,
                        // addRecordAgentLis drives the wait, success and error states of the
                        // panel.
                        addRecordAgent.setInventoryAlteration(inventoryAlteration);
                        addRecordAgent.start();

                    } else {
                        oKCancelPanel1.gotoErrorMode("报损产品不能为空");
                    }
                }
            }

            @Override
            public void onCancelClicked() {
                // Assumes this panel is hosted inside an NInternalDiag; hideDiag is called without
                // a result, so the opener receives none.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddDamagedRecordPanel.this);
                diag.hideDiag();
            }

        });

    }

    /**
     * 验证报损员
     */
    private boolean checkFigure() {
        // Validates only the employee combo and has three outcomes. A null or empty selection
        // gives the "cannot be empty" error. A String selection, meaning text typed that is not a
        // list entry, gives the "must be from the list" error. Anything else clears the error
        // style and passes.
        boolean result = true;
        // 报损员
        {
            Object selected = empCombox.getSelectedItem();
            // The null test comes first so that toString is never called on a null selection.
            if (empCombox.getSelectedItem() == null || StringUtil.isEmpty(empCombox.getSelectedItem().toString())) {
                oKCancelPanel1.gotoErrorMode("报损员不能为空");
                NComponentStyleTool.errorStyle(empCombox);
                result = false;
            } else if (selected instanceof String) {
                oKCancelPanel1.gotoErrorMode("报损员必须是员工列表中的选项");
                NComponentStyleTool.errorStyle(empCombox);
                result = false;
            } else {
                NComponentStyleTool.normalStyle(empCombox);
            }
        }

        return result;
    }

    /**
     * 初始化界面组件
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates and lays out every widget. The table model and toolbar icons set here are
        // placeholders that initUI replaces afterwards.
        moneyLb = new javax.swing.JLabel();
        amountLb = new javax.swing.JLabel();
        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        empCombox = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        jLabel7 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxArea = new javax.swing.JTextArea();
        jLabel2 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jDatePicker2 = new com.mitavio.ui.JDatePicker();
        jLabel5 = new javax.swing.JLabel();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        nTitle1 = new com.mitavio.ui.NTitle();
        addReturnSalesBtn = new javax.swing.JButton();
        updateReturnNumBtn = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        // The total label uses a bold font 13 points larger than the default and starts at "0.00"
        // until the first recompute.
        moneyLb.setFont(moneyLb.getFont().deriveFont(moneyLb.getFont().getStyle() | java.awt.Font.BOLD, moneyLb.getFont().getSize()+13));
        moneyLb.setForeground(new java.awt.Color(255, 83, 64));
        moneyLb.setText("0.00");

        amountLb.setText("总金额：");

        setLayout(new java.awt.BorderLayout());
        // The OK/Cancel bar sits at the bottom of the panel, and jPanel3, holding the form and the
        // product list, fills the center (see the add call at the end).
        add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);

        jLabel4.setText("报损日期：");

        jLabel7.setForeground(new java.awt.Color(255, 0, 0));
        jLabel7.setText("*");

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        memoTxArea.setColumns(20);
        memoTxArea.setLineWrap(true);
        memoTxArea.setRows(6);
        jScrollPane1.setViewportView(memoTxArea);

        jLabel2.setText("报损员：");

        jLabel8.setForeground(new java.awt.Color(255, 0, 0));
        jLabel8.setText("*");

        jLabel5.setText("备注：");

        // The 10×10 processing indicator sits to the right of the employee combo and is shown only
        // while the employee query is running.
        nProcessingPanel1.setMaximumSize(new java.awt.Dimension(10, 10));
        nProcessingPanel1.setPreferredSize(new java.awt.Dimension(10, 10));

        // Horizontally, a column of labels, each preceded by a red asterisk, is followed by the
        // employee/date fields and then the memo area on the right. The combo, date picker and
        // memo can all grow in width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel4))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel2)))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(empCombox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nProcessingPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jDatePicker2, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(jLabel5)
                .addGap(1, 1, 1)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the employee row sits above the date row, and the memo scroll pane spans the
        // height of both rows.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel2)
                            .addComponent(empCombox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(nProcessingPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel4)
                            .addComponent(jDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("报损产品列表");
        jToolBar1.add(nTitle1);

        // This PNG icon is overwritten by the SVG icon set in initUI; the same applies to the
        // update and delete buttons.
        addReturnSalesBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png")));
        addReturnSalesBtn.setText("产品报损登记");
        addReturnSalesBtn.setFocusable(false);
        addReturnSalesBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addReturnSalesBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addReturnSalesBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addReturnSalesBtn);

        updateReturnNumBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png")));
        updateReturnNumBtn.setText("修改产品报损");
        updateReturnNumBtn.setFocusable(false);
        updateReturnNumBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateReturnNumBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateReturnNumBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateReturnNumBtn);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png")));
        delBtn.setText("删除产品报损");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // A throwaway four-column model used only until initUI installs inventoryTabelModel.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(jTable1);

        jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        // Stacks the basic-info panel above the product list. The list gets a preferred height of
        // 513 and unlimited growth, so it takes any extra height.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(jPanel3, java.awt.BorderLayout.CENTER);
    }

    /**
     * 产品报损登记按钮
     * @param evt 
     */
    private void addReturnSalesBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // 打开产品报损登记窗体
        AddRtPurchaseOrDamagedProductListPanel addSellProjectPane = new AddRtPurchaseOrDamagedProductListPanel("报损");
        // 添加监听器
        addSellProjectPane.addInventoryAlterationDetailListener(new InventoryAlterationDetailListener() {

            // Called for each product the sub-panel adds while it stays open. An entry that equals
            // one already in the list (by List.contains, which uses equals) goes through
            // updateData instead of addData, so re-adding a product does not create a second row.
            @Override
            public void onAddAndContinue(Object obj) {
                InventoryAlterationDetail detail = (InventoryAlterationDetail) obj;
                // 添加到inventoryTabelModel中
                if (inventoryTabelModel.getDatas().contains(detail)) {
                    inventoryTabelModel.updateData(detail);
                } else {
                    inventoryTabelModel.addData(detail);
                }
                if (inventoryTabelModel.getDatas().size() > 0) {
                    // Selecting the first row fires the selection listener, which enables update
                    // and delete and caches that row.
                    jTable1.getSelectionModel().setSelectionInterval(0, 0);
                }
                // 计算总金额
                moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));

            }

        });
        // 传入已有的报损产品
        addSellProjectPane.setExistInventoryAlterationDetails(inventoryTabelModel.getDatas());
        // The current rows were passed to the sub-panel just above. The dialog opens at its
        // maximum initial size, and its return value is merged below with the same
        // contains/update/add rule.
        NInternalDiag<InventoryAlterationDetail, JComponent> dialog = new NInternalDiag("产品报损登记", addSellProjectPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        InventoryAlterationDetail detail = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
        // 添加到inventoryTabelModel中
        if (detail != null) {
            if (inventoryTabelModel.getDatas().contains(detail)) {
                inventoryTabelModel.updateData(detail);
            } else {
                inventoryTabelModel.addData(detail);
            }
        }
        // The reselect and total recompute run even when the dialog returns null, because
        // onAddAndContinue may already have changed the list.
        if (inventoryTabelModel.getDatas().size() > 0) {
            jTable1.getSelectionModel().setSelectionInterval(0, 0);
        }
        moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
    }

    /**
     * 计算报损总金额
     */
    private Double calcuteTotalPrice() {
        // Returns null for an empty list; otherwise it sums quantity times purchase price over all
        // rows. For example, rows (3, 2.5) and (2, 4.0) give 7.5 + 8.0 = 15.5. Callers format the
        // result with 2 as the digit argument.
        List<InventoryAlterationDetail> ili = inventoryTabelModel.getDatas();
        if (ili.isEmpty()) {
            return null;
        }
        Double totalPrice = 0d;
        for (InventoryAlterationDetail ida : ili) {
            totalPrice += (ida.getNumber() * ida.getPurchasePrice());
        }
        return totalPrice;
    }

    /**
     * 修改产品报损按钮
     * @param evt 
     */
    private void updateReturnNumBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Reads the selection again instead of trusting curInventoryAlterationDetail, then
        // converts the view index to a model index. The same model index is used for getData and
        // for updateDataAt.
        int idx = jTable1.getSelectedRow();
        if (idx > -1) {
            idx = jTable1.convertRowIndexToModel(idx);
            curInventoryAlterationDetail = inventoryTabelModel.getData(idx);
            // Opened in "damaged_mode" and anchored to the update button. showMe returns the
            // edited detail, or null, in which case the row is left unchanged.
            UpdateRtPurchaseOrDamagedProductPanel updatePane = new UpdateRtPurchaseOrDamagedProductPanel("damaged_mode");
            InventoryAlterationDetail inventoryAlterationDetail = updatePane.showMe(updateReturnNumBtn, curInventoryAlterationDetail);
            if (inventoryAlterationDetail != null) {
                inventoryTabelModel.updateDataAt(idx, inventoryAlterationDetail);
            }
        } else {
            // Normally the button is disabled when nothing is selected, but setCompEnable(true)
            // after a failed submit re-enables it regardless, so this warning can still appear.
            UIUtilities.warningDlg(this, "列表中没有数据");
        }
        if (inventoryTabelModel.getDatas().size() > 0) {
            jTable1.getSelectionModel().setSelectionInterval(0, 0);
        }
        // 计算总金额
        moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
    }

    /**
     * 删除产品报损按钮
     * @param evt 
     */
    private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Removes the row by its object through deleteData, not by index; the view index is still
        // converted so that the right object is fetched.
        int idx = jTable1.getSelectedRow();
        if (idx > -1) {
            idx = jTable1.convertRowIndexToModel(idx);
            curInventoryAlterationDetail = inventoryTabelModel.getData(idx);
            inventoryTabelModel.deleteData(curInventoryAlterationDetail);
        } else {
            UIUtilities.warningDlg(this, "列表中没有数据");
        }
        // Reselects the first remaining row, if any, so that update and delete stay usable, then
        // refreshes the total from whatever rows remain.
        if (inventoryTabelModel.getDatas().size() > 0) {
            jTable1.getSelectionModel().setSelectionInterval(0, 0);
        }
        // 计算总金额
        moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));

    }

    /**
     * 添加报损单Agent监听
     */
    private AgentListener<InventoryAlteration> addRecordAgentLis = new AgentListener<InventoryAlteration>() {

        @Override
        public void onStarted(long seq) {
            // Puts the bar into wait mode and disables the editing controls, so the rows and
            // fields cannot change while the record is being submitted.
            oKCancelPanel1.gotoWaitMode("正在添加...");
            setCompEnable(false);
        }

        @Override
        public void onSucceeded(final InventoryAlteration result, long seq) {
            oKCancelPanel1.gotoSuccessMode("添加成功！");
            // A separate thread waits via TimeFairy.sleepIfNecessary before closing, which keeps
            // the success message visible without blocking the calling thread. hideDiag receives
            // the saved record, so the dialog returns it to whoever opened this panel.
            new Thread() {
                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<InventoryAlteration, JComponent> diag = NInternalDiag.findNInternalDiag(AddDamagedRecordPanel.this);
                    diag.hideDiag(result);
                }

            }.start();

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Shows the agent's error text and re-enables the controls so the user can correct the
            // input and press OK again. Update and delete are enabled here even when no row is
            // selected.
            oKCancelPanel1.gotoErrorMode(errMsg);
            setCompEnable(true);
        }
    };

    /**
     * Toggles only the input controls. The table and the OK/Cancel buttons are left alone, and the
     * wait/success/error modes of the OK/Cancel bar control its own state.
     */
    private void setCompEnable(boolean b) {
        empCombox.setEnabled(b);
        memoTxArea.setEnabled(b);
        jDatePicker2.setEnabled(b);
        addReturnSalesBtn.setEnabled(b);
        updateReturnNumBtn.setEnabled(b);
        delBtn.setEnabled(b);
    }

    /**
     * 查询所有员工Agent监听
     */
    private AgentListener<List<Employee>> querySelectEmployeeAgentLis = new AgentListener<List<Employee>>() {

        @Override
        public void onStarted(long seq) {
            // The combo is locked while loading so that nothing can be picked before the list
            // arrives; the indicator spins until success or failure.
            empCombox.setEnabled(false);
            nProcessingPanel1.setVisible(true);
            nProcessingPanel1.setIndeterminate(true);
        }

        @Override
        public void onSucceeded(List<Employee> result, long seq) {
            empCombox.setEnabled(true);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);

            // The combo is attached to employeeModel, which is also the object onOKClicked reads
            // the principal from. The preselection passes a new Employee built from the logged-in
            // staff id, so whether a listed entry shows as selected depends on Employee's
            // equality.
            employeeModel.setObjectList(result);
            empCombox.setComboBoxModel(employeeModel);
            if (ClientContext.getUserCompanyMap() != null && !StringUtil.isEmpty(ClientContext.getUserCompanyMap().getStaffId())) {
                empCombox.setSelectedItem(new Employee(ClientContext.getUserCompanyMap().getStaffId()));
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the combo is re-enabled but has no list. Typed text stays a String, so
            // checkFigure blocks submission, and this listener starts no retry.
            empCombox.setEnabled(true);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            oKCancelPanel1.gotoErrorMode(errMsg);
        }
    };
    private javax.swing.JButton addReturnSalesBtn;
    private javax.swing.JLabel amountLb;
    private javax.swing.JButton delBtn;
    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox empCombox;
    private com.mitavio.ui.JDatePicker jDatePicker2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jTable1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTextArea memoTxArea;
    private javax.swing.JLabel moneyLb;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NTitle nTitle1;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JButton updateReturnNumBtn;
}
