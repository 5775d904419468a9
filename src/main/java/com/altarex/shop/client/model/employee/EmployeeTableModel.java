/*
 * Presents employees as check-box rows in a Swing table and reports check changes to
 * CheckBoxTableCheckListener objects. The constructor picks the header set once, from the client's
 * system edition. Cell values come from the wrapped Employee, with the position name looked up
 * through a BasicCodeDBHelper. Loading, clearing, updating and toggling rows keep checkedCount and
 * hasChecked aligned with the rows and notify listeners. Checked rows can be read back either as
 * their wrappers or as employee copies without avatars.
 */
package com.altarex.shop.client.model.employee;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class EmployeeTableModel extends AbstractSimpleObjectTableModel<CheckableItem<Employee>>{
	/**
	 * Turns a position id into its display name for the position column; each model instance has
	 * its own helper.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	public EmployeeTableModel() {
		// The edition is read only here: the popular edition gets the shorter header array, and
		// every other edition gets the full one.
		super(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())? popularColumns : normalColumns);
	}
	
	public static final int CHECK_BOX = 0;
	public static final int EMP_NAME = 1;
	public static final int EMP_JOB_NUM = 2;
	public static final int EMP_POSITION = 3;
	public static final int EMP_SEX = 4;
	public static final int EMP_MOBILE = 5;
	public static final int EMP_WORK_YEAR_NUM = 6;
	public static final int EMP_SALARY = 7;
	
	private static final String[] normalColumns= {"","姓名","工号","岗位","性别","电话","工作年限","工资(元)"};

	/**
	 * Seven headers, one fewer than normalColumns, so the EMP_SALARY index has no header in this
	 * set.
	 */
	private static final String[] popularColumns= {"","姓名","工号","岗位","性别","电话","工作年限"};
	
	/**
	 * Set while at least one row is checked; the state listener is told only when it flips.
	 */
	private boolean hasChecked = false;
	
	/**
	 * Number of checked rows, maintained by setValueAt and updateData and zeroed by clear and
	 * setDatas.
	 */
	private int checkedCount = 0;
	
	private List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();
	
	public void addListener(CheckBoxTableCheckListener listener) {
		listeners.add(listener);
	}
	
	public void removeAllListeners() {
		listeners.clear();
	}
	
	private void fireCheckStateChanged(boolean checked) {
		for(CheckBoxTableCheckListener lis : listeners) {
			lis.checkStateChanged(checked);
		}
	}
	
	private void fireCheckedCountChanged(int count) {
		for(CheckBoxTableCheckListener lis : listeners) {
			lis.checkedCountChanged(count);
		}
	}
	
	

	/**
	 * Returns the value for the cell at <code>columnIndex</code> and
	 * <code>rowIndex</code>.
	 * 
	 * @param rowIndex
	 *            the row whose value is to be queried
	 * @param columnIndex
	 *            the column whose value is to be queried
	 * @return the value Object at the specified cell
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<Employee> item = dataList.get(rowIndex);
		Employee employee = item.getItem();
		switch(columnIndex) {
			case CHECK_BOX:
				return item.isChecked();
			case EMP_NAME:
				return !StringUtil.isEmpty(employee.getName())? employee.getName()  :"";
			case EMP_JOB_NUM:
				return !StringUtil.isEmpty(employee.getJobNumber())?employee.getJobNumber():"";
			case EMP_POSITION:
				// The stored position id is looked up through the helper on every read of this
				// cell.
				return !StringUtil.isEmpty(employee.getPositionId())? helper.getBasicCodeName(Position.class, employee.getPositionId()): "";
			case EMP_SEX:
				// Gender code 1 maps to "男" and 0 maps to "女"; null or any other code gives an
				// empty cell.
				if(employee==null||employee.getGender()==null)
					return "";
				if(employee.getGender()==1)
					return "男";
				else if(employee.getGender()==0)
					return "女";
				else 
					return "";
			case EMP_MOBILE:
				return !StringUtil.isEmpty(employee.getMobile())? employee.getMobile() :"";
			case EMP_WORK_YEAR_NUM:
				// Returns the number object itself rather than text when it is present.
				return employee.getWorkYearNum()!=null?employee.getWorkYearNum():"";
			case EMP_SALARY:
				// The text is the salary type followed by the formatted basic salary in
				// parentheses. A missing or non-positive basic salary gives an empty cell even
				// when a type is set; for example, a salary of 0 yields "".
				String salryType = employee.getSalaryType()!=null?employee.getSalaryType().toString():"";
				if(employee.getBasicSalary()==null || employee.getBasicSalary()<=0){
					return "";
				}
				String salry = FormatNumberUtil.formatDoubleToString(employee.getBasicSalary(), 2);
				return salryType+"("+salry+")";
			default:
				return "";
		}
	}
	
	/**
	 * Returns the model's own wrapper objects for checked rows, in row order.
	 */
	public List<CheckableItem<Employee>> getCheckedItemList() {
		List<CheckableItem<Employee>> list = new LinkedList<>();
		for (CheckableItem<Employee> item : dataList) {
			if (item.isChecked()) {
				list.add(item);
			}
		}
		return list;
	}

	public List<Employee> getCheckedEmployee(){
		List<Employee> list = new LinkedList<Employee>();
		
		for(CheckableItem<Employee> item : dataList) {
			if(item.isChecked()) {
				// Each checked employee is cloned and the clone's avatar is set to null, so the
				// returned objects carry no avatar.
				Employee e = item.getItem().clone();
				e.setAvatar(null);
				list.add(e);
			}
				
		}
		return list;
	}
	
	@Override
	public void clear() {
		super.clear();
		
		checkedCount = 0;
		// The count notice always fires, while the state notice fires only if rows had been
		// checked.
		fireCheckedCountChanged(checkedCount);
		
		if(hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}

	/**
	 * Each employee gets a new wrapper, and setDatas then resets the check counters and notifies
	 * listeners.
	 */
	public void setEmployee(Collection<Employee> employees) {
		List<CheckableItem<Employee>> cList = new ArrayList<>();
		for(Employee employee : employees) {
			cList.add(new CheckableItem<Employee>(employee));
		}
		this.setDatas(cList);
	}
	
	@Override
	public void setDatas(Collection<CheckableItem<Employee>> datas) {
		// Callers must pass a List; any other Collection type fails this cast.
		List<CheckableItem<Employee>> list = (List<CheckableItem<Employee>>) datas;
		super.setDatas(list);
		
		checkedCount = 0;
		fireCheckedCountChanged(checkedCount);
		
		if(hasChecked) {
			hasChecked = false;
			fireCheckStateChanged(hasChecked);
		}
	}
	
	@Override
	public void updateData(CheckableItem<Employee> data) {
		boolean checked = false;
		if(data != null) {
			// The matching row is found by CheckableItem equality, and its check state is read
			// before the base class replaces it.
			int index = dataList.indexOf(data);
			if(index >= 0 && index < dataList.size()) //在原数据之中找
				checked = dataList.get(index).isChecked();
		}
		
		super.updateData(data);
		
		// A checked row that was updated lowers the count by one, and hasChecked is cleared only
		// if a rescan finds no checked row.
		if(checked) {
			checkedCount--;
			fireCheckedCountChanged(checkedCount);
			
			if(hasChecked && notChecked()) {
				hasChecked = false;
				fireCheckStateChanged(hasChecked);
			}
		}
	}
	
	/**
	 * Returns <code>Boolean.class</code> for the check box column.
	 * 
	 * @param columnIndex
	 *            the column being queried
	 * @return Boolean.class for the check box column, otherwise Object.class
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
		case CHECK_BOX:
			return Boolean.class;
		default:
			// Columns other than the check box use the base class's column class.
			return super.getColumnClass(columnIndex);
		}
	}
	
	/**
	 * Sets the value in the cell at <code>columnIndex</code> and
	 * <code>rowIndex</code> to <code>aValue</code>.
	 * 
	 * @param aValue
	 *            the new value
	 * @param rowIndex
	 *            the row whose value is to be changed
	 * @param columnIndex
	 *            the column whose value is to be changed
	 * @see #getValueAt
	 * @see #isCellEditable
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		CheckableItem<Employee> item = dataList.get(rowIndex);
		switch(columnIndex) {
		case CHECK_BOX:
			// Unboxing requires a non-null Boolean value.
			boolean checked = (Boolean) aValue;
			// The counter changes only when the state really flips: for example, checking the
			// first row of an unchecked table sets the count to 1 and turns hasChecked on.
			if(item.isChecked() != checked) {
				item.setChecked(checked);
				this.fireTableRowsUpdated(rowIndex, rowIndex);
				
				if(checked)
					checkedCount++;
				else
					checkedCount--;
				
				fireCheckedCountChanged(checkedCount);
			}
			
			// A rescan is needed because hasChecked may drop to false only once the last checked
			// row is cleared.
			if(hasChecked) { //已经有被选中的
				if(notChecked()) {
					hasChecked = false;
					fireCheckStateChanged(hasChecked);
				} 
			} else {
				if(checked) {
					hasChecked = true;
					fireCheckStateChanged(hasChecked);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true when no row is checked, including when the table is empty.
	 */
	private boolean notChecked() {
		for(CheckableItem<Employee> item : dataList) {
			if(item.isChecked())
				return false;
		}
		return true;
	}
	
	/**
	 * Only the check box column is editable.
	 * 
	 * @param rowIndex
	 *            the row being queried
	 * @param columnIndex
	 *            the column being queried
	 * @return true for the check box column, otherwise false
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch(columnIndex) {
		case CHECK_BOX:
			return true;
		default:
			return false;
		}
	}
}
