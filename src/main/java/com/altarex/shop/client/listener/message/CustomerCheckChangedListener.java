package com.altarex.shop.client.listener.message;

import com.altarex.common.pojo.Customer;

import java.util.List;

/**
 * <p>客户选中改变监听器</p>
 * 
 * @ClassName: CustomerCheckChangedListener
 */
public interface CustomerCheckChangedListener {
    
    /**
     * <p>客户选中改变时，执行</p>
     * 
     * @Title: onCustomerCheckChanged
     * @param customerList 选中的客户集合
     * @Return: void
     */
    public void onCustomerCheckChanged(List<Customer> customerList);
}
