package com.altarex.shop.client.listener.message;

import com.altarex.shop.common.model.HourAndMinuteWrap;

/**
 * <p>发送定时发送时间中的时、分改变时的监听器</p>
 * 
 * @ClassName: HourAndMinuteChangedListener
 */
public interface HourAndMinuteChangedListener {

    /**
     * <p>时、分改变，执行</p>
     * @Title: onHourAndMinuteChanged
     * @param value 时、分 对象
     */
    public void onHourAndMinuteChanged(HourAndMinuteWrap value);
}
