package com.altarex.shop.client.listener.settlement;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ui.common.ChooseCustomerPanel;

import java.util.List;

/**
 * <p>客户改变监听</p>
 * 
 * @ClassName: CustomerChangeListener
 */
public interface CustomerChangeListener {

    /**
     * <p>开始查询</p>
     * 
     * @Title: onSearchStart
     * @Return: void
     */
    public void onSearchStart();
    
    /**
     * <p>查询成功</p>
     * 
     * @Title: onSearchSuccess
     * @param customerList 客户列表
     * @Return: void
     */
    public void onSearchSuccess(List<Customer> customerList);
    
    /**
     * <p>查询失败</p>
     * 
     * @Title: onSearchFaild
     * @param httpResponseCode 错误代码
     * @param httpResponseBodyMsg 错误消息
     * @Return: void
     */
    public void onSearchFaild(int httpResponseCode, String httpResponseBodyMsg);
    
    /**
     * <p>展示客户列表</p>
     * 
     * @Title: showCustomerList
     * @param paneX pane的绝对X轴坐标
     * @param paneY pane的绝对Y轴坐标
     * @param pane 客户查询面板
     * @Return: void
     */
    public void showCustomerList(int paneX, int paneY, ChooseCustomerPanel pane);
    
    /**
     * <p>隐藏查询客户panel</p>
     * 
     * @Title: hideChooseCustomerPane
     * @param chooseCustomerPanel 客户查询面板
     * @Return: void
     */
    public void hideChooseCustomerPane(ChooseCustomerPanel chooseCustomerPanel);
    
    /**
     * <p>选中客户后，执行</p>
     * 
     * @Title: customerChanged
     * @param customer 客户信息
     * @Return: void
     */
    public void customerChanged(Customer customer);
}
