/*
 * Has the same shape as the coupon listener, but for DistributorProduct: multi-select and
 * single-select methods each take a boolean flag, plus closePanel.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.DistributorProduct;

public interface QuerySelectServiceDistributorProductListener {
	/**多选调用的方法*/
	public abstract void getSelectServiceDistributorProduct(DistributorProduct distributorProduct,boolean flag);
	public abstract void closePanel();
	/**单选调用的方法*/
	public abstract void getSelectServiceDistributorProduct4Radio(DistributorProduct distributorProduct,boolean flag);
}
