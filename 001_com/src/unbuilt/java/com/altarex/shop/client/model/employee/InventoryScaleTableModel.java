/*
 * A Swing table model that lists position scale entries, each wrapped in a CheckableItem so the
 * first column can act as a check box. Cell reads format the wrapped entry's fields for display,
 * and only the check box column can be edited. Loading, clearing, updating and toggling rows keep
 * checkedCount and hasChecked in step with the rows, then notify the registered
 * CheckBoxTableCheckListener objects. A surrounding view can use these notices to track how many
 * rows are checked and whether any row is checked at all.
 */
package com.altarex.shop.client.model.employee;

import com.altarex.common.enums.ScaleMethodEnum;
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

public class InventoryScaleTableModel extends AbstractSimpleObjectTableModel<CheckableItem<PositionScaleWrap>>{
	public InventoryScaleTableModel() {
		super(columns);
	}
	
	public static final int CHECK_BOX = 0;
	public static final int NAME = 1;
	public static final int DISTRIBUTOR = 2;
	public static final int PRICE = 3;
	public static final int SELL_PRICE = 4;
	public static final int SCALE_BASIC = 5;
	public static final int SCALE_METHOE = 6;
	public static final int SCALE_NUM = 7;
	public static final int LATEST_MODIFY_TIME = 8;
	
	
	
	/**
	 * Header texts in the same order as the column index constants above; the first header is
	 * empty because that column holds the check box.
	 */
	private static final String[] columns= {"","名称","供应商","进货价(元)","售价(元)","提成基数","提成方式","提成","生效时间"};
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * True while at least one row is checked; the state listener fires only when this flips, not
	 * on every click.
	 */
	private boolean hasChecked = false;
	
	/**
	 * Running number of checked rows; setValueAt and updateData change it, and clear and setDatas
	 * reset it to zero.
	 */
	private int checkedCount = 0;
	
	private List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();
	
	public void addListener(CheckBoxTableCheckListener listener) {
		listeners.add(listener);
	}
	
	public void removeAllListeners() {
		listeners.clear();
	}
	
	/**
	 * Listeners are called in registration order on the calling thread, and a listener added twice
	 * is told twice.
	 */
	private void fireCheckStateChanged(boolean checked) {
		for(CheckBoxTableCheckListener lis : listeners) {
			lis.checkStateChanged(checked);
		}
	}
	
	private void fireCheckedCountChanged(int count) {
		for(CheckBoxTableCheckListener lis : listeners) {
			lis.checkedCountChanged(count);
		}
	}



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
		CheckableItem<PositionScaleWrap> item = dataList.get(rowIndex);
		PositionScaleWrap scaleWrap = item.getItem();
	
