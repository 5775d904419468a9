/*
 * Renders Consumption billing records as settlement time, items, staff, discounted amount,
 * received amount, payment method and operator. Times use the yyyy-MM-dd HH:mm format and amounts
 * are formatted to two decimals. Missing values become empty strings, and any debt amount is
 * merged into the payment column.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 账单记录table表格模型
 */
public class AccountsRecordModel extends AbstractSimpleObjectTableModel<Consumption>{

    public final static int RECORD_TIME = 0;
    public final static int CONSUMPTION_ITEMS = 1;
    public final static int EMP_NAME = 2;
    public final static int DISCOUNTAFTER_PRICE = 3;
    public final static int AMOUNT = 4;
    public final static int PAY_TYPE = 5;
    public final static int OPERATION_NAME = 6;
    
    private static String [] columns = new String []{"结算时间","消费项目","服务人员","折后金额(元)","实收金额(元)","支付方式","操作人员"};
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
    
    public AccountsRecordModel(){
        super(columns);
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Consumption consumption = dataList.get(rowIndex);
        
        switch (columnIndex) {
        case RECORD_TIME:
            if(consumption.getSettlementTime() != null ){
                return dateFormat.format(consumption.getSettlementTime());
            }else{
                return "";
            }
        case CONSUMPTION_ITEMS:
            return !StringUtil.isEmpty(consumption.getConsumptionItems())?consumption.getConsumptionItems():"";
        case EMP_NAME:
            return !StringUtil.isEmpty(consumption.getEmpName())?consumption.getEmpName():"";
        case DISCOUNTAFTER_PRICE:
            return (consumption.getDiscountAfterPrice() != null)?FormatNumberUtil.formatDoubleNumber(consumption.getDiscountAfterPrice(),2):"";
        case AMOUNT:
            return (consumption.getAmountPrice() != null)?FormatNumberUtil.formatDoubleNumber(consumption.getAmountPrice(),2):"";
        case PAY_TYPE:
            // With a positive debt amount, a debt note is added to the pay type. The note begins
            // with the debt enum's text when the status is debt, and with the repayment label
            // otherwise, followed by the amount in full-width brackets. An empty pay type shows
            // only the note; otherwise the pay type and the note are joined by a full-width
            // semicolon.
            if(consumption.getDebtPrice()!=null && consumption.getDebtPrice()>0) {
                String str = null;
                if(ConsumptionStatusEnum.debt.equals(consumption.getStatus())) {
                    str = ConsumptionStatusEnum.debt.toString();
                } else {
                    str = "挂账还款";
                }
                    
                String debt = str + "（￥"+FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(),2)+"）";
                return StringUtil.isEmpty(consumption.getPayType())?debt:consumption.getPayType()+"；"+debt;
            } else {
                // A null or non-positive debt shows the pay type unchanged, or blank when the pay
                // type is null.
                return (consumption.getPayType() != null)?consumption.getPayType():"";
            }
        case OPERATION_NAME:
            // The creator id is resolved to a user name through UserUtil each time the cell is
            // rendered.
            return UserUtil.getUserNameById(consumption.getCreater());
        default:
            return "";
        }
    }

}
