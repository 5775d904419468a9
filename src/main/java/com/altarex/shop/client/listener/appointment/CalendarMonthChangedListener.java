package com.altarex.shop.client.listener.appointment;

import java.util.Date;

/**
 * <p>日历中月份改变监听器</p>
 * 
 * @ClassName: CalendarMonthChangedListener
 */
public interface CalendarMonthChangedListener {

    /**
     * <p>日历中月份改变时，更新表格中预约信息</p>
     * 
     * @Title: onMonthChanged
     * @param calendarStartDate 日历开始日期
     * @param calendarEndDate 日历结束日期
     * @Return: void
     */
    public void onMonthChanged(Date calendarStartDate, Date calendarEndDate);
}
