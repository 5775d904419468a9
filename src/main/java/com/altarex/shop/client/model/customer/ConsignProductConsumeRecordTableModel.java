/*
 * Lists usage records of consigned products: product name, use time, quantity and unit. Each
 * column checks its source value first and returns an empty string when it is missing.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.NazcaFormater;
import com.mitavio.util.StringUtil;

public class ConsignProductConsumeRecordTableModel extends AbstractSimpleObjectTableModel<ConsignProductConsumeRecord>  {
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    public final static int NAME = 0;
    public final static int USE_TIME = 1;
    public final static int QUANTY = 2;
    public final static int UNIT_NAME = 3;

    private static String[] columns = new String[]{"商品名称","使用时间","用量","单位"};
    
    public ConsignProductConsumeRecordTableModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ConsignProductConsumeRecord record = dataList.get(rowIndex);
        switch (columnIndex) {
           case NAME:
               // The name comes from the nested distributor product, so both that reference and
               // its name must be present for any text to show.
               return (record.getDistributorProduct()!=null&&!StringUtil.isEmpty(record.getDistributorProduct().getName()))?record.getDistributorProduct().getName():"";
           case USE_TIME:
               // The creation time is shown through NazcaFormater's simple date-time string.
               return (record.getCreateTime() == null)?"":NazcaFormater.getSimpleDateTimeString(record.getCreateTime());
           case QUANTY:
               // The quantity used is formatted to one decimal place.
               return (record.getQuantity() == null)?"":FormatNumberUtil.formatDoubleNumber(record.getQuantity(),1);
           case UNIT_NAME:
               // The unit lookup is skipped when the unit code is empty, which leaves the cell
               // blank.
               return (StringUtil.isEmpty(record.getUnitCode()))?"":helper.getBasicCodeName(Unit.class, record.getUnitCode());
           default: return "";
        }
    }

}
