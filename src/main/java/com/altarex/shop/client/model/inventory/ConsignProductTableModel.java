/*
 * Shows products that customers have left in consignment, one ConsignProduct per row, with each
 * cell built in getValueAt from the product and its customer. Unit codes become display names
 * through a BasicCodeDBHelper lookup, and both timestamps use a minute-precision format.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class ConsignProductTableModel extends AbstractSimpleObjectTableModel<ConsignProduct> {

	public static final int PRODUCT_NAME = 0;
	public static final int CUS_NAME = 1;
	public static final int NUMBER = 2;
	public static final int UNIT = 3;
	public static final int CREATE_TIME = 4;
	public static final int LAST_TIME = 5;
	private static String[] columns = { "产品名称", "顾客姓名", "剩余数量", "单位",
			"寄存时间", "上次使用时间" };

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	public ConsignProductTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ConsignProduct product = dataList.get(rowIndex);
		Customer cus = product.getCustomer();
		switch (columnIndex) {
		case PRODUCT_NAME:
			return product.getProductName();
		case CUS_NAME:
			// A missing customer shows an empty name. A customer in the deleted record state gets
			// a marker appended, and comparing from the enum side keeps a null record state on the
			// plain-name branch.
			String name = "";
			if (cus != null) {
				if (RecordState.deleted.equals(cus.getRecordState()))
					name = cus.getName() + "(已删除)";
				else
					name = cus.getName();
			}
			return name;
		case NUMBER:
			// The remaining quantity is formatted with precision 1, unlike the price columns that
			// use 2.
			return FormatNumberUtil.formatDoubleNumber(
					product.getResidue(), 1);
		case UNIT:
			// The lookup is skipped for an empty unit code, which shows as an empty string.
			return !StringUtil.isEmpty(product.getUnitCode()) ? helper
					.getBasicCodeName(Unit.class, product.getUnitCode())
					: "";
		case CREATE_TIME:
			return product.getConsignTime() != null ? dateFormat
					.format(product.getConsignTime()) : "";
		case LAST_TIME:
			return product.getLastEmployTime() != null ? dateFormat
					.format(product.getLastEmployTime()) : "";
		default:return "";
		}
	}
}
