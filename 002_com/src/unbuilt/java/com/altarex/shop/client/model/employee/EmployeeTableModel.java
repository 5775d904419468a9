/*
 * Turns a list of checkable employee rows into table cells. The constructor picks one of two
 * header arrays based on the running system edition, and that choice fixes how many columns the
 * table asks for. getValueAt maps each column index to a display value and turns null or empty
 * fields into "", so no cell shows "null". Position names are looked up by id through a
 * BasicCodeDBHelper that the model creates once.
 */
package com.altarex.shop.client.model.employee;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.util.StringUtil;

public class EmployeeTableModel extends AbstractCheckableListTableModel<Employee> {
	/**
	 * Resolves position ids to names for the position column; this one instance serves every cell
	 * render.
	 */
	private final BasicCodeDBHelper helper;
	
	public EmployeeTableModel(){
		// the popular edition has no salary column
		super(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition()) ? popularColumns : normalColumns);
		helper = new BasicCodeDBHelper();
	}
	
	//Column index
	public static final int CHECK_BOX = 0;
	/**
	 * These indexes must match positions in both header arrays; the check box sits at index 0 with
	 * an empty header.
	 */
	public static final int EMP_NAME = 1;
	public static final int EMP_JOB_NUM = 2;
	public static final int EMP_POSITION = 3;
	public static final int EMP_SEX = 4;
	public static final int EMP_MOBILE = 5;
	public static final int EMP_WORK_YEAR_NUM = 6;
	public static final int SHOW_IN_WECHAT = 7;//是否在微信中显示员工
	public static final int EMP_SALARY = 8;
	
	//Column name
	private static final String[] normalColumns =new String[] {"","姓名","工号","岗位","性别","电话","工作年限","微信显示","工资(元)"};
	/**
	 * Same as normalColumns without its last entry, so indexes 0 to 7 mean the same thing in both
	 * editions.
	 */
	private static final String[] popularColumns = new String[] {"","姓名","工号","岗位","性别","电话","工作年限","微信显示"};
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Each row is a CheckableItem wrapping the Employee; the check state lives on the wrapper,
		// not on the employee.
		CheckableItem<Employee> item = (CheckableItem<Employee>)dataList.get(rowIndex);
		Employee employee = item.getItem();
		switch(columnIndex){
		case CHECK_BOX:
			return item.isChecked();
		case EMP_NAME:
			//名称
			return !StringUtil.isEmpty(employee.getName()) ? employee.getName():"";
		case EMP_JOB_NUM:
			//工号
			return !StringUtil.isEmpty(employee.getJobNumber()) ? employee.getJobNumber():"";
		case EMP_POSITION:
			//岗位
			return !StringUtil.isEmpty(employee.getPositionId()) ? helper.getBasicCodeName(Position.class, employee.getPositionId()):"";
		case EMP_SEX:
			//性别
			if(employee!=null && employee.getGender()!=null){
				// Gender is stored as a number: 1 and 0 map to the two labels, and any other value
				// gives an empty cell.
				if(employee.getGender()==1){
					return "男";
				}else if(employee.getGender()==0){
					return "女";
				}else{
					return "";
				}
			}else{
				return "";
			}
		case EMP_MOBILE:
			//电话
			return !StringUtil.isEmpty(employee.getMobile()) ? employee.getMobile() : "";
		case EMP_WORK_YEAR_NUM:
			//工龄
			return employee.getWorkYearNum()!=null ?employee.getWorkYearNum(): "";
		case SHOW_IN_WECHAT:
			//微信显示
			if(employee.isShowInWechat()){
				return "显示";
			}else{
				return "";
			}
		case EMP_SALARY:
			//工资
			{
				// A null salary type becomes an empty prefix, so the cell then shows only the
				// amount in parentheses.
				String salryType= employee.getSalaryType() != null ?employee.getSalaryType().toString():"";
				// A missing, zero or negative basic salary blanks the whole cell, type included;
				// otherwise the result is the type text followed by the amount to two decimals in
				// parentheses.
				if(employee.getBasicSalary() == null || employee.getBasicSalary() <= 0){
					return "";
				}
				String salry = FormatNumberUtil.formatDoubleToString(employee.getBasicSalary(), 2);
				return salryType+"("+salry+")";
			}
		default:
			return "";
	    }
    }

}
