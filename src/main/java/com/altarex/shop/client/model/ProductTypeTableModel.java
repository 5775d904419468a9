/*
 * Shows ProductType records in five columns (code, name, profession, state, allow-operation);
 * getValueAt maps each column index to a field of the row's ProductType from dataList.
 */
package com.altarex.shop.client.model;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.ProductType;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class ProductTypeTableModel extends AbstractSimpleObjectTableModel<ProductType> {

	public static final int COL_CODE = 0;
	public static final int COL_NAME = 1;
	public static final int COL_PROFESSION = 2;
	/**
	 * Values, not declaration order, must match the header positions: state is column 3 and
	 * allow-operation is column 4.
	 */
	public static final int COL_ISALLOWDEL = 4;
	public static final int STATE = 3;

	public static final String[] columns = new String[]{"代码","名称","所属行业","状态","允许操作"};

	public ProductTypeTableModel() {
		super(columns);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ProductType produc = dataList.get(rowIndex);
		switch (columnIndex) {
		case COL_CODE:
			return produc.getCode();
		case COL_NAME:
			return produc.getName();
		case COL_PROFESSION:
			// The profession value is returned as stored, without any name lookup.
			return produc.getProfession();
		case STATE:
			// Normal types read as enabled (启用) and deleted ones as disabled (禁用); any other state
			// gives an empty cell.
			if(produc.getRecordState().equals(RecordState.normal)){
				return "启用";
			}else if(produc.getRecordState().equals(RecordState.deleted)){
				return "禁用";
			}else{
				return "";
			}
			
		case COL_ISALLOWDEL:
			// A null flag is displayed as yes, the same as true.
			return produc.getIsAllowDel()==null ? "是" : (produc.getIsAllowDel()?"是":"否");
		default:
			return "";
		}
	}

}
