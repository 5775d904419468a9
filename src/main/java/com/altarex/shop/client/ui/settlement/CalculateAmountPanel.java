/*
 * A Swing panel that adjusts an amount by one operation (add, subtract, discount or divide) and
 * reports the result to registered listeners. The constructor builds the components, swaps in the
 * value field's document, fills the operator model and only then attaches listeners. After that,
 * every operator selection or edit of the value field runs validateInput and then calculateResult,
 * which writes the formatted result into resultLb. OK or Enter passes the number shown in resultLb
 * to each listener's onCalculated, and Cancel calls onCancel. The amount and result are held only
 * as label text, so the calculation and the OK handler parse those labels back into doubles.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.shop.client.listener.settlement.CalculateAmountListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PlusDoubleDocument;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 结算界面计算器
 */
@SuppressWarnings("serial")
public class CalculateAmountPanel extends JPanel {
    
    /** 运算符模型 */
    private SimpleObjectListModel<String> operateModel = null;
    
    /** 事件监听器 */
    private List<CalculateAmountListener> listeners = null;
    
    /** 输入框边框 */
    private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
    
    /**
     * Creates new form CalculateAmountPanel
     */
    public CalculateAmountPanel() {
        // The form components must exist before anything else touches them. initListener runs last
        // so that the setText in initUI fires no document event while operateModel is still null,
        // which validateInput would dereference.
        initComponents();
        listeners = new ArrayList();
        initUI();
        initModel();
        initListener();
    }
    
    private void initUI() {
        // Replacing the document discards the "0" set in initComponents. The document listener
        // added in initListener is attached to this new document because it runs afterwards.
        valueTxFd.setDocument(new PlusDoubleDocument(9));
        valueTxFd.setText("1");
        NComponentStyleTool.goodNewsStyle(okBtn);
        NComponentStyleTool.infoStyle(cancelBtn);
        this.setBorder(new ShadowAndUpLineBorder());
        valueTxFd.requestFocus();
        
        // The border draws a unit suffix inside the field. "--" stays until an operator is
        // selected. Wrapping the field's existing border in a CompoundBorder keeps the original
        // border outside the suffix.
        border.setDistrictCode("--");
        Border amounttb = valueTxFd.getBorder();
        if (amounttb != null) {
            valueTxFd.setBorder(new CompoundBorder(amounttb, border));
        } else {
            valueTxFd.setBorder(border);
        }
    }
    
    /**
     * 初始化模型数据
     */
    private void initModel() {
        // The order matters: setAmount selects index 2, which is "×" here.
        operateModel = new SimpleObjectListModel();
        operateModel.add("+");
        operateModel.add("-");
        operateModel.add("×");
        operateModel.add("÷");
        operateCmBox.setModel(operateModel);
    }
    
