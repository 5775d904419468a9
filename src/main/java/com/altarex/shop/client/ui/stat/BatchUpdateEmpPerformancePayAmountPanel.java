/*
 * Lets the user change the real pay amount of a chosen set of employee performance items in one
 * step: subtract a fixed sum per item, subtract a percentage per item, or set every item to one
 * fixed sum. showMe stores the month record and item list, snapshots each item's current pay,
 * fills the count and total labels and opens the panel in an internal dialog. Each edit to either
 * amount field, and each mode switch, reruns calLeftAmount to preview the new total. On OK the
 * input is validated, the items are reset to the snapshot and rewritten in place, and the
 * batch-update agent saves them. The agent's listener locks the inputs while saving and closes the
 * dialog with the saved month record on success.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.stat.BatchUpdateEmpPerformanceItemPayAmountAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.DoubleDocument;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PlusDoubleDocument;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BatchUpdateEmpPerformancePayAmountPanel extends javax.swing.JPanel {
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();

    /**
     * Month record handed to the agent together with the edited items; set by showMe.
     */
    private StatMonthEmployeePerformance monthEmpPerformance;
    /**
     * Items whose real pay amount is changed in place by the OK handler; the same objects go to
     * the agent, so the caller's list sees the edits.
     */
    private List<StatEmployeePerformanceItem> empPerformanceItems;
    /**
     * Pay amounts captured by showMe, index for index with empPerformanceItems, so every OK press
     * starts from the values the dialog opened with.
     */
    private double[] originalPayAmounts;
    /**
     * Agent that saves the batch; its callbacks reach the listener field registered in
     * initAgentAndListener.
     */
    private BatchUpdateEmpPerformanceItemPayAmountAgent agent;

    /**
     * Order matters: initUI replaces both fields' documents, and the listeners added afterwards
     * attach through getDocument(), so they land on the new documents rather than on discarded
     * ones.
     */
    public BatchUpdateEmpPerformancePayAmountPanel() {
        initComponents();
        initUI();
        initAgentAndListener();
    }

    private void initUI() {
        amountTxFd.setText("0.00");
        // One border instance is shared by both amount fields: a 2-pixel light-gray line along the
        // bottom edge only, so each field looks underlined.
        MatteBorder border = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        amountTxFd.setBorder(border);
        // The deduction field gets a DoubleDocument, while the fixed-amount field below gets a
        // PlusDoubleDocument; the on-screen hint says a leading "-" increases pay, and that sign
        // is only meaningful in the deduction field.
        amountTxFd.setDocument(new DoubleDocument(9));

        amountTxFd1.setBorder(border);
        amountTxFd1.setDocument(new PlusDoubleDocument(9));
        // Hidden at start because the fixed-deduction radio button is the one selected by default;
        // the radio handlers swap which of the two fields is visible.
        amountTxFd1.setVisible(false);
    }

    private void initAgentAndListener() {
        agent = new BatchUpdateEmpPerformanceItemPayAmountAgent();
        agent.addListener(listener);

        // Every insert, remove or attribute change in the deduction field refreshes the preview
        // total; calLeftAmount needs empPerformanceItems, so text must not change here before
        // showMe has run.
        amountTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                calLeftAmount();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                calLeftAmount();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                calLeftAmount();
            }
        });

        // Same preview refresh for the fixed-amount field used in set-to-amount mode.
        amountTxFd1.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                calLeftAmount();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                calLeftAmount();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                calLeftAmount();
            }
        });

        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                if(isValidateInput()) {
                    // Resetting from the snapshot first means a second OK, for example after a
                    // failed save, applies the change to the opening values instead of stacking a
                    // second deduction on already edited ones.
                    for(int i = 0; i < originalPayAmounts.length; i++) {
                        empPerformanceItems.get(i).setRealPayAmount(originalPayAmounts[i]);
                    }
                    // Whatever the mode, this raw input value is what the agent receives: the
                    // fixed pay in set mode, the per-item sum in amount mode, or the percentage in
                    // percent mode.
                    double amount = 0;
                    if(setAmountRdBtn.isSelected()) {
                        String amountStr = amountTxFd1.getText().trim();
                        if(StringUtil.isEmpty(amountStr)) {
                            amountStr = "0.00";
                        }

                        amount = Double.parseDouble(amountStr);
                        for(StatEmployeePerformanceItem item : empPerformanceItems) {
                            item.setRealPayAmount(amount);
                        }
                    } else {
                        String amountStr = amountTxFd.getText().trim();
                        if(StringUtil.isEmpty(amountStr)) {
                            amountStr = "0.00";
                        }
                        // A lone minus sign is what the field holds while a negative number is
                        // being typed; Double.parseDouble would throw on it, so it is read as
                        // negative zero.
                        if(amountStr.equals("-")){
                            amountStr = "-0.00";
                        }
                        amount = Double.parseDouble(amountStr);

                        for(StatEmployeePerformanceItem item : empPerformanceItems) {
                            // The mode is rechecked for each item, but it cannot change during the
                            // loop, so all items get the same rule.
                            if(amountRdBtn.isSelected()) {
                                // Subtracting a negative input raises pay: 30 - (-5) gives 35. A
                                // deduction larger than the pay is floored at zero: 30 - 50 gives
                                // -20, which is stored as 0.0.
                                double result = item.getRealPayAmount() - amount;
                                if(result < 0) {
                                    item.setRealPayAmount(0.0);
                                } else {
                                    item.setRealPayAmount(result);
                                }
                            } else {
                                // Pay times (1 - p/100): 200 with 15 gives 200 - 30 = 170, and
                                // with -10 it gives 220. Validation keeps p within -100 to 100,
                                // and any negative result is stored as 0.0.
                                double result = item.getRealPayAmount() - (item.getRealPayAmount() * amount / 100);
                                if (result < 0) {
                                    item.setRealPayAmount(0.0);
                                } else {
                                    item.setRealPayAmount(result);
                                }
                            }
                        }
                    }

                    // Items are already rewritten at this point; if the save fails they keep the
                    // edited values until the next OK resets them from the snapshot.
                    agent.setParam(monthEmpPerformance, empPerformanceItems, amount);
                    agent.start();
                }
            }

            @Override
            public void onCancelClicked() {
                // Looks up the dialog that hosts this panel and hides it without passing a result;
                // the null check covers a panel that is not inside a dialog.
                NInternalDiag<StatMonthEmployeePerformance, JComponent> diag = NInternalDiag.findNInternalDiag(BatchUpdateEmpPerformancePayAmountPanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });
    }

    public StatMonthEmployeePerformance showMe(JComponent parent, StatMonthEmployeePerformance monthEmpPerformance,
            List<StatEmployeePerformanceItem> empPerformanceItems) {

        // Both the snapshot and the opening total are read from the items as they stand now, so
        // the caller must pass them with their current pay amounts set.
        this.monthEmpPerformance = monthEmpPerformance;
        this.empPerformanceItems = empPerformanceItems;
        // Snapshot sized to the list; the OK handler indexes both with the same i, so the list
        // must keep its size and order while the dialog is open.
        originalPayAmounts = new double[empPerformanceItems.size()];
        for(int i = 0; i < originalPayAmounts.length; i++) {
            originalPayAmounts[i] = empPerformanceItems.get(i).getRealPayAmount();
        }

        double totalAmount = 0;
        for(StatEmployeePerformanceItem item : empPerformanceItems) {
            totalAmount += item.getRealPayAmount();
        }
        // Replaces the designer's placeholder texts; the preview label starts equal to the total
        // because no change has been applied yet.
        countLb.setText(empPerformanceItems.size() + "");
        totalAmountLb.setText(FormatNumberUtil.formatDoubleToString(totalAmount, 2));
        leftAmountLb.setText(FormatNumberUtil.formatDoubleToString(totalAmount, 2));

        // The dialog title reads roughly "batch change employees' actual commission".
        NInternalDiag<StatMonthEmployeePerformance, JComponent> d = new NInternalDiag<>("批量修改员工实际提成", this);
        d.addNInternalDiagListener(new NInternalDiagListener() {
            public void onClosing(NInternalDiag nid) {}

            public void onClosed(NInternalDiag nid) {}

            // Once the dialog is on screen, the deduction field's text is selected and focused so
            // typing replaces it.
            public void onShowingDone(NInternalDiag nid) {
                setRequestFocus();
            }
        });

        oKCancelPanel1.setOKText("确定");
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        amountTxFd.requestFocus();

        // Returns whatever showInternalDiag yields; the success path hands the saved month record
        // to hideDiag, while cancel hides without one.
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    private void setRequestFocus() {
        // Selecting the whole text lets the first keystroke overwrite the current value instead of
        // appending to it.
        amountTxFd.setSelectionStart(0);
        amountTxFd.setSelectionEnd(amountTxFd.getText().length());
        amountTxFd.requestFocus();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Designer-built form, constructed before initUI changes anything. Texts such as "4",
        // "100.00" and "100" are layout placeholders that initUI and showMe replace.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        countLb = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        totalAmountLb = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        amountRdBtn = new javax.swing.JRadioButton();
        percentRdBtn = new javax.swing.JRadioButton();
        jLabel5 = new javax.swing.JLabel();
        amountTxFd = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        leftAmountLb = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        setAmountRdBtn = new javax.swing.JRadioButton();
        amountTxFd1 = new javax.swing.JTextField();
        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jLabel1.setText("您已勾选");

        countLb.setFont(countLb.getFont().deriveFont(countLb.getFont().getStyle() | java.awt.Font.BOLD));
        countLb.setText("4");

        jLabel2.setText("单记录，总计提成金额");

        totalAmountLb.setFont(totalAmountLb.getFont().deriveFont(totalAmountLb.getFont().getStyle() | java.awt.Font.BOLD));
        totalAmountLb.setText("100.00");

        jLabel3.setText("元");

        jLabel4.setForeground(new java.awt.Color(171, 171, 171));
        jLabel4.setText("修改方式：");

        // The button group keeps the three mode buttons mutually exclusive; with amountRdBtn
        // preselected, exactly one mode is active, and every branch in this class tests just these
        // three.
        buttonGroup1.add(amountRdBtn);
        amountRdBtn.setSelected(true);
        amountRdBtn.setText("减固定金额");
        amountRdBtn.setOpaque(false);
        amountRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                amountRdBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(percentRdBtn);
        percentRdBtn.setText("减固定比例");
        percentRdBtn.setOpaque(false);
        percentRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                percentRdBtnActionPerformed(evt);
            }
        });

        jLabel5.setForeground(new java.awt.Color(171, 171, 171));
        jLabel5.setText("每单减扣：");

        // This text and this border are overridden: initUI swaps in a new document and the shared
        // underline border right after construction.
        amountTxFd.setText("100");
        amountTxFd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        amountTxFd.setMargin(new java.awt.Insets(0, 2, 0, 2));
        amountTxFd.setOpaque(false);

        jLabel6.setText(" 元/单");

        jLabel7.setForeground(new java.awt.Color(123, 162, 195));
        jLabel7.setText("（每单服务减扣的金额）");

        jLabel8.setForeground(new java.awt.Color(171, 171, 171));
        jLabel8.setText("减后总额：");

        leftAmountLb.setFont(leftAmountLb.getFont().deriveFont(leftAmountLb.getFont().getStyle() | java.awt.Font.BOLD, leftAmountLb.getFont().getSize()+2));
        leftAmountLb.setText("100.00");

        jLabel10.setText("元");

        jLabel11.setForeground(new java.awt.Color(123, 162, 195));
        jLabel11.setText("（修改后提成总金额）");

        jLabel12.setForeground(new java.awt.Color(171, 171, 171));
        // Hint that a leading "-" raises the commission, for example "-5"; it is hidden in
        // set-to-amount mode, where only non-negative input applies.
        jLabel12.setText("您可以通过在数字前加入“-”来增加提成金额，如“-5”。");

        buttonGroup1.add(setAmountRdBtn);
        setAmountRdBtn.setText("设置成固定金额");
        setAmountRdBtn.setOpaque(false);
        setAmountRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setAmountRdBtnActionPerformed(evt);
            }
        });

        amountTxFd1.setText("100");
        amountTxFd1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        amountTxFd1.setMargin(new java.awt.Insets(0, 2, 0, 2));
        amountTxFd1.setOpaque(false);

        // The two amount fields sit side by side in the same row, each 118 wide with no gap
        // between them. GroupLayout skips invisible components by default, so whichever one is
        // visible appears in that slot.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel8))
                        .addGap(4, 4, 4)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(leftAmountLb)
                                .addGap(2, 2, 2)
                                .addComponent(jLabel10)
                                .addGap(4, 4, 4)
                                .addComponent(jLabel11))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(amountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, 118, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(amountTxFd1, javax.swing.GroupLayout.PREFERRED_SIZE, 118, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jLabel6)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel7))))
                    .addComponent(jLabel12)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(countLb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalAmountLb)
                        .addGap(2, 2, 2)
                        .addComponent(jLabel3))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(0, 0, 0)
                        .addComponent(amountRdBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(percentRdBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(setAmountRdBtn)))
                .addContainerGap(72, Short.MAX_VALUE))
        );
        // Vertical order: summary line, mode buttons, amount input, resulting total, then the
        // hint, with fixed 10- and 20-pixel gaps.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(countLb)
                    .addComponent(jLabel2)
                    .addComponent(totalAmountLb)
                    .addComponent(jLabel3))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(amountRdBtn)
                    .addComponent(percentRdBtn)
                    .addComponent(setAmountRdBtn))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(amountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(amountTxFd1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(leftAmountLb)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11))
                .addGap(10, 10, 10)
                .addComponent(jLabel12)
                .addGap(20, 20, 20))
        );

        // Form in the center and the OK/Cancel bar along the bottom edge.
        add(jPanel1, java.awt.BorderLayout.CENTER);
        add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void amountRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_amountRdBtnActionPerformed
        // Fixed-deduction mode: the amount is read as currency per item. The note and the
        // negative-input hint are shown again in case set mode hid them.
        if(amountRdBtn.isSelected()) {
            jLabel5.setText("每单减扣：");
            amountTxFd.setVisible(true);
            amountTxFd1.setVisible(false);
            jLabel6.setText(" 元/单");
            jLabel7.setText("（每单减扣的金额）");
            jLabel8.setText("减后总额：");

            jLabel7.setVisible(true);
            jLabel12.setVisible(true);
        }
        // Recomputed even though the field text did not change, because the same text now means
        // something else in the new mode.
        calLeftAmount();
    }//GEN-LAST:event_amountRdBtnActionPerformed

    /**
     * Percent mode shares the deduction field with amount mode, so a typed 10 is carried over and
     * now means 10% rather than 10 per item.
     */
    private void percentRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_percentRdBtnActionPerformed
        if(percentRdBtn.isSelected()) {
            jLabel5.setText("每单减扣：");
            amountTxFd.setVisible(true);
            amountTxFd1.setVisible(false);
            jLabel6.setText(" %/单");
            jLabel7.setText("（每单减扣的提成金额比值）");
            jLabel8.setText("减后总额：");

            jLabel7.setVisible(true);
            jLabel12.setVisible(true);
        }
        calLeftAmount();
    }//GEN-LAST:event_percentRdBtnActionPerformed

    private void setAmountRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_setAmountRdBtnActionPerformed
        // Set mode swaps in the separate fixed-amount field and relabels the rows as actual
        // commission and commission total; the deduction-only note and hint are hidden.
        if(setAmountRdBtn.isSelected()) {
            amountTxFd.setVisible(false);
            amountTxFd1.setVisible(true);
            jLabel5.setText("实际提成：");
            jLabel6.setText(" 元/单");
            jLabel8.setText("提成总额：");

            jLabel7.setVisible(false);
            jLabel12.setVisible(false);
        }
        calLeftAmount();
    }//GEN-LAST:event_setAmountRdBtnActionPerformed

    /**
     * Preview only: reads the items' current pay amounts rather than originalPayAmounts and
     * changes no item, so the label shows the total the OK handler would produce.
     */
    private void calLeftAmount() {
        if(setAmountRdBtn.isSelected()){
            String amountStr = amountTxFd1.getText().trim();
            double calAmount = 0;
            // An empty fixed-amount field previews the unchanged total; otherwise the total is
            // item count times the value, for example 4 items at 25 give 100.00.
            if(StringUtil.isEmpty(amountStr)) {
                for(StatEmployeePerformanceItem item : empPerformanceItems) {
                    calAmount += item.getRealPayAmount();
                }
            } else {
                double amount = Double.parseDouble(amountStr);
                for (StatEmployeePerformanceItem item : empPerformanceItems) {
                    calAmount += amount;
                }
            }
            leftAmountLb.setText(FormatNumberUtil.formatDoubleToString(calAmount, 2));
        } else {
            String amountStr = amountTxFd.getText().trim();
            // Empty input counts as zero and a lone "-" as negative zero, so the preview can be
            // parsed while the user is still typing.
            if(StringUtil.isEmpty(amountStr)) {
                amountStr = "0.00";
            }
            if(amountStr.equals("-")) {
                amountStr = "-0";
            }
            double amount = Double.parseDouble(amountStr);
            double calAmount = 0;
            for(StatEmployeePerformanceItem item : empPerformanceItems) {
                if(amountRdBtn.isSelected()) {
                    // In the preview, each item's result is clamped at zero, as onOKClicked
                    // does.
                    calAmount += Math.max(0, item.getRealPayAmount() - amount);
                } else {
                    // No floor is applied in percent mode; with validation bounding p to
                    // -100..100, a non-negative pay stays non-negative. For example, a 100.00
                    // total at 20 previews 80.00.
                    calAmount += item.getRealPayAmount() - (item.getRealPayAmount() * amount / 100);
                }
            }
            leftAmountLb.setText(FormatNumberUtil.formatDoubleToString(calAmount, 2));
        }
    }

    /**
     * Checks only the field that the current mode uses. Each failure puts the OK bar into error
     * mode with a message, marks the field with the error style and returns false at the first
     * problem; success restores the normal style.
     */
    private boolean isValidateInput() {
        if(setAmountRdBtn.isSelected()) {
            if (StringUtil.isEmpty(amountTxFd1.getText().trim())) {
                oKCancelPanel1.gotoErrorMode("实际提成不能为空");
                NComponentStyleTool.errorStyle(amountTxFd1);

                return false;
            }

            // Set mode accepts only values that CommonValidationTool.isDouble2 allows; the message
            // says a whole number or at most two decimals.
            if (!CommonValidationTool.isDouble2(amountTxFd1.getText().trim())) {
                oKCancelPanel1.gotoErrorMode("实际提成应该填写整数或2位小数");
                NComponentStyleTool.errorStyle(amountTxFd1);

                return false;
            }

            NComponentStyleTool.normalStyle(amountTxFd1);
        } else {
            if (StringUtil.isEmpty(amountTxFd.getText().trim())) {
                oKCancelPanel1.gotoErrorMode("每单减扣不能为空");
                NComponentStyleTool.errorStyle(amountTxFd);

                return false;
            }

            if(amountRdBtn.isSelected()) {
                // Amount mode allows a signed value, which is how a negative deduction raises pay.
                if (!CommonValidationTool.isPlusOrMinusDouble2(amountTxFd.getText().trim())) {
                    oKCancelPanel1.gotoErrorMode("每单减扣应该填写整数或2位小数");
                    NComponentStyleTool.errorStyle(amountTxFd);

                    return false;
                }
                NComponentStyleTool.normalStyle(amountTxFd);
            } else if(percentRdBtn.isSelected()) {
                // A lone "-" is rejected before Double.valueOf would be called on it.
                if(amountTxFd.getText().trim().equals("-")) {
                    oKCancelPanel1.gotoErrorMode("每单减扣应该填写整数或2位小数");
                    NComponentStyleTool.errorStyle(amountTxFd);

                    return false;
                }
                // The percentage must lie between -100 and 100 inclusive: 100 brings pay to zero,
                // and -100 doubles it.
                if(Double.valueOf(amountTxFd.getText().trim()) > 100) {
                    oKCancelPanel1.gotoErrorMode("减固定比例，每单减扣值不能大于100%");
                    NComponentStyleTool.errorStyle(amountTxFd);

                    return false;
                } else if(Double.valueOf(amountTxFd.getText().trim()) < -100) {
                    oKCancelPanel1.gotoErrorMode("减固定比例，每单减扣值不能小于-100%");
                    NComponentStyleTool.errorStyle(amountTxFd);

                    return false;
                }
                NComponentStyleTool.normalStyle(amountTxFd);
            }
        }

        return true;
    }

    /**
     * Locks the mode buttons and both amount fields while a save runs, so the inputs cannot change
     * before the agent reports back.
     */
    private void setPaneEnabled(boolean b) {
        amountRdBtn.setEnabled(b);
        percentRdBtn.setEnabled(b);
        setAmountRdBtn.setEnabled(b);
        amountTxFd.setEnabled(b);
        amountTxFd1.setEnabled(b);
    }

    /**
     * Receives the agent's progress and drives the OK/Cancel bar: wait mode while saving, closing
     * the dialog on success, error mode on a null result or failure.
     */
    private AgentListener<StatMonthEmployeePerformance> listener = new AgentListener<StatMonthEmployeePerformance>(){
        @Override
        public void onStarted(long seq) {
            setPaneEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(StatMonthEmployeePerformance result, long seq) {
            setPaneEnabled(true);
            // A null result counts as a failed save and leaves the dialog open; a non-null one
            // re-enables both buttons and closes the dialog, handing the result to hideDiag.
            if (result != null) {
                oKCancelPanel1.gotoWaitMode("保存成功");
                oKCancelPanel1.getOKButton().setEnabled(true);
                oKCancelPanel1.getCancelButton().setEnabled(true);
                NInternalDiag<StatMonthEmployeePerformance, JComponent> diag = NInternalDiag.findNInternalDiag(BatchUpdateEmpPerformancePayAmountPanel.this);
                diag.hideDiag(result);
            } else {
                oKCancelPanel1.gotoErrorMode("保存失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Inputs are unlocked so the user can correct the value and press OK again; the
            // snapshot reset then applies the change to the opening amounts.
            setPaneEnabled(true);
            oKCancelPanel1.gotoErrorMode(errMsg);
        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton amountRdBtn;
    /**
     * Deduction input, amount or percentage, used in both subtract modes.
     */
    private javax.swing.JTextField amountTxFd;
    /**
     * Non-negative fixed pay input, visible only in set-to-amount mode.
     */
    private javax.swing.JTextField amountTxFd1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel countLb;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel leftAmountLb;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JRadioButton percentRdBtn;
    private javax.swing.JRadioButton setAmountRdBtn;
    private javax.swing.JLabel totalAmountLb;
    // End of variables declaration//GEN-END:variables
}
