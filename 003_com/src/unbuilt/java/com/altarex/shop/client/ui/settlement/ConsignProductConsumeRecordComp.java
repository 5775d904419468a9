/*
 * A Swing card that shows one consigned-product consumption record (name, editable used quantity
 * and unit) and keeps that record in step with the shared ConsumptionContext. The constructor
 * builds and styles the widgets; putValueToPanel must then bind a record, because validataInfo,
 * the close button and the text listener all dereference consumeRecord. While the user types, the
 * document listener checks the text and, when it passes, writes the quantity to the record and
 * pushes it to the context. Before each check, the panel swaps its reference for the equal record
 * held in the context's list, so edits land on the context's copy.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.ui.laf.ConsignProductConsumeRecordPanelUI;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Insets;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 寄存商品消耗记录面板
 * 
 */
public class ConsignProductConsumeRecordComp extends JPanel {
    /**
     * Used only in initInfo, to turn the record's unit code into the name shown in unitLb.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    private static final ConsignProductConsumeRecordPanelUI selectPaneUI = new ConsignProductConsumeRecordPanelUI();
    /**
     * The record on display; reCalConsumeResord may replace it with an equal instance from the
     * context list, so it need not be the object that was passed to putValueToPanel.
     */
    private ConsignProductConsumeRecord consumeRecord = null; // 寄存商品记录
    /**
     * Shared singleton, so adds, updates and removals made here are seen by every other panel
     * reading the same context.
     */
    private ConsumptionContext consumptionContext = ConsumptionContext.getInstance(); // 业务操作临时缓存参数

    public ConsignProductConsumeRecordComp() {
        // initComponents must run first, since initUI restyles the field and button that it
        // creates.
        initComponents();
        initUI();
    }

    /**
     * With updateContext true the record is also added to the context; with false the context is
     * left as it is. initInfo runs before the listener is attached on a first call, so its setText
     * on the quantity field fires no context update. Each call attaches another document listener
     * to the field.
     */
    public void putValueToPanel(ConsignProductConsumeRecord consumeRecord, boolean updateContext) {
        this.consumeRecord = consumeRecord;
        if (updateContext) {
            consumptionContext.addConsignProductConsumeRecord(consumeRecord);
        }
        initInfo();
        initAgentAndListener();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Besides the panel itself, disabling locks the quantity field and hides the close button,
        // so a disabled card can be neither edited nor removed.
        super.setEnabled(enabled);
        setPanelCompEnable(enabled);
    }

