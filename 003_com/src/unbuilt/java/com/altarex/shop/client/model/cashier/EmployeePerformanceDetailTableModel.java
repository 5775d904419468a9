/*
 * Shows employee commission lines, one StatEmployeePerformanceItem per row, with amounts formatted
 * for display and the commission method shown as either a fixed amount or a percentage. Only the
 * final commission column can be edited, and only after setIsPayCellEditor(true) is called.
 * isCellEditable checks that flag, and setValueAt writes a parsed number back into the row item
 * and fires a cell update so the view repaints that cell.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class EmployeePerformanceDetailTableModel extends AbstractSimpleObjectTableModel<StatEmployeePerformanceItem> {

	public static final int EMP_NAME = 0,  POSITION = 1, PROJECT_NAME = 2, TYPE = 3, METHOD = 4, BASIC = 5,
            COST = 6, PRACTICAL_PRICE = 7, PROFIT = 8, SCALE_AMOUNT = 9, REAL_PAY_AMOUNT = 10;
	
	private static String[] columns = new String[] { "技师姓名", "岗位", "项目", "类别", "提成方式", "提成基数"  , "成本价(元)", "成交价(元)", "利润(元)", "概算提成(元)", "最终提成(元)"};
	private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 是否允许编辑最终提成列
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
            if(StringUtil.isEmpty(empItem.getEmpName())){
                return "";
            }
            return empItem.getEmpName();
        case POSITION:
        	// The position is read through the nested employee object, so that object must be
        	// non-null for this column.
        	if(StringUtil.isEmpty(empItem.getEmployee().getPositionId())){
                return "";
            }
        	return empItem.getEmployee().getPositionId();
        case PROJECT_NAME:
            return empItem.getConsumptionName();
        case TYPE:
        	return empItem.getType().toString();
        case METHOD:
            if(empItem.getScaleMethod() == null){
                return "";
            }
            // The fixation method shows scaleNum as a currency amount. Any other method treats
            // scaleNum as a fraction, so 0.15 is multiplied to 15 before formatting and gets a
            // percent suffix.
            if(empItem.getScaleMethod() == ScaleMethodEnum.fixation){
                return empItem.getScaleMethod().toString() + " / ¥"
                    + FormatNumberUtil.formatDoubleNumber(empItem.getScaleNum(), 2);
            }
            return empItem.getScaleMethod().toString() + " / " 
                + FormatNumberUtil.formatDoubleNumber(empItem.getScaleNum() * 100, 2) + "%";
        case BASIC:
            if(empItem.getScaleBasic() == null){
                return "";
            }
            return empItem.getScaleBasic().toString();
		case COST:
			return FormatNumberUtil.formatDoubleNumber(empItem.getCost(),2);
		case PRACTICAL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(empItem.getPracticalPrice(),2);
		case PROFIT:
			if(empItem.getProfit()==null){
				return "";
			}
			return FormatNumberUtil.formatDoubleNumber(empItem.getProfit(), 2);
		case SCALE_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(empItem.getScaleAmount(),2);
		case REAL_PAY_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(empItem.getRealPayAmount(),2);
		default:
			return "";
		}
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		StatEmployeePerformanceItem data = dataList.get(rowIndex);
		switch (columnIndex) {
		case REAL_PAY_AMOUNT:
			// Null or empty input is ignored and leaves the stored amount unchanged.
			if(aValue == null || StringUtil.isEmpty(aValue.toString())){
				return;
			}
			// Non-numeric text is dropped without feedback. A valid string such as "120.5"
			// replaces realPayAmount, and only that cell is refreshed.
			if(isDouble((String)aValue)){
                data.setRealPayAmount(Double.valueOf((String) aValue));
                this.fireTableCellUpdated(rowIndex, columnIndex);
            }
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case REAL_PAY_AMOUNT:
			// The final commission column follows the flag; every other column is read-only.
			return isPayCellEditor;
		default:
			return false;
		}
	}
	
	public void setIsPayCellEditor(boolean isPayCellEditor) {
		this.isPayCellEditor = isPayCellEditor;
	}

	/**
	 * Reports whether Double.parseDouble accepts the text, so setValueAt can convert it afterwards
	 * without an exception.
	 */
	private static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

}
