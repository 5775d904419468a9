/*
 * Table model that shows EmployeeMoveWrap rows as job number, name, and a display state derived
 * from the wrapped employee's isShowInWechat flag.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.shop.common.model.EmployeeMoveWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

public class MoveEmployeeTableModel extends AbstractSimpleObjectTableModel<EmployeeMoveWrap> {

	public static final int EMP_JOB_NUM = 0;
	public static final int EMP_NAME = 1;
	public static final int IS_SHOW = 2;
	/**
	 * The header order must match the column constants above, because getValueAt switches on those
	 * constants.
	 */
	private static  String []    columns                = { "员工编号", "姓名", "显示状态"};
	
	public MoveEmployeeTableModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		EmployeeMoveWrap data = dataList.get(rowIndex);
		switch (columnIndex) {
		case EMP_JOB_NUM:
			// A null row, a null employee or empty text gives "" so that the cell never shows
			// null.
			return (data !=null && data.getEmployee() != null && !StringUtil.isEmpty(data.getEmployee().getJobNumber())) ?data.getEmployee().getJobNumber() : "";
		case EMP_NAME:
			return (data !=null && data.getEmployee() != null && !StringUtil.isEmpty(data.getEmployee().getName())) ? data.getEmployee().getName() : "";
		case IS_SHOW:
			// Missing data counts as hidden: only a present employee with the flag set shows "显示".
			return (data !=null && data.getEmployee() != null && data.getEmployee().isShowInWechat()) ? "显示" : "隐藏";
		default:
			return "";
		}
	}

}
