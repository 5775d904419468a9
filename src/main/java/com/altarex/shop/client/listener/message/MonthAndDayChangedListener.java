package com.altarex.shop.client.listener.message;

import com.altarex.shop.common.model.MonthAndDayWrap;

/**
 * <p>发送定时发送时间中的月、日时的监听器</p>
 * 
 * @ClassName: MonthAndDayChangedListener
 */
public interface MonthAndDayChangedListener {

    /**
     * <p>月、日改变，执行</p>
     * @Title: onMonthAndDayChanged
     * @param value 月、日 对象
     */
    public void onMonthAndDayChanged(MonthAndDayWrap value);
}
