/*
 * Shows a modal internal dialog for editing one purchase-record line: its expiry date, unit
 * purchase price and quantity, with the price and quantity fields carrying a unit label on their
 * right. showMe fills the fields from the wrap it is given. The OK listener validates the input,
 * writes the values back into that same wrap, computes the line total and starts
 * UpdatePurchaseRecordProductAgent. The agent listener locks the inputs while the request runs. On
 * success it closes the dialog with the agent's result; on failure it unlocks the inputs and shows
 * the error.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.inventory.UpdatePurchaseRecordProductAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class UpdatePurchaseRecordProductPanel extends JPanel {

    /**
     * Set by showMe and edited in place by the OK handler, so the caller's object holds the new
     * values even if the agent later fails. The handler dereferences it, so OK is only valid after
     * showMe has run.
     */
    private InventoryAndNumberAndTotalPriceWrap wrap = null;
    /**
     * Reset to true on every OK click; any failed check clears it and blocks the update.
     */
    private boolean isCorrect = true;         // 输入的合法性检验
    /**
     * Inner borders that draw a unit label inside the price and quantity fields; their text is set
     * in showMe, not here.
     */
    private RightDefaultValueTextFieldBorder priceBorder = new RightDefaultValueTextFieldBorder();
    private RightDefaultValueTextFieldBorder numberBorder = new RightDefaultValueTextFieldBorder();

    /**
     * Turns the inventory's unit code into the unit name shown in the quantity field.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    private UpdatePurchaseRecordProductAgent updateAgent = null;

    public UpdatePurchaseRecordProductPanel() {
        // Must come first, because the later steps use the text fields and the OK panel it
        // creates.
        initComponents();
        updateAgent = new UpdatePurchaseRecordProductAgent();
        // updateAgentLis is declared further down, but field initializers run before the
        // constructor body, so it is already non-null here.
        updateAgent.addListener(updateAgentLis);

        // 数量只能输入数字,最多输入9位
        numberTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));

        // 间隔单位 
        Border priceTxBorder = buyingPriceTxFd.getBorder();
        // Wraps the look-and-feel border rather than replacing it, so the field keeps its normal
        // outline and gains the unit label inside it.
        if (priceTxBorder != null) {
            buyingPriceTxFd.setBorder(new CompoundBorder(priceTxBorder, priceBorder));
        } else {
            buyingPriceTxFd.setBorder(priceBorder);
        }
        buyingPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);

        Border numberTxBorder = numberTxFd.getBorder();
        if (numberTxBorder != null) {
            numberTxFd.setBorder(new CompoundBorder(numberTxBorder, numberBorder));
        } else {
            numberTxFd.setBorder(numberBorder);
        }
        numberTxFd.setHorizontalAlignment(JTextField.RIGHT);

        // OK validates the input and starts the agent; Cancel closes the enclosing dialog without
        // passing back a result.
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // 检验数据的合法性
                isCorrect = true;
                // Both values are trimmed, so "  12.5 " is treated as "12.5", and a field holding
                // only spaces counts as empty.
                String buyingPrice = buyingPriceTxFd.getText().trim();
                String number = numberTxFd.getText().trim();
                // Each failed check calls gotoErrorMode in turn; when both fields are bad, the
                // quantity message is issued last. Only the quantity errors also raise a warning
                // dialog.
                if (!StringUtil.isEmpty(buyingPrice)) {
                    // 进货价格式必须为可要位小数的数字
                    if (!CommonValidationTool.isDouble2(buyingPrice)) {
                        isCorrect = false;
                        oKCancelPanel1.gotoErrorMode("进货单价格式不正确(0.00)");
                    }
                } else {
                    isCorrect = false;
                    oKCancelPanel1.gotoErrorMode("进货单价不能为空");
                }

                if (!StringUtil.isEmpty(number)) {
                    // 数量必须为大于0的整数
                    if (!CommonValidationTool.isPositiveInteger(number)) {
                        isCorrect = false;
                        oKCancelPanel1.gotoErrorMode("数量必须是大于0的整数");
                        UIUtilities.warningDlg(UpdatePurchaseRecordProductPanel.this, "数量必须是大于0的整数");
                    }
                } else {
                    isCorrect = false;
                    oKCancelPanel1.gotoErrorMode("数量不能为空");
                    UIUtilities.warningDlg(UpdatePurchaseRecordProductPanel.this, "数量不能为空");
                }

                // The model is touched only when both fields have passed, so a rejected click
                // leaves the wrap unchanged.
                if (isCorrect) {
                    // The date is copied from the picker as-is, with no check; it can be whatever
                    // the picker returns.
                    wrap.getInventory().setPastDueTime(deadLineDPicker.getSelectedDate());
                    wrap.getInventory().setPurchasePrice(Double.valueOf(buyingPrice));
                    wrap.setNumber(Integer.valueOf(number));
                    
                    // The total is price times quantity, for example "12.50" and "4" give 12.5 × 4
                    // = 50.0. Quantity has passed isPositiveInteger and is capped at nine digits,
                    // so Integer.valueOf cannot overflow.
                    double totalPrice = Double.valueOf(buyingPrice) * Integer.valueOf(number);
                    wrap.setTotalPrice(totalPrice);
                    // The agent receives the same wrap object the caller handed to showMe.
                    updateAgent.setInventoryAndNumberAndTotalPriceWrap(wrap);
                    updateAgent.start();
                }
            }

            @Override
            public void onCancelClicked() {
                // Finds the dialog by walking up from this panel, so this works only while the
                // panel is shown inside the dialog built by showMe.
                @SuppressWarnings("unchecked")
                NInternalDiag<InventoryAndNumberAndTotalPriceWrap, JComponent> diag = NInternalDiag.findNInternalDiag(UpdatePurchaseRecordProductPanel.this);
                diag.hideDiag();
            }
        });
    }

    /**
     * Stores the wrap, builds a resizable dialog around this panel, loads the current values into
     * the fields and shows it. The return value comes from showInternalDiag; the success path ends
     * with hideDiag(result), while cancel uses hideDiag() with no result.
     */
    public InventoryAndNumberAndTotalPriceWrap showMe(JComponent parent, InventoryAndNumberAndTotalPriceWrap wrap) {
        this.wrap = wrap;

        oKCancelPanel1.setOKText("修改");
        NInternalDiag<InventoryAndNumberAndTotalPriceWrap, JComponent> d = null;

        d = new NInternalDiag<InventoryAndNumberAndTotalPriceWrap, JComponent>("修改采购产品", this);
        d.setResizable(true);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        // The fields are filled before the dialog is shown, so the user sees the stored values and
        // can edit them.
        deadLineDPicker.setSelectedDate(wrap.getInventory().getPastDueTime());
        buyingPriceTxFd.setText(String.valueOf(wrap.getInventory().getPurchasePrice()));
        numberTxFd.setText(String.valueOf(wrap.getNumber()));

        priceBorder.setDistrictCode("元");
        // The quantity label is looked up from the inventory's unit code on each call, so reusing
        // the panel for a different product updates the label.
        numberBorder.setDistrictCode(helper.getBasicCodeName(Unit.class, wrap.getInventory().getUnitCode()));

        return d.showInternalDiag(parent);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        deadLineDPicker = new JDatePicker();
        buyingPriceTxFd = new JTextField();
        numberTxFd = new JTextField();
        oKCancelPanel1 = new OKCancelPanel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();

        jLabel1.setText("\u8fc7\u671f\u65f6\u95f4\uff1a");

        jLabel2.setText("\u8fdb\u8d27\u5355\u4ef7\uff1a");

        jLabel3.setText("\u6570\u91cf\uff1a");

        buyingPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);

        numberTxFd.setHorizontalAlignment(JTextField.RIGHT);

        jLabel13.setForeground(new Color(255, 0, 0));
        jLabel13.setText("*");

        jLabel14.setForeground(new Color(255, 0, 0));
        jLabel14.setText("*");

        jLabel15.setForeground(new Color(255, 0, 0));
        jLabel15.setText("*");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel15)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel3))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel13, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel14, GroupLayout.Alignment.TRAILING))
                        .addGap(1, 1, 1)
                        .addComponent(jLabel2)))
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(deadLineDPicker, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                    .addComponent(numberTxFd)
                    .addComponent(buyingPriceTxFd))
                .addContainerGap())
            .addComponent(oKCancelPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel13)
                    .addComponent(jLabel1)
                    .addComponent(deadLineDPicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel14)
                    .addComponent(jLabel2)
                    .addComponent(buyingPriceTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(jLabel3)
                    .addComponent(numberTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(oKCancelPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Receives the agent's lifecycle callbacks; it is registered in the constructor.
     */
    private AgentListener<InventoryAndNumberAndTotalPriceWrap> updateAgentLis = new AgentListener<InventoryAndNumberAndTotalPriceWrap>() {

        @Override
        public void onStarted(long seq) {
            // Disabling the three inputs stops edits while the request runs; only onFailed enables
            // them again.
            oKCancelPanel1.gotoWaitMode("正在添加...");

            deadLineDPicker.setEnabled(false);
            buyingPriceTxFd.setEnabled(false);
            numberTxFd.setEnabled(false);
        }

        @Override
        public void onSucceeded(final InventoryAndNumberAndTotalPriceWrap result, long seq) {
            // 操作成功，隐藏对话框
            oKCancelPanel1.gotoSuccessMode("修改成功！");

            // 稍后隐藏对话框
            new Thread() {
                @Override
                public void run() {
                    // Runs on a separate thread so the success message stays visible for a moment
                    // before the dialog is hidden with the agent's result.
                    new TimeFairy().sleepIfNecessary();
                    @SuppressWarnings("unchecked")
                    NInternalDiag<InventoryAndNumberAndTotalPriceWrap, JComponent> diag = NInternalDiag.findNInternalDiag(UpdatePurchaseRecordProductPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {

            // The fields are unlocked so the user can correct the input and press OK again; the
            // wrap keeps the values that were already written into it.
            oKCancelPanel1.gotoErrorMode(errMsg);

            deadLineDPicker.setEnabled(true);
            buyingPriceTxFd.setEnabled(true);
            numberTxFd.setEnabled(true);
        }
    };                                          // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField buyingPriceTxFd;
    private JDatePicker deadLineDPicker;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField numberTxFd;
    private OKCancelPanel oKCancelPanel1;
    // End of variables declaration//GEN-END:variables
}
