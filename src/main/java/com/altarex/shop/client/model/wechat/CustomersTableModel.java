/*
 * Table model that shows one Customer per row, turning each field into display text and using an
 * empty string for missing values so no cell shows null.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.util.BasicDataUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class CustomersTableModel extends AbstractSimpleObjectTableModel<Customer> {

	public final static int TYPE = 0;
	public final static int WECHATIMG = 1;
	public final static int NAME = 2;
	public final static int MOBILE = 3;
	public final static int GENDER = 4;
	public final static int LABEL = 5;
	public final static int BIRTHDAY = 6;
	public final static int MEMBERNUM = 7;
	public final static int WECHAT = 8;
	public final static int QQ = 9;

	private static String[] columns = { "", "", "姓名", "手机", "性别", "标签", "生日",
			"会员号", "微信", "QQ" };

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	public CustomersTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Customer customer = dataList.get(rowIndex);
		switch (columnIndex) {
		// The first two columns have blank headers and return raw values, the member level and the
		// WeChat open ID, rather than text.
		case TYPE:
			return customer.getMemberLevel();

		case NAME:
			return !StringUtil.isEmpty(customer.getName()) ? customer.getName()
					: "";

		case MOBILE:
			return !StringUtil.isEmpty(customer.getMobile()) ? customer
					.getMobile() : "";

		case GENDER:
			// The gender's string form is passed to BasicDataUtil.getSexName; a null gender gives
			// an empty cell.
			return customer.getGender() == null ? ""
					: BasicDataUtil
							.getSexName(customer.getGender().toString());

		case WECHATIMG:
			return customer.getOpenID();
		case LABEL:
			return !StringUtil.isEmpty(customer.getMemberLabel()) ? customer
					.getMemberLabel() : "";

		case QQ:
			return StringUtil.isEmpty(customer.getQq()) ? "" : customer.getQq();

		case BIRTHDAY:
			// Birthdays are formatted as year-month-day by the shared dateFormat.
			return customer.getBirthday() != null ? dateFormat.format(customer
					.getBirthday())
					: "";

		case WECHAT:
			return !StringUtil.isEmpty(customer.getWechat()) ? customer
					.getWechat() : "";
		case MEMBERNUM:
			// The imported member card number is shown through String.valueOf, or as an empty cell
			// when it is null.
			return customer.getMemberCard4Import() != null ? String
					.valueOf(customer.getMemberCard4Import()) : "";
		default:
			break;
		}
		return "";
	}
}
