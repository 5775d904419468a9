/*
 * Renders CustomerDiscountConfig rows across fifteen columns. Missing values become empty text or
 * fixed labels, and money fields become two-decimal strings through FormatNumberUtil. getValueAt
 * takes the row from the inherited dataList and branches on the column constants, which must match
 * the positions in columns.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.MergetDiscountUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CustomerDiscountCouponTableModel extends
        AbstractSimpleObjectTableModel<CustomerDiscountConfig> {

    public final static int IS_VALID = 0;
    public final static int COL_NAME = 1;
    public final static int TIMELIMIT = 2;
    public final static int COL_NUMBER = 3;
    public final static int DISCOUNT = 4;
    public final static int ABATEMENT = 5;
    public final static int SELL_PRICE = 6;
    public final static int STORED_VALUE = 7;
    public final static int STORED_MONEY = 8;
    public final static int MIN_CHARGE_MONTY= 9;
    public final static int ARRIVALTIME = 10;
    public final static int CONSUMPTIONPRICE = 11;
    public final static int SERVERNUM = 12;
    public final static int INVENTORYID = 13;
    public final static int MEMO = 14;

    /**
     * The first header is empty because that column holds the validity value computed in
     * getValueAt.
     */
    private static final String[] columns = new String[] { "", "名称",
        "截止日期", "有效次数", "折扣", "减免金额(元)", "售价(元)", "是否储值",
        "储值金额(元)", "最低充值金额(元)", "到店时间", "适用消费金额(元)", "适用服务项目", "适用外卖产品", "备注" };

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CustomerDiscountCouponTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CustomerDiscountConfig category = dataList.get(rowIndex);
        switch (columnIndex) {
        case IS_VALID:
                // Validity comes from MergetDiscountUtil. If it throws ParseException, the cell
                // shows false instead of the render failing.
                try {
                    return MergetDiscountUtil.getCustomerDiscountConfig(category);
                } catch (ParseException ex) {
                    return Boolean.valueOf(false);
                }
        case COL_NAME:
            return category.getName();
        case TIMELIMIT:
            // A config with no time limit shows a fixed label meaning long-term valid instead of a
            // date.
            return (category.getTimeLimit() != null) ? dateFormat
                    .format(category.getTimeLimit()) : "长期有效";
        case COL_NUMBER:
            // A null usage count shows the label for unlimited uses.
            return (category.getNumber() != null) ? category.getNumber() : "不限次数";
        case DISCOUNT:
            return category.getDiscount();
        case ABATEMENT:
            return (category.getAbatement() == null) ? ""
                    : FormatNumberUtil.formatDoubleNumber(category.getAbatement(),2);
        case SELL_PRICE:
            return (category.getSellPrice() == null) ? ""
                    : FormatNumberUtil.formatDoubleNumber(category.getSellPrice(),2);
        case STORED_VALUE:
            // The stored-value flag chooses between the yes and no labels. STORED_MONEY below is
            // formatted only when this flag is set and is blank otherwise.
            if(category.isStoredValue()){
                return "是";
            }else{
                return "否";
            }
        case STORED_MONEY:
            if(category.isStoredValue()){
                return FormatNumberUtil.formatDoubleNumber(category.getStoredMoney(),2);
            }else{
                return "";
            }
        case MIN_CHARGE_MONTY:
            return (category.getMinRechargeMoney() == null) ? ""
                    : FormatNumberUtil.formatDoubleNumber(category.getMinRechargeMoney(),2);
        case ARRIVALTIME:
            // Unlike the other optional fields, a missing arrival time yields null rather than an
            // empty string.
            return category.getArrivalTime()!=null?dateFormat.format(category.getArrivalTime()):null;
        case CONSUMPTIONPRICE:
            return (category.getConsumptionPrice() == null) ? ""
                    : FormatNumberUtil.formatDoubleNumber(category.getConsumptionPrice(),2);
        case SERVERNUM:
            return category.getServerName();
        case INVENTORYID:
            return category.getInventoryName();
        case MEMO:
            return category.getMemo();
        default:
            return "";
        }
    }
}
