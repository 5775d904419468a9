/*
 * Shows customers as rows of a checkable table, each row a CheckableItem wrapping a Customer held
 * in the inherited dataList. getValueAt maps a column index to a field, formatting or looking up
 * values and turning empty text into an empty string.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.BasicDataUtil;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class CustomerInfoTableModel extends AbstractCheckableListTableModel<Customer> {

	/**
	 * Column indexes in the same order as columns. The first three headers are blank, and those
	 * cells carry the check state, member level and open ID unformatted.
	 */
	public final static int CHECK_BOX = 0;
	public final static int TYPE = 1;
	public final static int WECHATIMG = 2;
	public final static int NAME = 3;
	public final static int MOBILE = 4;
	public final static int GENDER = 5;
	public final static int LABEL = 6;
	public final static int BIRTHDAY = 7;
	public final static int MEMBERNUM = 8;
	public final static int WECHAT = 9;
	public final static int QQ = 10;
	public final static int ADDRESS = 11;
	public final static int FAMILIAR_EMPLOYEE_NUM = 12;
	public final static int MANAGER = 13;
	private static String[] columns = {
			"", "", "", "姓名", "手机", "性别", "标签", "生日", "会员号", "微信", "QQ", "地址", "熟悉技师", "操作员"
	};

	/**
	 * Static formatter shared by every instance of this model, at day precision only.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public CustomerInfoTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<Customer> item = dataList.get(rowIndex);
		Customer customer = item.getItem();
		switch (columnIndex) {
			case CHECK_BOX:
				// Returns the row's check flag as a Boolean rather than a Customer field.
				return item.isChecked();
			case TYPE:
				return customer.getMemberLevel();
			case WECHATIMG:
				return customer.getOpenID();
			case NAME:
				return !StringUtil.isEmpty(customer.getName()) ? customer.getName() : "";
			case MOBILE:
				return !StringUtil.isEmpty(customer.getMobile()) ? customer.getMobile() : "";
			case GENDER:
				//格式化性别显示
				return (customer.getGender() == null? "": BasicDataUtil.getSexName(customer.getGender().toString()));
			case LABEL:
				return !StringUtil.isEmpty(customer.getMemberLabel()) ? customer.getMemberLabel() : "";
			case BIRTHDAY:
				return customer.getBirthday()!= null? dateFormat.format(customer.getBirthday()) : "";
			case MEMBERNUM:
				// The imported member card value is shown through String.valueOf, and null becomes
				// an empty string rather than the text null.
				return customer.getMemberCard4Import() != null? String.valueOf(customer.getMemberCard4Import()): "";
			case WECHAT:
				return !StringUtil.isEmpty(customer.getWechat()) ? customer.getWechat() : "";
			case QQ:
				return StringUtil.isEmpty(customer.getQq()) ? "" : customer.getQq();
			case ADDRESS:
				return !StringUtil.isEmpty(customer.getAddress()) ? customer.getAddress() : "";
			case FAMILIAR_EMPLOYEE_NUM:
				return !StringUtil.isEmpty(customer.getFamiliarEmployeeNum()) ?
						EmployeeCacheTool.getCache().getEmployeeByJobNumber(customer.getFamiliarEmployeeNum()) : "";
			case MANAGER:
				// The creator id is passed to UserUtil to get a user name, with no null check in
				// this method.
				return UserUtil.getUserNameById(customer.getCreater());
		}
		// Reached for any column index not listed above.
		return "";
	}
}
