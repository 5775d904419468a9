/*
 * Table model of employee performance items, each wrapped in a CheckableItem so a row carries a
 * check flag beside its data. getValueAt formats the wrapped item for display, and setValueAt lets
 * the user toggle the check box or type a final pay amount. Every change to the checked rows keeps
 * checkedCount and hasChecked in step and reports them to the registered
 * CheckBoxTableCheckListeners. setDatas, clear and updateData reset or adjust the same two fields.
 */
package com.altarex.shop.client.model.stat;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class EmployeePerformanctItemTableModel extends AbstractSimpleObjectTableModel<CheckableItem<StatEmployeePerformanceItem>> {
	
	public final static int CHECK_BOX = 0;
	public final static int PROJECT_NAME = 1;
	public final static int TIME = 2;
	public final static int TYPE = 3;
	public final static int METHOD = 4;
	public final static int BASIC = 5;
	public final static int COST = 6;
	public final static int PRACTICAL_PRICE = 7;
	public final static int PROFIT = 8;
	public final static int SCALE_AMOUNT = 9;
	public final static int REAL_PAY_AMOUNT = 10;
	
	
	
	private static String[] columns  = {"", "项目", "时间", "类别", "提成方式", "提成基数", "成本价(元)", "成交价(元)", "利润(元)", "概算提成(元)", "最终提成(元)"};
	
	private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * True while at least one row is checked; listeners get checkStateChanged only when this
	 * flips, not on every click.
	 */
	private boolean hasChecked = false;
	
	//选中的数量
	private int checkedCount = 0;
	
	/**
	 * Listeners are called in the order they were added; adding the same one twice makes it
	 * receive each event twice.
	 */
	private List<CheckBoxTableCheckListener> listeners= new ArrayList<CheckBoxTableCheckListener>();

	public EmployeePerformanctItemTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<StatEmployeePerformanceItem> item = dataList.get(rowIndex);
		StatEmployeePerformanceItem empItem = item.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case PROJECT_NAME:
			return empItem.getConsumptionName();
		case TIME:
			return df.format(empItem.getConsumptionTime());
		case TYPE:
			return empItem.getType().toString();
		case METHOD:
			// A row without a scale method shows an empty cell. The fixed method shows the amount
			// after a ¥ sign. Any other method shows scaleNum times 100 followed by %, so a
			// scaleNum of 0.05 is formatted from 5 and then gets the % suffix.
			if (empItem.getScaleMethod() == null) {
				return "";
			}
			if (empItem.getScaleMethod() == ScaleMethodEnum.fixation) {
				return empItem.getScaleMethod().toString() + " / ¥" + FormatNumberUtil.formatDoubleNumber(empItem.getScaleNum(), 2);
			} else {
				return empItem.getScaleMethod().toString() + " / " + FormatNumberUtil.formatDoubleNumber(empItem.getScaleNum() * 100, 2) + "%";
			}
		case BASIC:
			if (empItem.getScaleBasic() == null) {
				return "";
			}
			return empItem.getScaleBasic().toString();
		case COST:
			return FormatNumberUtil.formatDoubleNumber(empItem.getCost(), 2);
		case PRACTICAL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(empItem.getPracticalPrice(), 2);
		case PROFIT:
			if (empItem.getProfit() == null) {
				return "";
			}
			return FormatNumberUtil.formatDoubleNumber(empItem.getProfit(), 2);
		case SCALE_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(empItem.getScaleAmount(), 2);
		case REAL_PAY_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(empItem.getRealPayAmount(), 2);
			
		default:
			return "";
		}
	}


	/**
	 * Returns a new list of the unwrapped items whose rows are checked, in table order, and an
	 * empty list when nothing is checked.
	 */
	public List<StatEmployeePerformanceItem> getCheckedEmpPerformanceItem() {
		List<StatEmployeePerformanceItem> list = new LinkedList<StatEmployeePerformanceItem>();
		for (CheckableItem<StatEmployeePerformanceItem> item : dataList) {
			if (item.isChecked()) {
				list.add(item.getItem());
			}
		}
		return list;
	}
	
	public List<CheckableItem<StatEmployeePerformanceItem>> getCheckedItemList() {
		List<CheckableItem<StatEmployeePerformanceItem>> list = new LinkedList<CheckableItem<StatEmployeePerformanceItem>>();
		for (CheckableItem<StatEmployeePerformanceItem> item : dataList) {
			if (item.isChecked()) {
				list.add(item);
			}
		}
		return list;
	}
	
	@Override
	public void clear() {
		// The count is reset and reported even when it was already 0. The check-state event fires
		// only if some row had been checked.
		super.clear();
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		
		if (hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}

	/**
	 * Wraps each item in a new CheckableItem and hands the rows to setDatas, so the counters reset
	 * the same way as for any other new data set.
	 */
	public void setEmpPerformanceItem(Collection<StatEmployeePerformanceItem> items) {
		List<CheckableItem<StatEmployeePerformanceItem>> cList = new ArrayList<CheckableItem<StatEmployeePerformanceItem>>();
		for (StatEmployeePerformanceItem item : items) {
			cList.add(new CheckableItem<StatEmployeePerformanceItem>(item));
		}
		this.setDatas(cList);
	}
	
	@Override
	public void setDatas(Collection<CheckableItem<StatEmployeePerformanceItem>> datas) {
		// The cast requires datas to be a List; any other Collection throws ClassCastException
		// before the rows change.
		List<CheckableItem<StatEmployeePerformanceItem>> list = (List<CheckableItem<StatEmployeePerformanceItem>>)datas;
		super.setDatas(list);
		
		//重置选中个数和全选框选中状态字段
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		
		if (hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}


	@Override
	public void updateData(CheckableItem<StatEmployeePerformanceItem> data) {
		// The check flag is read from the row equal to data before super.updateData runs. If that
		// row was checked, the count drops by one, and hasChecked is cleared once no row is left
		// checked.
		boolean checked = false;
		if (data != null) {
			int index = dataList.indexOf(data);
			if (index >= 0 && index < dataList.size()) {
				checked = dataList.get(index).isChecked();
			}
		}
		super.updateData(data);
		
		if (checked) {
			checkedCount--;
			fireCheckedCountChanged(checkedCount);
			
			if (hasChecked && notChecked()) {
				hasChecked = false;
				fireCheckStateChanged(hasChecked);
			}
		}
		
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case CHECK_BOX:
			return Boolean.class;
		default:
			return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		CheckableItem<StatEmployeePerformanceItem> item = dataList.get(rowIndex);
		StatEmployeePerformanceItem data = item.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			// aValue must be a Boolean here. The count changes only when the flag actually
			// changes, so setting the same value twice does not count it twice.
			boolean checked = (Boolean) aValue;
			
			if (item.isChecked() != checked) {
				item.setChecked(checked);
				fireTableRowsUpdated(rowIndex, rowIndex);
				
				if (checked) {
					checkedCount++;
				} else {
					checkedCount--;
				}
				fireCheckedCountChanged(checkedCount);
			}
			
			// This block runs whether or not the flag changed: it clears hasChecked once the last
			// check is removed and sets it on the first check.
			if (hasChecked) {
				if (notChecked()) {
					hasChecked = false;
					fireCheckStateChanged(hasChecked);
				}
			} else {
				if (checked) {
					hasChecked = true;
					fireCheckStateChanged(hasChecked);
				}
			}
			
			break;
		case REAL_PAY_AMOUNT:
			// aValue must be a String. Empty or non-numeric text is ignored and the old amount
			// stays; "12.5" stores 12.5 and repaints only that cell.
			if (aValue != null && !StringUtil.isEmpty(aValue.toString())
					&& isDouble((String) aValue)) {
				data.setRealPayAmount(Double.valueOf((String) aValue));
				fireTableCellUpdated(rowIndex, columnIndex);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Scans every row and returns true only when none is checked, so it also returns true for an
	 * empty table.
	 */
	private boolean notChecked() {
		for (CheckableItem<StatEmployeePerformanceItem> item : dataList) {
			if (item.isChecked()) {
				return false;
			}
		}
		return true;
	}


	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case CHECK_BOX:
			return true;
		case REAL_PAY_AMOUNT:
			return true;
		default:
			return false;
		}
	}
	
	public void addListener(CheckBoxTableCheckListener listener) {
		listeners.add(listener);
	}
	
	public void removeAllListeners() {
		listeners.clear();
	}
	
	private void fireCheckStateChanged(boolean checked) {
		for (CheckBoxTableCheckListener lis : listeners) {
			lis.checkStateChanged(checked);
		}
	}
	
	private void fireCheckedCountChanged(int count) {
		for (CheckBoxTableCheckListener lis : listeners) {
			lis.checkedCountChanged(count);
		}
	}
	
	private static boolean isDouble(String value){
		try{
			Double.parseDouble(value);
			return true;
		} catch(NumberFormatException e){
			return false;
		}
	}
}
