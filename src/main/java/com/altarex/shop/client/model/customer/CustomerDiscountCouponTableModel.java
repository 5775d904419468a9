/*
 * Turns each CustomerDiscountConfig row into the fifteen cells of a coupon table. getValueAt
 * replaces missing values with placeholder text and passes money fields to FormatNumberUtil with 2
 * as the digit count. The validity cell is computed by MergetDiscountUtil rather than read from
 * the config. The column constants serve both as header positions in columns and as cases in
 * getValueAt's switch, so the two must stay aligned.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.MergetDiscountUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CustomerDiscountCouponTableModel extends AbstractSimpleObjectTableModel<CustomerDiscountConfig> {

    /**
     * Column indexes 0 to 14, one per header in columns. Adding or reordering a column means
     * changing the constant, the header array and the switch together.
     */
    public final static int IS_VALID = 0;
    public final static int COL_NAME = 1;
    public final static int COUPON_TYPE = 2;
    public final static int TIMELIMIT = 3;
    public final static int COL_NUMBER = 4;
    public final static int DISCOUNT = 5;
    public final static int ABATEMENT = 6;
    public final static int SELL_PRICE = 7;
    public final static int STORED_VALUE = 8;
    public final static int STORED_MONEY = 9;
    public final static int MIN_CHARGE_MONTY = 10;
    public final static int CONSUMPTIONPRICE = 11;
    public final static int SERVERNUM = 12;
    public final static int INVENTORYID = 13;
    public final static int MEMO = 14;

    /**
     * Header texts in column order. The first is blank because its cell only holds the validity
     * flag.
     */
    private final static String[] columns = {"","名称", "优惠类型", "截止日期", "有效次数", "折扣", "减免金额(元)","售价(元)", "是否储值", "储值金额(元)",
        "最低充值金额(元)", "适用消费金额(元)", "适用服务项目", "适用外卖产品", "备注"};

    /**
     * Instance formatter for the deadline column, precise to the day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CustomerDiscountCouponTableModel() {
        super(columns);
    }

    /**
     * Fetches the config at rowIndex from dataList, so an index outside the list fails there. It
     * then picks the cell value by column, and any column not listed yields an empty string.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CustomerDiscountConfig customerDiscountConfig = dataList.get(rowIndex);
        switch (columnIndex) {
            case IS_VALID:
                // If MergetDiscountUtil throws ParseException, the row shows false, so rendering
                // the row still succeeds.
                try {
                    return MergetDiscountUtil.getCustomerDiscountConfig(customerDiscountConfig);
                } catch (ParseException ex) {
                    return false;
                }
            case COL_NAME:
                return customerDiscountConfig.getName();
            case COUPON_TYPE:
                return customerDiscountConfig.getCouponType();
            case TIMELIMIT:
                // A null deadline means the coupon never expires, so a fixed text is shown instead
                // of a formatted date.
                return customerDiscountConfig.getTimeLimit() != null ? dateFormat.format(customerDiscountConfig.getTimeLimit()) : "长期有效";
            case COL_NUMBER:
               // A null use count means unlimited uses. The cell is then a String instead of the
               // number, so renderers must accept both types.
               return customerDiscountConfig.getNumber() != null ? customerDiscountConfig.getNumber() : "不限次数";
            case DISCOUNT:
                return customerDiscountConfig.getDiscount();
            case ABATEMENT:
                // The money columns all follow this pattern: empty text for null, otherwise the
                // value formatted with two decimal digits.
                return customerDiscountConfig.getAbatement() == null ? "" : FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getAbatement(), 2);
            case SELL_PRICE:
                return customerDiscountConfig.getSellPrice() == null ? "":FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice(), 2); 
            case STORED_VALUE:
                // Derived from the coupon type, so only storedValueCard rows report true.
                return customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard;
            case STORED_MONEY:
                // Only stored-value cards show an amount here; every other coupon type shows an
                // empty cell.
                return customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard ? FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getStoredMoney(), 2) : "";
            case MIN_CHARGE_MONTY:
                return customerDiscountConfig.getMinRechargeMoney() == null ? "":FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getMinRechargeMoney(), 2);
            case CONSUMPTIONPRICE:
                return customerDiscountConfig.getConsumptionPrice() == null ? "":FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getConsumptionPrice(), 2);
            case SERVERNUM:
                return customerDiscountConfig.getServerName();
            case INVENTORYID:
                return customerDiscountConfig.getInventoryName();
            case MEMO:
                return customerDiscountConfig.getMemo();
            default:
                return "";
        }
    }

}
