/*
 * Lists related products with name, detail text and price, each taken from a ProductInfoWrap with
 * no formatting; setFixColumnWidth applies scaled preferred widths.
 */
package com.altarex.shop.client.model.pay;

import com.altarex.shop.common.model.ProductInfoWrap;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import javax.swing.JTable;

/**
 * 相关产品 table model
 * 
 */
public class ProductsModel extends AbstractSimpleObjectTableModel<ProductInfoWrap>{

	public static final int NAME = 0;
	public static final int CONTENT = 1;
	public static final int PRICE = 2;
	
	private static String[] columns = new String[]{"产品名称","详细","价格"};
	
	public ProductsModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ProductInfoWrap productInfoWrap = dataList.get(rowIndex);

		switch (columnIndex) {
		case NAME:
			return productInfoWrap.getProductName();
		case CONTENT:
			return productInfoWrap.getContent();
		case PRICE:
			// The price is returned unformatted, so the table's default rendering decides how it
			// looks.
			return productInfoWrap.getPrice();
		default:
			break;
		}
		return "";
	}

	public void setFixColumnWidth(JTable table) {
		float scale = NazcaLAFTool.getScaleFact();
		// Widths are scaled and truncated to int; 100 at a scale of 1.5 gives 150 for the detail
		// column.
		UIUtilities.setTableColumnPreferSize(table,NAME , (int)(120*scale));
		UIUtilities.setTableColumnPreferSize(table,CONTENT , (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(table,PRICE , (int)(150*scale));
	}

}
