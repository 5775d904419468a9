/*
 * Shows wallet recharge records with the same five columns and formatting as the spending-record
 * model: time to the minute, recharge amount, bonus amount, serving employee and operator. Only
 * the header texts differ. The column constants index both the header array and the switch in
 * getValueAt.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 *充值记录 model
 *
 */
public class WalletConsumptionRecordModel extends  AbstractSimpleObjectTableModel<WalletConsumptionRecord> {

	public final static int RECORD_TIME = 0;
	public final static int PRICE = 1;
	public final static int PRESENT_AMOUNT = 2;
    public final static int EMP_NAME = 3;
    public final static int OPERATION_NAME = 4;
	
	private static String[] columns = {"充值时间", "充值金额(元)", "赠送金额(元)", "服务人员","操作人员"};
	
	/**
	 * Static formatter shared by all instances of this model, precise to the minute.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public WalletConsumptionRecordModel() {
		super(columns);
	}
	
	/**
	 * Fetches the record at rowIndex from dataList. A null time or amount becomes empty text,
	 * while the bonus amount is always passed to FormatNumberUtil with two digits. The operator id
	 * is resolved to a name through UserUtil, and unknown columns return an empty string.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		WalletConsumptionRecord  consumptionRecord = dataList.get(rowIndex);
        switch (columnIndex) {
        case RECORD_TIME:
            return consumptionRecord.getCreateTime() != null ? dateFormat.format(consumptionRecord.getCreateTime()) : "";
        case PRICE:
            return consumptionRecord.getAmount() != null ?  FormatNumberUtil.formatDoubleNumber(consumptionRecord.getAmount(), 2) : "";
        case PRESENT_AMOUNT:
        	 return FormatNumberUtil.formatDoubleNumber(consumptionRecord.getPresentAmount(), 2);
        case EMP_NAME:
        	return StringUtil.isEmpty(consumptionRecord.getEmpName()) ? "" : consumptionRecord.getEmpName() ;
        case OPERATION_NAME:
        	return UserUtil.getUserNameById(consumptionRecord.getCreater());
        default:
            return "";
        }
	}

}
