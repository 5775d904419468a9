/*
 * Table model for employee performance items, each StatEmployeePerformanceItem wrapped in a
 * CheckableItem so rows can be ticked. Only the check box and manual adjustment columns are
 * editable. Ticking a row updates checkedCount and the hasChecked flag and notifies the registered
 * CheckBoxTableCheckListeners. Entering an adjustment recomputes the final commission as the
 * estimated commission plus the adjustment, floored at zero. setEmpPerformanceItem, setDatas,
 * clear and updateData re-sync the counters with dataList, and two getters return the ticked rows
 * in table order.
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

	public static final int CHECK_BOX = 0;
	public static final int PROJECT_NAME = 1;
	public static final int TIME = 2 ;
	public static final int TYPE = 3 ;
	public static final int SCALE_SETTING = 4 ;
	public static final int COUNT = 5 ;
	public static final int COST = 6 ;
	public static final int PRACTICAL_PRICE = 7 ;
	public static final int PROFIT = 8;
	public static final int SCALE_AMOUNT = 9;
	public static final int HAND_UPDATE = 10;
	public static final int REAL_PAY_AMOUNT = 11;
	
	private static String[] columns = {
		"",		// 全选 选择
		"项目",
		"时间",
		"类别",
		"提成设置",
		"数量",
		"单个成本价(元)",
		"成交价(元)",
		"利润(元)",
		"概算提成(元)",
		"手动调整(元)",
		"最终提成(元)"
	};
	
	/**
	 * Static, so every instance of this model shares one formatter; the pattern has no year.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * True while at least one row is ticked; only changes of this flag trigger checkStateChanged.
	 */
	private boolean hasChecked = false;
	/**
	 * Kept in step by setValueAt and updateData, and reset to 0 whenever the rows are replaced or
	 * cleared.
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
			case CHECK_BOX :
				return item.isChecked();
			
			case PROJECT_NAME :
				return empItem.getConsumptionName();
				
			case TIME :
				return df.format(empItem.getConsumptionTime());
				
			case TYPE :
				return empItem.getType().toString();

			case SCALE_SETTING :
				// With no scale method the cell is blank. Fixation shows only the fixed amount.
				// Any other method shows the fixed amount, then the method, its basis and the rate
				// times 100, so a scale num of 0.05 is formatted from 5.
				if(empItem.getScaleMethod() == null){
					return "";
				} else if(empItem.getScaleMethod() == ScaleMethodEnum.fixation){
					return empItem.getScaleMethod().toString() + " : ¥" + FormatNumberUtil.formatDoubleNumber(empItem.getFixedScaleNum(), 2);
				} else {
					return "固定提成 ：¥" +FormatNumberUtil.formatDoubleNumber(empItem.getFixedScaleNum(), 2) + " , " +
							empItem.getScaleMethod().toString() + " : (" + empItem.getScaleBasic().toString() + " : " +FormatNumberUtil.formatDoubleNumber(empItem.getScaleNum()*100, 2) + "%)";
				}
				
			case COUNT :
				return empItem.getCount();
				
			case COST :
				return FormatNumberUtil.formatDoubleNumber(empItem.getCost(), 2);
			
			case PRACTICAL_PRICE :
				return FormatNumberUtil.formatDoubleNumber(empItem.getPracticalPrice(), 2);
			case PROFIT :
				// A null profit shows as "--" rather than being formatted.
				return empItem.getProfit()==null?"--" :FormatNumberUtil.formatDoubleNumber(empItem.getProfit(), 2);
					
			case SCALE_AMOUNT :
				return FormatNumberUtil.formatDoubleNumber(empItem.getScaleAmount(), 2);
					
			case HAND_UPDATE :
				return FormatNumberUtil.formatDoubleNumber(empItem.getCustomerUpdate(), 2);
					
			case REAL_PAY_AMOUNT :
				return FormatNumberUtil.formatDoubleNumber(empItem.getRealPayAmount(), 2);
		}
		return "";
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		CheckableItem<StatEmployeePerformanceItem> item = dataList.get(rowIndex);
		StatEmployeePerformanceItem data = item.getItem();
		switch(columnIndex){
		case CHECK_BOX :
			// Column 0 is declared Boolean, so the value arrives as a Boolean and is unboxed here.
			// The counter moves only when the state really changes, so setting the same value
			// twice does not count twice.
			boolean checked = (boolean)aValue;
			if(item.isChecked() != checked){
				item.setChecked(checked);
				fireTableRowsUpdated(rowIndex, rowIndex);
				
				if(checked){
					checkedCount++;
				} else{
					checkedCount--;
				}
				fireCheckedCountChanged(checkedCount);
			}
			
			// Runs even when the state did not change. hasChecked becomes true on any tick, and
			// false only after notChecked scans every row and finds none ticked, so listeners hear
			// only real transitions.
			if(hasChecked){
				if(notChecked()){
					hasChecked = false;
					fireCheckStateChanged(hasChecked);
				}
			} else{
				if(checked){
					hasChecked = true;
					fireCheckStateChanged(hasChecked);
				}
			}
			break;
			case HAND_UPDATE :
				// Null, empty or non-numeric text is ignored, and the previous adjustment and
				// final commission stay unchanged.
				if(aValue==null||StringUtil.isEmpty(aValue.toString())||!isDouble((String)aValue)){
					// [为空或不为数字则不接受]
				}else{
					double value = Double.valueOf((String)aValue);
					// For example, an estimate of 30 and an adjustment of -50 give -20, which is
					// stored as 0, while the adjustment itself is kept as -50.
					double realPayAmount = data.getScaleAmount() + value;
					if(realPayAmount < 0){ // 最终提成不小于0
						realPayAmount = 0;
					}
					data.setRealPayAmount(realPayAmount);
					// Refreshes the whole table so the final commission column shows the new
					// value; the edited adjustment cell is refreshed afterwards.
					fireTableDataChanged();
					
					data.setCustomerUpdate(value);
					fireTableCellUpdated(rowIndex,columnIndex);
				}
				break;
		}
	}
	
	/**
	 * Vets the adjustment text so that Double.valueOf below does not throw.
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
		switch(columnIndex) {
		case CHECK_BOX :
			return true;
		case HAND_UPDATE :
			return true;
		}
		return false;
	}
	
	/**
	 * 获取所有勾选的员工业绩记录
	 * */
	public List<StatEmployeePerformanceItem> getCheckedEmpPerformanceItem(){
		List<StatEmployeePerformanceItem> list = new LinkedList<StatEmployeePerformanceItem>();
		for( CheckableItem<StatEmployeePerformanceItem> item : dataList){
			if(item.isChecked()){
				list.add(item.getItem());
			}
		}
		return list;
	}
	
	/**
	 * Unlike getCheckedEmpPerformanceItem, returns the CheckableItem wrappers themselves rather
	 * than the wrapped items.
	 */
	public List<CheckableItem<StatEmployeePerformanceItem>> getCheckedItemList(){
		List<CheckableItem<StatEmployeePerformanceItem>> list = new LinkedList<CheckableItem<StatEmployeePerformanceItem>>();
		for( CheckableItem<StatEmployeePerformanceItem> item : dataList){
			if(item.isChecked()){
				list.add(item);
			}
		}
		return list;
	}
	
	@Override
	public void clear() {
		super.clear();
		// The counters are reset after the rows are dropped. Listeners always receive the count 0,
		// but checkStateChanged fires only if something had been ticked.
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		if(hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}
	
	public void setEmpPerformanceItem(Collection<StatEmployeePerformanceItem> items) {
		List<CheckableItem<StatEmployeePerformanceItem>> cList = 
				new ArrayList<CheckableItem<StatEmployeePerformanceItem>>();
		for (StatEmployeePerformanceItem item : items) {
			// Wraps each item in order, then goes through setDatas so the counters are reset along
			// with the rows.
			cList.add(new CheckableItem<StatEmployeePerformanceItem>(item));
		}
		setDatas(cList);
	}
	
	@Override
	public void setDatas(Collection<CheckableItem<StatEmployeePerformanceItem>> datas) {
		// The collection must be a List; anything else throws ClassCastException here.
		List<CheckableItem<StatEmployeePerformanceItem>> list 
				= (List<CheckableItem<StatEmployeePerformanceItem>>)datas;
		super.setDatas(list);
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		if(hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}
	
	@Override
	public void updateData(CheckableItem<StatEmployeePerformanceItem> data) {
		// The row is found with indexOf, so it is matched by equals. Its tick state is read before
		// super.updateData runs; if it was ticked, checkedCount drops by one and hasChecked is
		// cleared once no ticked row remains.
		boolean checked = false;
		if(data != null) {
			int index = dataList.indexOf(data);
			if(index >= 0 && index < dataList.size()) {
				checked = dataList.get(index).isChecked();
			}
		}
		super.updateData(data);
		if(checked) {
			checkedCount--;
			fireCheckedCountChanged(checkedCount);
			if(hasChecked) {
				if(notChecked()) {
					hasChecked = false;
					fireCheckStateChanged(hasChecked);
				}
			}
		}
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case CHECK_BOX :
			// Declaring Boolean makes JTable render and edit column 0 as a check box; the other
			// columns use the superclass's type.
			return Boolean.class; 
		}
		return super.getColumnClass(columnIndex);
	}
	
	private boolean notChecked(){
		for(CheckableItem<StatEmployeePerformanceItem> item : dataList){
			if(item.isChecked()){
				return false;
			}
		}
		return true;
	}
	
	public void addListener(CheckBoxTableCheckListener listener){
		listeners.add(listener);
	}
	
	public void removeAllListeners() {
		listeners.clear();
	}
	
	/**
	 * Listeners are notified in the order they were added.
	 */
	private void fireCheckStateChanged(boolean checked){
		for(CheckBoxTableCheckListener lis : listeners){
			lis.checkStateChanged(checked);
		}
	}
	
	private void fireCheckedCountChanged(int count){
		for(CheckBoxTableCheckListener lis : listeners){
			lis.checkedCountChanged(count);
		}
	}
	
}
