package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Customer;

/**
 * 查询是否是会员回调接口
 * */
public interface QueryCustomerInfoByMobileListener {

	/**
	 * 开始
	 * */
	public abstract void  onStart();
	/**
	 * 成功
	 * @value Customer
	 * */
	public abstract void onSuccessed(Customer customer);
	/**
	 * 失败
	 * @value String codeInfo
	 * @value int code
	 * */
	public abstract void onFailed(String queryFailed, int code);
}
