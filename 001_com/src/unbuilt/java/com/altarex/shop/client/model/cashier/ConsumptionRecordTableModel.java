/*
 * Adapts a list of Consumption records to a seven-column Swing table for the cashier's consumption
 * history. getValueAt turns each field into display text, and missing values become an empty
 * string. It also builds composite labels for the discount-consumption and payment columns. Once a
 * JTable is built on this model, initTblCellRenderer and initTblHeaderWidth can be called on it.
 * Both address columns by literal index, so they rely on the column order of the header array.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ConsumptionRecordTableModel extends AbstractSimpleObjectTableModel<Consumption> {


    /**
     * These indices must stay in step with the positions in the columns array, because getValueAt
     * switches on them.
     */
    public static final int CUSTOMER_NAME = 0;
    public static final int MOBILE = 1;
    public static final int CONSUMPTION_PRICE = 2;
    public static final int NON_CASH_CONSUMPTION_PRICE = 3;
    public static final int PAY_TYPE = 4;
    public static final int TIME = 5;
    public static final int STATUS = 6;

    private static String[] columns = {"顾客姓名", "手机号", "消费金额(元)", "优惠消耗(元)", "支付方式", "开单时间", "状态"};
    /**
     * The formatter is static, so every instance shares it. Times are shown to the minute.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ConsumptionRecordTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Consumption consumption = dataList.get(rowIndex);
        switch (columnIndex) {
            case CUSTOMER_NAME:
                return !StringUtil.isEmpty(consumption.getCustomerName()) ? consumption.getCustomerName() : "";
            case MOBILE:
                return !StringUtil.isEmpty(consumption.getCustomerMobile()) ? consumption.getCustomerMobile() : "";
            case CONSUMPTION_PRICE:
                return consumption.getAmountPrice() != null ? FormatNumberUtil.formatDoubleNumber(consumption.getAmountPrice(), 2) : "";
            case NON_CASH_CONSUMPTION_PRICE:
                // Wallet and non-store discount amounts are summed, and a null counts as zero. For
                // example, wallet 30.0 with a null discount passes 30.0 to the formatter, so this
                // column always yields a number, never "".
                Double walltePrice = consumption.getWalltePrice() == null ? 0d : consumption.getWalltePrice();
                Double nonStoreDiscountAmount = consumption.getNonStoreDiscountAmount() == null ? 0d : consumption.getNonStoreDiscountAmount();
                return FormatNumberUtil.formatDoubleNumber((walltePrice + nonStoreDiscountAmount), 2);
            case PAY_TYPE:
                // The debt label is built only when the debt price is positive. A null or zero
                // debt falls through to the plain pay type.
                if (consumption.getDebtPrice() != null && consumption.getDebtPrice() > 0) {
                    String str = null;
                    String debt = null;
                    // For a record whose status is debt, the label shows the debt amount. Once any
                    // repayment above zero is recorded, that label is replaced by one showing both
                    // the total and the repaid amount. Any other status with a positive debt is
                    // labelled as a debt repayment.
                    if (ConsumptionStatusEnum.debt.equals(consumption.getStatus())) {
                        str = ConsumptionStatusEnum.debt.toString();
                        debt = str + "（￥" + FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(), 2) + "）";
                        if (consumption.getRepayDebtPrice() != null && consumption.getRepayDebtPrice() > 0) {
                            debt = "挂账（总计：￥" + FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(), 2) +
                                    "，已还款：￥" + FormatNumberUtil.formatDoubleNumber(consumption.getRepayDebtPrice(), 2).toString() +
                                    "）";
                        }
                    } else {
                        str = "挂账还款";
                        debt = str + "（￥" + FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(), 2) + "）";
                    }
                    // An existing pay type is placed first and joined to the debt label with a
                    // full-width semicolon. An empty pay type leaves the debt label alone.
                    return StringUtil.isEmpty(consumption.getPayType()) ? debt : consumption.getPayType() + "；" + debt;
                } else {
                    // Only null becomes "". An empty pay type string is returned as it is.
                    return consumption.getPayType() != null ? consumption.getPayType() : "";
                }
            case TIME:
                return consumption.getCreateTime() != null ? dateFormat.format(consumption.getCreateTime()) : "";
            case STATUS:
                if (consumption.getStatus() != null) {
                    String status = consumption.getStatus().toString();
                    // A deleted record keeps its status text, with a cancelled marker appended.
                    if (RecordState.deleted.equals(consumption.getRecordState())) {
                        status = status + "(已取消)";
                    }
                    return status;

                } else {
                    return "";
                }
            default:
                return "";
        }
    }

    /**
     * Centres the mobile column (index 1) and the time column (index 5) with one shared renderer.
     */
    public void initTblCellRenderer(JTable table) {
        NazcaTableDefaultCellRenderer render = new NazcaTableDefaultCellRenderer();
        render.setHorizontalAlignment(SwingConstants.CENTER);
        table.getColumnModel().getColumn(1).setCellRenderer(render);
        table.getColumnModel().getColumn(5).setCellRenderer(render);
    }

    /**
     * Column 3 gets no preferred width here and keeps whatever width the table assigns. The
     * payment column gets the widest setting because it can hold composite debt labels.
     */
    public void initTblHeaderWidth(JTable table) {
        table.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(110);
        table.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(110);
        table.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(110);
        table.getTableHeader().getColumnModel().getColumn(4).setPreferredWidth(260);
        table.getTableHeader().getColumnModel().getColumn(5).setPreferredWidth(150);
        table.getTableHeader().getColumnModel().getColumn(6).setPreferredWidth(120);
    }
}
