/*
 * Decides whether a customer discount config is usable: the result starts true and becomes false
 * if the time limit date is before today, the remaining number is zero or less, or both the
 * service number and the inventory id are empty. A null config is reported as usable.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.mitavio.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 判断客户是否拥有可用优惠券
 *
 */
public class MergetDiscountUtil {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 返回该优惠券是否可用
	 * @param customerDiscountConfig
	 * @return
	 * @throws ParseException 
	 */
	public static boolean getCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) throws ParseException{
		boolean flag = true;
		if(customerDiscountConfig!=null){
			//判断该优惠券是否已经过期
			if(customerDiscountConfig.getTimeLimit()!=null){
				// Formatting to yyyy-MM-dd and parsing back drops the time of day, so a limit
				// earlier today still counts as today and is not expired.
				if(dateFormat.parse(dateFormat.format(customerDiscountConfig.getTimeLimit())).getTime()<dateFormat.parse(dateFormat.format(new Date())).getTime()){
					flag = false;
				}
			}
			//判断该优惠券是否已经使用完
			if(customerDiscountConfig.getNumber()!=null){
				// A null number skips this check entirely.
				if(customerDiscountConfig.getNumber()<=0){
					flag = false;
				}
			}
			//判断该优惠券是否拥有有效库存
			if(StringUtil.isEmpty(customerDiscountConfig.getServerNum())&&StringUtil.isEmpty(customerDiscountConfig.getInventoryId())){
				flag = false;
			}
		}
		return flag;
	}
}
