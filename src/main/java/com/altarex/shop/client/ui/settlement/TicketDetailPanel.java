/*
 * A Swing row that shows one settlement ticket line as a name label on the left and an amount
 * label on the right, with a hidden vertical sub-panel under the name. Each setter fills both
 * labels from one kind of record. Names are wrapped in html and fall back to "--" when empty,
 * money is shown with two decimals, and counts are shown as the configured number less the uses.
 * setDiscountRemainAmount also keeps its config, which getDiscountRemainConfig hands back later.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.util.StringUtil;

import java.util.List;

/**
 * One instance shows one line, filled by whichever setter the caller picks for the record kind.
 */
public class TicketDetailPanel extends javax.swing.JPanel {

    /**
     * Resolves unit codes to display names through getBasicCodeName(Unit.class, code) for the
     * take-out and consign rows.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    /**
     * Set only by setDiscountRemainAmount and read back by getDiscountRemainConfig, so it stays
     * null on panels filled by any other setter.
     */
    private CustomerDiscountConfig config;
    /**
     * Gates the consumable sub-rows in setServer and starts false.
     */
    private boolean serverConsumablesCompsVisible = false;

    /**
     * Creates new form TicketDetailPanel
     */
    public TicketDetailPanel() {
        initComponents();
        // Keeps the empty sub-panel from taking space until setServer adds consumable rows to it.
        jPanel1.setVisible(false);
    }

