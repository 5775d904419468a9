/*
 * Lists an employee's commission line items in twelve columns: the item, its price and profit, the
 * commission setting, the estimated commission, a manual adjustment and the final commission. Only
 * the manual adjustment column can be edited, and only after setIsPayCellEditor(true). Each
 * accepted edit sets the final commission to the estimated amount plus the adjustment, with zero
 * as the lowest value, and then refreshes the table.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 员工业绩明细表格模型
 */
public class EmployeePerformanceDetailTableModel extends AbstractSimpleObjectTableModel<StatEmployeePerformanceItem> {

	public static final int EMP_NAME = 0;
	public static final int POSITION = 1;
	public static final int PROJECT_NAME = 2;
	public static final int TYPE = 3;
	public static final int SCALE_SETTING = 4;
	public static final int COUNT = 5;
	public static final int COST = 6;// 成本
	public static final int PRACTICAL_PRICE = 7;
	public static final int PROFIT = 8;// 利润
	public static final int SCALE_AMOUNT = 9;
	public static final int HAND_UPDATE = 10;
	public static final int REAL_PAY_AMOUNT = 11;
	
	private static String[] columns = { "技师姓名", "岗位", "项目", "类别", "提成设置", "数量", "单个成本价(元)", "成交价(元)", "利润(元)", "概算提成(元)", "手动调整(元)", "最终提成(元)" };
	private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * This is false by default, so the table is read-only until a caller enables editing of the
	 * adjustment.
	 */
	private boolean isPayCellEditor = false;

	public EmployeePerformanceDetailTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		StatEmployeePerformanceItem empItem = dataList.get(rowIndex);
		switch (columnIndex) {
		case EMP_NAME:
			return StringUtil.isEmpty(empItem.getEmpName()) ?  "" : empItem.getEmpName();
		case POSITION:
			// getEmployee() must not be null for any row, or this column throws when drawn. The
			// cell shows the position id as it is stored.
			return StringUtil.isEmpty(empItem.getEmployee().getPositionId()) ? "" : empItem.getEmployee().getPositionId();
		case PROJECT_NAME:
			return empItem.getConsumptionName();
		case TYPE:
			// getType() must not be null here, because toString is called on it directly.
			return empItem.getType().toString();
		case SCALE_SETTING:
			if (empItem.getScaleMethod() == null) {
				return "";
			} else if (empItem.getScaleMethod() == ScaleMethodEnum.fixation) {
				return empItem.getScaleMethod().toString() + " : ¥" + FormatNumberUtil.formatDoubleNumber(empItem.getFixedScaleNum(), 2);
			} else {
				return "固定提成 ：¥" + FormatNumberUtil.formatDoubleNumber(empItem.getFixedScaleNum(), 2) + " , " + empItem.getScaleMethod().toString() + " : (" + empItem.getScaleBasic().toString() + " : " + FormatNumberUtil.formatDoubleNumber(empItem.getScaleNum() * 100 , 2)  + "%)";
			}
		case COUNT:
			return empItem.getCount();
		case COST:
			return FormatNumberUtil.formatDoubleNumber(empItem.getCost(), 2);
		case PRACTICAL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(empItem.getPracticalPrice(), 2);
		case PROFIT:
			if (empItem.getProfit() == null) {
				// A missing profit shows as "--", so it is not confused with a real zero.
				return "--";
			} else {
				return FormatNumberUtil.formatDoubleNumber(empItem.getProfit(), 2);
			}
		case SCALE_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(empItem.getScaleAmount(), 2);
		case HAND_UPDATE:
			return FormatNumberUtil.formatDoubleNumber(empItem.getCustomerUpdate(), 2);
		case REAL_PAY_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(empItem.getRealPayAmount(), 2);
		default:
			return "";
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		StatEmployeePerformanceItem data = dataList.get(rowIndex);
		switch (columnIndex) {
		case HAND_UPDATE:
			// Null, empty or non-numeric input is ignored, and the row keeps its earlier
			// adjustment and final amount.
			if (aValue == null || StringUtil.isEmpty(aValue.toString()) || !isDouble((String) aValue)) {
				return;
			}
			double value = Double.valueOf((String) aValue);
			// The final commission is the estimated amount plus the adjustment, raised to zero if
			// negative. For example, scaleAmount 50 with input "10" gives 60. With input "-80" it
			// gives -30, which is then stored as 0.
			double realPayAmount = data.getScaleAmount() + value;
			if (realPayAmount < 0D) {
				realPayAmount = 0D;
			}
			data.setRealPayAmount(realPayAmount);
			// This refreshes every row because the final amount column changes too; the edited
			// cell is then announced again after the adjustment is stored.
			fireTableDataChanged();
			data.setCustomerUpdate(value);
			fireTableCellUpdated(rowIndex, columnIndex);
			break;
		}
	}

	/**
	 * Accepts anything Double.parseDouble accepts, including forms such as "1e3"; only a
	 * NumberFormatException makes it false.
	 */
	private static boolean isDouble(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case HAND_UPDATE:
			// HAND_UPDATE is the only column that can ever be edited, and only while the flag is
			// true.
			return this.isPayCellEditor;
		default:
			return false;
		}
	}

	public void setIsPayCellEditor(boolean isPayCellEditor) {
		this.isPayCellEditor = isPayCellEditor;
	}

}
