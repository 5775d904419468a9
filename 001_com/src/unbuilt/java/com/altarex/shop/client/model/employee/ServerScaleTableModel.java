/*
 * Backs a Swing table of position commission entries, each wrapped in a CheckableItem, where only
 * the first column can be ticked by the user. Cell text is built on demand in getValueAt from the
 * wrapped PositionScaleWrap. setValueAt, setDatas, clear and updateData keep two pieces of shared
 * state in step: checkedCount and the hasChecked flag. Registered listeners hear every count
 * change, but hear a state change only when the table moves between no ticked rows and at least
 * one. Callers read the ticked entries back through getCheckedPositionScaleWrap.
 */
package com.altarex.shop.client.model.employee;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ServerScaleTableModel extends AbstractSimpleObjectTableModel<CheckableItem<PositionScaleWrap>> {
	
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	/**
	 * Column indices; each must match its position in the columns array, since getValueAt,
	 * getColumnClass and isCellEditable switch on them.
	 */
	public static final int CHECK_BOX = 0;
	public static final int NAME = 1;
	public static final int COST = 2;
	public static final int SELL_PRICE = 3;
	public static final int SCALE_BASIC = 4;
	public static final int SCALE_METHOE = 5;
	public static final int SCALE_NUM = 6;
	public static final int LATEST_MODIFY_TIME = 7;
	
	private static final String[] columns = { "", "名称", "成本(元)", "售价(元)", "提成基数","提成方式","提成","生效时间" };
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * hasChecked records whether any row is ticked; checkedCount is adjusted step by step instead
	 * of being recounted from the rows.
	 */
	private boolean hasChecked = false;
	private int checkedCount = 0;
	
	private List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();
	
	public ServerScaleTableModel() {
		super(columns);
	}
	
	public void addListener(CheckBoxTableCheckListener listener) {
		listeners.add(listener);
	}
	
	public void removeAllListeners() {
		listeners.clear();
	}
	
	/**
	 * Listeners are notified in the order they were added; one added twice is notified twice.
	 */
	private void fireCheckStateChanged(boolean checked) {
		for(CheckBoxTableCheckListener lis:listeners)
			lis.checkStateChanged(checked);
	}
	
	private void fireCheckedCountChanged(int count) {
		for(CheckBoxTableCheckListener lis:listeners) 
			lis.checkedCountChanged(count);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<PositionScaleWrap> item = dataList.get(rowIndex);
		PositionScaleWrap scaleWrap = item.getItem();
		switch(columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case NAME:
			return !StringUtil.isEmpty(scaleWrap.getName()) ? scaleWrap.getName() : "";
		case COST:
			return scaleWrap.getPurchasePrice() != null ? FormatNumberUtil.formatDoubleNumber(scaleWrap.getPurchasePrice(), 2) : "";
		case SELL_PRICE:
			return scaleWrap.getSellPrice() != null ? FormatNumberUtil.formatDoubleNumber(scaleWrap.getSellPrice(), 2) : "";
		case SCALE_BASIC:
			return scaleWrap.getScaleBasic() != null ? scaleWrap.getScaleBasic().toString() : "";
		case SCALE_METHOE:
			return scaleWrap.getScaleMethod() != null ? scaleWrap.getScaleMethod().toString() : "";
		// Proportion-based commissions show the number as a percentage; any other method shows it
		// with precision 2 plus a currency suffix.
		case SCALE_NUM:
			if(scaleWrap.getScaleMethod() != null) {
				if(scaleWrap.getScaleMethod().equals(ScaleMethodEnum.proportion)) {
					return scaleWrap.getScaleNum() != null ? CommonValidationTool.double2percent(scaleWrap.getScaleNum().doubleValue()) : "";
				}else{
					return scaleWrap.getScaleNum() != null ? (FormatNumberUtil.formatDoubleNumber(scaleWrap.getScaleNum(), 2)+"元") : "";
				}
			}
			// no scale method: nothing to show
			return "";
		case LATEST_MODIFY_TIME:
			// A missing modification time shows as "--" rather than the empty string used by the
			// other columns.
			return scaleWrap.getLatestModifyTime() != null ? sdf.format(scaleWrap.getLatestModifyTime()) : "--";
		default:return "";
		}
	}
	
	/**
	 * 获取用户选中的职位提成
	 */
	public List<PositionScaleWrap> getCheckedPositionScaleWrap(){
		// Collects ticked entries in table order into a new list, which is empty rather than null
		// when nothing is ticked.
		List<PositionScaleWrap> list = new LinkedList<PositionScaleWrap>();
		for(CheckableItem<PositionScaleWrap> item:dataList) {
			if(item.isChecked()) {
				list.add(item.getItem());
			}
		}
		return list;
	}
	
	/**
	 * After clearing, the count event fires every time, even when the count was already zero, but
	 * the state event fires only if some row had been ticked.
	 */
	@Override
	public void clear() {
		super.clear();
		
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		if(hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}
	
	/**
	 * Each entry is wrapped in a new CheckableItem before the list goes to setDatas, which resets
	 * the tick bookkeeping.
	 */
	public void setPositionScaleWrap(Collection<PositionScaleWrap> positionScaleWraps) {
		List<CheckableItem<PositionScaleWrap>> cList = new ArrayList<>();
		for (PositionScaleWrap config : positionScaleWraps) {
			cList.add(new CheckableItem<PositionScaleWrap>(config));
		}
		setDatas(cList);
	}
	
	@Override
	public void setDatas(Collection<CheckableItem<PositionScaleWrap>> datas) {
		// The incoming collection is cast to List, so any other Collection type fails here with
		// ClassCastException. checkedCount then restarts at zero whatever the new items hold.
		List<CheckableItem<PositionScaleWrap>> list = (List<CheckableItem<PositionScaleWrap>>) datas;
		super.setDatas(list);
		
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		if(hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}
	
	@Override
	public void updateData(CheckableItem<PositionScaleWrap> data) {
		boolean checked = false;
		if(data != null) {
			// The row is matched by equals through indexOf, and its ticked state is captured
			// before the base class replaces it; indexOf yields either -1 or a valid index.
			int index = dataList.indexOf(data);
			if(index >= 0 && index < dataList.size()) 
				checked = dataList.get(index).isChecked();
		}
		
		super.updateData(data);
		
		// A row that was ticked counts as unticked after the update. With two ticked rows,
		// updating one leaves the count at 1 and hasChecked true. Updating the only ticked row
		// with an unticked replacement drops the count to 0 and fires a false state event.
		if(checked) {
			checkedCount--;
			fireCheckedCountChanged(checkedCount);
			if(hasChecked && notChecked()) {
				hasChecked = false;
				fireCheckStateChanged(hasChecked);
			}
		}
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
		// Reporting Boolean for the check column makes JTable render and edit it as a checkbox.
		case CHECK_BOX: return Boolean.class;
		default: return Object.class;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		CheckableItem<PositionScaleWrap> item = dataList.get(rowIndex);
		switch(columnIndex) {
		case CHECK_BOX:
			// aValue must be a non-null Boolean for the unboxing to succeed.
			boolean checked = (Boolean)aValue;
			// Counting happens only on a real change, so ticking an already ticked row does not
			// inflate checkedCount.
			if(item.isChecked() != checked) {
				item.setChecked(checked);
				fireTableRowsUpdated(rowIndex, rowIndex);
				if(checked)
					checkedCount++;
				else
					checkedCount--;
				fireCheckedCountChanged(checkedCount);
			}
			
			// hasChecked is set as soon as any tick arrives, but it is cleared only after
			// notChecked scans every row. So unticking the sole ticked row sends count 0, then a
			// false state event.
			if(hasChecked) {
				if(notChecked()) {
					hasChecked = false;
					fireCheckStateChanged(hasChecked);
				}
			}else{
				if(checked) {
					hasChecked = true;
					fireCheckStateChanged(hasChecked);
				}
			}
			break;
		default:break;
		}
	}
	
	/**
	 * True when no row is ticked, including for an empty table; the scan grows with the row count.
	 */
	private boolean notChecked() {
		for(CheckableItem<PositionScaleWrap> item:dataList) {
			if(item.isChecked()) return false;
		}
		return true;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch(columnIndex) {
		// Only the check column is editable, so JTable editing reaches setValueAt only for that
		// column.
		case CHECK_BOX: return true;
		default:return false;
		}
	}

}
