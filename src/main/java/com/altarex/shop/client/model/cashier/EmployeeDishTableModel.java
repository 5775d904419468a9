/*
 * Shows Employee rows as job number and name, returning each getter's value directly.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.pojo.Employee;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class EmployeeDishTableModel extends AbstractSimpleObjectTableModel<Employee>{

	/**
	 * The column constants index into the two-entry header array.
	 */
	public static final int JOB_NUM=0;
	public static final int EM_NAME=1;
	
	private static String [] columns = {"工号","姓名"};
	
	public EmployeeDishTableModel() {
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Employee data = dataList.get(rowIndex);
		
		switch (columnIndex) {
			case JOB_NUM:
				return data.getJobNumber();
			case EM_NAME:
				return data.getName();
			
			default:
				return "";
		}
	}

}
