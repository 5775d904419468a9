/*
 * Supplies the rows of a consigned-product table, one ConsignProduct from dataList per row.
 * getValueAt turns a row and column into display text: it adds a marker to deleted customers,
 * formats the residue and both timestamps, and looks up the unit code's name through
 * BasicCodeDBHelper.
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

	/**
	 * Column indexes must follow the order of the titles in columns, since the header and
	 * getValueAt use the same positions.
	 */
	public static final int PRODUCT_NAME = 0;
	public static final int CUS_NAME = 1;
	public static final int NUMBER = 2;
	public static final int UNIT = 3;
	public static final int CREATE_TIME = 4;
	public static final int LAST_TIME = 5;
	private static String[] columns = new String[] {
		"产品名称", "会员姓名", "剩余数量", "单位", "寄存时间", "上次使用时间"
	};
	
	/**
	 * Shared by both time columns, so they display to the minute, e.g. 2-digit hour and minute
	 * after the date.
	 */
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
			// A missing customer gives an empty cell; a customer in the deleted record state keeps
			// the name with the suffix added.
			String name = "";
			if (cus != null) {
				if (RecordState.deleted.equals(cus.getRecordState())) {//已删除
					name = cus.getName()+"(已删除)";
				} else {
					name = cus.getName();
				}
			}
			return name;
		case NUMBER:
			// Residue is rounded to one decimal place for display.
			return FormatNumberUtil.formatDoubleNumber(product.getResidue(), 1);
		case UNIT:
			// A blank unit code skips the lookup and shows empty; otherwise the code is resolved
			// to its Unit name.
			return !StringUtil.isEmpty(product.getUnitCode()) ? helper.getBasicCodeName(Unit.class, product.getUnitCode()) : "";
		case CREATE_TIME:
			return product.getConsignTime() != null ? dateFormat.format(product.getConsignTime()) : "";
		case LAST_TIME:
			return product.getLastEmployTime() != null ? dateFormat.format(product.getLastEmployTime()) : "";
		default:
			break;
		}
		// Any column index outside the six constants falls through to an empty string.
		return "";
	}

}
