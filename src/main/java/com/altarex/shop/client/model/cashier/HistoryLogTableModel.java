/*
 * Displays OrderBrandLog entries recording ranking moves. The operator's id is resolved to a user
 * name. The employee lists from before and after the move are flattened into semicolon-separated
 * name strings.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandLog;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.util.List;

public class HistoryLogTableModel extends AbstractSimpleObjectTableModel<OrderBrandLog>{

	public static final int MOVE_DATE=0;
	public static final int PERSON=1;
	public static final int CATEGORY_NAME=2;
	public static final int MOVE_TYPE=3;
	public static final int OLD_EMPLOYEE_ORDER=4;
	public static final int NEW_EMPLOYEE_ORDER=5;
	
	private static String [] columns = {"时间","操作人","服务分类名称","类型","原排位","移动后排位"};

	public HistoryLogTableModel() {
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		OrderBrandLog data = dataList.get(rowIndex);
		
		switch (columnIndex) {
		case MOVE_DATE:
			// The creation time is returned unformatted, so its display depends on how the table
			// renders it.
			return data.getCreateTime();
		case PERSON:
			if(StringUtil.isEmpty(data.getCreater())){
				return "";
			}
			
			// A blank creator id, or an id that UserUtil cannot resolve to a non-empty name, shows
			// as "".
			String createUserName = UserUtil.getUserNameById(data.getCreater());
			return StringUtil.isEmpty(createUserName) ? "" : createUserName;
		case CATEGORY_NAME:
			return data.getOrderCategory()==null ? "" : data.getOrderCategory().getCategoryName();
		case MOVE_TYPE:
			// A missing move type is shown as "--" rather than "".
			return data.getMoveType()==null ? "--" : data.getMoveType().toString();
		case OLD_EMPLOYEE_ORDER:
			// The original employee list must be non-null. Names are joined with ";" and no
			// trailing separator. For example, A, B and C give "A;B;C", and an empty list gives
			// "".
			List<Employee> originalEmployeeList = data.getOriginalEmployeeList();
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<originalEmployeeList.size();i++){
				Employee emp = originalEmployeeList.get(i);
				sb.append(emp.getName());
				if(i<originalEmployeeList.size()-1){
					sb.append(";");
				}
				
			}
			
			return sb.toString();
		case NEW_EMPLOYEE_ORDER:
			// The same joining applies to the post-move list, which must also be non-null.
			List<Employee> newEmployeeList = data.getNewEmployeeList();
			StringBuilder newSb = new StringBuilder();
			for(int i=0;i<newEmployeeList.size();i++){
				Employee emp = newEmployeeList.get(i);
				newSb.append(emp.getName());
				if(i<newEmployeeList.size()-1){
					newSb.append(";");
				}
				
			}
			return newSb.toString();
		default:
			return "";
		}
	}
	
}
