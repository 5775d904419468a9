/*
 * Shows the lines of an outbound packing operation, one InventoryAlterationDetail per row. Each
 * row shows fields of the linked Inventory together with the line quantity and the total cost.
 * Product type and unit codes are turned into names through BasicCodeDBHelper. A null detail or a
 * null inventory gives empty cells rather than an exception.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

/**
 * 打包出货点盘操作表格模型
 */
public class OutBoundInventoryTabelModel extends AbstractSimpleObjectTableModel<InventoryAlterationDetail> {
	
	/**
	 * Looks up the display names of product type and unit codes.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	public static final int DISTRIBUTOR_NAME = 0;
	public static final int PROUDCT_NAME = 1;
	public static final int PAST_DUE_TIME = 2;
	public static final int PRODUCT_TYPE_CODE = 3;
	public static final int PURCHASE_PRICE = 4;
	public static final int NUMBER = 5;
	public static final int UNITCODE = 6;
	public static final int TOTALPRICE = 7;

	private static String[] columns = { "供应商", "名称", "过期时间", "分类", "进货价(元)", "数量","单位", "合计(元)" };
	/**
	 * One static date-only format, shared by every instance of this model.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public OutBoundInventoryTabelModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		InventoryAlterationDetail alterationDetail = dataList.get(rowIndex);
		Inventory inventory = null;
		// A null detail leaves inventory null, so the inventory columns below show "".
		if(alterationDetail != null) {
			inventory = alterationDetail.getInventory();
		}
		switch (columnIndex) {
		case DISTRIBUTOR_NAME:
			return inventory == null ? "" : inventory.getDistributorName();
		case PROUDCT_NAME:
			return inventory == null ? "" : inventory.getProductName();
		case PAST_DUE_TIME:
			return inventory == null || inventory.getPastDueTime() == null ? "" : dateFormat.format(inventory.getPastDueTime());
		case PRODUCT_TYPE_CODE:
			return inventory == null ? "" : helper.getBasicCodeName(ProductType.class,inventory.getProductTypeCode());
		case PURCHASE_PRICE:
			return inventory == null ? "" : FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice(),2);
		case NUMBER:
			// The quantity comes from the detail itself, so it still shows when the inventory is
			// missing.
			return alterationDetail == null ? "" : alterationDetail.getNumber();
		case UNITCODE:
			return inventory == null ? "" : helper.getBasicCodeName(Unit.class, inventory.getUnitCode());
		case TOTALPRICE:
			// Total = purchase price × quantity, formatted with two decimals. For example, 3.5 × 4
			// gives 14 with two decimals.
			return alterationDetail == null || inventory == null ? "" : FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice() * alterationDetail.getNumber(),2);
		default:
			return "";
		}
	}

}
