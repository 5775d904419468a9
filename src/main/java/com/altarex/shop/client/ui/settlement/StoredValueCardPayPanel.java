/*
 * Shows one stored-value card's cash and present balances, lets the cashier type how much of each
 * to spend, and reports the chosen amounts to registered StoredValueCardPayListener objects.
 * setCustomerDiscountConfig must be called before any event: it stores the config whose id goes
 * into every StoredValueCardPayWrap and sets the cashAmount and presentAmount limits that
 * isValidateInput checks against. Ticking the check box enables the two amount fields. Every edit
 * of either field, and every toggle of the box, runs isValidateInput over both fields, then sends
 * either a wrap through onPayChanged or the error text and failing field through onValidateInput.
 * Unticking the box or calling clearData resets both fields to 0.00 and sends a zero wrap for the
 * card.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.listener.settlement.StoredValueCardPayListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PlusDoubleDocument;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 会员卡支付区域控件
 */
public class StoredValueCardPayPanel extends JPanel {
    
    /**
     * Shared by both edit labels, which initUI reduces to this icon alone.
     */
    private static final Icon editIcon = new NFontIcon("ION_ICONS", '\uf2bf');
    /**
     * Both fire methods notify listeners in registration order. The list is created in the
     * constructor before initUI and initListener run, so it exists before any event can fire.
     */
    private List<StoredValueCardPayListener> payListeners;
    /**
     * Upper limit for the cash field, checked inclusively by isValidateInput. It stays 0 until
     * setCustomerDiscountConfig runs, so before then any cash amount above zero fails the range
     * check.
     */
    private double cashAmount = 0;        //现金余额
    /**
     * Plays the same role as cashAmount, for the present field.
     */
    private double presentAmount = 0;    //赠送余额
    /**
     * Reset to an empty string at the start of each isValidateInput call and left empty when the
     * check passes, so getErrorMsg reflects only the latest check.
     */
    private String errorMsg = "";
    
    /** 客人的储值卡信息（用于获取储值卡ID）*/
    private CustomerDiscountConfig config;
    
    /**
     * Points at the field that failed the latest check. It is not cleared on success, so it only
     * means something after isValidateInput returned false.
     */
    private JComponent errorComp;

    public StoredValueCardPayPanel() {
        initComponents();
        payListeners = new ArrayList<>();
        // initUI replaces each field's document, so initListener must run after it; listeners
        // added earlier would stay on the discarded documents. Because no document listener exists
        // yet, the setText calls in initUI publish nothing.
        initUI();
        initListener();
    }

    private void initUI() {
        // Swapping the document discards the one built in initComponents, along with its text,
        // which is why 0.00 is set again just below.
        useCashAmountTxFd.setDocument(new PlusDoubleDocument(9));
        usePresentAmountTxFd.setDocument(new PlusDoubleDocument(9));
        
        editCashAmountLb.setText("");
        editPresentAmountLb.setText("");
        
        useCashAmountTxFd.setText("0.00");
        usePresentAmountTxFd.setText("0.00");
        useCashAmountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        usePresentAmountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // A 2-pixel bottom-only rule replaces the empty border from initComponents, giving each
        // amount field an underline. Each field gets its own border instance.
        MatteBorder border1 = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        useCashAmountTxFd.setBorder(border1);
        
        MatteBorder border2 = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        usePresentAmountTxFd.setBorder(border2);
        
        editCashAmountLb.setIcon(editIcon);
        editPresentAmountLb.setIcon(editIcon);
        
        // The fields start disabled. Only ticking the box, or setPaneEnabled while the box is
        // ticked, enables them.
        useCashAmountTxFd.setEnabled(false);
        usePresentAmountTxFd.setEnabled(false);
        
        // The generated placeholder text is cleared so that each row begins with colorIcon alone.
        jLabel8.setText("");
        jLabel9.setText("");
        
        jLabel8.setIcon(colorIcon);
        jLabel9.setIcon(colorIcon);
    }
    
    
    
    /**************************************************************************
     * 外部设置入口：初始化面板控件内容
     *************************************************************************/
    
