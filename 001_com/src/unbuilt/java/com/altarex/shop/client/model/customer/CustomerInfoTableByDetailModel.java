/*
 * Shows Customer rows as name, gender, mobile, customer type and member number. Each cell falls
 * back to an empty string or a default label when its field is missing.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.BasicDataUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class CustomerInfoTableByDetailModel extends AbstractSimpleObjectTableModel<Customer>{
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    public final static int NAME = 0;
    public final static int GENDER = 1;
    public final static int MOBILE = 2;
    public final static int ISMEMBER = 3;
    public final static int MEMBERNUM = 4;

    private static String[] columns = new String[]{"姓名","性别","手机","顾客类型","会员号"};
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    public CustomerInfoTableByDetailModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Customer customer = dataList.get(rowIndex);
        switch (columnIndex) {
            case NAME:
                return !StringUtil.isEmpty(customer.getName())?customer.getName():"";
            case GENDER:
                // Gender is converted to a string and mapped to a display name by BasicDataUtil; a
                // null gender gives a blank cell.
                return (customer.getGender() == null)?"":BasicDataUtil.getSexName(customer.getGender().toString());
            case MOBILE:
                return !StringUtil.isEmpty(customer.getMobile())?customer.getMobile():"";
            case ISMEMBER:
                // A customer with no member level shows the walk-in customer label instead.
                return (customer.getMemberLevel() != null)?customer.getMemberLevel():"散客";
            case MEMBERNUM:
                // The imported member card value becomes text through String.valueOf; null gives
                // blank.
                return (customer.getMemberCard4Import() != null)?String.valueOf(customer.getMemberCard4Import()):"";
            default: return "";
        }
    }
    
}
