/*
 * Backs an inventory-selection table: column 0 is an editable check box and the others render
 * fields of the wrapped Inventory. Type and unit codes are resolved to names through
 * BasicCodeDBHelper, and prices are formatted to two decimals. setInventories wraps each item
 * unchecked and hands the rows to setDatas, which resets the checked count. setValueAt, updateData
 * and clear keep checkedCount and hasChecked current and notify the registered
 * CheckBoxTableCheckListeners. getCheckedInventory and getCheckedItemList read back the checked
 * rows.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SellProectTableModel extends
		AbstractSimpleObjectTableModel<CheckableItem<Inventory>> {

	/**
	 * Queried on every render of the type and unit columns.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	/**
	 * 多选框列号
	 */
	public static final int CHECK_BOX = 0;

	/**
	 * 商品名称列号
	 */
	public static final int PRODUCT_NAME = 1;

	/**
	 * 商品类型编码列号
	 */
	public static final int PRODUCT_TYPE_CODE = 2;

	/**
	 * 成本价格列号
	 */
	public static final int PURCHASE_PRICE = 3;

	/**
	 * 售价列号
	 */
	public static final int SELL_PRICE = 4;

	/**
	 * 库存数量列号
	 */
	public static final int NEWEST_INVENTORYNUM = 5;

	/**
	 * 计量单位列号
	 */
	public static final int UNIT_CODE = 6;

	/**
	 * 过期时间列号
	 */
	public static final int PAST_DUETIME = 7;

	/**
	 * 备注列号
	 */
	public static final int MEMO = 8;

	private static final String[] columns = {
			"",
			"名称",
			"分类",
			"成本(元)",
			"售价(元)",
			"库存数量",
			"单位",
			"过期时间",
			"备注" };

	/**
	 * True while any row is checked; checkStateChanged fires only when this flips.
	 */
	private boolean hasChecked = false;
	
	/**
	 * checked count, the different from hasChecked: ONE THREE TWO | | |
	 * ----------------&gt;time Y Y N Y N Y
	 * 
	 * hasChecked
	 * 
	 * ONE ONE ONE | | | --------&gt;time 0 0 1 0 1 0
	 */
	private int checkedCount = 0;

	/**
	 * Both fire methods notify these listeners in the order they were added.
	 */
	private List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();
	
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 

	public SellProectTableModel() {
		super(columns);
	}

	/**
	 * 添加CheckBoxTableCheckListener
	 * 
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
	 * 触发CheckBoxTableCheckListener
	 * 
	 * @param checked
	 */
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

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<Inventory> item = dataList.get(rowIndex);
		Inventory sinfo = item.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case PRODUCT_NAME:
			return sinfo.getProductName();
		case PRODUCT_TYPE_CODE:
			// Type and unit columns show names looked up from their codes, and a null due time
			// shows an empty string instead of a date.
			return helper.getBasicCodeName(ProductType.class, sinfo.getProductTypeCode());
		case PURCHASE_PRICE:
			return FormatNumberUtil.formatDoubleNumber(sinfo.getPurchasePrice(),2);
		case SELL_PRICE:
			return FormatNumberUtil.formatDoubleNumber(sinfo.getSellPrice(),2);
		case NEWEST_INVENTORYNUM:
			return sinfo.getNewestInventoryNum();
		case UNIT_CODE:
			return helper.getBasicCodeName(Unit.class, sinfo.getUnitCode());
		case PAST_DUETIME:
			return sinfo.getPastDueTime() == null ? "" : format.format(sinfo.getPastDueTime());
		case MEMO:
			return sinfo.getMemo();
		default:
			return "";
		}
	}

	/**
	 * Collects the wrapped inventories of checked rows in table order, or an empty list when none
	 * are checked.
	 */
	public List<Inventory> getCheckedInventory() {
		List<Inventory> list = new LinkedList<Inventory>();
		for (CheckableItem<Inventory> item : dataList) {
			if (item.isChecked()) {
				list.add(item.getItem());
			}
		}
		return list;
	}

	/**
	 * Returns the wrappers themselves, so calling setChecked on them changes table rows without
	 * passing through setValueAt or the counters.
	 */
	public List<CheckableItem<Inventory>> getCheckedItemList() {
		List<CheckableItem<Inventory>> list = new LinkedList<>();
		for (CheckableItem<Inventory> item : dataList) {
			if (item.isChecked()) {
				list.add(item);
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
		// Counters are reset after the rows are emptied. The count event always fires, and the
		// state event fires only if something was checked.
		super.clear();
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		if (hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}

	/**
	 * 设置列表数据，所有项均为未选中
	 * 
	 * @param inventories
	 */
	public void setInventories(Collection<Inventory> inventories) {
		// Every row starts unchecked, in the collection's iteration order.
		List<CheckableItem<Inventory>> cList = new ArrayList<CheckableItem<Inventory>>();
		for (Inventory inventory : inventories) {
			cList.add(new CheckableItem<Inventory>(inventory));
		}
		setDatas(cList);
	}

	@Override
	public void setDatas(Collection<CheckableItem<Inventory>> datas) {
		// The collection must be a List because it is cast. Checked flags already on the items are
		// not counted: checkedCount becomes 0 and hasChecked false whatever the rows hold, which
		// matches rows built by setInventories.
		List<CheckableItem<Inventory>> list = (List<CheckableItem<Inventory>>) datas;
		super.setDatas(list);
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		if (hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}

	@Override
	public void updateData(CheckableItem<Inventory> data) {
		boolean checked = false;

		if (data != null) {
			// The checked flag is read before super.updateData runs, so it reflects the row as it
			// stood before the update; null or absent data leaves it false.
			int index = dataList.indexOf(data);
			if (index >= 0 && index < dataList.size()) {
				checked = dataList.get(index).isChecked();
			}
		}

		super.updateData(data);

		// if the row updated has checked
		if (checked) {
			// A previously checked row takes one off the count, and hasChecked drops only when
			// notChecked finds no checked row left.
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
		// For the check column, aValue is unboxed, so it must be a non-null Boolean. Checking the
		// first row of an all-unchecked table makes the count 1 and fires state true. Unchecking
		// it makes the count 0 and fires state false.
		CheckableItem<Inventory> item = dataList.get(rowIndex);
		switch (columnIndex) {
		case CHECK_BOX:
			boolean checked = (Boolean) aValue;
			if (item.isChecked() != checked) {
				item.setChecked(checked);
				this.fireTableRowsUpdated(rowIndex, rowIndex);

				if (checked) {
					checkedCount++;
				} else {
					checkedCount--;
				}
				fireCheckedCountChanged(checkedCount);
			}

			if (hasChecked) {
				// IF NO CHECKED THEN SEND EVENT
				if (notChecked()) {
					hasChecked = false;
					fireCheckStateChanged(hasChecked);
				}
			} else {
				// IF CHECK TRUE THEN SEND EVENT
				if (checked) {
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
		for (CheckableItem<Inventory> item : dataList) {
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
		default:
			return false;
		}
	}

}
