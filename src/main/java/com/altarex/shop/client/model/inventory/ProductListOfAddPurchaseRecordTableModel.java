/*
 * Lists supplier products for choosing during purchase entry, one DistributorProductWrap per row.
 * Each row shows the supplier name and fields of the wrapped product. The unit code is turned into
 * a name, and the last purchase price is formatted with two decimals.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.DistributorProductWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

/**
 * 库存录入，产品列表Table Model
 *
 */
public class ProductListOfAddPurchaseRecordTableModel extends AbstractSimpleObjectTableModel<DistributorProductWrap> {

	/**
	 * Turns unit codes into their display names.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	public static final int DISTRIBUTOR_NAME = 0;

	public static final int PRODUCT_NAME = 1;

	public static final int UNINCODE = 2;

	public static final int LAST_BUYING_PRICE = 3;

	public static final int MEMO = 4;

	private static String[] columns = { "供应商", "名称", "单位", "最近进货价(元)","备注" };

	public ProductListOfAddPurchaseRecordTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// No null checks are made here, so every row must wrap a product.
		DistributorProductWrap wrap = dataList.get(rowIndex);
		switch (columnIndex) {
		case DISTRIBUTOR_NAME:
			return wrap.getDistributorName();
		case PRODUCT_NAME:
			return wrap.getProduct().getName();
		case UNINCODE:
			// Shows the unit's name rather than its code.
			return helper.getBasicCodeName(Unit.class, wrap.getProduct().getUnitCode());
		case LAST_BUYING_PRICE:
			// The last purchase price is formatted with two decimals, like the other price columns
			// in this package.
			return FormatNumberUtil.formatDoubleNumber(wrap.getProduct().getLastPurchasePrice(),2);
		case MEMO:
			return wrap.getProduct().getMemo();
		default:
			return "";
		}
	}

}
