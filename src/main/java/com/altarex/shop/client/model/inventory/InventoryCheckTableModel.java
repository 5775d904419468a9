/*
 * Shows InventoryCheck records, with every column read straight from a getter. Nothing is computed
 * here: the deviation shown is the value stored on the record. The column order differs from the
 * product stock-take model, as the actual counts come before the purchase figures.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryCheck;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

/**
 * 库存复盘统计
 *
 *
 */
public class InventoryCheckTableModel extends
		AbstractSimpleObjectTableModel<InventoryCheck> {

	/**
	 * Column indexes; each must match its position in the columns array.
	 */
	public static final int PRODUCT_NAME = 0;

	public static final int LASTCHECK_INVENTORYNUM = 1;

	public static final int CLAIM_NUM = 2;

	public static final int TAKE_OUT_NUM = 3;

	public static final int REALITYCHECK_INVENTORYNUM = 4;

	public static final int REALITYCLAIM_RESIDUENUM = 5;

	public static final int PURCHASE_NUM = 6;

	public static final int RT_PURCHASE_NUM = 7;

	public static final int DAMAGED_NUM = 8;

	public static final int CHECK_DEVIATION = 9;

	private static String[] columns = { "产品名称", "上次库存数量", "领用数量", "外卖产品数量",
			"实际库存", "实际领用剩余剩量", "采购数量", "退货数量", "报损数量", "盘点偏差" };

	public InventoryCheckTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// rowIndex must lie within dataList.
		InventoryCheck inventoryCheck = dataList.get(rowIndex);

		switch (columnIndex) {
		case PRODUCT_NAME:
			return inventoryCheck.getProductName();
		case LASTCHECK_INVENTORYNUM:
			return inventoryCheck.getLastCheckInventoryNum();
		case CLAIM_NUM:
			return inventoryCheck.getClaimNum();
		case TAKE_OUT_NUM:
			return inventoryCheck.getTake_out_num();
		case REALITYCHECK_INVENTORYNUM:
			return inventoryCheck.getRealityCheckInventoryNum();
		case REALITYCLAIM_RESIDUENUM:
			return inventoryCheck.getRealityClaimResidueNum();
		case PURCHASE_NUM:
			return inventoryCheck.getPurchaseNum();
		case RT_PURCHASE_NUM:
			return inventoryCheck.getRtPurchaseNum();
		case DAMAGED_NUM:
			return inventoryCheck.getDamagedNum();
		case CHECK_DEVIATION:
			return inventoryCheck.getCheckDeviation();
		default:
			// Any index past the defined columns shows an empty string.
			return "";
		}
	}
}
