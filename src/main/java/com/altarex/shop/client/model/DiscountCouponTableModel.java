/*
 * Backs a coupon table whose first column is an editable check box, wrapping each DiscountCoupon
 * in a CheckableItem. Besides the checked flags on the items, the model keeps a running
 * checkedCount and a hasChecked flag. setValueAt, setDatas, clear and updateData adjust both and
 * report them to registered CheckBoxTableCheckListener instances through checkedCountChanged and
 * checkStateChanged. Callers either load coupons with setDatas or setDiscountCoupons, which resets
 * the count to zero, or read the current selection back with getCheckedDiscountCoupon or
 * getCheckedItemList.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>优惠券列表模型</p>
 * 
 * @ClassName: DiscountCouponTableModel
 */
public class DiscountCouponTableModel extends AbstractSimpleObjectTableModel<CheckableItem<DiscountCoupon>> {

    /** 选择框 列索引*/
    public static final int CHECK_BOX = 0;

    /** 是否允许分享索引*/
    public static final int CAN_SHARE = 1;

    /** 名称 列索引*/
    public static final int COL_NAME = 2;

    /** 优惠类型 列索引*/
    public static final int COUPON_TYPE = 3;

    /** 有效期限制 列索引*/
    public static final int TIMELIMIT = 4;

    /** 默认次数 列索引*/
    public static final int COL_NUMBER = 5;

    /** 折扣 列索引*/
    public static final int DISCOUNT = 6;

    /** 减免金额 列索引*/
    public static final int ABATEMENT = 7;

    /** 适用金额 列索引*/
    public static final int CONSUMPTIONPRICE = 8;

    /** 售价 列索引*/
    public static final int SELL_PRICE = 9;

    /** 是否可办理 列索引*/
    public static final int CAN_TRANSACTION = 10;

    /** 是否储值 列索引*/
    public static final int STORED_VALUE = 11;

    /** 储值金额 列索引*/
    public static final int STORED_MONEY = 12;

    /** 最低充值金额 列索引*/
    public static final int MIN_CHARGE_MONTY = 13;

    /** 备注  列索引*/
    public static final int MEMO = 14;

    /** 状态 列索引*/
    public static final int STATE = 15;
    
    /** 列名称 */
    private static final String[] columns = {"", // Check Box column
            "", // 是否可分享
            "名称",
            "优惠类型",
            "截止日期",
            "默认次数",
            "折扣",
            "减免金额(元)",
            "适用消费金额(元)",
            "售价(元)",
            "是否可办理",
            "是否储值",
            "储值金额(元)",
            "最低充值金额(元)",
            "备注",
            "状态",
        };

    /**
     * A single formatter instance is used to render the TIMELIMIT column as year-month-day.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * True once some row has been reported as checked. It is used so that checkStateChanged fires
     * only when the state flips between none checked and some checked.
     */
    private boolean hasChecked = false;

    /**
     * Running number of checked rows. It is changed by plus or minus one in setValueAt and
     * decreased in updateData, and reset to zero on clear and setDatas.
     */
    private int checkedCount = 0;
    
    /**
     * Listeners are notified in the order they were added. There is no way to remove a single
     * listener, only all of them.
     */
    private List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();
    