    /** 初始化面板的优惠类型内容:按钮名称，余额 */
    public void setCustomerDiscountConfig(CustomerDiscountConfig config, 
            double toAddCashAmount, double toAddPresentAmount, double useCashAmount, double usePresentAmount) {
        //初始化面板
        this.config = config;
        // The config name replaces the generated placeholder caption. The current field text is
        // not revalidated here, so the new limits take effect at the next edit or toggle.
        discountCkBox.setText(config.getName());
        
        // Available balance is the stored balance plus the amount being added minus the amount
        // already used. For example, stored 500, toAdd 100 and use 50 give 550. The limit and the
        // label are both two-place forms of that same sum.
        double cashBalance = config.getCashBalance() + toAddCashAmount - useCashAmount;
        cashAmount = FormatNumberUtil.formatDoubleNumber(cashBalance, 2).doubleValue();
        cashBalanceLb.setText(FormatNumberUtil.formatDoubleToString(cashBalance, 2));
        
        // The present side works the same way. For example, stored 20, toAdd 0 and use 5 give 15,
        // and any present entry above 15.00 then fails.
        double presentBalance = config.getPresentBalance() + toAddPresentAmount - usePresentAmount;
        presentAmount = FormatNumberUtil.formatDoubleNumber(presentBalance, 2).doubleValue();
        presentBalanceLb.setText(FormatNumberUtil.formatDoubleToString(presentBalance, 2));
    }
    
    
    
    /**************************************************************************
     * 初始化面板功能：监听器等
     *************************************************************************/
    private void initListener() {
        //现金余额支付金额监听
        useCashAmountTxFd.getDocument().addDocumentListener(new DocumentListener() {
            // Each callback on either field validates both fields, then publishes the amounts or
            // the error. setText replaces content as a removal followed by an insertion, so a
            // programmatic setText may reach these callbacks twice. The first time the field is
            // briefly empty, which isValidateInput accepts and amountChanged sends as 0.
            @Override
            public void insertUpdate(DocumentEvent e) {
                if(isValidateInput()) {
                    amountChanged();
                }else {
                    fireOnValidateInput(errorMsg, errorComp);
                }
            }
            
            @Override
            public void removeUpdate(DocumentEvent e) {
                if(isValidateInput()) {
                    amountChanged();
                }else {
                    fireOnValidateInput(errorMsg, errorComp);
                }
            }
            
            @Override
            public void changedUpdate(DocumentEvent e) {
                if(isValidateInput()) {
                    amountChanged();
                }else {
                    fireOnValidateInput(errorMsg, errorComp);
                }
            }
        });
        
        //赠送余额支付金额监听
        usePresentAmountTxFd.getDocument().addDocumentListener(new DocumentListener() {
            // Mirrors the cash listener. An edit in either field checks both, so an invalid value
            // left in one field keeps producing onValidateInput while the other field is edited.
            @Override
            public void insertUpdate(DocumentEvent e) {
                if(isValidateInput()) {
                    amountChanged();
                }else {
                    fireOnValidateInput(errorMsg, errorComp);
                }
            }
            
            @Override
            public void removeUpdate(DocumentEvent e) {
                if(isValidateInput()) {
                    amountChanged();
                }else {
                    fireOnValidateInput(errorMsg, errorComp);
                }
            }
            
            @Override
            public void changedUpdate(DocumentEvent e) {
                if(isValidateInput()) {
                    amountChanged();
                }else {
                    fireOnValidateInput(errorMsg, errorComp);
                }
            }
        });
    }
    

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        discountCkBox = new JCheckBox();
        cashBalanceLb = new JLabel();
        presentBalanceLb = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        useCashAmountTxFd = new JTextField();
        usePresentAmountTxFd = new JTextField();
        editCashAmountLb = new JLabel();
        editPresentAmountLb = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();

        // Transparent, so the parent's background shows around the controls.
        setOpaque(false);

