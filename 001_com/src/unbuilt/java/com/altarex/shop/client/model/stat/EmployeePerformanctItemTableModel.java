/*
 * Backs a Swing table of employee commission rows, each wrapped in a CheckableItem so the first
 * column can show a check box. getValueAt turns each item into display text, and setValueAt lets
 * the user tick rows or type a new real pay amount. The model keeps a count of ticked rows and a
 * flag for whether any row is ticked. It reports changes to registered CheckBoxTableCheckListener
 * objects through checkedCountChanged and checkStateChanged. setEmpPerformanceItem wraps raw items
 * and passes them to setDatas, which resets both values in the same way clear does.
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

public class EmployeePerformanctItemTableModel
		extends AbstractSimpleObjectTableModel<CheckableItem<StatEmployeePerformanceItem>> {
	/**
	 * Column indexes; they must follow the order of the header strings in columns, since
	 * getValueAt, setValueAt and isCellEditable switch on them.
	 */
	public static final int CHECK_BOX = 0;
	public static final int PROJECT_NAME = 1; // 项目(项目名称或商品)
	public static final int TIME = 2; // 时间
	public static final int TYPE = 3; // 类别
	public static final int METHOD = 4; // 提成方式
	public static final int BASIC = 5; // 提成基数
	public static final int COST = 6; // 成本价
	public static final int PRACTICAL_PRICE = 7; // 成交价
	public static final int PROFIT = 8; // 利润
	public static final int SCALE_AMOUNT = 9; // 提成
	public static final int REAL_PAY_AMOUNT = 10; // 实际提成

	private static String[] columns = new String[] { "", "项目", "时间", "类别", "提成方式", "提成基数", "成本价(元)", "成交价(元)",
			"利润(元)", "提成(元)", "实际提成(元)" };

	/**
	 * A shared static formatter that shows month, day, hour and minute without the year.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * True while at least one row is ticked; it is compared before firing so that
	 * checkStateChanged fires only when the table moves between none ticked and some ticked.
	 */
	private boolean hasChecked = false;

	/**
	 * Number of ticked rows; setValueAt and updateData change it, and setDatas and clear reset it
	 * to zero.
	 */
	private int checkedCount = 0;

	private List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();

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
			if (empItem.getScaleMethod() == null)
				return "";
			// For the fixation method, scaleNum is shown as a money amount; any other method
			// treats scaleNum as a fraction shown as a percent, so 0.15 becomes 15 formatted to 2
			// places followed by %.
			if (empItem.getScaleMethod() == ScaleMethodEnum.fixation)
				return empItem.getScaleMethod().toString() + " / ¥"
						+ FormatNumberUtil.formatDoubleNumber(empItem.getScaleNum(), 2);
			return empItem.getScaleMethod().toString() + " / "
					+ FormatNumberUtil.formatDoubleNumber(empItem.getScaleNum() * 100, 2) + "%";
		case BASIC:
			if (empItem.getScaleBasic() == null)
				return "";
			return empItem.getScaleBasic().toString();
		case COST:
			return FormatNumberUtil.formatDoubleNumber(empItem.getCost(), 2);
		case PRACTICAL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(empItem.getPracticalPrice(), 2);
		case PROFIT:
			if (empItem.getProfit() == null)
				return "";
			return FormatNumberUtil.formatDoubleNumber(empItem.getProfit(), 2);
		case SCALE_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(empItem.getScaleAmount(), 2);
		case REAL_PAY_AMOUNT:
			return FormatNumberUtil.formatDoubleNumber(empItem.getRealPayAmount(), 2);
			
		}
		return "";
	}

	/**
	 * Returns the wrapped items of ticked rows in table order, or an empty list when no row is
	 * ticked.
	 */
	public List<StatEmployeePerformanceItem> getCheckedEmpPerformanceItem() {
		List<StatEmployeePerformanceItem> list = new LinkedList<StatEmployeePerformanceItem>();
		for (CheckableItem<StatEmployeePerformanceItem> item : dataList) {
			if (item.isChecked())
				list.add(item.getItem());
		}
		return list;
	}

	@Override
	public void clear() {
		super.clear();
		// After the base clear, count listeners always receive 0, but state listeners are told
		// only if a row had been ticked.
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);

		if (hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}

	public void setEmpPerformanceItem(Collection<StatEmployeePerformanceItem> items) {
		List<CheckableItem<StatEmployeePerformanceItem>> cList = new ArrayList<CheckableItem<StatEmployeePerformanceItem>>();

		for (StatEmployeePerformanceItem item : items) {
			cList.add(new CheckableItem<StatEmployeePerformanceItem>(item));
		}

		this.setDatas(cList);
	}

	@Override
	public void setDatas(Collection<CheckableItem<StatEmployeePerformanceItem>> datas) {
		// The cast means callers must pass a List, or a ClassCastException follows;
		// setEmpPerformanceItem passes an ArrayList.
		List<CheckableItem<StatEmployeePerformanceItem>> list = (List<CheckableItem<StatEmployeePerformanceItem>>) datas;
		super.setDatas(list);

		// Resets the counters for the new rows; count listeners are always told, and state
		// listeners only when the flag actually flips.
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);

		if (hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}

	}

	@Override
	public void updateData(CheckableItem<StatEmployeePerformanceItem> data) {
		// Reads the tick state of the matching row before the base update, so the count can drop
		// by one when a ticked row is replaced; the lookup uses indexOf, which relies on
		// CheckableItem equality.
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

			// Fires only once no ticked row is left, which notChecked finds by scanning every row.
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
			// The unboxing expects the editor to pass a Boolean. The counter moves only when the
			// state really changes, so setting the same value again does not shift the count.
			boolean checked = (boolean) aValue;
			if (item.isChecked() != checked) {
				item.setChecked(checked);
				fireTableRowsUpdated(rowIndex, rowIndex);

				if (checked)
					checkedCount++;
				else
					checkedCount--;
				fireCheckedCountChanged(checkedCount);
			}

			// Updates the any-ticked flag: if rows were ticked, a full scan decides whether none
			// are left; otherwise a new tick alone sets it.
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
			// Only a non-empty String that Double.parseDouble accepts is stored: "12.5" sets 12.5,
			// while "abc" leaves the amount unchanged and fires no event.
			if (aValue != null && !StringUtil.isEmpty(aValue.toString()) 
					&& EmployeePerformanctItemTableModel.isDouble((String) aValue)) {
				data.setRealPayAmount(Double.valueOf((String) aValue));
				fireTableCellUpdated(rowIndex, columnIndex);
			}
			break;
		default:
		}
	}

	/**
	 * Scans the rows and returns true when none is ticked, which includes an empty table.
	 */
	private boolean notChecked() {
		for (CheckableItem<StatEmployeePerformanceItem> item : dataList)
			if (item.isChecked())
				return false;

		return true;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int colIndex) {
		switch (colIndex) {
		case CHECK_BOX:
			return true;
		case REAL_PAY_AMOUNT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Listeners are kept in the order they are added, and adding the same listener twice makes it
	 * fire twice.
	 */
	public void addListener(CheckBoxTableCheckListener listener) {
		listeners.add(listener);
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	/**
	 * Calls each listener in order on the calling thread.
	 */
	private void fireCheckStateChanged(boolean checked) {
		for (CheckBoxTableCheckListener lis : listeners)
			lis.checkStateChanged(checked);
	}

	private void fireCheckedCountChanged(int count) {
		for (CheckBoxTableCheckListener lis : listeners)
			lis.checkedCountChanged(count);
	}
	
	/**
	 * Returns false instead of throwing; parseDouble also accepts text such as "1e3" or "NaN".
	 */
	private static boolean isDouble(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