    public DiscountCouponTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CheckableItem<DiscountCoupon> item = dataList.get(rowIndex);
        DiscountCoupon discountCoupon = item.getItem();
        switch (columnIndex) {
            case CHECK_BOX:
                return item.isChecked();
            case CAN_SHARE:
                return discountCoupon.isCanShare();
            case COL_NAME:
                return discountCoupon.getName();
            case COUPON_TYPE:
                return discountCoupon.getCouponType();
            case TIMELIMIT:
                // A null time limit shows as the long-term-valid text instead of a date, and a
                // null number shows as the unlimited text.
                return discountCoupon.getTimeLimit() == null ? "长期有效" : format.format(discountCoupon.getTimeLimit());
            case COL_NUMBER:
                return discountCoupon.getNumber() == null ? "不限次数" : discountCoupon.getNumber();
            case DISCOUNT:
                return discountCoupon.getDiscount();
            case ABATEMENT:
                // For ABATEMENT, CONSUMPTIONPRICE, SELL_PRICE and MIN_CHARGE_MONTY, a null amount
                // shows as an empty string. A non-null amount is passed to
                // FormatNumberUtil.formatDoubleNumber with 2.
                return discountCoupon.getAbatement() == null ? "" : FormatNumberUtil.formatDoubleNumber(
                    discountCoupon.getAbatement(), 2);
            case CONSUMPTIONPRICE:
                return discountCoupon.getConsumptionPrice() == null ? "" : FormatNumberUtil.formatDoubleNumber(
                    discountCoupon.getConsumptionPrice(), 2);
            case SELL_PRICE:
                return discountCoupon.getSellPrice() == null ? "" : FormatNumberUtil.formatDoubleNumber(
                    discountCoupon.getSellPrice(), 2);
            case CAN_TRANSACTION:
                if (discountCoupon.isCanTransaction()) {
                    return "是";
                } else {
                    return "否";
                }
            case STORED_VALUE:
                if (discountCoupon.isStoredValue()) {
                    return "是";
                } else {
                    return "否";
                }
            case STORED_MONEY:
                // The stored amount is formatted only when the coupon is a stored-value coupon;
                // otherwise the cell is empty.
                if (discountCoupon.isStoredValue()) {
                    return FormatNumberUtil.formatDoubleNumber(discountCoupon.getStoredMoney(), 2);
                }
                return "";
            case MIN_CHARGE_MONTY:
                return discountCoupon.getMinRechargeMoney() == null ? "" : FormatNumberUtil.formatDoubleNumber(
                    discountCoupon.getMinRechargeMoney(), 2);
            case MEMO:
                return discountCoupon.getMemo();
            case STATE:
                return discountCoupon.getRecordState();
            default:
                return "";
        }
    }

    /**
     * Walks dataList in row order and returns a new list of the coupons whose rows are checked.
     * The list is empty when nothing is checked.
     */
    public List<DiscountCoupon> getCheckedDiscountCoupon() {
        List<DiscountCoupon> list = new LinkedList<DiscountCoupon>();
        for (CheckableItem<DiscountCoupon> item : dataList) {
            if (item.isChecked()) {
                list.add(item.getItem());
            }
        }
        return list;
    }

    /**
     * Same walk as getCheckedDiscountCoupon, but it returns the CheckableItem wrappers themselves,
     * so callers get the items with their checked flags.
     */
    public List<CheckableItem<DiscountCoupon>> getCheckedItemList() {
        List<CheckableItem<DiscountCoupon>> list = new LinkedList<CheckableItem<DiscountCoupon>>();
        for (CheckableItem<DiscountCoupon> item : dataList) {
            if (item.isChecked()) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void clear() {
        super.clear();
        // After the base clear, the count drops to zero and listeners always receive the count.
        // The state event fires only if something was checked before.
        checkedCount = 0;
        fireCheckedCountChanged(checkedCount);
        if (hasChecked) {
            hasChecked = false;
            fireCheckStateChanged(hasChecked);
        }
    }

    /**
     * Every coupon is wrapped as a new CheckableItem and the list goes through setDatas, so the
     * check counters are reset.
     */
    public void setDiscountCoupons(Collection<DiscountCoupon> discountCoupons) {
        List<CheckableItem<DiscountCoupon>> cList = new ArrayList<CheckableItem<DiscountCoupon>>();
        for (DiscountCoupon discountCoupon : discountCoupons) {
            cList.add(new CheckableItem<DiscountCoupon>(discountCoupon));
        }
        setDatas(cList);
    }

    @Override
    public void setDatas(Collection<CheckableItem<DiscountCoupon>> datas) {
        // The collection must actually be a List, because it is cast before being passed to the
        // base class.
        List<CheckableItem<DiscountCoupon>> list = (List<CheckableItem<DiscountCoupon>>) datas;
        super.setDatas(list);
        checkedCount = 0;
        fireCheckedCountChanged(checkedCount);
        if (hasChecked) {
            hasChecked = false;
            fireCheckStateChanged(hasChecked);
        }
    }

    @Override
    public void updateData(CheckableItem<DiscountCoupon> data) {
        // The checked flag of the matching existing row is read before the base update. A null
        // data or an item not found by indexOf leaves checked false.
        boolean checked = false;
        if (data != null) {
            int index = dataList.indexOf(data);
            if (index >= 0 && index < dataList.size()) {
                checked = dataList.get(index).isChecked();
            }
        }
        super.updateData(data);
        // If the matched row was checked, the count goes down by one. hasChecked is cleared only
        // when a scan by notChecked finds no checked row left.
        if (checked) {
            checkedCount--;
            fireCheckedCountChanged(checkedCount);
            if (hasChecked && notChecked()) {
                hasChecked = false;
                fireCheckStateChanged(hasChecked);
            }
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case CHECK_BOX:
                // Returning Boolean for the check box column lets a Swing table draw that column
                // as check boxes.
                return Boolean.class;
            default:
                return super.getColumnClass(columnIndex);
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        CheckableItem<DiscountCoupon> item = dataList.get(rowIndex);
        switch (columnIndex) {
            case CHECK_BOX:
                // Only the check box column is handled here, and aValue must be a non-null
                // Boolean. Worked example: with two rows checked, unchecking one changes the count
                // from 2 to 1 and fires 1, and no state event follows. Unchecking the last row
                // fires 0, and then checkStateChanged(false).
                boolean checked = (Boolean) aValue;
                if (item.isChecked() != checked) {
                    item.setChecked(checked);
                    fireTableRowsUpdated(rowIndex, rowIndex);
                    if (checked) {
                        checkedCount++;
                    } else {
                        checkedCount--;
                    }
                    fireCheckedCountChanged(checkedCount);
                }
                // This block runs even when the box value did not change. If nothing was reported
                // checked and checked is true, listeners receive checkStateChanged(true).
                if (hasChecked) {
                    if (notChecked()) {
                        hasChecked = false;
                        fireCheckStateChanged(hasChecked);
                    }
                } else {
                    if (checked) {
                        hasChecked = true;
                        fireCheckStateChanged(hasChecked);
                    }
                }
                break;
        }
    }

    /**
     * Scans every row. It returns true for an empty table or when no item is checked.
     */
    private boolean notChecked() {
        for (CheckableItem<DiscountCoupon> item : dataList) {
            if (item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the check box column accepts edits; every other cell is read-only.
        switch (columnIndex) {
            case CHECK_BOX:
                return true;
            default:
                return false;
        }
    }
    
    public void addListener(CheckBoxTableCheckListener listener) {
        listeners.add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    private void fireCheckStateChanged(boolean checked) {
        for (CheckBoxTableCheckListener lis : listeners) {
            lis.checkStateChanged(checked);
        }
    }

    /**
     * Sends the current count to each listener in registration order.
     */
    private void fireCheckedCountChanged(int count) {
        for (CheckBoxTableCheckListener lis : listeners) {
            lis.checkedCountChanged(count);
        }
    }
}