    public void setServer(ServerConsumptionRecord record) {
        if (StringUtil.isEmpty(record.getServerName())) {
            nameLb.setText("--");
        } else {
            // The html wrapper lets the JLabel wrap a long name inside its column instead of
            // clipping it.
            nameLb.setText("<html>" + record.getServerName() + "</html>");
        }
        amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getPracticalPrice(), 2));

        if (serverConsumablesCompsVisible) {
            List<ConsumablesProductRecord> consumablesProductRecords = record.getConsumablesProductRecords();
            // A null or empty list leaves the sub-panel hidden, and it is shown only once there is
            // at least one row to add.
            if (null != consumablesProductRecords && consumablesProductRecords.size() > 0) {
                jPanel1.setVisible(serverConsumablesCompsVisible);
                // Each consumable is appended as its own TicketOfServerProductPanel, and BoxLayout
                // stacks them vertically.
                for (ConsumablesProductRecord consumablesProductRecord : consumablesProductRecords) {
                    TicketOfServerProductPanel pane = new TicketOfServerProductPanel();
                    // A missing product and a product with a blank name both produce "--".
                    if (null == consumablesProductRecord.getDistributorProduct()) {
                        pane.setData("--");
                    } else if (StringUtil.isEmpty(consumablesProductRecord.getDistributorProduct().getName())) {
                        pane.setData("--");
                    } else {
                        pane.setData(consumablesProductRecord.getDistributorProduct().getName());
                    }
                    jPanel1.add(pane);
                }
            }
        }
    }

    public void setTackOutProduct(TakeOutProductRecord record) {
        if (StringUtil.isEmpty(record.getProductName())) {
            nameLb.setText("--");
        } else {

            // The unit name is added only when both the inventory and its unit code exist, e.g.
            // product Tea, number 2, unit box gives "Tea(2box)", otherwise "Tea(2)".
            if (record.getInventory() != null && record.getInventory().getUnitCode() != null) {
                nameLb.setText("<html>" + record.getProductName() + "(" + record.getNumber() + helper.getBasicCodeName(Unit.class, record.getInventory().getUnitCode()) + ")</html>");
            } else {
                nameLb.setText("<html>" + record.getProductName() + "(" + record.getNumber() + ")</html>");
            }
        }
        amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getPracticalPrice(), 2));
    }

    public void setWalletConsumptionRecord(WalletConsumptionRecord record, Integer useCount) {
        // Checked in order: no config gives "--", no number gives the name alone, no useCount
        // gives the full number, and otherwise number minus useCount, e.g. 10 and 3 shows 7.
        if (null == record.getCustomerDiscountConfig()) {
            nameLb.setText("--");
        } else if (null == record.getCustomerDiscountConfig().getNumber()) {
            nameLb.setText("<html>" + record.getCustomerDiscountConfig().getName() + "</html>");
        } else if (null == useCount) {
            nameLb.setText("<html>" + record.getCustomerDiscountConfig().getName() + "(" + record.getCustomerDiscountConfig().getNumber() + "次)</html>");
        } else {
            nameLb.setText("<html>" + record.getCustomerDiscountConfig().getName() + "(" + (record.getCustomerDiscountConfig().getNumber() - useCount) + "次)</html>");
        }
        // Uses the record's amount rather than a practical price, unlike the other record setters.
        amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getAmount(), 2));
    }

    public void setDiscountRemainAmount(CustomerDiscountConfig config, Double amount) {
        // Stored before the labels are filled so getDiscountRemainConfig returns it, and config
        // must be non-null because it is dereferenced right away.
        this.config = config;
        if (StringUtil.isEmpty(config.getName())) {
            nameLb.setText("--");
        } else {
            nameLb.setText("<html>" + config.getName() + "</html>");
        }
        // A null amount shows the full stored money, otherwise the stored money less the amount,
        // e.g. 500 and 120 gives 380 to two decimals.
        if (null == amount) {
            amountLb.setText(FormatNumberUtil.formatDoubleToString(config.getStoredMoney(), 2));
        } else {
            amountLb.setText(FormatNumberUtil.formatDoubleToString(config.getStoredMoney() - amount, 2));
        }
    }

    public void setUseDiscount(CustomerDiscountConfig config, Integer count) {
        if (StringUtil.isEmpty(config.getName())) {
            nameLb.setText("--");
        } else {
            nameLb.setText("<html>" + config.getName() + "</html>");
        }
        // A null number is treated as unlimited and shows the fixed literal in place of a count.
        if (null == config.getNumber()) {
            amountLb.setText("无限次");
        } else if (null == count) {
            amountLb.setText(config.getNumber() + "次");
        } else {
            // The subtraction runs before the string concatenation because evaluation goes left to
            // right, so 10 and 4 shows 6 followed by the suffix.
            amountLb.setText(config.getNumber() - count + "次");
        }
    }

    /**
     * record.getConsignProduct() must be non-null because both the name and the remaining count
     * read from it.
     */
    public void setConsignProductConsumeRecord(ConsignProductConsumeRecord record, boolean isPay) {
        if (StringUtil.isEmpty(record.getConsignProduct().getProductName())) {
            nameLb.setText("--");
        } else {
            nameLb.setText("<html>" + record.getConsignProduct().getProductName() + "</html>");
        }
        // When isPay is true the residue is shown as stored. Otherwise this record's quantity is
        // taken off it, e.g. residue 5 and quantity 2 leaves 3.
        double leftCount = record.getConsignProduct().getResidue();
        if (!isPay) {
            leftCount = record.getConsignProduct().getResidue() - record.getQuantity();
        }
        // There are three formats. No unit on either side gives "2.0/3.0". A product unit alone is
        // added after the remaining count. A record unit puts that unit after the quantity and the
        // product's unit after the remaining count.
        if (StringUtil.isEmpty(record.getUnitCode())) {
            if (StringUtil.isEmpty(record.getConsignProduct().getUnitCode())) {
                amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getQuantity(), 1) + "/" + FormatNumberUtil.formatDoubleToString(leftCount, 1));
            } else {
                amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getQuantity(), 1) + "/" + FormatNumberUtil.formatDoubleToString(leftCount, 1)
                        + helper.getBasicCodeName(Unit.class, record.getConsignProduct().getUnitCode()));
            }
        } else {
            amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getQuantity(), 1) + helper.getBasicCodeName(Unit.class, record.getUnitCode()) + "/" + FormatNumberUtil.formatDoubleToString(leftCount, 1)
                    + helper.getBasicCodeName(Unit.class, record.getConsignProduct().getUnitCode()));
        }

    }

    /**
     * Name rules in order: no config gives "--" and no number gives the name alone. A null
     * useCount during payment gives the current number. Otherwise the count is taken from the
     * config SettlementUtil returns plus the appended times, less useCount when given, e.g. 5 + 3
     * - 2 shows 6.
     */
    public void setAppendTimesRecord(AppendTimesRecord record, Integer useCount,boolean isPayment) {
        CustomerDiscountConfig cdc = record.getCustomerDiscountConfig();
        if (null == cdc) {
            nameLb.setText("--");
        } else if (null == cdc.getNumber()) {
            nameLb.setText("<html>" + cdc.getName() + "</html>");
        } else if (null == useCount) {
            if(isPayment) {
                nameLb.setText("<html>" + cdc.getName() + "(" + cdc.getNumber() + "次)</html>");
            } else {
                // cdc is replaced here, so the name and number shown come from the config
                // SettlementUtil returns, not the record's own.
                cdc = SettlementUtil.getOldCustomerDiscountConfig(cdc);
                nameLb.setText("<html>" + cdc.getName() + "(" + (cdc.getNumber() + record.getAppendTimes()) + "次)</html>");
            }
        } else {
            cdc = SettlementUtil.getOldCustomerDiscountConfig(cdc);
            nameLb.setText("<html>" + cdc.getName() + "(" + (cdc.getNumber() + record.getAppendTimes() - useCount) + "次)</html>");
        }
        amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getPracticalPrice(), 2));
    }
    
    /**
     * Unlike the other setters there is no "--" fallback for the name.
     */
    public void setDiscountGroupRecord(DiscountGroupRecord record) {
        nameLb.setText("<html>" + record.getDiscountGroupName() + "</html>");
        amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getPracticalPrice(), 2));
    }
     /**
      * Returns the config from the most recent setDiscountRemainAmount call, or null if that
      * setter was never called on this panel.
      */
     public CustomerDiscountConfig getDiscountRemainConfig() {
        return config;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameLb = new javax.swing.JLabel();
        amountLb = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();

        // A white background so each row reads as a separate block.
        setBackground(new java.awt.Color(255, 255, 255));

        nameLb.setText("<html>测试测试测试</html>");

        amountLb.setText("jLabel2");

        jPanel1.setOpaque(false);
        // PAGE_AXIS stacks the consumable rows top to bottom under the name.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.PAGE_AXIS));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the name and the sub-panel share a column that absorbs extra width, then
        // come a fixed 20 px gap and the amount label at its natural width on the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE))
                        .addGap(20, 20, 20)
                        .addComponent(amountLb))
        );
        // Vertically, there is a 10 px top gap, the name and amount are top-aligned on one line,
        // then a 1 px gap, and the sub-panel takes the remaining height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(amountLb)
                                .addComponent(nameLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(1, 1, 1)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel amountLb;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel nameLb;
    // End of variables declaration//GEN-END:variables
}
