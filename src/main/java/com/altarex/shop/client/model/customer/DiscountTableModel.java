/*
 * Builds a fourteen-column read-only table of customer discount configurations, covering the card,
 * coupon, validity, usage count, discount terms, visit and spending details, and the operator.
 * getValueAt picks the field for a column index, formats dates as yyyy-MM-dd, turns numbers into
 * text with String.valueOf and maps the creator id to a user name through UserUtil. Missing values
 * become empty cells in every column except the operator column, which shows whatever UserUtil
 * returns.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 会员卡优惠表格模型
 */
public class DiscountTableModel extends AbstractSimpleObjectTableModel<CustomerDiscountConfig> {

    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    /**
     * 办理时间
     */
    public static final int CREATE_TIME = 0;
    /**
     * 卡号
     */
    public static final int CARD_NUM = 1;
    
    /**
     * 卡名
     */
    public static final int CARD_NAME = 2;

    /**
     * 折扣卷名称
     */
    public static final int DISCOUNT_COUPON_NAME = 3;

    /**
     *有效期
     */
    public static final int LIMIT_TIME= 4;

    /**
     * 次数
     */
    public static final int NUMBER = 5;
    
    /**
     * 折扣
     */
    public static final int DISCOUNT = 6;
    
    /**
     * 减免
     */
    public static final int ABATEMENT = 7;
    
    /**
     * 到店时间
     */
    public static final int ARRIVAL_TIME = 8;
    
    /**
     * 消费金额
     */
    public static final int CONSUMPTION_PRICE = 9;
    
    /**
     * 卖品名称
     */
    public static final int INVENTORY_NAME = 10;
    
    /**
     * 服务项目
     */
    public static final int SERVER_NAME = 11;
    
    /**
     * 服务人员
     */
    public static final int SERVER_EMP = 12;
    
    /**
     * 操作人
     */
    public static final int OPERATION_EMP = 13;
    
    
    
    /**
     * There are fourteen headers, for indices 0 to 13. Inserting a column means shifting both this
     * array and every later constant, or cells will appear under the wrong header.
     */
    private static String[] columns = new String[] {"办理时间", "卡号", "卡名", "折扣券", "有效期", "次数", "折扣", "减免", "到店时间", "消费金额", "外卖产品", "服务项目", "服务人员","操作员" };

    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    public DiscountTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each call reads the row from dataList again, so every repaint shows the current field
        // values.
        CustomerDiscountConfig config = this.dataList.get(rowIndex);

        switch (columnIndex) {
        case CREATE_TIME:
            return config.getCreateTime() != null ? dateFormat.format(config.getCreateTime())
                    : "";
        
        case CARD_NUM:
        	// Text fields use the inverted isEmpty test, so both null and empty strings render as
        	// an empty cell.
        	return StringUtil.isEmpty(config.getMemberCardId()) == false ? config.getMemberCardId() : "";
        
        case CARD_NAME:
        	return StringUtil.isEmpty(config.getMemberCardName()) == false ? config.getMemberCardName() : "";
        
        case DISCOUNT_COUPON_NAME:
        	return StringUtil.isEmpty(config.getName()) == false ? config.getName() : "";
        
        case LIMIT_TIME:
        	// The validity limit and the arrival time use the same date-only format, so any time
        	// of day is dropped.
        	return config.getTimeLimit() != null ? dateFormat.format(config.getTimeLimit())
                    : "";
        case NUMBER:
        	return config.getNumber() != null ? String.valueOf(config.getNumber())
                    : "";
        
        case DISCOUNT:
        	// Count, discount and abatement are shown in their own string form, with no rounding;
        	// a null gives an empty cell.
        	return config.getDiscount() != null ? String.valueOf(config.getDiscount())
                    : "";
        
        case ABATEMENT:
        	return config.getAbatement() != null ? String.valueOf(config.getAbatement())
                    : "";
        
        case ARRIVAL_TIME:
        	return config.getArrivalTime() != null ? dateFormat.format(config.getArrivalTime())
                    : "";
        
        case CONSUMPTION_PRICE:
        	return config.getConsumptionPrice() != null ? String.valueOf(config.getConsumptionPrice())
                    : "";
        case INVENTORY_NAME:
            return StringUtil.isEmpty(config.getInventoryName()) == false ? config.getInventoryName() : "";
        
        case SERVER_NAME:
        	return StringUtil.isEmpty(config.getServerName()) == false ? config.getServerName() : "";
        
        case SERVER_EMP:
        	return StringUtil.isEmpty(config.getEmployeeName()) == false ? config.getEmployeeName() : "";
        case OPERATION_EMP:
        	// The creator id is handed to UserUtil without an empty check, so this cell shows
        	// whatever the name lookup returns for it.
        	return UserUtil.getUserNameById(config.getCreater());
            
        default:
            return "";
        }
    }

}
