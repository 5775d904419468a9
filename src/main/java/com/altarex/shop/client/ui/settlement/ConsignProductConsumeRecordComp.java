/*
 * Shows one consign-product consumption line, with the product name, the used quantity in an
 * editable field and its unit, and keeps it in step with the shared ConsumptionContext.
 * putValueToPanel stores the record and may add it to the context. It then fills the labels and
 * only afterwards attaches the quantity field's document listener, so the first fill does not fire
 * that listener. Each edit that passes validataNumber writes the parsed quantity into the record
 * and calls updateConsignProductConsumeRecord, and the close button removes the record from the
 * context. Before any check, reCalConsumeResord swaps the held record for the equal instance in
 * the context's list, so the residue limit is read from that instance's consign product.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.ui.laf.ConsignProductConsumeRecordPanelUI;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.RoundSidePanelUI;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 寄存商品消费记录Component（寄存商品详细信息）
 *
 */
public class ConsignProductConsumeRecordComp extends javax.swing.JPanel {

	/**
	 * Turns the record's unit code into the display name shown in unitLb.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    
	private static final ConsignProductConsumeRecordPanelUI selectPaneUI = new ConsignProductConsumeRecordPanelUI();
	
	/**
	 * Null until putValueToPanel runs; reCalConsumeResord may later replace it with the equal
	 * instance held in the context's list.
	 */
	private ConsignProductConsumeRecord consumeRecord = null;
    
    /**
     * Every add, update and remove of this record goes through this context instance.
     */
    private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
    
    public ConsignProductConsumeRecordComp() {
        initComponents();
        // initUI must run after initComponents because it restyles the components created there;
        // it also replaces numberTxFd's empty border with a bottom line.
        initUI();
    }
    
    /**
     * 将传入的消费记录中的信息显示到界面
     * @param consumeRecord 消费记录
     * @param updateContext 是否更新上下文
     */
    public void putValueToPanel(ConsignProductConsumeRecord consumeRecord, boolean updateContext) {
    	this.consumeRecord = consumeRecord;
        if (updateContext) {
            // With false, the context is left as it is and the panel only displays the record.
            consumptionContext.addConsignProductConsumeRecord(consumeRecord);
        }
        
        initInfo();
        // The listener reads consumeRecord, so it is attached only after the record has been
        // stored and shown.
        initAgentAndListener();
    }
    
