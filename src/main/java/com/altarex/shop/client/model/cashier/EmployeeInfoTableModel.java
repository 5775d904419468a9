/*
 * Shows Employee rows as position, job number and name.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.pojo.Employee;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class EmployeeInfoTableModel extends AbstractSimpleObjectTableModel<Employee>{

	public static final int POSTION=0;
	public static final int JOB_NUM=1;
	public static final int EM_NAME=2;
	
	private static String [] columns = {"岗位","工号","姓名"};
	
	public EmployeeInfoTableModel() {
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Employee data = dataList.get(rowIndex);
		
		switch (columnIndex) {
			case POSTION:
				// The raw position id is returned. It is not resolved to a position name.
				return data.getPositionId();
			case JOB_NUM:
				return data.getJobNumber();
			case EM_NAME:
				return data.getName();
			
			default:
				return "";
		}
	}

}
