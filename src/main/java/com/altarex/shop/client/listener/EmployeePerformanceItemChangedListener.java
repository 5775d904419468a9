package com.altarex.shop.client.listener;

/**
 * <p>员工绩效项改变监听器</p>
 * 
 * @ClassName: EmployeePerformanceItemChangedListener
 */
public interface EmployeePerformanceItemChangedListener {
    
    /**
     * <p>选择员工或改变绩效金额后，刷新列表数据，以对列表中的所有行的汇总字段进行，重新统计</p>
     * 
     * @Title: onChanged
     * @Return: void
     */
    public void onChanged();
}