    /**
     * JPanel.setEnabled does not reach child components, so the field and the close button are
     * switched here as well.
     */
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	this.setPanelCompEnable(enabled);
    }
    
    /**
     * 校验信息是否正确
     * 
     * @return 校验信错误信息
     */
    public String validataInfo() {
    	// Needs a record with a consign product. The record is re-synced first so that the residue
    	// compared below comes from the context's instance.
    	reCalConsumeResord();
    	// Clears any earlier error styling first; each failing branch below sets it again, so a
    	// corrected field loses the red look.
    	NComponentStyleTool.normalStyle(numberTxFd);
    	
        ConsignProduct pro = consumeRecord.getConsignProduct().clone();
        
        // The checks run in order, and the first failure both marks the field and returns its
        // message. Emptiness and length come before the pattern, and the pattern comes before
        // Double.valueOf, so text the pattern rejects is never parsed.
        if (StringUtil.isEmpty(numberTxFd.getText().trim())) {
        	NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量不能为空";
        }
        if (numberTxFd.getText().trim().length() > 10) {
        	NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量长度不能大于10位";
        }
        if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, numberTxFd.getText().trim())
        		&& !StringUtil.isEmpty(numberTxFd.getText().trim())) {
        	NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量格式有误（整数或两位小数）";
        }
        if (Double.valueOf(numberTxFd.getText().trim()) <= 0) {
        	NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量应大于0";
        }
        // Example: with a residue of 3, the text "3.5" passes the format and positive checks but
        // fails here.
        if (Double.valueOf(numberTxFd.getText().trim()) > pro.getResidue()) {
        	NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量不能大于该寄存商品剩余数量";
        }
        // Null means the quantity is valid; any other value is the message to show.
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // jPanel1 is the rounded card. It holds jPanel2, a 20-px strip with the close button at
        // its right, above a row of image, name, quantity field and unit.
        jPanel1 = new javax.swing.JPanel();
        imgLb = new javax.swing.JLabel();
        nameLb = new javax.swing.JLabel();
        unitLb = new javax.swing.JLabel();
        numberTxFd = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        closeBtn = new javax.swing.JButton();

        setOpaque(false);

        jPanel1.setOpaque(false);

        imgLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-product.png"))); // NOI18N

        // Bold and 3 points larger than the default label font; unitLb gets the same treatment.
        nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getStyle() | java.awt.Font.BOLD, nameLb.getFont().getSize()+3));
        nameLb.setText("水之密语洗发露750ml");
        nameLb.setMinimumSize(new java.awt.Dimension(10, 18));

        unitLb.setFont(unitLb.getFont().deriveFont(unitLb.getFont().getStyle() | java.awt.Font.BOLD, unitLb.getFont().getSize()+3));
        unitLb.setText("瓶");

        // Bold and 8 points larger, so the quantity is the largest text in the row.
        numberTxFd.setFont(numberTxFd.getFont().deriveFont(numberTxFd.getFont().getStyle() | java.awt.Font.BOLD, numberTxFd.getFont().getSize()+8));
        numberTxFd.setForeground(new java.awt.Color(80, 154, 214));
        numberTxFd.setText("5888888888");
        numberTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        numberTxFd.setCaretColor(new java.awt.Color(80, 154, 214));
        // The disabled text keeps the same blue, so a field locked by setEnabled(false) still
        // reads like the enabled one.
        numberTxFd.setDisabledTextColor(new java.awt.Color(80, 154, 214));
        numberTxFd.setMargin(new java.awt.Insets(0, 2, 0, 2));
        numberTxFd.setMaximumSize(new java.awt.Dimension(160, 29));
        numberTxFd.setOpaque(false);

        jPanel2.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 20));
        jPanel2.setOpaque(false);
        // Preferred width 0 with a height fixed at 20; the horizontal layout stretches it to the
        // card width.
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 20));

        closeBtn.setMargin(new java.awt.Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new java.awt.Dimension(12, 12));
        closeBtn.setMinimumSize(new java.awt.Dimension(12, 12));
        closeBtn.setPreferredSize(new java.awt.Dimension(12, 12));
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        // Keeps the close button 8 px below the strip's top and pushed to its right edge.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The name label takes the spare width, while the quantity field keeps its preferred
        // width, capped at 160 by its maximum size; the row has 20 px on the left and 10 px on the
        // right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(imgLb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(numberTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(unitLb)
                        .addGap(10, 10, 10))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)))
                .addGap(10, 10, 10))
        );
        // The strip sits on top with no gap, the row is centred vertically, and 20 px is left
        // below it.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nameLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(unitLb)
                    .addComponent(imgLb)
                    .addComponent(numberTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        // Only removes the record from the context; this panel itself is not detached here.
        consumptionContext.removeConsignProductConsumeRecord(consumeRecord);
    }//GEN-LAST:event_closeBtnActionPerformed

    /**
     * 将消费记录中的项目信息显示到界面
     */
    private void initInfo() {
        // Without a record, the components keep whatever text they already show.
        if (consumeRecord == null) {
            return ;
        }
        // The distributor product's name takes precedence. The consign product's name is used only
        // when there is none, and if both are null the label is left unchanged.
        if (consumeRecord.getDistributorProduct() != null) {
            nameLb.setText(consumeRecord.getDistributorProduct().getName());
            nameLb.setToolTipText(consumeRecord.getDistributorProduct().getName());
        } else {
            if (consumeRecord.getConsignProduct() != null) {
                nameLb.setText(consumeRecord.getConsignProduct().getProductName());
                nameLb.setToolTipText(consumeRecord.getConsignProduct().getProductName());
            }
        }
        // A null, zero or negative quantity shows "0.0"; a positive one is formatted to 2
        // decimals.
        if (consumeRecord.getQuantity() != null && consumeRecord.getQuantity() > 0) {
            numberTxFd.setText(FormatNumberUtil.formatDoubleToString(consumeRecord.getQuantity(), 2));
        } else {
            numberTxFd.setText("0.0");
        }
        
        // With an empty unit code, unitLb keeps its previous text.
        if (!StringUtil.isEmpty(consumeRecord.getUnitCode())) {
            unitLb.setText(helper.getBasicCodeName(Unit.class, consumeRecord.getUnitCode()));
        }
    }

    private void initUI() {
        // Gives the card an 8-px rounded outline with fill and border colours.
        jPanel1.setUI(new RoundSidePanelUI(8, Color.decode("#F6F6F6"), Color.decode("#E5E5E5")));
        
        // A 2-px bottom line is the field's only visible edge.
        MatteBorder border = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        numberTxFd.setBorder(border);
        
        CloseButtonUI cui = new CloseButtonUI();
        // Paints only the cross, without a button background.
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
        closeBtn.setUI(cui);
        // Clears any label text so only the painted cross is shown.
        closeBtn.setText("");
    }

    private void initAgentAndListener() {
    	// The three callbacks follow the same pattern: lay out and repaint, validate without
    	// styling, and push a valid quantity to the context. Invalid text leaves the record's
    	// quantity at its last valid value.
    	numberTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                validate();
                repaint();
                String validateString = validataNumber();
                if (null == validateString) {
                    Double newNum = Double.valueOf(numberTxFd.getText().trim());
                    consumeRecord.setQuantity(newNum);
                    consumptionContext.updateConsignProductConsumeRecord(consumeRecord);
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                validate();
                repaint();
                String validateString = validataNumber();
                // An empty field is ignored. For example, deleting "5" and then typing "3" leaves
                // the quantity at 5 until the insert of "3" sets it.
                if (StringUtil.isEmpty(numberTxFd.getText().trim())) {
                    return;
                }
                if (null == validateString) {
                    Double newNum = Double.valueOf(numberTxFd.getText().trim());
                    consumeRecord.setQuantity(newNum);
                    consumptionContext.updateConsignProductConsumeRecord(consumeRecord);
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                validate();
                repaint();
                String validateString = validataNumber();
                if (null == validateString) {
                    Double newNum = Double.valueOf(numberTxFd.getText().trim());
                    consumeRecord.setQuantity(newNum);
                    consumptionContext.updateConsignProductConsumeRecord(consumeRecord);
                }
            }
        });
    }
    
    /**
     * 设置Panel上的组件UI
     * @param isEnable 是否能编辑
     */
    private void setPanelCompEnable(boolean isEnable) {
    	numberTxFd.setEnabled(isEnable);
    	// Hiding rather than disabling the close button means a locked record offers no way to be
    	// removed.
    	closeBtn.setVisible(isEnable);
    }
    
    /**
     * 校验使用数量
     * @return 错误信息
     */
    private String validataNumber() {
    	// Runs the same checks as validataInfo, without field styling, and is called on every
    	// edit.
    	reCalConsumeResord();
    	ConsignProduct pro = consumeRecord.getConsignProduct().clone();
        if (StringUtil.isEmpty(numberTxFd.getText().trim())) {
            return "使用寄存商品数量不能为空";
        }
        if (numberTxFd.getText().trim().length() > 10) {
            return "使用寄存商品数量长度不能大于10位";
        }
        if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, numberTxFd.getText().trim())
        		&& !StringUtil.isEmpty(numberTxFd.getText().trim())) {
            return "使用寄存商品数量格式有误（整数或两位小数）";
        }
        if (Double.valueOf(numberTxFd.getText().trim()) <= 0) {
            return "使用寄存商品数量须大于1";
        }
        if (Double.valueOf(numberTxFd.getText().trim()) > pro.getResidue()) {
            return "使用寄存商品数量不能大于该寄存商品剩余数量";
        }
        return null;
    }
    
    /**
     * 修改消费记录
     */
    private void reCalConsumeResord() {
        // Matches by equals against the context's list. If none match, the record is kept; if
        // several match, the last one wins.
        List<ConsignProductConsumeRecord> consignProductRecordList = consumptionContext.getConsignProductRecordList();
        for (ConsignProductConsumeRecord consignProductConsumeRecord : consignProductRecordList) {
            if (consignProductConsumeRecord.equals(consumeRecord)) {
            	this.consumeRecord = consignProductConsumeRecord;
            }
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeBtn;
    private javax.swing.JLabel imgLb;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel nameLb;
    private javax.swing.JTextField numberTxFd;
    private javax.swing.JLabel unitLb;
    // End of variables declaration//GEN-END:variables
}
