/*
 * Lists inventory alteration detail lines, one per row, and combines the detail's purchase price
 * and quantity with product, unit and distributor data from its linked inventory. Unit codes are
 * resolved to names through BasicCodeDBHelper. The operator column maps the creator id to a user
 * name.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class DeliveryCargoInfoDetailTabelModel extends AbstractSimpleObjectTableModel<InventoryAlterationDetail>{

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	public static final int PRODUCT_NAME = 0;
	public static final int PURCHASE_PRICE = 1;
	public static final int NUMBER = 2;
	public static final int UNIT_CODE = 3;
	public static final int PRACTICAL_PRICE = 4;
	public static final int DISTRIBUTOR_NAME = 5;
	public static final int JOB_NUMBER = 6;
	private static String[] columns = {"名称", "进货价(元)","数量", "单位","总金额(元)","供应商","操作员"};

	public DeliveryCargoInfoDetailTabelModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		InventoryAlterationDetail detail = dataList.get(rowIndex);
		
		switch(columnIndex) {
		case PRODUCT_NAME:
			return detail.getInventory().getProductName();
		case PURCHASE_PRICE:
			return FormatNumberUtil.formatDoubleNumber(detail.getPurchasePrice(), 2);
		case NUMBER:
			return detail.getNumber();
		case UNIT_CODE:
			// A detail without an inventory shows an empty unit instead of going to the lookup.
			return detail.getInventory() == null ? "" : helper.getBasicCodeName(Unit.class, detail.getInventory().getUnitCode());
		case PRACTICAL_PRICE:
			// The line total multiplies the purchase price by the quantity taken through intValue,
			// which drops any fractional part. For example, a price of 2.5 and a quantity of 3
			// give 7.5 before formatting with precision 2.
			return FormatNumberUtil.formatDoubleNumber(detail.getPurchasePrice() * detail.getNumber().intValue(), 2);
		case DISTRIBUTOR_NAME: return detail.getInventory().getDistributorName();
		case JOB_NUMBER:
			return UserUtil.getUserNameById(detail.getCreater());
		default: return "";
		}
	}

}
