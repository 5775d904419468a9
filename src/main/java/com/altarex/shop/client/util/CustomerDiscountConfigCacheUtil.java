/*
 * Keeps two private static lists of CustomerDiscountConfig, each created empty when the class
 * loads and shared by every use of the class.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.CustomerDiscountConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户适用折扣
 *
 */
public class CustomerDiscountConfigCacheUtil {

	private static List<CustomerDiscountConfig> allCustomerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
	private static List<CustomerDiscountConfig> originalCustomerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
}