    private void initListener() {
        operateCmBox.addItemListener(new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires a DESELECTED event and a SELECTED event, so this check
                // keeps the suffix update and the recalculation to one run per change.
                if (ItemEvent.SELECTED == (e.getStateChange())) {
                    String operate = operateModel.getSelectedItem();
                    if (operate.equals("+") || operate.equals("-")) {
                        // Amounts for + and - are in 元, × takes a discount in 折, and ÷ shows no
                        // suffix.
                        border.setDistrictCode("元");
                    } else if (operate.equals("×")) {
                        border.setDistrictCode("折");
                    } else {
                        border.setDistrictCode("");
                    }
                    // The suffix is painted by the border, so the panel is laid out and repainted
                    // again to show the new text.
                    CalculateAmountPanel.this.revalidate();
                    CalculateAmountPanel.this.repaint();
                    calculateResult();
                }
            }
        });
        
        

        // Every edit recalculates. setText performs a remove and then an insert. The remove
        // briefly leaves the field empty, which shows the empty-value error, and the insert
        // validates again and clears it.
        valueTxFd.getDocument().addDocumentListener(new DocumentListener() {
            
            @Override
            public void insertUpdate(DocumentEvent e) {
                calculateResult();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                calculateResult();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                calculateResult();
            }
        });
    }
    
    /**
     * 计算结果
     */
    private void calculateResult() {
        
        // When validation fails, resultLb keeps the last valid result.
        if (validateInput()) {
            // This requires amountLb's text to be parseable by Double.parseDouble. The text comes
            // from setAmount's formatting or from the "100" set in initComponents.
            double amount = Double.parseDouble(amountLb.getText());
            String operate = operateModel.getSelectedItem();
            double value = Double.parseDouble(valueTxFd.getText().trim());
            double result = 0;
            if (operate.equals("+")) {
                result = amount + value;
            } else if (operate.equals("-")) {
                result = amount - value;
            } else if (operate.equals("×")) {
                // The value is a discount in tenths. For example, amount 100 with value 8.5 gives
                // 100 × 8.5 × 0.1 = 85.
                result = amount * value * 0.1;
            } else if (operate.equals("÷")) {
                // validateInput has already rejected a zero divisor, so amount 100 with value 4
                // gives 25.
                result = amount / value;
            }
            // A negative result is clamped. For example, 100 - 150 = -50 is shown as 0.00.
            if (result < 0) {
                result = 0;
            }
            // The result is shown with two decimals, and that shown value is what gets reported on
            // OK.
            resultLb.setText(FormatNumberUtil.formatDoubleToString(result, 2));
            
        }
    }
    
    /**
     * 验证输入
     * @return true:验证成功 false:验证失败
     */
    private boolean validateInput() {
        // Each failure branch shows its message, marks the field in error style and disables OK.
        // The success path at the end undoes all three, so the OK button's state always reflects
        // the last validation.
        String operate = operateModel.getSelectedItem();
        String valueStr = valueTxFd.getText().trim();
        
        if (StringUtil.isEmpty(valueStr)) {
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "参数值不能为空");
            nActionPane1.getMsgLabel().setVisible(true);
            NComponentStyleTool.errorStyle(valueTxFd);
            okBtn.setEnabled(false);
            return false;
        }
        
        // For the discount operator, both the format check and the 0 to 10 range must pass.
        if (operate.equals("×")) { //折扣
            if (!CommonValidationTool.isDouble3(valueStr)) {
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "参数值应填写0-10之间的整数或两位小数");
                nActionPane1.getMsgLabel().setVisible(true);
                NComponentStyleTool.errorStyle(valueTxFd);
                okBtn.setEnabled(false);
                return false;
            }
            
            double value = Double.parseDouble(valueStr);
            // The bounds are inclusive. A value of 0 makes the result 0, and 10 keeps the full
            // amount.
            if (value < 0 || value > 10) {
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "参数值应填写0-10之间的整数或两位小数");
                nActionPane1.getMsgLabel().setVisible(true);
                NComponentStyleTool.errorStyle(valueTxFd);
                okBtn.setEnabled(false);
                return false;
            }
            
        } else {
            if (!CommonValidationTool.isDouble3(valueStr)) {
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "参数值应填写整数或两位小数");
                nActionPane1.getMsgLabel().setVisible(true);
                NComponentStyleTool.errorStyle(valueTxFd);
                okBtn.setEnabled(false);
                return false;
            }
            
            // Only division adds the zero check. Plus, minus and multiply accept 0.
            if (operate.equals("÷")) {
                if (Double.parseDouble(valueStr) == 0) {
                    NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "除数不能为0");
                    nActionPane1.getMsgLabel().setVisible(true);
                    NComponentStyleTool.errorStyle(valueTxFd);
                    okBtn.setEnabled(false);
                    return false;
                }
            }
        }
        
        okBtn.setEnabled(true);
        nActionPane1.getMsgLabel().setVisible(false);
        NComponentStyleTool.normalStyle(valueTxFd);
        
        return true;
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        amountLb = new javax.swing.JLabel();
        operateCmBox = new javax.swing.JComboBox<>();
        valueTxFd = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        resultLb = new javax.swing.JLabel();
        nActionPane1 = new com.mitavio.ui.NActionPane();
        cancelBtn = new javax.swing.JButton();
        okBtn = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(530, 130));
        setLayout(new java.awt.BorderLayout());

        amountLb.setText("100");

        // This placeholder model is replaced by operateModel in initModel.
        operateCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        valueTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        valueTxFd.setText("0");
        // Pressing Enter in the value field runs valueTxFdActionPerformed.
        valueTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                valueTxFdActionPerformed(evt);
            }
        });

        jLabel1.setText("=");

        // This initial result matches the placeholder amount "100" until setAmount is called.
        resultLb.setText("100");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(amountLb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(operateCmBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(valueTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(resultLb)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(amountLb)
                    .addComponent(operateCmBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(valueTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(resultLb))
                .addContainerGap())
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);

        cancelBtn.setText("取消");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelBtn);

        okBtn.setText("确定");
        okBtn.setToolTipText("");
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(okBtn);

        add(nActionPane1, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        fireOnCancel();
    }//GEN-LAST:event_cancelBtnActionPerformed

    private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okBtnActionPerformed
        // OK is enabled only after a successful validation, so resultLb holds a result computed
        // from valid input. The value sent is the two-decimal text, not the unrounded double.
        fireOnCalculated(Double.parseDouble(resultLb.getText().trim()));
    }//GEN-LAST:event_okBtnActionPerformed

    private void valueTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_valueTxFdActionPerformed
        // Enter does not depend on the OK button's enabled state, so it validates again and
        // reports only valid input.
        if (validateInput()) {
            fireOnCalculated(Double.parseDouble(resultLb.getText().trim()));
        }
    }//GEN-LAST:event_valueTxFdActionPerformed
    
    /**
     * 设定待验金额
     * @param amount 待验金额
     */
    public void setAmount(double amount) {
        // Prepares the panel for a new amount. It selects "×" with value 1, so an amount of 100
        // shows 100 × 1 × 0.1 = 10.00.
        amountLb.setText(FormatNumberUtil.formatDoubleToString(amount, 2));
        // When "×" is already selected, no item event fires. The setText that follows still
        // triggers a recalculation through the document listener.
        operateCmBox.setSelectedIndex(2);
        valueTxFd.setText("1");
        // These lines clear any error left behind by the transient validation while the operator
        // and text were changing.
        okBtn.setEnabled(true);
        nActionPane1.getMsgLabel().setVisible(false);
        NComponentStyleTool.normalStyle(valueTxFd);
    }
    
    /**
     * 增加计算监听器
     * @param lis 
     */
    public void addCalculateListener(CalculateAmountListener lis) {
        // Duplicate registrations are ignored, so each listener is notified once per event.
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }
    
    /**
     * 移除监听器
     * @param lis 
     */
    public void removeCalculateListener(CalculateAmountListener lis) {
        // Removing a listener that was never added does nothing.
        if (listeners.contains(lis)) {
            listeners.remove(lis);
        }
    }
    
    /**
     * 移除所有监听器
     */
    public void removeAllCalculateListener() {
        listeners.clear();
    }

    

    /**
     * 触发CalculateAmountListener.onCancel方法
     */
    private void fireOnCancel() {
        // Listeners are called in registration order. A listener must not add or remove listeners
        // from within the callback, because the ArrayList iterator would then throw
        // ConcurrentModificationException.
        for (CalculateAmountListener lis : listeners) {
            lis.onCancel();
        }
    }
    
    /**
     * 触发CalculateAmountListener.onCalculated方法
     * @param result 结果
     */
    private void fireOnCalculated(double result) {
        // Every listener receives the same result value, in registration order.
        for (CalculateAmountListener lis : listeners) {
            lis.onCalculated(result);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel amountLb;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NActionPane nActionPane1;
    private javax.swing.JButton okBtn;
    private javax.swing.JComboBox<String> operateCmBox;
    /**
     * This label holds the last valid result text, which the OK and Enter handlers parse.
     */
    private javax.swing.JLabel resultLb;
    private javax.swing.JTextField valueTxFd;
    // End of variables declaration//GEN-END:variables
}