    /**
     * Returns null when the quantity text is acceptable, otherwise the first failing message, and
     * marks the field with the error style. The checks run in order: empty, longer than 10 chars,
     * bad format, not positive, above the residue.
     */
    public String validataInfo() {
        reCalConsumeResord();
        // Reset first so a field corrected since an earlier failed check loses its error look.
        NComponentStyleTool.normalStyle(numberTxFd);
        // The clone is read only for its residue; it comes from the context's instance after the
        // re-resolve above.
        ConsignProduct pro = consumeRecord.getConsignProduct().clone();
        if (StringUtil.isEmpty(numberTxFd.getText().trim())) {
            NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量不能为空";
        }
        // Length counts characters, so "12345678901" (11 chars) fails here before the format
        // check.
        if (numberTxFd.getText().trim().length() > 10) {
            NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量长度不能大于10位";
        }
        // Accepts digits with an optional dot and up to two decimals: "5", "5.", "5.25" pass;
        // "5.256", ".5", "-1" and "1e3" fail.
        if (!Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", numberTxFd.getText().trim())
                && !StringUtil.isEmpty(numberTxFd.getText()
                        .trim())) {
            NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量格式有误（整数或两位小数）";
        }
        // Parsing cannot throw here because the pattern has already matched; "5." parses as 5.0,
        // while "0" and "0.00" are rejected.
        if (Double.valueOf(numberTxFd.getText().trim()) <= 0) {
            NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量应大于0";
        }
        // Example: residue 2.0 and text "2.5" fails, while "2" or "2.00" passes since the
        // comparison is strictly greater.
        if (Double.valueOf(numberTxFd.getText().trim()) > pro.getResidue()) {
            NComponentStyleTool.errorStyle(numberTxFd);
            return "寄存商品使用数量不能大于该寄存商品剩余数量";
        }
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc="自动生成代码">
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        imgLb = new javax.swing.JLabel();
        nameLb = new javax.swing.JLabel();
        unitLb = new javax.swing.JLabel();
        numberTxFd = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        closeBtn = new javax.swing.JButton();

        setOpaque(false);

        jPanel1.setOpaque(false);

        // Icon is loaded from the classpath and is never changed by initInfo, so every card shows
        // the same image.
        imgLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-product.png"))); // NOI18N

        nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getStyle() | java.awt.Font.BOLD, nameLb.getFont().getSize() + 3));
        // Replaced by initInfo only when the record has a distributor or consign product;
        // otherwise this text stays.
        nameLb.setText("水之密语洗发露750ml");
        nameLb.setMinimumSize(new java.awt.Dimension(10, 18));

        unitLb.setFont(unitLb.getFont().deriveFont(unitLb.getFont().getStyle() | java.awt.Font.BOLD, unitLb.getFont().getSize() + 3));
        unitLb.setText("瓶");

        numberTxFd.setFont(numberTxFd.getFont().deriveFont(numberTxFd.getFont().getStyle() | java.awt.Font.BOLD, numberTxFd.getFont().getSize() + 8));
        numberTxFd.setForeground(new java.awt.Color(80, 154, 214));
        // Overwritten by initInfo on binding, which always sets the field's text when a record is
        // given.
        numberTxFd.setText("5888888888");
        numberTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        numberTxFd.setCaretColor(new java.awt.Color(80, 154, 214));
        numberTxFd.setDisabledTextColor(new java.awt.Color(80, 154, 214));
        numberTxFd.setMargin(new java.awt.Insets(0, 2, 0, 2));
        numberTxFd.setMaximumSize(new java.awt.Dimension(160, 29));
        numberTxFd.setOpaque(false);

        jPanel2.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 20));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 20));

        closeBtn.setMargin(new java.awt.Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new java.awt.Dimension(12, 12));
        closeBtn.setMinimumSize(new java.awt.Dimension(12, 12));
        closeBtn.setPreferredSize(new java.awt.Dimension(12, 12));
        // Button clicks go to closeBtnActionPerformed, which acts on the context only.
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        // jPanel2 is a 20 px high strip whose only content is the 12 px close button, pushed to
        // the right edge and 8 px down from its top.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Row layout: 20 px indent, image, name label taking the spare width, quantity field at
        // its preferred size, unit label, then the close strip stacked above the row.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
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
        // Row items are centred vertically against each other, with 20 px of space below the row.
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

        // The inner panel fills the card's width, with 5 px of space under it.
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
                .addGap(5, 5, 5))
        );
    }// </editor-fold>

    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the context entry is removed here; this method does not remove the panel from its
        // parent.
        consumptionContext.removeConsignProductConsumeRecord(consumeRecord);
    }

    /**
     * The displayed name prefers the distributor product over the consign product; a missing or
     * non-positive quantity is shown as "0.0"; the unit label changes only when a unit code is
     * present.
     */
    private void initInfo() {
        if (consumeRecord != null) {
            if (consumeRecord.getDistributorProduct() != null) {
                nameLb.setText(consumeRecord.getDistributorProduct().getName());
                nameLb.setToolTipText(consumeRecord.getDistributorProduct().getName());
            }
            else if (consumeRecord.getConsignProduct() != null) {
                nameLb.setText(consumeRecord.getConsignProduct().getProductName());
                nameLb.setToolTipText(consumeRecord.getConsignProduct().getProductName());
            }
            if (consumeRecord.getQuantity() != null && consumeRecord.getQuantity() > 0) {
                numberTxFd.setText(FormatNumberUtil.formatDoubleToString(consumeRecord.getQuantity(), 2));
            }
            else {
                numberTxFd.setText("0.0");
            }
            if (!StringUtil.isEmpty(consumeRecord.getUnitCode())) {
                // Name lookup goes through BasicCodeDBHelper using the Unit class and the record's
                // code.
                unitLb.setText(helper.getBasicCodeName(Unit.class, consumeRecord.getUnitCode()));
            }
        }
    }

    private void initUI() {
        // A 2 px light-gray bottom line replaces the empty border set in initComponents, giving
        // the field an underline.
        MatteBorder border = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        numberTxFd.setBorder(border);

        CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
        closeBtn.setUI(cui);
        closeBtn.setText("");

        // Insets make room for the shadow, wider at the bottom (10 px) than on the other sides (5
        // px).
        this.setBorder(new ShadowBorder(new Insets(5, 5, 10, 5)));
    }

    private void initAgentAndListener() {
        // Each text change re-lays out the card and writes the quantity back only when
        // validataNumber returns null, so invalid text never reaches the record or the context.
        numberTxFd.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                // Re-validating lets the layout follow the field's changing preferred width as
                // digits are added.
                ConsignProductConsumeRecordComp.this.validate();
                ConsignProductConsumeRecordComp.this.repaint();
                String validateString = validataNumber();
                if (null == validateString) {
                    Double newNum = Double.valueOf(numberTxFd.getText().trim());
                    // consumeRecord here is the context's instance, set by validataNumber's
                    // re-resolve, and the update call then refreshes the context.
                    consumeRecord.setQuantity(newNum);
                    consumptionContext.updateConsignProductConsumeRecord(consumeRecord); // 更新临时缓存
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                ConsignProductConsumeRecordComp.this.validate();
                ConsignProductConsumeRecordComp.this.repaint();
                String validateString = validataNumber();
                // After a deletion the text can be empty (for example clearing "5"); in that case
                // the record keeps its last valid quantity.
                if (!StringUtil.isEmpty(numberTxFd.getText()
                        .trim()) && null == validateString) {
                    Double newNum = Double.valueOf(numberTxFd.getText().trim());
                    consumeRecord.setQuantity(newNum);
                    consumptionContext.updateConsignProductConsumeRecord(consumeRecord); // 更新临时缓存
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                ConsignProductConsumeRecordComp.this.validate();
                ConsignProductConsumeRecordComp.this.repaint();
                String validateString = validataNumber();
                if (null == validateString) {
                    Double newNum = Double.valueOf(numberTxFd.getText().trim());
                    consumeRecord.setQuantity(newNum);
                    consumptionContext.updateConsignProductConsumeRecord(consumeRecord); // 更新临时缓存
                }
            }
        });
    }

    private void setPanelCompEnable(boolean isEnable) {
        numberTxFd.setEnabled(isEnable);
        // Hidden rather than disabled, so a read-only card shows no close control at all.
        closeBtn.setVisible(isEnable);
    }

    /**
     * Applies the same order of checks as validataInfo but changes no styling, so it can run on
     * every keystroke without marking the field; null means the text may be stored.
     */
    private String validataNumber() {
        reCalConsumeResord();
        ConsignProduct pro = consumeRecord.getConsignProduct().clone();
        if (StringUtil.isEmpty(numberTxFd.getText().trim())) {
            return "使用寄存商品数量不能为空";
        }
        if (numberTxFd.getText().trim().length() > 10) {
            return "使用寄存商品数量长度不能大于10位";
        }
        if (!Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", numberTxFd.getText().trim())
                && !StringUtil.isEmpty(numberTxFd.getText()
                        .trim())) {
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
     * 重新获取临时缓存消耗记录对象（与UI匹配）
     */
    private void reCalConsumeResord() {
        // Picks the element of the context list that equals consumeRecord under the record's
        // equals; if several match the last one wins, and if none matches the current reference is
        // kept.
        List<ConsignProductConsumeRecord> consignProductRecordList = consumptionContext.getConsignProductRecordList();
        for (ConsignProductConsumeRecord consignProductConsumeRecord : consignProductRecordList) {
            if (consignProductConsumeRecord.equals(consumeRecord)) {
                consumeRecord = consignProductConsumeRecord;
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="自动生成变量">
    private javax.swing.JButton closeBtn;
    private javax.swing.JLabel imgLb;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel nameLb;
    /**
     * The only editable widget: its text is the source of the record's quantity and the target of
     * both validation methods.
     */
    private javax.swing.JTextField numberTxFd;
    private javax.swing.JLabel unitLb;
    // </editor-fold>
}
