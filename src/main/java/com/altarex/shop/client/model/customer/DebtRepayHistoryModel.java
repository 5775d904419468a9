/*
 * Shows a customer's debt repayment history in three read-only columns: the repayment time to the
 * minute, the amount formatted by FormatNumberUtil, and the operator's user name resolved from the
 * creator id.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class DebtRepayHistoryModel extends AbstractSimpleObjectTableModel<DebtRepayHistory> {

    /** 还款时间 */
    public static final int REPAY_TIME = 0;
    /** 还款金额  */
    public static final int REPAY_PRICE = 1;
    /** 操作人 */
    public static final int OPERATOR = 2;

    private static String[] columns = new String[] { "还款时间", "还款金额(元)", "操作人" };

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DebtRepayHistoryModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DebtRepayHistory debtRepayHistory = this.dataList.get(rowIndex);
        switch (columnIndex) {
        case REPAY_TIME:
            // Each column checks for a null row as well as a null field, and shows an empty cell
            // for either.
            return debtRepayHistory != null && debtRepayHistory.getCreateTime() != null ? dateFormat.format(debtRepayHistory.getCreateTime()) : "";
        case REPAY_PRICE:
            // The amount goes through FormatNumberUtil with 2 as its digit argument, instead of a
            // plain String.valueOf conversion.
            return debtRepayHistory != null && debtRepayHistory.getRepayPrice() != null ? FormatNumberUtil.formatDoubleNumber(debtRepayHistory.getRepayPrice(), 2) : "";
        case OPERATOR:
            // The user lookup runs only for a non-empty creator id; otherwise the cell stays
            // blank.
            return debtRepayHistory != null && StringUtil.isEmpty(debtRepayHistory.getCreater()) == false ? UserUtil.getUserNameById(debtRepayHistory.getCreater()) : "";
        default:
            return "";
        }
    }

}
