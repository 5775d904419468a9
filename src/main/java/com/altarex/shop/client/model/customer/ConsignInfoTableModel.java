/*
 * Lists a customer's consigned products with consign time, product name, last use time, remaining
 * amount and unit. Times use the yyyy-MM-dd HH:mm format and the remainder is formatted to one
 * decimal. Missing times, names and remainders become empty strings.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class ConsignInfoTableModel extends AbstractSimpleObjectTableModel<ConsignProduct>{
    /**
     * Looks up unit display names from unit codes for the unit column.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    public final static int CONSIGN_TIME = 0;
    public final static int NAME = 1;
    public final static int LAST_EMPLOY_TIME = 2;
    public final static int RESIDUE = 3;
    public final static int UNIT_NAME = 4;

    private static String[] columns = new String[]{"寄存时间","商品名称","上次使用时间","剩余","单位"};
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    public ConsignInfoTableModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ConsignProduct consignProduct = dataList.get(rowIndex);
        switch (columnIndex) {
            case CONSIGN_TIME:
                return (consignProduct.getConsignTime() != null)?dateFormat.format(consignProduct.getConsignTime()):"";
            case NAME:
                return !StringUtil.isEmpty(consignProduct.getProductName())?consignProduct.getProductName():"";
            case LAST_EMPLOY_TIME:
                return (consignProduct.getLastEmployTime() != null)?dateFormat.format(consignProduct.getLastEmployTime()):"";
            case RESIDUE:
                // The remainder keeps one decimal place, unlike the two used for money elsewhere.
                return (consignProduct.getResidue() != null)?FormatNumberUtil.formatDoubleNumber(consignProduct.getResidue(),1):"";
            case UNIT_NAME:
                // The unit name is looked up from the record's unit code each time the cell is
                // rendered.
                return helper.getBasicCodeName(Unit.class, consignProduct.getUnitCode());
            default: return "";
        }
    }

}