		switch(columnIndex) {
			case CHECK_BOX:
				return item.isChecked();
			case NAME:
				return !StringUtil.isEmpty(scaleWrap.getName())? scaleWrap.getName() :"";
			case DISTRIBUTOR:
				return !StringUtil.isEmpty(scaleWrap.getDistributor())?scaleWrap.getDistributor():"";
			case PRICE:
				return scaleWrap.getPurchasePrice()!=null?FormatNumberUtil.formatDoubleNumber(scaleWrap.getPurchasePrice(), 2):"";
			case SELL_PRICE:
				return scaleWrap.getSellPrice()!=null?FormatNumberUtil.formatDoubleNumber(scaleWrap.getSellPrice(), 2):"";
			case SCALE_BASIC:
				return scaleWrap.getScaleBasic()!=null?scaleWrap.getScaleBasic().toString():"";
			case SCALE_METHOE:
				return 	scaleWrap.getScaleMethod()!=null? scaleWrap.getScaleMethod().toString() :"";
			case SCALE_NUM:
				// The scale value is shown as a percentage for the proportion method and as an
				// amount with a currency suffix for any other method. With no method set, the cell
				// stays empty even when a number exists.
				if(scaleWrap.getScaleMethod()!=null){
					if(scaleWrap.getScaleMethod().equals(ScaleMethodEnum.proportion)){
						return scaleWrap.getScaleNum()!=null?CommonValidationTool.double2percent(scaleWrap.getScaleNum()):"";
					}else{
						return scaleWrap.getScaleNum()!=null?CommonValidationTool.double2string(scaleWrap.getScaleNum())+"元":"";
					}
				}
				return "";
			case LATEST_MODIFY_TIME:
				// A missing time shows a dash pair rather than the empty text used by the other
				// columns.
				return scaleWrap.getLatestModifyTime()!=null?sdf.format(scaleWrap.getLatestModifyTime()):"--";
			default:
				return "";
		}
	}
	
	/**
	 * Collects the wrapped entries of checked rows in row order; the list is empty when nothing is
	 * checked.
	 */
	public List<PositionScaleWrap> getCheckedPositionScaleWrap(){
		List<PositionScaleWrap> list = new LinkedList<PositionScaleWrap>();
		
		for(CheckableItem<PositionScaleWrap> item : dataList) {
			if(item.isChecked()) {
				list.add(item.getItem());
			}	
		}
		return list;
	}
	
	@Override
	public void clear() {
		super.clear();
		
		// The count notice fires even when the count was already zero, while the state notice
		// below fires only on a real change.
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		
		if(hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}

	public void setPositionScaleWrap(Collection<PositionScaleWrap> positionScaleWraps) {
		List<CheckableItem<PositionScaleWrap>> cList = new ArrayList<CheckableItem<PositionScaleWrap>>();
		for(PositionScaleWrap config : positionScaleWraps) {
			cList.add(new CheckableItem<PositionScaleWrap>(config));
		}
		this.setDatas(cList);
	}
	
	@Override
	public void setDatas(Collection<CheckableItem<PositionScaleWrap>> datas) {
		// The collection is cast to List, so callers must pass a List or a ClassCastException is
		// thrown.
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
			// The existing row is found with indexOf, so CheckableItem equality decides which row
			// is matched, and its check state is read before the base class update runs.
			int index = dataList.indexOf(data);
			if(index >= 0 && index < dataList.size()) //在原数据之中找
				checked = dataList.get(index).isChecked();
		}
		
		super.updateData(data);
		
		// If the matched row was checked, one is taken off the count. If no row remains checked
		// after the update, the state listener is told.
		if(checked) {
			checkedCount--;
			fireCheckedCountChanged(checkedCount);
			if(hasChecked && notChecked()) {
				hasChecked = false;
				fireCheckStateChanged(hasChecked);
			}
		}
	}
	
	/**
	 * Returns <code>Boolean.class</code> for the check box column.
	 * 
	 * @param columnIndex
	 *            the column being queried
	 * @return Boolean.class for the check box column, otherwise Object.class
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Returning Boolean.class lets a JTable render and edit the first column as a check box.
		switch(columnIndex) {
		case CHECK_BOX:
			return Boolean.class;
		default:
			return Object.class;
		}
	}
	
	/**
	 * Sets the value in the cell at <code>columnIndex</code> and
	 * <code>rowIndex</code> to <code>aValue</code>.
	 * 
	 * @param aValue
	 *            the new value
	 * @param rowIndex
	 *            the row whose value is to be changed
	 * @param columnIndex
	 *            the column whose value is to be changed
	 * @see #getValueAt
	 * @see #isCellEditable
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		CheckableItem<PositionScaleWrap> item = dataList.get(rowIndex);
		switch(columnIndex) {
		case CHECK_BOX:
			// The value is unboxed, so it must be a non-null Boolean.
			boolean checked = (Boolean) aValue;
			// Only a real change moves the counter, so re-checking a checked row leaves it alone.
			// Example: with two rows checked, unchecking one takes the count from 2 to 1 and fires
			// one count notice.
			if(item.isChecked() != checked) {
				item.setChecked(checked);
				this.fireTableRowsUpdated(rowIndex, rowIndex);
				
				if(checked)
					checkedCount++;
				else
					checkedCount--;
				
				fireCheckedCountChanged(checkedCount);
			}
			
			// When rows were already checked, every row is rescanned, so the state drops to false
			// only after the last checked row is cleared; otherwise any new check turns it on.
			if(hasChecked) { //已经有被选中的
				if(notChecked()) {
					hasChecked = false;
					fireCheckStateChanged(hasChecked);
				} 
			} else {
				if(checked) {
					hasChecked = true;
					fireCheckStateChanged(hasChecked);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Linear scan over every row; it returns true for an empty table.
	 */
	private boolean notChecked() {
		for(CheckableItem<PositionScaleWrap> item : dataList) {
			if(item.isChecked())
				return false;
		}
		return true;
	}
	
	/**
	 * Only the check box column is editable.
	 * 
	 * @param rowIndex
	 *            the row being queried
	 * @param columnIndex
	 *            the column being queried
	 * @return true for the check box column, otherwise false
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch(columnIndex) {
		case CHECK_BOX:
			return true;
		default:
			return false;
		}
	}
}
