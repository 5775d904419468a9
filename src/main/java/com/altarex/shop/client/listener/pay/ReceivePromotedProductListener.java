package com.altarex.shop.client.listener.pay;

import com.altarex.aspi.common.pojo.PromotedProduct;

/**
 * 领取指定推广产品回调类
 * 
 */
public interface ReceivePromotedProductListener {

	/**
	 * 领取推广产品时回调
	 * 
	 * @param promotedProduct
	 *            PromotedProduct
	 */
	public void onReceivePromotedProduct(PromotedProduct promotedProduct);
}
