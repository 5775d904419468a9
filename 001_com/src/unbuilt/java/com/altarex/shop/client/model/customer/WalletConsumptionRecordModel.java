package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * Shows WalletConsumptionRecord rows under recharge headers. The cell logic is the same as in the
 * consumption model, and the column constants must stay in the order of the header array.
 */
public class WalletConsumptionRecordModel extends AbstractSimpleObjectTableModel<WalletConsumptionRecord>{

	public WalletConsumptionRecordModel() {
		super(columns);
	}
	public static final int RECORD_TIME = 0;
	public static final int PRICE = 1;
	public static final int EMP_NAME = 2;
	public static final int OPERATION_NAME = 3;
	private static String[] columns = {"充值时间","充值金额(元)","服务人员","操作人员"};
	private static SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
	/**
	 * Returns the value for the cell at <code>columnIndex</code> and
	 * <code>rowIndex</code>.
	 * 
	 * @param rowIndex
	 *            the row whose value is to be queried
	 * @param columnIndex
	 *            the column whose value is to be queried
	 * @return the value Object at the specified cell
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A null time or amount, or an empty staff name, becomes an empty cell. The operator name
		// is resolved from the creator id on each call.
		WalletConsumptionRecord consumptionRecord=dataList.get(rowIndex);
		switch (columnIndex) {
		case RECORD_TIME:
			return consumptionRecord.getCreateTime()!=null? dateFormat.format(consumptionRecord.getCreateTime()) : "";
		case PRICE:
			return consumptionRecord.getAmount()!=null? FormatNumberUtil.formatDoubleNumber(consumptionRecord.getAmount(), 2): "";
		case EMP_NAME:
			return !StringUtil.isEmpty(consumptionRecord.getEmpName())? consumptionRecord.getEmpName() : "";
		case OPERATION_NAME:
			return UserUtil.getUserNameById(consumptionRecord.getCreater());
		default:
			break;
		}
		return "";
	}

}
