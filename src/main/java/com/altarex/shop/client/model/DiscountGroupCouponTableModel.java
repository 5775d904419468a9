/*
 * Lists the entries of a discount group. Each DiscountGroupMap row links to a service
 * (ServerInfo), a coupon or a product (Inventory), depending on its group type. getValueAt picks
 * the linked object by that type to fill the name, cost and unit columns, and shows -- when the
 * link is null or the column has no meaning for that type. Price and count come from the map row
 * itself, and the total is derived from them. isCellEditable decides which price and count cells
 * open for editing. setValueAt parses the text, updates the row and fires events so the derived
 * total redraws.
 */
package com.altarex.shop.client.model;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

public class DiscountGroupCouponTableModel extends AbstractSimpleObjectTableModel<DiscountGroupMap>{
	/**
	 * Each constant must equal the index of its header in columns.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_TYPE = 1;
	public static final int COL_COST = 2;
	public static final int COL_SELL_PRICE = 3;
	public static final int COL_COUNT = 4;
	public static final int COL_UNIT_CODE = 5;
	public static final int COL_TOTAL_PRICE = 6;
	
	private final static String[] columns = new String[] { "名称", "类型", "成本价(元)", "单价(元)", "数量", "单位" ,"总售价(元)"};
	
	
	public DiscountGroupCouponTableModel() {
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		DiscountGroupMap data = dataList.get(rowIndex);
		// Every branch below depends on this type. The name, cost and unit columns return values
		// only for the three types tested.
		DiscountGroupTypeEnum groupType = data.getGroupType();
		switch (columnIndex) {
		case COL_NAME:
			if(groupType == DiscountGroupTypeEnum.server){
				ServerInfo serverInfo = data.getServerInfo();
				return (serverInfo == null) ? "--" : serverInfo.getName();
			}else if(groupType == DiscountGroupTypeEnum.discountCoupon){
				DiscountCoupon discountCoupon = data.getDiscountCoupon();
				return (discountCoupon == null) ? "--" : discountCoupon.getName();
			}else if(groupType == DiscountGroupTypeEnum.product){
				Inventory inventory = data.getInventory();
				return (inventory == null) ? "--" : inventory.getProductName();
			}
		case COL_TYPE:
			// The type column shows the enum's toString text.
			return groupType.toString();
		case COL_COST:
			if(groupType == DiscountGroupTypeEnum.server){
				ServerInfo serverInfo = data.getServerInfo();
				// The cost comes from the service's own cost for services and from the purchase
				// price for products. Coupons have no cost, so they always show --.
				return (serverInfo == null) ? "--" : FormatNumberUtil.formatDoubleNumber(serverInfo.getCost(), 2);
			}else if(groupType == DiscountGroupTypeEnum.discountCoupon){
				return "--";
			}else if(groupType == DiscountGroupTypeEnum.product){
				Inventory inventory = data.getInventory();
				return (inventory == null) ? "--" : FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice(), 2);
			}
		case COL_SELL_PRICE:
			// The price is read from the map row, not from the linked object, so one group can
			// price an item apart from its list price.
			return FormatNumberUtil.formatDoubleNumber(data.getSellPrice(), 2);
		case COL_COUNT:
			return data.getCount();
		case COL_UNIT_CODE:
			// Services always count in 次. Coupons show 次 only for times-count coupons. Products
			// show the raw unit code, not a looked-up name.
			if(groupType == DiscountGroupTypeEnum.server){
				return "次";
			}else if(groupType == DiscountGroupTypeEnum.discountCoupon){
				DiscountCoupon coupon = data.getDiscountCoupon();
				if (coupon != null && coupon.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon)
				{
					return "次";
				}else
				{
					return "--";
				}
			}else if(groupType == DiscountGroupTypeEnum.product){
				Inventory inventory = data.getInventory();
				if(inventory != null && !StringUtil.isEmpty(inventory.getUnitCode())){
					return inventory.getUnitCode();
				}else{
					return "--";
				}
			}	
		case COL_TOTAL_PRICE:
			// The row price is multiplied by the count, e.g. 12.5 × 3 gives 37.5. Coupon rows
			// ignore the count and show just 12.5.
			if(groupType == DiscountGroupTypeEnum.discountCoupon){
				return FormatNumberUtil.formatDoubleNumber(data.getSellPrice(), 2);
			}else{
				return FormatNumberUtil.formatDoubleNumber(data.getSellPrice() * data.getCount(), 2);
			}
		}
		return "";
		
	}
	@Override
	// 设置某个单元格的值
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// The superclass handler runs first; the switch below then writes the parsed value into
		// the DiscountGroupMap.
		super.setValueAt(aValue, rowIndex, columnIndex);
		DiscountGroupMap data = dataList.get(rowIndex);
		switch (columnIndex) {
		case COL_SELL_PRICE:
			// 限制输入为数字
			if (aValue != null && !StringUtil.isEmpty(aValue.toString())) {
				// The value is cast to String, and text that fails isDouble, such as "abc", leaves
				// the price unchanged.
				if (isDouble((String) aValue)) {
					// The text is converted by FormatNumberUtil.formatStringToDouble with 2 as its
					// digit argument rather than by Double.valueOf.
					double value = FormatNumberUtil.formatStringToDouble((String) aValue, 2).doubleValue();
					data.setSellPrice(value);
					// A full refresh is needed because the total-price column depends on this
					// cell.
					fireTableDataChanged();
					fireTableCellUpdated(rowIndex, columnIndex);
				}
			}
			break;
		case COL_COUNT:
			// 限制输入为数字
			if (aValue != null && !StringUtil.isEmpty(aValue.toString())) {
				// isInteger rejects decimals, so "2.5" is dropped and the count stays the same,
				// while "3" sets the count to 3.
				if (isInteger((String) aValue)) {
					int value = Integer.valueOf((String) aValue);
					data.setCount(value);
					fireTableDataChanged();
					fireTableCellUpdated(rowIndex, columnIndex);
				}
			}
			break;
		}
		

	}
	
	/**
	 * Returns true exactly when Double.parseDouble accepts the text.
	 */
	private static boolean isDouble(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Returns true exactly when Integer.parseInt accepts the text. Values beyond the int range
	 * fail.
	 */
	private static boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * Count is editable for services and products. For coupons it is editable only when the coupon
	 * is a times-count coupon; a coupon row with no linked coupon is not editable.
	 */
	@Override
	// 判断单元格是否可编辑
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The price column is open for every row type, matching the COL_SELL_PRICE branch of
		// setValueAt.
		if(columnIndex == COL_SELL_PRICE){
			return true;
		}else if(columnIndex == COL_COUNT){
			DiscountGroupMap data = dataList.get(rowIndex);
			if(data.getGroupType() == DiscountGroupTypeEnum.discountCoupon){
				if(data.getDiscountCoupon() != null && data.getDiscountCoupon().getCouponType() == DiscountCouponTypeEnum.timesCountCoupon){
					return true;
				}else{
					return false;
				}
			}else{
				return true;
			}
		}else{
			return false;
		}
	}

	
}
