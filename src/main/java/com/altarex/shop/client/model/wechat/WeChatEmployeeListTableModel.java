/*
 * Checkable table model of Employee rows. Each row is a CheckableItem whose own checked flag feeds
 * column 0. The employee supplies the show flag, name, job level, specialty and introduction, and
 * the first two headers are blank.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.mitavio.util.StringUtil;

public class WeChatEmployeeListTableModel extends AbstractCheckableListTableModel<Employee> {

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	public static final int CHECK_BOX = 0;
	public static final int IS_SHOW = 1;
	public static final int EMP_NAME = 2;
	public static final int EMP_JOB = 3;
	public static final int EMP_SPECIAL_BUSINESS = 4;
	public static final int EMP_INTRODUCTION = 5;
	private static final String[] popularColumns = { "", "", "姓名", "级别", "擅长领域", "简介"};
	
	public WeChatEmployeeListTableModel(){
		super(popularColumns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<Employee> item = dataList.get(rowIndex);
		Employee employee = item.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			// The selection state comes from the CheckableItem wrapper, not from the Employee.
			return item.isChecked();
		case IS_SHOW:
			// Returned as a Boolean rather than as text, unlike the move models, which map the
			// same flag to "显示" or "隐藏".
			return employee.isShowInWechat();
		case EMP_NAME:
			return (!StringUtil.isEmpty(employee.getName())) ? employee.getName() : "";
		case EMP_JOB:
			return (!StringUtil.isEmpty(employee.getJob())) ? employee.getJob() : "";
		case EMP_SPECIAL_BUSINESS:
			return (!StringUtil.isEmpty(employee.getSpecialBusineEs())) ? employee.getSpecialBusineEs() : "";
		case EMP_INTRODUCTION:
			// Only null is replaced here, while the other text columns also turn empty strings
			// into "", which gives the same displayed result.
			return (employee.getIntroduction() != null) ? employee.getIntroduction() : "";
		default:
			return "";
		}
	}

}
