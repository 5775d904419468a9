/*
 * Renders one ticket line, with a name label on the left, an amount label on the right and a
 * hidden vertical sub-panel below for consumable products. Each public setter fills both labels
 * from a different record type. Names are wrapped in html so the label can wrap, and "--" is shown
 * when a name is missing. Amounts use FormatNumberUtil with two decimals, and consign quantities
 * use one decimal. Unit codes become display names through BasicCodeDBHelper.getBasicCodeName with
 * Unit.class. Only setServer adds content to the sub-panel, and each call appends rows without
 * removing existing ones.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.util.StringUtil;

import java.util.List;

public class TicketDetailPanel extends javax.swing.JPanel {

    /**
     * Resolves unit codes to their display names for the take-out and consign setters.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    public TicketDetailPanel() {
        initComponents();
        // The sub-panel stays hidden unless setServer finds at least one consumable record.
        jPanel1.setVisible(false);
    }

    public void setServer(ServerConsumptionRecord record) {
        if (StringUtil.isEmpty(record.getServerName())) {
            nameLb.setText("--");
        } else {
            nameLb.setText("<html>" + record.getServerName() + "</html>");
        }
        amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getPracticalPrice(), 2));

        List<ConsumablesProductRecord> consumablesProductRecords = record.getConsumablesProductRecords();
        // A null or empty list leaves the sub-panel hidden, and only the name and price are shown.
        if (consumablesProductRecords != null && consumablesProductRecords.size() > 0) {
            jPanel1.setVisible(true);
            for (ConsumablesProductRecord consumablesProductRecord : consumablesProductRecords) {
                // Adds one row per consumable. A null product and an empty product name both show
                // "--".
                TicketOfServerProductPanel pane = new TicketOfServerProductPanel();
                if (consumablesProductRecord.getDistributorProduct() == null) {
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

    /**
     * Has three cases: a missing name shows "--"; a name with no inventory or unit code shows the
     * count without a unit, as in "Oil(2)"; otherwise the unit name follows the count, so 2 with
     * unit code X gives "Oil(2" plus X's name plus ")".
     */
    public void setTackOutProduct(TakeOutProductRecord record) {
        if (StringUtil.isEmpty(record.getProductName())) {
            nameLb.setText("--");
        } else if (record.getInventory() == null || record.getInventory().getUnitCode() == null) {
            nameLb.setText("<html>" + record.getProductName() + "(" + record.getNumber() + ")" + "</html>");
        } else {
            nameLb.setText("<html>" + record.getProductName() + "(" + record.getNumber() + helper.getBasicCodeName(Unit.class, record.getInventory().getUnitCode()) + ")" + "</html>");
        }

        amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getPracticalPrice(), 2));
    }

    /**
     * With a null count on the config, only the name is shown. Otherwise the count shown is the
     * configured number minus useCount when given, so 10 with useCount 3 shows 7 followed by the
     * count suffix. The amount always comes from record.getAmount().
     */
    public void setWalletConsumptionRecord(WalletConsumptionRecord record, Integer useCount) {
        if (record.getCustomerDiscountConfig() == null) {
            nameLb.setText("--");
        } else if (record.getCustomerDiscountConfig().getNumber() == null) {
            nameLb.setText("<html>" + record.getCustomerDiscountConfig().getName() + "</html>");
        } else {
            if (useCount == null) {
                nameLb.setText("<html>" + record.getCustomerDiscountConfig().getName() + "(" + record.getCustomerDiscountConfig().getNumber() + "次)" + "</html>");
            } else {
                nameLb.setText("<html>" + record.getCustomerDiscountConfig().getName() + "(" + (record.getCustomerDiscountConfig().getNumber() - useCount) + "次)" + "</html>");
            }
        }

        amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getAmount(), 2));
    }

    /**
     * A null amount shows the full stored money. Otherwise the stored money minus amount is shown,
     * so 500 stored with 120 used shows 380 to two decimals.
     */
    public void setDiscountRemainAmount(CustomerDiscountConfig config, Double amount) {
        if (StringUtil.isEmpty(config.getName())) {
            nameLb.setText("--");
        } else {
            nameLb.setText("<html>" + config.getName() + "</html>");
        }
        if (amount == null) {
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
        // A null number means no count limit, and a fixed text is shown instead of a number.
        if (config.getNumber() == null) {
            amountLb.setText("无限次");
        } else if (count == null) {
            amountLb.setText(config.getNumber() + "次");
        } else {
            // The subtraction binds before the string concatenation because both operators
            // associate left, so number 10 and count 4 give "6" plus the suffix.
            amountLb.setText(config.getNumber() - count + "次");
        }
    }

    /**
     * The amount label shows "quantity/remaining". When isPay is false, the remaining count is the
     * residue minus this record's quantity, so residue 5 and quantity 2 gives 3; when isPay is
     * true, the residue is shown unchanged.
     */
    public void setConsignProductConsumeRecord(ConsignProductConsumeRecord record, boolean isPay) {
        if (StringUtil.isEmpty(record.getConsignProduct().getProductName())) {
            nameLb.setText("--");
        } else {
            nameLb.setText("<html>" + record.getConsignProduct().getProductName() + "</html>");
        }

        double leftCount = record.getConsignProduct().getResidue();
        if (!isPay) {
            leftCount = record.getConsignProduct().getResidue() - record.getQuantity();
        }
        // Has three cases for units. With no unit on the record, the product's unit, if any,
        // follows only the remaining count. With a record unit, the record's unit follows the
        // quantity and the product's unit follows the remaining count.
        if (StringUtil.isEmpty(record.getUnitCode())) {
            if (StringUtil.isEmpty(record.getConsignProduct().getUnitCode())) {
                amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getQuantity(), 1) + "/" + FormatNumberUtil.formatDoubleToString(leftCount, 1));
            } else {
                amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getQuantity(), 1) + "/" + FormatNumberUtil.formatDoubleToString(leftCount, 1)
                        + helper.getBasicCodeName(Unit.class, record.getConsignProduct().getUnitCode()));
            }
        } else {
            amountLb.setText(FormatNumberUtil.formatDoubleToString(record.getQuantity(), 1) + helper.getBasicCodeName(Unit.class, record.getUnitCode()) + "/"
                    + FormatNumberUtil.formatDoubleToString(leftCount, 1) + helper.getBasicCodeName(Unit.class, record.getConsignProduct().getUnitCode()));
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        nameLb = new javax.swing.JLabel();
        amountLb = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();

        setBackground(new java.awt.Color(255, 255, 255));

        nameLb.setText("<html>测试测试测试</html>");

        amountLb.setText("jLabel2");

        jPanel1.setOpaque(false);
        // The Y_AXIS BoxLayout stacks the consumable rows added by setServer vertically.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The name column and the sub-panel share the stretchable left column, with the amount
        // after a 20-pixel gap. Vertically, the labels sit side by side 10 pixels from the top,
        // and the sub-panel sits 1 pixel below them.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE))
                .addGap(20, 20, 20)
                .addComponent(amountLb)));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(amountLb)
                .addComponent(nameLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)));
    }

    private javax.swing.JLabel amountLb;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel nameLb;
}
