/*
 * Shows the stock held per distributor, one Inventory per row, with purchase price, newest stock
 * number and their product as the total value. A missing price or number shows as "--".
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class DistributorInventoryTabelModel extends AbstractSimpleObjectTableModel<Inventory> {

	public static final int PRODUCT_NAME = 0;
	public static final int PURCHASE_PRICE = 1;
	public static final int NUMBER = 2;
	public static final int TOTAL_MONEY = 3;
	public static final int DISTRIBUTOR_NAME = 4;
	private static String[] columns = {"名称", "进货价(元)","数量", "总金额(元)","供应商"};

	public DistributorInventoryTabelModel() {
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Inventory inventory = dataList.get(rowIndex);
		switch (columnIndex) {
		case PRODUCT_NAME: return inventory.getProductName();
		case PURCHASE_PRICE: 
			if(inventory.getPurchasePrice()!=null){
				return FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice(), 2);
			}else{
				return "--";
			}
		case NUMBER: 
			// The stock number is returned as the object itself, so the cell holds a number when
			// it is present and the string "--" otherwise.
			if(inventory.getNewestInventoryNum() != null){
				return inventory.getNewestInventoryNum();
			}else{
				return "--";
			}
		case TOTAL_MONEY: 
			// The total needs both values. With a price of 12.5 and a stock number of 4, intValue
			// keeps 4, and the product 50.0 is formatted with precision 2. If either value is
			// missing, the cell shows "--".
			if(inventory.getPurchasePrice()!=null && inventory.getNewestInventoryNum() != null){
				return FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice() * inventory.getNewestInventoryNum().intValue(), 2);
			}else{
				return "--";
			}
		case DISTRIBUTOR_NAME: return inventory.getDistributorName();
		default: return "";
		}
	}
}
