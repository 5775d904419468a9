/*
 * Shows inlay products, one InlayProduct4Mgmt per row. Brand, series, product type and unit are
 * held as codes and resolved to names through BasicCodeDBHelper on every read, with the matching
 * basic-code class as the key. Name, profession type, specification and memo are passed through as
 * stored.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class InlayProductTableModel extends AbstractSimpleObjectTableModel<InlayProduct4Mgmt> {

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper(); 
	public static final int COL_NAME = 0;
	public static final int BRAND = 1;
	public static final int SERIES = 2;
	public static final int PROFESSION_TYPE = 3;
	public static final int PRODUCT_TYPE = 4;
	public static final int UNIT_CODE = 5;
	public static final int SPECIFICATION= 6;
	public static final int MEMO = 7;
	
	private static final String[] columns = { "名称", "品牌", "系列","行业","分类", "单位", "规格","备注" };
	public InlayProductTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		InlayProduct4Mgmt product = dataList.get(rowIndex);
		switch (columnIndex) {
		case COL_NAME: return product.getName();
		// Each lookup picks its code table from the class argument, so a new coded column must
		// pair the right class with the right code getter.
		case BRAND: return helper.getBasicCodeName(Brand.class, product.getBrandCode());
		case SERIES: return helper.getBasicCodeName(Series.class, product.getSeriesCode());
		// Raw fields are returned as stored, including null, with no empty-string fallback.
		case PROFESSION_TYPE: return product.getProfessionType();
		case PRODUCT_TYPE: return helper.getBasicCodeName(ProductType.class, product.getProductTypeCode());
		case UNIT_CODE: return helper.getBasicCodeName(Unit.class, product.getUnitCode());
		case SPECIFICATION: return product.getSpecification();
		case MEMO: return product.getMemo();
		default: return "";
		}
	}
}
