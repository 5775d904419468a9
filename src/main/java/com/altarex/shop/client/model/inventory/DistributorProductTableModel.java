/*
 * Lists products a distributor supplies, one DistributorProduct per row. An empty name or memo
 * falls back to an empty string, and a missing last purchase price shows "--". Unit and
 * product-type codes are turned into display names through BasicCodeDBHelper each time a cell is
 * read.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

public class DistributorProductTableModel extends AbstractSimpleObjectTableModel<DistributorProduct> {
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	public static final int NAME = 0;
	public static final int LAST_PURCHASE_PRICE = 1;
	public static final int UNIT = 2;
	public static final int PRODUCT_TYPE = 3;
	public static final int MEMO = 4;
	
	private static String[] columns = {"名称", "最近进货价(元)","单位","产品分类","备注"};

	public DistributorProductTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		DistributorProduct product = dataList.get(rowIndex);
		switch(columnIndex) {
		case NAME:
			return !StringUtil.isEmpty(product.getName()) ? product.getName() : "";
		case LAST_PURCHASE_PRICE:
			// The price uses precision 2, matching the other money columns.
			return product.getLastPurchasePrice() != null ? FormatNumberUtil.formatDoubleNumber(product.getLastPurchasePrice(), 2) : "--";
		case UNIT:
			// The code goes straight to the lookup keyed by the Unit or ProductType class, so what
			// an empty or null code shows is decided by the helper.
			return helper.getBasicCodeName(Unit.class, product.getUnitCode());
		case PRODUCT_TYPE:
			return helper.getBasicCodeName(ProductType.class, product.getProductTypeCode());
				
		case MEMO:
			return !StringUtil.isEmpty(product.getMemo()) ? product.getMemo() : "";
		default:return "";
		}
	}
}
