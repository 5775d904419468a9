/*
 * Shows Brand records in four columns (code, name, state, allow-operation); getValueAt maps each
 * column index to a field of the row's Brand from dataList.
 */
package com.altarex.shop.client.model;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.Brand;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class BrandTableModel extends AbstractSimpleObjectTableModel<Brand> {

	public static final int COL_CODE = 0;
	public static final int COL_NAME = 1;
	/**
	 * Declared out of order; what matters is the value, which must match the header positions:
	 * state is column 2, allow-operation is column 3.
	 */
	public static final int COL_ISALLOWDEL = 3;
	public static final int STATE = 2;

	private static final String[] columns = {"代码","名称","状态","允许操作"};

	public BrandTableModel() {
		super(columns);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Brand brand = dataList.get(rowIndex);
		switch (columnIndex) {
		case COL_CODE:
			return brand.getCode();
		case COL_NAME:
			return brand.getName();
		case STATE:
			// Normal records read as enabled (启用) and deleted ones as disabled (禁用); any other
			// state gives an empty cell.
			if(brand.getRecordState().equals(RecordState.normal)){
				return "启用";
			}else if(brand.getRecordState().equals(RecordState.deleted)){
				return "禁用";
			}else{
				return "";
			}
		case COL_ISALLOWDEL:
			// A null flag is shown as yes, the same as true.
			return brand.getIsAllowDel()==null ? "是" : (brand.getIsAllowDel()?"是":"否");
		default:
			return "";
		}
	}

}
