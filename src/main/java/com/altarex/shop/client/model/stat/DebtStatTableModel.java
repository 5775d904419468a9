/*
 * Shows debt totals per customer: the name, the total owed formatted to two places, the number of
 * debts and the latest debt date as year-month-day.
 */
package com.altarex.shop.client.model.stat;

import com.altarex.common.model.stat.DebtCustomerInfo;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class DebtStatTableModel extends AbstractSimpleObjectTableModel<DebtCustomerInfo>{
	
	/**
	 * 挂账人
	 */
	public static final int DEBT_CUSTOMER_NAME = 0;
	
	/**
	 * 挂账总额
	 */
	public static final int DEBT_TOTAL_AMOUNT = 1;
	
	/**
	 * 挂账次数
	 */
	public static final int DEBT_COUNT = 2;
	
	/**
	 * 最新挂账日期
	 */
	public static final int LATEST_DEBT_TIME = 3;
	
	private static String[] columns = new String[] { "挂账人", "挂账总额(元)", "挂账次数", "最新挂账日期"};
	
	/**
	 * Day precision only, so the time of the latest debt is not shown.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public DebtStatTableModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex){
		DebtCustomerInfo debtInfo = dataList.get(rowIndex);

		switch (columnIndex) {
		case DEBT_CUSTOMER_NAME:
			return debtInfo.getCustomerName();
		case DEBT_TOTAL_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(debtInfo.getDebtAmount(),2);
		case DEBT_COUNT:
			// The count is returned as-is, without number formatting.
			return debtInfo.getDebtCount();
		case LATEST_DEBT_TIME:
			return dateFormat.format(debtInfo.getLatestDate());
		}

		// Any column index outside the four returns an empty string.
		return "";
	}
}
