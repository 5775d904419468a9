/*
 * Backs a coupon-picking table whose first column is an editable check box and whose other columns
 * render fields of the wrapped DiscountCoupon. Rows are CheckableItem wrappers built by
 * setDiscountCouponListList. That method pre-checks coupons equal to the list handed to
 * getSelectDiscountCoupon, so that call has to come first. Changes to checked rows go through
 * setDatas, setValueAt, updateData or clear, which keep checkedCount and hasChecked in step and
 * notify the registered listeners. A separate coupon list set by setList is used only by the
 * keyword search in findNext.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SelectDiscountCouponTableModel extends
		AbstractSimpleObjectTableModel<CheckableItem<DiscountCoupon>>{
	
	/**
	 * 多选框列号
	 */
	public static final int CHECK_BOX = 0;
	
	/**
	 * 名称列号
	 */
	public static final int COL_NAME = 1;
	
	/**
	 * 优惠券截至日列号
	 */
	public static final int TIMELIMIT = 2;
	
	/**
	 * 优惠券有效次数列号
	 */
	public static final int COL_NUMBER = 3;
	
	/**
	 * 优惠券折扣列号
	 */
	public static final int DISCOUNT = 4;
	
	/**
	 * 减免金额列号
	 */
	public static final int ABATEMENT = 5;
	
	/**
	 * 到店时间列号
	 */
	public static final int ARRIVALTIME = 6;
	
	/**
	 *适用金额列号
	 */
	public static final int CONSUMPTIONPRICE = 7;
	
	private static final String[] columns = {
		"",
		"名称", 
		"截止日期",
		"有效次数",
		"折扣",
		"减免金额",
		"到店时间",
		"适用消费金额"
	};
	
	/**
	 * Both fire methods walk this list in the order listeners were added, and a listener added
	 * twice is called twice.
	 */
	private List<CheckBoxTableCheckListener> listeners = 
		new ArrayList<CheckBoxTableCheckListener>();

	/**
	 * Search source for find and findNext, filled only by setList. It is not the table's row list,
	 * so the indices the search returns are positions in this list.
	 */
	private List<DiscountCoupon> discountlist = Collections.synchronizedList(new ArrayList<DiscountCoupon>());
	
	public SelectDiscountCouponTableModel() {
		super(columns);
	}
	
	/**
	 * 添加CheckBoxTableCheckListener
	 * @param listener
	 */
	public void addListener(CheckBoxTableCheckListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * 清除所有的CheckBoxTableCheckListener
	 */
	public void removeAllListeners() {
		listeners.clear();
	}
	
	/**
	 * True while at least one row is checked. checkStateChanged fires only when this flips,
	 * whereas checkedCountChanged fires on every count change.
	 */
	private boolean hasChecked = false;
	
	/**
	 * checked count, the different from hasChecked:
	 * 
	 * ONE 	THREE	TWO
	 * |		|		|
	 * ---------------->time
	 *            Y		Y 	
	 * N	Y	  N		Y
	 * 
	 * hasChecked
	 * 
	 * ONE		ONE		ONE
	 * |		|		|	
	 * ---------------->time
	 * 0		0		1
	 * 0		1		0
	 */
	private int checkedCount = 0;
	
	/**
	 * 触发CheckBoxTableCheckListener
	 * @param checked
	 */
	private void fireCheckStateChanged(boolean checked) {
		for(CheckBoxTableCheckListener lis:listeners) {
			lis.checkStateChanged(checked);
		}
	}
	
	private void fireCheckedCountChanged(int count) {
		for(CheckBoxTableCheckListener lis:listeners) {
			lis.checkedCountChanged(count);
		}
	}
	
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<DiscountCoupon> item = dataList.get(rowIndex);
		DiscountCoupon coupon = item.getItem();
		
		// Null coupon fields get display text instead of null: no time limit shows the
		// long-term-valid label, no count shows the unlimited label, and a missing abatement or
		// consumption price shows an empty string. Present amounts get the yuan suffix, so an
		// abatement of 20 shows as 20元.
		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case COL_NAME:
			return coupon.getName();
		case TIMELIMIT:
			return coupon.getTimeLimit()==null?"长期有效":format.format(coupon.getTimeLimit());
		case COL_NUMBER:
			return coupon.getNumber()==null?"无限次数":coupon.getNumber();
		case DISCOUNT:
			return coupon.getDiscount();
		case ABATEMENT:
			return coupon.getAbatement()==null?"":coupon.getAbatement()+"元";
		case ARRIVALTIME:
			return coupon.getArrivalTime();
		case CONSUMPTIONPRICE:
			return coupon.getConsumptionPrice()==null?"":coupon.getConsumptionPrice()+"元";
		default:
			return "";
		}
	}
	
	/**
	 * Collects the wrapped coupons of checked rows in table order, or an empty list when none are
	 * checked.
	 */
	public List<DiscountCoupon> getCheckedDiscountCoupon() {
		List<DiscountCoupon> list = new LinkedList<DiscountCoupon>();
		for(CheckableItem<DiscountCoupon> item:dataList) {
			if(item.isChecked()) {
				list.add(item.getItem());
			}
		}
		return list;
	}
	

	/**
	 * 重写AbstractSimpleObjectTableModel.clear()方法，
	 * 清除仍然保留的列表对象，避免状态保留
	 */
	@Override
	public void clear() {
		// Counters are reset after the superclass empties the rows. checkedCountChanged(0) fires
		// every time, but checkStateChanged(false) fires only if something was checked.
		super.clear();
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		if(hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}

	
	/**
	 * Coupons to pre-check, set by getSelectDiscountCoupon; null means none are pre-checked.
	 */
	private List<DiscountCoupon> discountCouponlist;
	
	/**
	 * 设置列表数据，已选中的优惠券标记为选中
	 * @param list
	 */
	public void setDiscountCouponListList(Collection<DiscountCoupon> list) {	
		// Each incoming coupon is compared by equals with every pre-selected coupon. A match adds
		// a checked row and no match adds an unchecked one, so row order follows the input
		// collection. A coupon equal to two pre-selected entries yields two checked rows.
		List<CheckableItem<DiscountCoupon>> cList = new ArrayList<CheckableItem<DiscountCoupon>>();
		for(DiscountCoupon discountCoupon:list) {
			boolean isFind = false;
			if(discountCouponlist!=null){
				for(DiscountCoupon dc:discountCouponlist){
					if(dc.equals(discountCoupon)){
						CheckableItem citem = new CheckableItem<DiscountCoupon>(discountCoupon);
						citem.setChecked(true);
						cList.add(citem);
						isFind = true;
					}	
				}
			}
			if (isFind==false)
				cList.add(new CheckableItem<DiscountCoupon>(discountCoupon));
		}
		// setDatas sets checkedCount and hasChecked from the checked rows once the rows are set.
		setDatas(cList);
	}
	
	/**
	 * 设置查找用的列表
	 * @param list
	 */
	public void setList(List<DiscountCoupon> list){
		// The contents are replaced in place rather than the field, so the synchronized wrapper is
		// kept. The table rows are left as they are even though a data-changed event fires.
		discountlist.clear();
		discountlist.addAll(list);
		fireTableDataChanged();
	}
	
	/**
	 * 设置已选中的优惠券
	 * @param discountCouponlist
	 */
	public void getSelectDiscountCoupon(List<DiscountCoupon> discountCouponlist) {
		// Only stores the reference, which takes effect at the next setDiscountCouponListList
		// call.
		this.discountCouponlist = discountCouponlist;
	}
	
	@Override
	public void setDatas(Collection<CheckableItem<DiscountCoupon>> datas) {
		// The collection must be a List because it is cast. checkedCountChanged always fires, and
		// checkStateChanged fires only when hasChecked changes: loading two checked rows into an
		// empty model fires count 2, then state true.
		List<CheckableItem<DiscountCoupon>> list = (List<CheckableItem<DiscountCoupon>>) datas;
		super.setDatas(list);
		checkedCount = 0;
		for(CheckableItem<DiscountCoupon> item : list) {
			if(item.isChecked()) {
				checkedCount++;
			}
		}
		fireCheckedCountChanged(checkedCount);
		if(hasChecked != (checkedCount > 0)) {
			hasChecked = checkedCount > 0;
			fireCheckStateChanged(hasChecked);
		}
	}
	
	@Override
	public void updateData(CheckableItem<DiscountCoupon> data) {
		// The checked flag of the row equal to data is read before super.updateData runs, so it
		// reflects that row as it stood before the update. Null or absent data leaves it false.
		boolean checked = false;
		
		if(data!=null) {
			int index = dataList.indexOf(data);
			if(index>=0 && index<dataList.size()) {
				checked = dataList.get(index).isChecked(); 
			}
		}
		
		super.updateData(data);
		
		//if the row updated has checked
		if(checked) {
			// A previously checked row takes one off the count, and hasChecked drops only after
			// notChecked rescans all rows and finds none checked.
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
		switch (columnIndex) {
		case CHECK_BOX:
			return Boolean.class;
		default:
			return Object.class;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// For the check column, aValue is unboxed, so it must be a non-null Boolean; other columns
		// are ignored. Example with two unchecked rows: checking row 0 makes the count 1 and flips
		// hasChecked to true. Unchecking it makes the count 0, and notChecked then fires false.
		CheckableItem<DiscountCoupon> item = dataList.get(rowIndex);
		switch (columnIndex) {
		case CHECK_BOX:
			boolean checked = (Boolean)aValue;
			if(item.isChecked() != checked) {
				item.setChecked(checked);
				this.fireTableRowsUpdated(rowIndex, rowIndex);
				
				if(checked) {
					checkedCount++;
				} else {
					checkedCount--;
				}
				fireCheckedCountChanged(checkedCount);
			}
			
			if(hasChecked) {
				//IF NO CHECKED THEN SEND EVENT
				if(notChecked()) {
					hasChecked = false;
					fireCheckStateChanged(hasChecked);
				}
			} else {
				//IF CHECK TRUE THEN SEND EVENT
				if(checked) {
					hasChecked = true;
					fireCheckStateChanged(hasChecked);
				}
			}
			
			break;
		}
	}
	
	/**
	 * Full scan of dataList, which returns true for an empty table.
	 */
	private boolean notChecked() {
		for(CheckableItem<DiscountCoupon> item : dataList) {
			if(item.isChecked()) {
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
		default:
			return false;
		}
	}
	

	/**
	 * 查找下一个相匹配的值的位置
	 * @param keywords
	 * @param start
	 * @return
	 */
	public int findNext(String keywords, int start) {
		// start is the previous hit, so the search resumes after it and wraps to index 0 when
		// nothing follows. Example: with matches at 2 and 5, start 5 searches from 6, finds none,
		// then searches from 0 and returns 2. A negative start searches from 0 only, and -1 means
		// no match.
		int result = -1;
		if(start>=0) {
			result = find(keywords, start+1);
		}
		if(result==-1) {
			result = find(keywords, 0);
		}
		return result;
	}	
	
	/**
	 * 根据查询条件，在列表中匹配出正确的数据索引值。
	 * @param keywords
	 * @param start
	 * @return
	 */
	private int find(String keywords, int start) {
		
		// Both the coupon name and keywords are upper-cased before ComparatorTool.match, so letter
		// case does not matter; the first hit at or after start is returned.
		for(int i=start;i<discountlist.size();i++) {
			DiscountCoupon discountCounpon = discountlist.get(i);
			if(ComparatorTool.match(discountCounpon.getName().toUpperCase(), keywords.toUpperCase())){
				return i;
			}
			
		}
		return -1;
	}

}
