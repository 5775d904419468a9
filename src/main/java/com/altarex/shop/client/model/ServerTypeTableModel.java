/*
 * Table model showing ServerType records as code, name, profession, state and allow-operation text
 * columns.
 */
package com.altarex.shop.client.model;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.ServerType;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class ServerTypeTableModel extends
		AbstractSimpleObjectTableModel<ServerType> {
	
	/**
	 * 代码列号
	 */
	public static final int COL_CODE = 0;
	
	/**
	 * 名称列号
	 */
	public static final int COL_NAME = 1;
	
	/**
	 * 行业名称
	 */
	public static final int COL_PROFESSION = 2;
	
	/**
	 * 是否可以删除
	 */
	public static final int COL_ISALLOWDEL = 4;
	
	/**
	 * 状况
	 */
	public static final int STATE = 3;

	/**
	 * Header order fixes the indices: state sits at 3 and allow-operation at 4, even though the
	 * constants are declared the other way round.
	 */
	public static final String[] columns = {
		"代码",
		"名称",
		"所属行业",
		"状态",
		"允许操作"
	};

	public ServerTypeTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ServerType servertype = dataList.get(rowIndex);

		switch (columnIndex) {
		case COL_CODE:
			return servertype.getCode();
		case COL_NAME:
			return servertype.getName();
		case COL_PROFESSION:
			return servertype.getProfession();
		case STATE:
			// A normal record shows the enabled label, a deleted record the disabled label, and
			// any other state an empty string.
			if(servertype.getRecordState().equals(RecordState.normal))
				return "启用";
			else if(servertype.getRecordState().equals(RecordState.deleted))
				return "禁用";
			else return "";
		case COL_ISALLOWDEL:
			// A null allow-delete flag is shown as yes, the same as true.
			return servertype.getIsAllowDel()==null?"是":servertype.getIsAllowDel()?"是":"否";
		default:
			return "";
		}
	}

}
