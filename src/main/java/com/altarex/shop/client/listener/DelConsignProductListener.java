/*
 * Single callback receiving a list of ConsignProduct items in one call.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.ConsignProduct;

import java.util.List;

public interface DelConsignProductListener {
	
	public void onDelProduct(List<ConsignProduct> consignProducts);
	
}