        // Placeholder caption; setCustomerDiscountConfig overwrites it with the config name.
        discountCkBox.setText("\u4f18\u60e0\u5238");
        discountCkBox.setMargin(new Insets(0, 0, 0, 0));
        discountCkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                discountCkBoxActionPerformed(evt);
            }
        });

        cashBalanceLb.setFont(cashBalanceLb.getFont().deriveFont(cashBalanceLb.getFont().getStyle() | Font.BOLD));
        // Placeholder balance that setCustomerDiscountConfig replaces. Until then the limits in
        // cashAmount and presentAmount are 0, not these numbers.
        cashBalanceLb.setText("500.00");

        presentBalanceLb.setFont(presentBalanceLb.getFont().deriveFont(presentBalanceLb.getFont().getStyle() | Font.BOLD));
        presentBalanceLb.setText("20.00");

        jLabel2.setText("\u73b0\u91d1\u4f59\u989d");

        jLabel4.setText("\u8d60\u9001\u4f59\u989d");

        useCashAmountTxFd.setFont(useCashAmountTxFd.getFont().deriveFont(useCashAmountTxFd.getFont().getStyle() | Font.BOLD));
        useCashAmountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        useCashAmountTxFd.setText("0.00");
        // initUI supersedes this border and text by installing a new document and a bottom border.
        useCashAmountTxFd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        useCashAmountTxFd.setMargin(new Insets(0, 2, 0, 2));
        useCashAmountTxFd.setMinimumSize(new Dimension(15, 16));
        useCashAmountTxFd.setOpaque(false);

        usePresentAmountTxFd.setFont(usePresentAmountTxFd.getFont().deriveFont(usePresentAmountTxFd.getFont().getStyle() | Font.BOLD));
        usePresentAmountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        usePresentAmountTxFd.setText("0.00");
        usePresentAmountTxFd.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        usePresentAmountTxFd.setMargin(new Insets(0, 2, 0, 2));
        usePresentAmountTxFd.setMinimumSize(new Dimension(15, 16));
        usePresentAmountTxFd.setOpaque(false);

        editCashAmountLb.setForeground(new Color(163, 163, 163));
        // Placeholder text that initUI clears, showing editIcon instead.
        editCashAmountLb.setText("9");

        editPresentAmountLb.setForeground(new Color(163, 163, 163));
        editPresentAmountLb.setText("9");

        jLabel6.setText("\u5143");

        jLabel7.setText("\u5143");

        // Smaller grey font for the row-marker labels; initUI clears their text and shows
        // colorIcon instead.
        jLabel8.setFont(jLabel8.getFont().deriveFont(jLabel8.getFont().getSize()-7f));
        jLabel8.setForeground(new Color(163, 163, 163));
        jLabel8.setText("1");

        jLabel9.setFont(jLabel9.getFont().deriveFont(jLabel9.getFont().getSize()-7f));
        jLabel9.setForeground(new Color(163, 163, 163));
        jLabel9.setText("1");

        jLabel10.setText("\u5143\uff1b\u652f\u4ed8\uff1a");

        jLabel11.setText("\u5143\uff1b\u652f\u4ed8\uff1a");

        // Lays out two rows under the check box, indented 8 pixels. Each row holds a marker,
        // caption, balance, separator label, amount field, unit label and edit label; the cash row
        // sits above the present row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(discountCkBox)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addGap(5, 5, 5)
                                .addComponent(jLabel2)
                                .addGap(2, 2, 2)
                                .addComponent(cashBalanceLb)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel10)
                                .addGap(0, 0, 0)
                                .addComponent(useCashAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel6)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(editCashAmountLb))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addGap(5, 5, 5)
                                .addComponent(jLabel4)
                                .addGap(2, 2, 2)
                                .addComponent(presentBalanceLb)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel11)
                                .addGap(0, 0, 0)
                                .addComponent(usePresentAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(6, 6, 6)
                                .addComponent(jLabel7)
                                .addGap(14, 14, 14)
                                .addComponent(editPresentAmountLb)))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Within each row the components are centre-aligned with each other, with zero gaps above
        // the check box and below the last row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(discountCkBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(useCashAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(editCashAmountLb)
                    .addComponent(jLabel6)
                    .addComponent(jLabel8)
                    .addComponent(cashBalanceLb)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(editPresentAmountLb)
                    .addComponent(jLabel7)
                    .addComponent(jLabel9)
                    .addComponent(presentBalanceLb)
                    .addComponent(jLabel11)
                    .addComponent(usePresentAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        jLabel2.getAccessibleContext().setAccessibleName("\u73b0\u91d1\u4f59\u989d\uff1a");
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs only on ActionEvents from the box, such as a user click; setSelected, as used by
     * clearData, does not reach it.
     */
    private void discountCkBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_discountCkBoxActionPerformed
        // Selecting the box enables editing and sends the amounts already typed once they pass
        // isValidateInput.
        if(discountCkBox.isSelected()) {
            useCashAmountTxFd.setEnabled(true);
            usePresentAmountTxFd.setEnabled(true);
            
            if(isValidateInput()) {
                amountChanged();        //激活时分发当前输入的金额
            }else {
                fireOnValidateInput(errorMsg, errorComp);
            }
        }else {
            // Zeroes the fields before disabling them. These setText calls pass through the
            // document listeners, which may already publish wraps; the explicit zero wrap below
            // makes listeners finish on 0 and 0 for this card.
            useCashAmountTxFd.setText("0.00");
            usePresentAmountTxFd.setText("0.00");
            
            useCashAmountTxFd.setEnabled(false);
            usePresentAmountTxFd.setEnabled(false);
            
            //Wrap 2 Fire
            StoredValueCardPayWrap wrap = new StoredValueCardPayWrap();
            // Requires setCustomerDiscountConfig to have run; the id ties the zero amounts to this
            // card.
            wrap.setCustomerDiscountID(config.getId());
            wrap.setUseCashAmount(0.00);
            wrap.setUsePresentAmount(0.00);
            
            fireOnPayChanged(wrap);
        }
    }//GEN-LAST:event_discountCkBoxActionPerformed

    
    /**
     * 将输入的支付金额封装后分发，空输入按0处理
     */
    private void amountChanged() {
        // Both this method and isValidateInput trim the text, so they read the same value and
        // ignore surrounding spaces.
        String useCashAmountStr = useCashAmountTxFd.getText().trim();
        String usePresentAmountStr = usePresentAmountTxFd.getText().trim();
        
        //Wrap 2 Fire
        StoredValueCardPayWrap wrap = new StoredValueCardPayWrap();
        wrap.setCustomerDiscountID(config.getId());
        // An empty field counts as 0, matching isValidateInput, which skips its checks for empty
        // text. For example, cash "12.5" and an empty present field give a wrap of 12.5 and 0.
        if(StringUtil.isEmpty(useCashAmountStr)) {
            wrap.setUseCashAmount(0.0d);
        }else {
            // Every shown caller reaches this only after isValidateInput returned true, so the
            // text has already matched the number pattern. Unchecked text could make
            // Double.valueOf throw NumberFormatException.
            wrap.setUseCashAmount(Double.valueOf(useCashAmountStr));
        }
        if(StringUtil.isEmpty(usePresentAmountStr)) {
            wrap.setUsePresentAmount(0.0d);
        }else {
            wrap.setUsePresentAmount(Double.valueOf(usePresentAmountStr));
        }
        
        fireOnPayChanged(wrap);
    }
    
    /** 验证输入：格式为整数或两位小数，且支付额度不能超过卡内余额 */
    public boolean isValidateInput() {
        // The cash field is checked first and the method returns at the first failure. When both
        // fields are bad, only the cash error is reported and the present field keeps whatever
        // style it had.
        errorMsg = "";
        //1，验证输入的格式数据正确性
        String useCashAmountStr = useCashAmountTxFd.getText().trim();
        if(!StringUtil.isEmpty(useCashAmountStr)) {
            // Pattern.matches requires the whole trimmed string to match POSITIVE_NUMBER2. An
            // empty field skips both checks and counts as 0.
            if(!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, useCashAmountStr)) {
                errorMsg = "现金余额支付金额格式有误（整数或两位小数）";
                NComponentStyleTool.errorStyle(useCashAmountTxFd);
                
                errorComp = useCashAmountTxFd;
                
                return false;
            }
            //2，验证支付现金余额格式在额度范围内
            if(Double.valueOf(useCashAmountStr) > cashAmount){
                // The limit is inclusive. With cashAmount 550.00, "550" and "550.00" pass, while
                // "550.01" fails and the message quotes the limit with two decimals.
                errorMsg = "现金余额支付金额应小于等于￥" + FormatNumberUtil.formatDoubleToString(Double.valueOf(cashAmount), 2);
                NComponentStyleTool.errorStyle(useCashAmountTxFd);
                
                errorComp = useCashAmountTxFd;
               
                return false;
            }
        }
        String usePresentAmountStr = usePresentAmountTxFd.getText().trim();
        if(!StringUtil.isEmpty(usePresentAmountStr)) {
            if(!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, usePresentAmountStr)) {
                errorMsg = "赠送余额支付金额格式有误（整数或两位小数）";
                NComponentStyleTool.errorStyle(usePresentAmountTxFd);
                
                errorComp = usePresentAmountTxFd;
                
                return false;
            }
            //验证支付赠送余额格式在额度范围内
            if(Double.valueOf(usePresentAmountStr) > presentAmount){
                // Also inclusive. With presentAmount 15.00, "15.01" fails and the message quotes
                // 15.00.
                errorMsg = "赠送余额支付金额应小于等于￥" + FormatNumberUtil.formatDoubleToString(Double.valueOf(presentAmount), 2);
                NComponentStyleTool.errorStyle(usePresentAmountTxFd);
                
                errorComp = usePresentAmountTxFd;
                
                return false;
            }
        }
        
        // Both fields return to normal style only when both pass, clearing any error style left by
        // an earlier call.
        NComponentStyleTool.normalStyle(useCashAmountTxFd);
        NComponentStyleTool.normalStyle(usePresentAmountTxFd);
        
        return true;
    }
    
    /**
     * The check box follows b; the amount fields are enabled only while the check box is selected.
     */
    public void setPaneEnabled(boolean b) {
        discountCkBox.setEnabled(b);
        useCashAmountTxFd.setEnabled(b && discountCkBox.isSelected());
        usePresentAmountTxFd.setEnabled(b && discountCkBox.isSelected());
    }
    
    
    /**************************************************************************
     *  事件
     *************************************************************************/
    /** 监听 */
    public void addStoredValueCardPayListener(StoredValueCardPayListener lis) {
        // Nothing checks for duplicates, so a listener added twice is notified twice per event.
        payListeners.add(lis);
    }
    
    /**
     * Drops every registered listener at once, including ones added elsewhere.
     */
    public void removeAllPayListener() {
        payListeners.clear();
    }
    
    /** 分发 */
    private void fireOnPayChanged(StoredValueCardPayWrap wrap) {
        // Listeners run synchronously on the calling thread, the one that delivered the document
        // or action event.
        for(StoredValueCardPayListener lis : payListeners) {
            lis.onPayChanged(wrap);
        }
    }
    /** 分发:验证错误信息 */
    private void fireOnValidateInput(String msg, JComponent comp) {
        // msg and comp come from the latest isValidateInput failure.
        for(StoredValueCardPayListener lis : payListeners) {
            lis.onValidateInput(msg, comp);
        }
    }
    
    /**
     * 获取错误信息
     * @return 错误信息
     */
    public String getErrorMsg() {
        // Empty after a passing check; otherwise holds the message for the first failing field.
        return errorMsg;
    }
    
    /** 清除已选数据 */
    public void clearData() {
        // setSelected fires no ActionEvent, so discountCkBoxActionPerformed does not run and this
        // method repeats its deselect steps. config must already be set, because its id goes into
        // the zero wrap.
        discountCkBox.setSelected(false);
        useCashAmountTxFd.setText("0.00");
        usePresentAmountTxFd.setText("0.00");
        
        useCashAmountTxFd.setEnabled(false);
        usePresentAmountTxFd.setEnabled(false);
        
        //Wrap 2 Fire
        StoredValueCardPayWrap wrap = new StoredValueCardPayWrap();
        wrap.setCustomerDiscountID(config.getId());
        wrap.setUseCashAmount(0.00);
        wrap.setUsePresentAmount(0.00);

        fireOnPayChanged(wrap);
    }

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private static final Icon colorIcon = new NFontIcon("ION_ICONS", '\uf21b', Color.decode("#A3A3A3"));
    private JLabel cashBalanceLb;
    private JCheckBox discountCkBox;
    private JLabel editCashAmountLb;
    private JLabel editPresentAmountLb;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel presentBalanceLb;
    private JTextField useCashAmountTxFd;
    private JTextField usePresentAmountTxFd;
    // End of variables declaration//GEN-END:variables
}
