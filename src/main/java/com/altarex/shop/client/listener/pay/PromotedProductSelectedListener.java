package com.altarex.shop.client.listener.pay;

import com.altarex.aspi.common.pojo.PromotedProduct;

/**
 * 指定推广产品回调类
 * 
 */
public interface PromotedProductSelectedListener {

	/**
	 * 当前选中的推广产品发生变动时回调
	 * 
	 * @param promotedProduct
	 *            PromotedProduct
	 */
	public void onPromotedProductSelected(PromotedProduct promotedProduct);
}
