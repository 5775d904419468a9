/*
 * Shows a customer's discount configurations as read-only rows: name, stored balance, remaining
 * uses, opening date and expiry date. Dates go through one shared yyyy-MM-dd formatter, and
 * missing values become placeholders instead of nulls.
 */
package com.altarex.shop.client.model;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class ValidateDiscountModel extends AbstractSimpleObjectTableModel<CustomerDiscountConfig> {

	public static final int NAME			= 0;
	public static final int RESIDUE_MONEY	= 1;
	public static final int RESIDUE_TIMES	= 2;
	public static final int OPEN_TIME		= 3;
    public static final int EXPIRE_TIME		= 4;
	
	private static final String[] columns = new String[] { "优惠名", "余额(元)", "余次", "开卡时间", "到期时间" };

	private SimpleDateFormat sdf	= new SimpleDateFormat("yyyy-MM-dd");
	
	public ValidateDiscountModel(){
	    super(columns);
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		CustomerDiscountConfig discountCoupon = dataList.get(rowIndex);
		switch(columnIndex){
        case NAME:
        	return discountCoupon.getName();
        case RESIDUE_MONEY:
        	// A balance applies only to stored-value cards; any other coupon type, or a card with
        	// no stored money, shows "--", and an amount is formatted to two decimals.
        	if(discountCoupon.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
            	return discountCoupon.getStoredMoney() == null ? "--" : FormatNumberUtil.formatDoubleNumber(discountCoupon.getStoredMoney(), 2);
            }else {
            	return "--";
            }
        case RESIDUE_TIMES:
        	// A null count shows a fixed label instead of a number.
        	return discountCoupon.getNumber() == null ? "不限次数" : discountCoupon.getNumber();
        case OPEN_TIME:
        	// A missing creation time shows blank, while a missing time limit below shows a fixed
        	// label instead of a date.
        	if(null != discountCoupon.getCreateTime()) {
        		return sdf.format(discountCoupon.getCreateTime());
        	}else {
        		return "";
        	}
        case EXPIRE_TIME:
        	if(null != discountCoupon.getTimeLimit()) {
        		return sdf.format(discountCoupon.getTimeLimit());
        	}else {
        		return "长期有效";
        	}
		}
		return "";
	}
}
