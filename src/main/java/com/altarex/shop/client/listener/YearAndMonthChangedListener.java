package com.altarex.shop.client.listener;

import java.util.Date;

/**
 * <p>年份和月份改变监听器</p>
 * 
 * @ClassName: YearAndMonthChangedListener
 */
public interface YearAndMonthChangedListener {
    
    /**
     * <p>年份和月份改变执行</p>
     * 
     * @Title: onYearAndMonthChanged
     * @param newDate 新日期
     * @Return: void
     */
    public void onYearAndMonthChanged(Date newDate);
}
