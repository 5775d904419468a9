/*
 * Table model showing Series records as text columns for code, name, state and whether operations
 * are allowed.
 */
package com.altarex.shop.client.model;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.Series;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class SeriesTableModel extends
		AbstractSimpleObjectTableModel<Series> {
	
	/**
	 * 代码列号
	 */
	public static final int COL_CODE = 0;
	
	/**
	 * 名称列号
	 */
	public static final int COL_NAME = 1;
	
	/**
	 * 是否可以删除
	 */
	public static final int COL_ISALLOWDEL = 3;
	
	/**
	 * 状况
	 */
	public static final int STATE = 2;

	/**
	 * Header order fixes the indices: state sits at 2 and allow-operation at 3, regardless of the
	 * order the constants are declared in.
	 */
	private static final String[] columns = {
		"代码",
		"名称",
		"状态",
		"允许操作"
	};

	public SeriesTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Series series = dataList.get(rowIndex);

		switch (columnIndex) {
		case COL_CODE:
			return series.getCode();
		case COL_NAME:
			return series.getName();
		case STATE:
			// A normal record shows the enabled label, a deleted record the disabled label, and
			// any other state an empty string.
			if(series.getRecordState().equals(RecordState.normal))
				return "启用";
			else if(series.getRecordState().equals(RecordState.deleted))
				return "禁用";
			else return "";
		case COL_ISALLOWDEL:
			// A null allow-delete flag is shown as yes, the same as true.
			return series.getIsAllowDel()==null?"是":series.getIsAllowDel()?"是":"否";
		default:
			return "";
		}
	}

}
