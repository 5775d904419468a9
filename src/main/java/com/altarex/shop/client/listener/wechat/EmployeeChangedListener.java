package com.altarex.shop.client.listener.wechat;

/**
 * <p>员工改变监听器</p>
 * 
 * @ClassName: EmployeeChangedListener
 */
public interface EmployeeChangedListener {
    
    /**
     * <p>员工改变</p>
     * 
     * @Title: onEmployeeChanged
     * @Return: void
     */
    public void onEmployeeChanged();
}
