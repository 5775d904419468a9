/*
 * Read-only table of discount groups. Each row shows a group's name, total price, number of
 * entries, deal count, creator and creation time. The creator id is turned into a user name
 * through UserUtil on each render. The creation time uses a full date-and-time pattern.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.DiscountGroup;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class DiscountGroupTableModel extends AbstractSimpleObjectTableModel<DiscountGroup>{

	public static final int NAME = 0;
	public static final int SELL_PRICE = 1;
	public static final int DISCOUNT_COUPON_COUNT = 2;
	public static final int DEAL_COUNT = 3;
	public static final int CREATER = 4;
	public static final int CREATE_TIME = 5;
	
	private final static String[] columns = new String[] { "名称", "售价(元)", "套餐项", "办理次数", "创建人", "创建时间"};

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public  DiscountGroupTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		DiscountGroup data = dataList.get(rowIndex);
		switch (columnIndex) {
		case NAME:
			return data.getName();
		case SELL_PRICE:
			// The column headed 售价(元) shows the group's total price.
			return FormatNumberUtil.formatDoubleNumber(data.getTotalPrice(), 2);
		case DISCOUNT_COUPON_COUNT:
			// A null entry list counts as 0 rather than failing.
			if(data.getDiscountGroupMaps() == null){
				return 0;
			}else{
				return data.getDiscountGroupMaps().size();
			}
		case DEAL_COUNT:
			return data.getDealCount();
		case CREATER:
			// The name is looked up every time the cell renders; an empty result gives an empty
			// cell.
			String name = UserUtil.getUserNameById(data.getCreater());
			return StringUtil.isEmpty(name) ? "" : name;
		case CREATE_TIME:
			// The date uses second precision, unlike the date-only columns of the coupon tables.
			return format.format(data.getCreateTime());
		}
		return "";
	}
	
	
}
