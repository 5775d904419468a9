/*
 * Presents Inventory rows for product selection. Quantity and supplier are returned raw, the
 * expiry date is formatted to the day, and the product type code is resolved to its name.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class ProductListTableModel extends AbstractSimpleObjectTableModel<Inventory> {

	/**
	 * The helper resolves product type codes into the names shown in the category column.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	public static final int NAME = 0;
	public static final int QUANTITY = 1;
	public static final int DEADLINE = 2;
	public static final int PRODUCT_TYPE_CODE = 3;
	public static final int SUPPLIER = 4;

	private static String[] columns = { "名称", "库存数量", "过期时间", "分类", "供应商" };

	/**
	 * The formatter belongs to each instance and is shown to the day. A missing expiry date
	 * displays as "".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public ProductListTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Inventory inventory = dataList.get(rowIndex);
		switch (columnIndex) {
		case NAME:
			return inventory.getProductName();
		case QUANTITY:
			// The latest inventory count is returned as is, with no formatting.
			return inventory.getNewestInventoryNum();
		case DEADLINE:
			if (null != inventory.getPastDueTime()) {
				return sdf.format(inventory.getPastDueTime());
			}else {
				return "";
			}
		case PRODUCT_TYPE_CODE:
			return helper.getBasicCodeName(ProductType.class, inventory.getProductTypeCode());
		case SUPPLIER:
			return inventory.getDistributorName();
		default:
			return "";
		}
	}

}
