/*
 * Shows a compact, read-only list of customers with name, gender, mobile, member level and member
 * number. Absent text fields become empty strings, and a customer without a member level gets a
 * fixed label instead of null.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.BasicDataUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 会员管理table model
 *
 */
public class CustomerInfoTableByDetailModel extends AbstractSimpleObjectTableModel<Customer> {

    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    public final static int NAME = 0;
    public final static int GENDER = 1;
    public final static int MOBILE = 2;
    public final static int ISMEMBER = 3;
    public final static int MEMBERNUM = 4;

    private static String[] columns = {"姓名", "性别", "手机", "会员类型", "会员号"};

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CustomerInfoTableByDetailModel() {
        super(columns);
    }

    /**
     * Reads the Customer at rowIndex and switches on the column constant. Gender is turned into
     * text with toString before BasicDataUtil maps it to a display name. The imported card number
     * is converted to a String, so that column always holds text.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Customer customer = dataList.get(rowIndex);
        switch (columnIndex) {
            case NAME:
                return StringUtil.isEmpty(customer.getName()) ? "" : customer.getName();
            case GENDER:
                return customer.getGender() == null ? "" : BasicDataUtil.getSexName(customer.getGender().toString());
            case MOBILE:
                return StringUtil.isEmpty(customer.getMobile()) ? "" : customer.getMobile();
            case ISMEMBER:
                // A null member level marks a customer without membership, shown with a fixed
                // label.
                return customer.getMemberLevel() != null ? customer.getMemberLevel() : "散客";
            case MEMBERNUM:
                return customer.getMemberCard4Import() != null ? String.valueOf(customer.getMemberCard4Import()) : "";
            default:
                return "";
        }
    }

}
